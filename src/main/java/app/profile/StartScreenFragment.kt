/*
 * Shows the start screen as one vertical list built from section adapters chained in a
 * ConcatAdapter, and feeds presenter results into those adapters. User actions (search input,
 * destination choice, tour taps, retry, show more) go either to the presenter or to screenActivity
 * for navigation. The binding must exist (initLayout) before onViewReady builds the adapters, and
 * the adapters must exist before any presenter callback such as showTrails or showNews reaches
 * them. onActive starts the presenter and loads data each time the screen becomes active, while
 * onInactive unregisters the fragment from EventBusHelper.
 */
package app.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.ActivityHelper as Analytics
import app.base.BaseFragment
import app.binding.RecyclerBinding
import app.binding2.SearchDestination
import com.bumptech.glide.load.model.LazyHeaders as AppSettings
import app.contract.StartScreenContract
import app.startscreen.StartScreenTourCollectionViewHolder
import app.contract.StartScreenView
import app.startscreen.TourCollectionsAdapter
import app.trails.TrailsAdapter
import app.trails.TrailsListener
import app.ui.news.NewsAdapter
import app.ui.notifications.NotificationsAdapter
import app.ui.products.ProductsAdapter
import app.ui.proadvertisement.ProAdvertisementAdapter
import app.ui.search.SearchAdapter
import app.ui.search.SearchItemCallback
import app.ui.topbuttons.SearchListener
import app.ui.topbuttons.TopButtonsAdapter
import app.util.AppUtils
import app.util.EventBusHelper
import app.config.FeatureFlags
import app.util.IntentLauncher
import com.mapbox.mapboxsdk.geometry.LatLng
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.SearchLocationResult
import eu.ixmero.kompass.model.StartScreenTour
import javax.inject.Inject

class StartScreenFragment : BaseFragment<StartScreenView, StartScreenContract>(), StartScreenView,
	StartScreenTourCollectionViewHolder.StartScreenTourClickCallback, SearchItemCallback,
	SearchListener, TrailsListener
{
    // Injected instance that createPresenter hands back, so injection in initDependencies has to
    // run before the presenter is created.
    @Inject
    lateinit var startScreenPresenter: StartScreenContract

    // Passed into both TourCollectionsAdapter and NewsAdapter when they are built.
    @Inject
    lateinit var lazyHeaders: AppSettings

    private lateinit var topAdapter: TopButtonsAdapter

    private lateinit var searchAdapter: SearchAdapter
    private lateinit var notificationsAdapter: NotificationsAdapter
    // Only assigned when FeatureFlags.isNewsEnabled() is true, so showNews must only be reached
    // with that flag set.
    private lateinit var newsAdapter: NewsAdapter
    private lateinit var trailsAdapter: TrailsAdapter
    private lateinit var tourCollectionsAdapter: TourCollectionsAdapter
    private lateinit var productsAdapter: ProductsAdapter
    private lateinit var proAdvertisementAdapter: ProAdvertisementAdapter

    // Joins the section adapters. Their order in the constructor is the order the sections appear
    // on screen.
    private lateinit var concatAdapter: ConcatAdapter

    lateinit var binding: RecyclerBinding

    override fun setTopAdapterEnabled(ad: Boolean) {
        topAdapter.setAdVisible(ad)
    }

    override fun selectActivityType(activityType: String) {
        screenActivity.openActivityType(activityType)
    }

    override fun showTourCollections(data: ArrayList<Any>) {
        tourCollectionsAdapter.setItems(data)
    }

    override fun showNotifications(data: ArrayList<Any>) {
        notificationsAdapter.setItems(data)
    }

    override fun refreshTrails() {
        trailsAdapter.refresh()
    }

    override fun setProAdvertisementVisible(visible: Boolean) {
        proAdvertisementAdapter.setVisible(visible)
    }

    override fun hasBackNavigation(): Boolean = false

    override fun initLayout(inflater: LayoutInflater, container: ViewGroup?) {
        binding = RecyclerBinding.inflate(inflater, container, false)
    }

    override fun showProducts(data: ArrayList<Any>) {
        productsAdapter.setItems(data)
    }

    override fun getLayoutRoot(): View = binding.root
    // The empty name is what onActive passes to trackScreen.
    override fun getScreenName(): String = ""

    // Each report of an available connection triggers a fresh loadData. A lost connection only
    // updates screenActivity.
    override fun onConnectivityStateChanged(hasConnectivity: Boolean) {
        screenActivity.setConnectivity(hasConnectivity)
        if (hasConnectivity) {
            presenter.loadData()
        }
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {

        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        // Adapters that receive this fragment report search, trail and tour events back through
        // the listener interfaces it implements.
        topAdapter = TopButtonsAdapter(requireContext(), this)
        searchAdapter = SearchAdapter(requireContext(), this)
        notificationsAdapter = NotificationsAdapter(requireContext())
        trailsAdapter = TrailsAdapter(requireContext(), this)
        tourCollectionsAdapter = TourCollectionsAdapter(requireContext(), lazyHeaders, this)
        // Always created, but only added to the list when the news flag is set. Without the flag,
        // items given to showProducts are held but not displayed.
        productsAdapter = ProductsAdapter(requireContext())
        proAdvertisementAdapter = ProAdvertisementAdapter(requireContext())

        // News and products sections are only part of the list when the flag is set
        if (FeatureFlags.isNewsEnabled()) {

            newsAdapter = NewsAdapter(requireContext(), lazyHeaders)

            concatAdapter = ConcatAdapter(
                topAdapter,
                searchAdapter,
                notificationsAdapter,
                newsAdapter,
                trailsAdapter,
                tourCollectionsAdapter,
                productsAdapter,
                proAdvertisementAdapter
            )

        } else {

            // Same order as the flagged list, minus the news and products sections.
            concatAdapter = ConcatAdapter(
                topAdapter,
                searchAdapter,
                notificationsAdapter,
                trailsAdapter,
                tourCollectionsAdapter,
                proAdvertisementAdapter
            )

        }

        binding.recyclerView.adapter = concatAdapter

        // Side 2 is the top edge of the layout
        binding.protectionLayout.setProtections(
            listOf(
                androidx.core.view.insets.ColorProtection(
                    2,
                    ContextCompat.getColor(requireContext(), R.color.splash_background)
                )
            )
        )

    }

    override fun initDependencies() {
        Analytics.inject(this)
    }

    override fun onInactive() {
        super.onInactive()
        refreshConnectivity()
        EventBusHelper.unregister(this)
    }

    override fun onActive() {
        super.onActive()
        // presenter.start runs before loadData, and the search adapter is refreshed after the new
        // load is requested.
        trackScreen(getScreenName())
        presenter.start()
        refreshConnectivity()
        presenter.loadData()
        searchAdapter.refresh()
    }

    override fun onRetryClicked() {
        screenActivity.retry()
    }

    override fun showError(error: String) {
        // A Toast appears only when errors are not globally suppressed and the message differs
        // from the location_not_found text, so that one message is never shown here.
        if (!AppUtils.shouldSuppressErrors() && error != getString(R.string.location_not_found)) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
        }
    }

    override fun navigateToSearchResult(destination: String) {
        // Prefers the top entry already listed by the search adapter over a new presenter search.
        val result = searchAdapter.getFirstResult()
        if (result != null) {

            // Index 1 is read as latitude and index 0 as longitude (GeoJSON order). For example,
            // coordinates [13.4, 52.5] become LatLng(52.5, 13.4).
            val coordinates = LatLng(
                (result.geometry.coordinates[1] as Number).toDouble(),
                (result.geometry.coordinates[0] as Number).toDouble()
            )
            // A missing place name becomes an empty destination label rather than null.
            val searchDestination = SearchDestination(coordinates, result.properties.name ?: "")
            screenActivity.openDestination(searchDestination)

        } else {
            // With no listed result, the raw destination text goes back through the presenter
            // search path.
            onDestinationSelected(destination)
        }
    }

    override fun showSearchResults(result: SearchLocationResult, term: String) {
        searchAdapter.setResults(result, term)
    }

    override fun showNews(data: ArrayList<Any>) {
        newsAdapter.setItems(data)
    }

    override fun clearSearchResults() = searchAdapter.clear()
    override fun onShowMoreClicked() = screenActivity.showMore()
    override fun createPresenter(): StartScreenContract = startScreenPresenter
    // Opens the destination directly from coordinates the caller already has, without looking at
    // the search adapter.
    override fun navigateToCoordinates(coordinates: LatLng, destination: String) {
        val searchDestination = SearchDestination(coordinates, destination)
        screenActivity.openDestination(searchDestination)
    }

    override fun showTrails(data: ArrayList<Any>) = trailsAdapter.setItems(data)
    override fun onSearchClosed() = screenActivity.setSearchVisible(false)

    override fun onDestinationSelected(destination: String) {
        presenter.searchDestination(destination)
    }

    override fun onTourClick(tour: StartScreenTour) {
        // The presenter decides access: an allowed tour opens through IntentLauncher, otherwise
        // the host shows its locked-tour message.
        if (presenter.canOpenTour()) {
            IntentLauncher.openGeneralTour(requireContext(), tour)
        } else {
            screenActivity.showTourLocked()
        }
    }

}
