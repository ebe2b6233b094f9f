/*
 * Shows filtered tours on a Mapbox map with a draggable results list and a place-search bar. The
 * factory methods put arguments in a Bundle, and readArguments consumes them on each onActive,
 * turning them into filter state and a pending SearchMode. runPendingMode carries out that mode
 * only once the map style has loaded; applyMapStyle calls it again when the style arrives, so the
 * mode runs at whichever of the two comes later. Each camera-idle event feeds a debounced subject,
 * whose observer writes the visible bounds into filterQuery and asks the presenter for tours.
 * Results return through showTours, which starts paging in steps of ten.
 */
package app.binding2

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.binding.DetailsSectionBinding as HeaderBinding
import app.binding.MapScreenBinding
import app.binding.ProgressListBinding
import app.binding.SearchPanelBinding
import app.cards.SearchLocationsAdapter
import app.di.ActivityHelper as Analytics
import app.di.billing.AppSymbolManager
import app.dialog.InputDialog
import app.events.DownloadFinishedEvent
import app.events.TourFavoriteChangedEvent
import app.base.PresenterView
import app.logging.Logger
import com.mapbox.mapboxsdk.plugins.annotation.Symbol as MapSource
import app.contract.FilterToursPresenter
import app.tour.ui.GeneralTourAdapter
import app.tour.ui.TourListConfig
import app.ui.extensions.BottomSheetUtils
import app.ui.extensions.applyDarkStatusBar
import app.ui.extensions.applyDefaultStatusBar
import app.ui.extensions.getThemeDrawable
import app.ui.extensions.setGone
import app.ui.extensions.setInvisible
import app.ui.extensions.setVisible
import app.ui.extensions.setVisibleOrGone
import app.ui.extensions.showToastResource
import app.util.DeviceUtils
import app.util.IntentLauncher
import app.util.MapHelper
import app.util.ViewUtils
import app.contract.FilterToursView2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import eu.ixmero.kompass.R
import app.interactor.OfflineMapsObserver
import eu.ixmero.kompass.common.PagingRecyclerListener
import eu.ixmero.kompass.model.DownloadState
import eu.ixmero.kompass.model.FetchingToursModel
import eu.ixmero.kompass.model.FilterToursQueryModel
import eu.ixmero.kompass.model.MainTourDetailsModel
import eu.ixmero.kompass.model.OfflineRegionModel
import eu.ixmero.kompass.model.PointModel
import eu.ixmero.kompass.model.SearchLocationResult
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * Acts as the presenter's view, the tour list's item callback and the map's camera and click
 * listener. It forwards the fragment lifecycle to the MapView.
 */
class FilterToursResultFragment : BaseFragment<FilterToursView2, FilterToursPresenter>(),
    FilterToursView2,
    PresenterView,
    GeneralTourAdapter.GeneralTourAdapterItemCallback,
    MapboxMap.OnCameraIdleListener,
        MapboxMap.OnCameraMoveListener,
        MapboxMap.OnMapClickListener{

    /**
     * A camera action that waits for the map. The matching run method resets it to NONE after it
     * runs, so each request runs once. While the mode is NONE, applyMapStyle moves the camera to
     * the last known location instead.
     */
    enum class SearchMode {
        SHOW_LOCATION_COORDINATES_ON_MAP,
        FULL_SEARCH_WITH_ACTIVITY_TYPE,
        FULL_SEARCH_AROUND_LAST_USER_POSITION,
        NONE
    }

    private val searchBarLayout: SearchPanelBinding
        get() = binding.searchBarLayout

    private val internetConnectionView: HeaderBinding
        get() = binding.internetConnectionView

    private val resultsBottomSheet: ProgressListBinding
        get() = binding.resultsBottomSheet

    private val mapView: MapView
        get() = binding.mapView

    /**
     * This getter and defaultTilt ask the presenter on every access, so they return whatever the
     * presenter reports at that moment.
     */
    private val defaultZoom: Double
        get() = mapRadiusFragmentPresenter.zoomLevel()

    private val defaultTilt: Double
        get() = mapRadiusFragmentPresenter.tiltLevel()

    /**
     * onLoadMore does not fetch directly. It asks loadNextPageIfNeeded, which uses the adapter's
     * item count to decide whether another page can exist.
     */
    private inner class PagingScrollListener(layoutManager: LinearLayoutManager) :
        PagingRecyclerListener(layoutManager, 2) {
        override fun onLoadMore() {
            loadNextPageIfNeeded()
        }
    }

    /**
     * Receives the debounced camera-idle ticks and ignores the Boolean value. An error is only
     * logged. The observer is disposed in onDestroyView.
     */
    private val searchObserver = object : OfflineMapsObserver<Boolean>() {
        override fun onNext(value: Boolean) {
            // Each new map area restarts at page 1, so the fetch does not continue the paging of
            // the previous area.
            filterQuery.setPage(1)
            reloadTours()
        }

        override fun onError(e: Throwable) {
            Logger.logError(e)
        }
    }

    /**
     * Runs the delayed camera eases and the delayed re-enabling of followUser. Those lambdas read
     * mapboxMap again when they run, so they do nothing once onDestroyView has nulled it.
     */
    private val handler = Handler()

    lateinit var binding: MapScreenBinding

    @Inject
    lateinit var mapRadiusFragmentPresenter: FilterToursPresenter

    @Inject
    lateinit var appSymbolManager: AppSymbolManager

    /**
     * A single symbol is created lazily and then moved on each later search.
     */
    private var searchMarker: MapSource? = null
    private var mapboxMap: MapboxMap? = null
    /**
     * Becomes true only inside the style-loaded callback. It gates the pending modes and
     * reloadTours.
     */
    private var mapReady = false
    /**
     * Target and label that showSearchLocation moves to. They are set by search clicks, the Done
     * key and coordinate navigation.
     */
    private var searchLatLng: LatLng? = null
    private lateinit var searchLocationsAdapter: SearchLocationsAdapter
    private lateinit var generalTourAdapter: GeneralTourAdapter
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    /**
     * Created on the first showTours and detached in onDestroyView, so each view's RecyclerView
     * gets exactly one.
     */
    private var pagingListener: PagingRecyclerListener? = null
    private var searchText = ""
    /**
     * Changed in place by loadPage and updateFilterBounds, so page and bounds carry over between
     * fetches until one of them is set again.
     */
    private var filterQuery: FilterToursQueryModel = FilterToursQueryModel()
    private var mode = SearchMode.NONE

    /**
     * createPresenter returns the injected field, so injection has to happen before the base class
     * asks for the presenter.
     */
    override fun initDependencies() {
        Analytics.inject(this)
    }

    override fun getLayoutRoot(): View = binding.root

    /**
     * Every view accessor above reads binding, so no view work may run before this assignment.
     */
    override fun initLayout(inflater: LayoutInflater, container: ViewGroup?) {
        binding = MapScreenBinding.inflate(inflater, container, false)
    }

    override fun getScreenName(): String = "FilterToursResultActivity"

    /**
     * The search subject is created before the map is requested, so camera-idle callbacks find it
     * subscribed. The two adapters are built before listeners and showTours use them.
     */
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        setupSearchSubject()
        setupBottomSheet()
        setupSearchResults()
        setupTourList()
        setupMap(savedInstanceState)
        setupListeners()
    }

    /**
     * Arguments are turned into a mode first and then run. If the style is not loaded yet,
     * runPendingMode does nothing and applyMapStyle picks up the mode later.
     */
    override fun onActive() {
        super.onActive()
        readArguments()
        runPendingMode()
        setVisible(mapView)
        applyDefaultStatusBar(mainActivity)
        trackScreen(getScreenName())
        if (hasMapSupport()) {
            mapView.onResume()
        }
    }

    /**
     * Saves the camera target and zoom in the presenter when the screen stops being active.
     */
    override fun onInactive() {
        super.onInactive()
        setGone(mapView)
        if (hasMapSupport()) {
            mapView.onPause()

            mapboxMap?.cameraPosition?.let { position ->
                val zoom = position.zoom
                val latLng = mapboxMap?.cameraPosition?.target
                mapRadiusFragmentPresenter.updateCameraState(latLng, zoom)
            }
        }
    }

    /**
     * Every camera settle goes through the debounce and the followUser gate in notifyPendingSearch
     * before any fetch happens.
     */
    override fun onCameraIdle() {
        notifyPendingSearch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (this.hasMapSupport()) {
            try {
                // A NullPointerException from tearing down the map is recorded and logged, and the
                // rest of the cleanup still runs.
                mapView.onDestroy()
                mapboxMap?.let { map ->
                    map.removeOnCameraIdleListener(this)
                    map.removeOnCameraMoveListener(this)
                    map.removeOnMapClickListener(this)
                }
            } catch (npe: NullPointerException) {
                FirebaseCrashlytics.getInstance().recordException(npe)
                Logger.logError(npe)
            }
        }
        // Clearing the map reference makes the pending delayed eases and any other mapboxMap?.
        // calls no-ops.
        mapboxMap = null
        // A new view waits for its own map style before pending modes run.
        mapReady = false
        super.onDestroy()
        this.searchObserver.dispose()
        // Detaching and nulling the listener lets setupPaging attach a fresh one to the next
        // view's RecyclerView.
        pagingListener?.let { listener ->
            resultsBottomSheet.recyclerView.removeOnScrollListener(listener)
        }
        pagingListener = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (this.hasMapSupport()) {
            mapView.onLowMemory()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (this.hasMapSupport()) {
            mapView.onSaveInstanceState(outState)
        }
    }

    override fun onStart() {
        super.onStart()
        if (this.hasMapSupport()) {
            mapView.onStart()
        }
    }

    override fun onStop() {
        super.onStop()
        if (this.hasMapSupport()) {
            mapView.onStop()
        }
    }

    /**
     * Only a like is tracked, not an unlike. Signed-out users get the login prompt, and the
     * presenter is not called.
     */
    override fun onTourLikeToggled(isLiked: Boolean, tourId: String, isOnline: Boolean) {
        if (isLiked) {
            trackAction("like_tour_button")
        }
        if (!presenter.isSignedIn()) {
            this.showLoginRequired()
        } else {
            presenter.toggleLike(isLiked, tourId, isOnline)
        }
    }

    /**
     * With wifiOnly false, a confirmation dialog comes first, and the Wi-Fi check runs only after
     * the user confirms. With wifiOnly true, there is no confirmation, and the no-Wi-Fi prompt
     * appears only for online tours. For example, wifiOnly true, on mobile data and isOnline false
     * starts the download right away.
     */
    override fun onDownloadRequested(wifiOnly: Boolean, latLngBounds: LatLngBounds, offlineRegionModel: OfflineRegionModel, id: String, isOnline: Boolean) {
        if (!wifiOnly) {
            object : InputDialog(
                requireActivity(),
                R.string.title_dialog_download_all_tours,
                R.string.message_dialog_download_all_tours,
                R.string.button_dialog_move_info,
                R.string.button_dialog_move_cancel,
                false
            ) {
                override fun onInputEntered(inputValue: String) {
                    super.onInputEntered(inputValue)
                    if (!DeviceUtils.isWifiConnected(this@FilterToursResultFragment.requireContext())) {
                        showDownloadPrompt(latLngBounds, offlineRegionModel, id)
                    } else {
                        startDownload(latLngBounds, offlineRegionModel, id)
                    }
                }
            }.show()
        } else {
            if (!DeviceUtils.isWifiConnected(requireContext()) && isOnline) {
                showDownloadPrompt(latLngBounds, offlineRegionModel, id)
            } else {
                startDownload(latLngBounds, offlineRegionModel, id)
            }
        }
    }

    override fun onCameraMove(position: CameraPosition?) {
        mapboxMap?.let {
            val update = if (position != null) CameraUpdateFactory.newCameraPosition(position) else null
            update?.let {
                mapboxMap?.moveCamera(it)
            }
        }
    }

    /**
     * Returning false leaves the click unconsumed, so other click listeners on the map still
     * receive it.
     */
    override fun onMapClick(point: LatLng): Boolean = false

    /**
     * Also writes the name into the search field. The camera helpers pass an empty name, which
     * clears the field.
     */
    private fun addSearchMarker(coordinates: LatLng, searchText: String) {
        setSearchText(searchText)
        if (searchMarker == null) {
            searchMarker = appSymbolManager.createSymbolFromImage(coordinates, R.drawable.ic_search_marker_30_dp, "searchMarker")
        } else {
            searchMarker?.setLatLng(coordinates)
            appSymbolManager.updateSymbol(searchMarker)
        }
    }

    override fun setTourLiked(liked: Boolean, tourId: String) {
        generalTourAdapter.updateTourLiked(liked, tourId)
    }

    override fun setDownloadState(isDownloaded: DownloadState, tourId: String) {
        generalTourAdapter.updateTourDownloadState(isDownloaded, tourId)
    }

    /**
     * An offset of 1 clears the adapter before the new tours are appended. Any other offset
     * appends a further page. finishLoading lets the scroll listener request the next page again.
     */
    override fun showTours(data: FetchingToursModel, offset: Int) {
        setupPaging(offset)
        generalTourAdapter.addTours(data)
        updateTourCount(data.getNumberOfTours())
        pagingListener?.finishLoading()
    }

    override fun showSettingsButton() {
        setVisible(searchBarLayout.settingsButton)
        setInvisible(searchBarLayout.progressBar)
    }

    override fun showSearchLoading() {
        setInvisible(searchBarLayout.settingsButton)
        setVisible(searchBarLayout.progressBar)
    }

    /**
     * The indicator depends on the sheet state. In states other than collapsed and expanded, such
     * as dragging or settling, no indicator is shown.
     */
    override fun showRefreshing() {
        if (BottomSheetUtils.isCollapsed(bottomSheetBehavior)) {
            setVisible(binding.swipeRefresh)
        } else if (BottomSheetUtils.isExpanded(bottomSheetBehavior)) {
            setVisible(resultsBottomSheet.loadingLayout)
        }
    }

    /**
     * Hides both indicators, whichever one showRefreshing chose.
     */
    override fun hideLoading() {
        setGone(resultsBottomSheet.loadingLayout)
        setGone(binding.swipeRefresh)
    }

    override fun onConnectivityStateChanged(isConnected: Boolean) {
        setVisibleOrGone(internetConnectionView.internetConnectionLayout, !isConnected)
    }

    override fun createPresenter(): FilterToursPresenter = mapRadiusFragmentPresenter

    /**
     * The first back press only closes an open result list. Both branches return true, so the
     * press is always reported as handled here.
     */
    override fun handleBackPressed(): Boolean {
        if (searchBarLayout.searchResults.visibility == View.VISIBLE) {
            hideSearchResults()
            return true
        }
        mainActivity.navigateBack()
        return true
    }

    /**
     * Each factory stores its data under keys that readArguments looks up. The keys must match
     * character for character.
     */
    companion object Factory {
        fun createWithCoordinates(searchCoordinatesNavigationObject: SearchDestination): FilterToursResultFragment {
            val fragment = FilterToursResultFragment()
            val bundle = Bundle()
            bundle.putParcelable("Start.Screen.Search.Coordinates.Key", searchCoordinatesNavigationObject)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * When lastLatLng is true, readArguments requests a search around the user's last
         * position.
         */
        fun createWithFilter(filterToursQueryModel: FilterToursQueryModel,
                             fetchingToursModel: FetchingToursModel, lastLatLng: Boolean): FilterToursResultFragment {
            val fragment = FilterToursResultFragment()
            val bundle = Bundle()
            bundle.putParcelable("Filter.Tours.Query.Model.Key", filterToursQueryModel)
            bundle.putParcelable("Fetching.Tours.Model.Key", fetchingToursModel)
            bundle.putBoolean("Zoom.To.Last.User.Location.Key", lastLatLng)
            fragment.arguments = bundle
            return fragment
        }

        fun createWithActivityType(activityType: String): FilterToursResultFragment {
            val fragment = FilterToursResultFragment()
            val bundle = Bundle()
            bundle.putString("Filter.Tours.With.Activity.Type.Key", activityType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Only records the target and the mode. The camera moves on the next onActive or on style
     * load, whichever finds the map ready.
     */
    fun navigateToCoordinates(searchCoordinatesNavigationObject: SearchDestination) {
        this.applyCoordinatesNavigation(searchCoordinatesNavigationObject)
    }

    /**
     * Starts from an empty query holding only the activity type, so earlier filter choices are
     * dropped. applyFilter marks the filter icon as edited unless the result equals an empty
     * model.
     */
    fun searchByActivityType(activityType: String) {
        filterQuery = FilterToursQueryModel()
        filterQuery.setActivityType(activityType)
        applyFilter(filterQuery)
        requestActivityTypeSearch()
    }

    /**
     * The values are stored and consumed once by the next readArguments. A null query keeps the
     * current filterQuery.
     */
    fun restoreState(query: FilterToursQueryModel?, fetching: FetchingToursModel?, zoomToLast: Boolean) {
        if (query != null) {
            filterQuery = query
        }
        pendingFetchingModel = fetching
        zoomToLastLocation = zoomToLast
    }
    private fun requestSearchAroundUser() {
        this.setSearchMode(SearchMode.FULL_SEARCH_AROUND_LAST_USER_POSITION)
    }
    private fun requestActivityTypeSearch() {
        this.setSearchMode(SearchMode.FULL_SEARCH_WITH_ACTIVITY_TYPE)
    }
    private var pendingFetchingModel: FetchingToursModel? = null
    private var zoomToLastLocation = false

    private fun hasMapSupport() = true

    private fun configureUiSettings(map: MapboxMap) {
        map.uiSettings.setLogoEnabled(false)
        map.uiSettings.setAttributionEnabled(false)
    }

    /**
     * mapboxMap is assigned only once the style has loaded, so any mapboxMap?. call made earlier
     * does nothing. The listeners are attached after mapReady is set, so the first camera idle can
     * reach reloadTours.
     */
    private fun setupMap(savedInstanceState: Bundle?) {
        mapView.onCreate(savedInstanceState)
        mapView.addOnDidFailLoadingMapListener { message -> Logger.logMessage(message) }
        mapView.getMapAsync { map ->
            map.setStyle(MapHelper.osmStyle()) { style ->
                mapboxMap = map
                if (style != null) {
                    appSymbolManager.initialize(mapView, map, style)
                }
                mapReady = true
                mapboxMap?.setMaxZoomPreference(defaultZoom)
                mapboxMap?.setMinZoomPreference(defaultTilt)
                mapboxMap?.addOnMapClickListener(this)
                mapboxMap?.addOnCameraIdleListener(this)
                mapboxMap?.addOnCameraMoveListener(this)
                applyMapStyle(mapboxMap, style)
                mapboxMap?.let { configureUiSettings(it) }
            }

        }
    }

    /**
     * Runs before the tours are added, so page 1 replaces the list rather than appending to it.
     */
    private fun setupPaging(offset: Int) {
        if (offset == 1) {
            generalTourAdapter.resetTours()
        }
        if (pagingListener == null) {
            pagingListener = PagingScrollListener(resultsBottomSheet.recyclerView.layoutManager as LinearLayoutManager)
            resultsBottomSheet.recyclerView.addOnScrollListener(pagingListener!!)
        }
    }

    /**
     * Does nothing for NONE. Each branch also returns early while mapReady is false, leaving the
     * mode in place.
     */
    private fun runPendingMode() {
        when (mode) {
            SearchMode.SHOW_LOCATION_COORDINATES_ON_MAP -> runShowLocation()
            SearchMode.FULL_SEARCH_AROUND_LAST_USER_POSITION -> runSearchAroundUser()
            SearchMode.FULL_SEARCH_WITH_ACTIVITY_TYPE -> runActivityTypeSearch()
            else -> {
            }
        }
    }

    /**
     * Skipped when the map or style is missing. With no pending mode it centres on the last
     * location; otherwise runPendingMode runs the mode now that mapReady is true.
     */
    private fun applyMapStyle(map: MapboxMap?, style: Style?) {
        if (map == null || style == null) {
            return
        }
        appSymbolManager.initialize(mapView, map, style)
        if (mode == SearchMode.NONE) {
            moveCameraToLastLocation()
        }
        runPendingMode()
    }

    /**
     * These three runners share one pattern: act only when the map is ready, then clear the mode
     * so it does not repeat.
     */
    private fun runShowLocation() {
        if (mapReady) {
            showSearchLocation()
            setSearchMode(SearchMode.NONE)
        }
    }

    private fun runSearchAroundUser() {
        if (mapReady) {
            zoomToUserLocation()
            setSearchMode(SearchMode.NONE)
        }
    }

    private fun runActivityTypeSearch() {
        if (mapReady) {
            moveCameraToLastLocation()
            setSearchMode(SearchMode.NONE)
        }
    }

    /**
     * Only acts when a target was set. moveToLocation eases for 1000 ms and schedules a reload.
     * animateToLocation then repeats the same ease at zoom 8 after 200 ms.
     */
    private fun showSearchLocation() {
        searchLatLng?.let { latLng ->
            moveToLocation(latLng, searchText)
            animateToLocation(latLng, 1000)
        }
    }

    /**
     * The zoom is fixed at 8. The 200 ms delay lets the ease start after any camera move already
     * in progress. A missing camera position skips the ease.
     */
    private fun animateToLocation(latLng: LatLng, duration: Int) {
        mapboxMap?.let { map ->
            if (map.cameraPosition != null) {
                val position = CameraPosition.Builder()
                    .target(latLng)
                    .zoom(8.0)
                    .build()
                handler.postDelayed({
                    mapboxMap?.easeCamera(
                        CameraUpdateFactory.newCameraPosition(position),
                        duration
                    )
                }, 200)
            }
        }
    }

    /**
     * With no known location, the presenter is told and the camera stays where it is. Otherwise
     * the marker is placed with an empty name, and a 100 ms ease starts after 200 ms at the
     * presenter's level.
     */
    private fun moveCameraToLastLocation() {
        val lastLocation = presenter.getLastLocation()
        val zoom = defaultTilt
        val latLng: LatLng
        if (lastLocation != null) {
            latLng = LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())
            addSearchMarker(latLng, "")
        } else {
            presenter.onLocationUnavailable()
            return
        }
        mapboxMap?.let { map ->
            if (map.cameraPosition != null) {
                val position = CameraPosition.Builder()
                    .target(LatLng(latLng.latitude, latLng.longitude))
                    .zoom(zoom)
                    .build()
                handler.postDelayed({
                    mapboxMap?.easeCamera(
                        CameraUpdateFactory.newCameraPosition(position),
                        100
                    )
                }, 200)
            }
        }
    }

    /**
     * Unlike moveCameraToLastLocation, this falls back to the presenter's default location, so the
     * camera moves in both cases. followUser is false for 2000 ms, which covers the 200 ms delay
     * plus the 100 ms ease, so those camera idles do not trigger a fetch.
     */
    private fun zoomToUserLocation() {
        followUser = false
        val lastLocation = presenter.getLastLocation()
        val zoom: Double
        val latLng: LatLng
        if (lastLocation != null) {
            latLng = LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())
            zoom = defaultTilt
        } else {
            latLng = presenter.getDefaultLocation()
            zoom = defaultTilt
        }
        addSearchMarker(latLng, "")
        mapboxMap?.let { map ->
            if (map.cameraPosition != null) {
                val position = CameraPosition.Builder()
                    .target(LatLng(latLng.latitude, latLng.longitude))
                    .zoom(zoom)
                    .build()
                handler.postDelayed({
                    mapboxMap?.easeCamera(
                        CameraUpdateFactory.newCameraPosition(position),
                        100
                    )
                }, 200)
            }
        }
        // camera-idle searches stay paused while the camera settles on the user
        handler.postDelayed({ followUser = true }, 2000)
    }

    /**
     * The title fades as the sheet opens: a slideOffset of 1 (expanded) gives alpha 0, and 0
     * (collapsed) gives alpha 1. Expanding shows the search bar background with a dark status bar;
     * collapsing or dragging hides it again.
     */
    private fun setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(resultsBottomSheet.root)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                resultsBottomSheet.title.setAlpha(1f - slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        setVisible(searchBarLayout.searchBarBackground)
                        applyDarkStatusBar(mainActivity)
                    }

                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_DRAGGING -> {
                        setGone(searchBarLayout.searchBarBackground)
                        applyDefaultStatusBar(mainActivity)
                    }
                }
            }
        })
        // getDimension returns pixels as a float, and toInt truncates them. For example, a 2000 px
        // screen with rows of 150 px and 50 px gives a peek height of 1800 px.
        val bottomNavigationHeight = resources.getDimension(R.dimen.height_bottom_button_row).toInt()
        val dragViewHeight = resources.getDimension(R.dimen.height_drag_view_min).toInt()
        bottomSheetBehavior.setPeekHeight(DeviceUtils.getScreenHeight() - bottomNavigationHeight - dragViewHeight)
    }

    /**
     * The text watcher reacts only while the field has focus. setSearchText clears focus before
     * setting text, so text set by code does not start a lookup.
     */
    private fun setupSearchBar() {
        val searchPanel = searchBarLayout
        searchPanel.settingsButton.setOnClickListener {
            submitSearchQuery()
        }
        searchPanel.itemsLayout.setOnClickListener {
            handleBackPressed()
        }
        searchPanel.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (searchBarLayout.searchEditText.hasFocus()) {
                    val text = s.toString()
                    // Needs at least three characters that are not all blank. For example, "ab"
                    // hides the results, while "abc" and " ab" both search.
                    if (!text.isBlank() && text.length >= 3) {
                        searchLocations(text)
                    } else {
                        hideSearchResults()
                    }
                }
            }
        })
        // The Done key takes the adapter's first result. Index 1 of the coordinates is read as
        // latitude and index 0 as longitude. Returning false leaves the action unconsumed.
        searchPanel.searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val selected = searchLocationsAdapter.firstResult()
                if (selected != null) {
                    val geometry = selected.getGeometry()

                    searchText = selected.getProperties().getName()
                    searchLatLng = LatLng(geometry.getCoordinates()[1], geometry.getCoordinates()[0])

                    showSearchLocation()
                    hideSearchResults()
                }
            }
            false
        }
    }

    /**
     * Repeats the length check so the method also holds when called on its own. Results come back
     * through showSearchResults.
     */
    private fun searchLocations(query: String) {
        if (!query.isBlank() && query.length >= 3) {
            presenter.searchLocations(query)
            return
        }
        hideSearchResults()
    }

    /**
     * The selected result's name is used only while the result list is visible. Otherwise the
     * typed text is used. The current filterQuery is passed along with the query.
     */
    private fun submitSearchQuery() {
        val searchQuery: String = if (searchLocationsAdapter.selectedResult() != null) {
            if (searchBarLayout.searchResults.visibility == View.VISIBLE) {
                searchLocationsAdapter.selectedResult()!!.getProperties().getName()!!
            } else {
                searchBarLayout.searchEditText.text.toString()
            }
        } else {
            searchBarLayout.searchEditText.text.toString()
        }
        mainActivity.openFilteredTours(searchQuery, filterQuery)

        searchSubmitted = true
    }

    /**
     * Assumes pages of ten. A count that is a multiple of ten and at least 10 asks for page
     * count/10 + 1. For example, 20 items load page 3, while 25 items or 0 items load nothing.
     */
    private fun loadNextPageIfNeeded() {
        val isNextPage = generalTourAdapter.itemCount % 10 == 0
        if (isNextPage && generalTourAdapter.itemCount >= 10) {
            loadPage(generalTourAdapter.itemCount / 10 + 1)
        }
    }

    /**
     * A count of 0 or less shows the empty message, 1 uses the singular label, and anything larger
     * uses the plural label filled with the count.
     */
    private fun updateTourCount(tourCount: Int) {
        if (tourCount <= 0) {
            resultsBottomSheet.title.text = getString(R.string.message_kompass_no_tours_found)
        } else if (tourCount == 1) {
            resultsBottomSheet.title.text = getString(R.string.title_label_kompass_one_tour, tourCount)
        } else {
            resultsBottomSheet.title.text = getString(R.string.title_label_kompass_tours, tourCount)
        }
    }

    /**
     * The fragment is the click listener, so row taps arrive in onSearchResultClick.
     */
    private fun setupSearchResults() {
        searchLocationsAdapter = SearchLocationsAdapter()
        searchLocationsAdapter.setItemClickListener(this)
        val searchResultView = searchBarLayout.searchResults
        searchResultView.setLayoutManager(LinearLayoutManager(searchResultView.context))
        searchResultView.setAdapter(searchLocationsAdapter)
    }

    private fun setupTourList() {
        generalTourAdapter = GeneralTourAdapter(
            requireContext(),
            TourListConfig("", ""),
            this,
            false,
            false,
            GeneralTourAdapter.TourCounterType.NO_COUNTER,
            GeneralTourAdapter.DownloadTourType.DOWNLOAD_MAP
        )
        resultsBottomSheet.recyclerView.setLayoutManager(LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false))
        resultsBottomSheet.recyclerView.setAdapter(generalTourAdapter)
    }

    /**
     * An existing subject that still has an observer is kept, so repeated view setups do not
     * subscribe twice. The 1000 ms debounce collapses bursts: idles at 0, 400 and 900 ms produce
     * one emission at about 1900 ms.
     */
    private fun setupSearchSubject() {
        if (searchSubject != null && searchSubject?.hasObservers()!!) {
            return
        }
        searchSubject = PublishSubject.create()
        searchSubject?.debounce(1000, TimeUnit.MILLISECONDS)
            ?.subscribeOn(AndroidSchedulers.mainThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(searchObserver)
    }

    private var searchSubject: PublishSubject<Boolean>? = null

    /**
     * Does the same as the Done key but for the tapped row. The cast expects every item to be a
     * LocationResult.
     */
    override fun onSearchResultClick(view: View?, position: Int) {
        val geometry = (searchLocationsAdapter.getItems()[position] as SearchLocationResult.LocationResult).getGeometry()
        searchText = (searchLocationsAdapter.getItems()[position] as SearchLocationResult.LocationResult).getProperties().getName()
        searchLatLng = LatLng(
            geometry.getCoordinates()[1],
            geometry.getCoordinates()[0]
        )
        showSearchLocation()
        hideSearchResults()
    }

    override fun onSearchStarted() {

    }


    override fun onSearchFinished() {

    }

    override fun onSearchCleared() {
        hideSearchResults()
    }

    override fun onConnectivityChanged(changed: Boolean) {

    }

    /**
     * Eases to zoom 8 over 1000 ms and reloads after 2000 ms. By then the camera has settled, so
     * updateFilterBounds reads the new visible region. The reload still needs mapReady.
     */
    override fun moveToLocation(location: LatLng, locationName: String) {
        addSearchMarker(location, locationName)
        mapboxMap?.let { map ->
            if (map.cameraPosition != null) {
                val position = CameraPosition.Builder()
                    .target(location)
                    .zoom(8.0)
                    .build()
                mapboxMap?.easeCamera(
                    CameraUpdateFactory.newCameraPosition(position),
                    1000
                )
            }
        }

        mapView.postDelayed({ reloadTours() }, 2000)
    }

    private fun hideSearchResults() {
        setGone(searchBarLayout.searchResults)
    }

    /**
     * Null results pass null features to the adapter, and the list is shown anyway.
     */
    override fun showSearchResults(results: SearchLocationResult?, query: String?) {
        searchLocationsAdapter.setQuery(query)
        searchLocationsAdapter.setItems(results?.getFeatures())
        setVisible(searchBarLayout.searchResults)
    }

    /**
     * Starts true, so camera-idle searches are active from the first idle. zoomToUserLocation
     * turns it off for a short time.
     */
    private var followUser = true

    /**
     * Needs followUser and a subject that still has a subscriber. Otherwise the idle event is
     * dropped.
     */
    private fun notifyPendingSearch() {
        if (followUser && searchSubject != null && searchSubject!!.hasObservers()) {
            searchSubject?.onNext(true)
        }
    }

    private fun setSearchText(searchText: String) {
        this.searchText = searchText
        searchBarLayout.searchEditText.clearFocus()
        searchBarLayout.searchEditText.setText(searchText)
    }

    /**
     * DeviceUtils.canUseSdkStorage decides whether the locate button forwards to the presenter.
     */
    private fun isLocationEnabled(): Boolean {
        return DeviceUtils.canUseSdkStorage(requireContext())
    }

    private var searchSubmitted = false

    /**
     * Online, the details open directly. Offline, openDownloadedTour decides.
     */
    override fun onTourDetailsClicked(tour: MainTourDetailsModel) {
        trackAction("filter_kompass_tour_detail")
        if (DeviceUtils.isNetworkAvailable(requireContext())) {
            IntentLauncher.openTourDetails(requireContext(), tour)
        } else {
            openDownloadedTour(tour)
        }
    }

    /**
     * Checks the network again because it may have changed. Offline, only a downloaded tour opens,
     * and only for a signed-in user; anything else shows the network error.
     */
    private fun openDownloadedTour(tour: MainTourDetailsModel) {
        if (!DeviceUtils.isNetworkAvailable(requireContext())) {
            if (tour.isTourDownloaded && presenter.isSignedIn()) {
                IntentLauncher.openTourDetails(requireContext(), tour)
            } else {
                showNetworkError()
            }
        }
    }

    /**
     * The checks run in order: sign-in, then download access (retry dialog), then the network and
     * permission checks in downloadTour.
     */
    override fun onTourDownloadRequested(tour: MainTourDetailsModel) {
        if (!presenter.isSignedIn()) {
            showLoginRequired()
        } else if (!presenter.hasDownloadAccess()) {
            showRetryDialog()
        } else {
            downloadTour(tour.id, true)
        }
    }

    /**
     * With no network, a dialog is shown. Without permissions, a message is shown. Only when both
     * pass is the download tracked and requested from the presenter.
     */
    private fun downloadTour(tourId: String, tourOnline: Boolean) {
        if (!DeviceUtils.isNetworkAvailable(requireContext())) {
            ViewUtils.showDialog(requireActivity())
        } else if (!DeviceUtils.hasLocationAndStoragePermission(requireContext())) {
            showMessage(getString(R.string.message_must_accept_permission))
        } else {
            trackAction("download_map_button")
            presenter.requestDownload(tourId, tourOnline)
        }
    }

    /**
     * Marks the tour as in progress first so the list reflects it at once. It then passes a
     * one-element region list to the launcher.
     */
    private fun startDownload(bounds: LatLngBounds, rc: OfflineRegionModel, tourId: String) {
        setDownloadState(DownloadState.IN_PROGRESS, tourId)
        val regionList = ArrayList<LatLngBounds>(1)
        regionList.add(bounds)
        IntentLauncher.startMapDownload(rc, regionList, 0.0, requireContext())
    }

    /**
     * Asks for confirmation before downloading without Wi-Fi. Cancelling leaves the tour state
     * unchanged.
     */
    private fun showDownloadPrompt(bounds: LatLngBounds, rc: OfflineRegionModel, tourId: String) {
        object : InputDialog(
            requireActivity(), R.string.title_dialog_download_all_tours, R.string.message_dialog_download_no_wifi,
            R.string.button_dialog_move_info, R.string.button_dialog_move_cancel, false
        ) {
            override fun onInputEntered(inputValue: String) {
                super.onInputEntered(inputValue)
                startDownload(bounds, rc, tourId)
            }
        }.show()
    }

    /**
     * Changes only the page and keeps the last bounds, so further pages belong to the same map
     * area.
     */
    private fun loadPage(pageIndex: Int) {
        filterQuery.setPage(pageIndex)
        presenter.fetchTours(filterQuery)
    }

    /**
     * Unlike loadPage, this refreshes the bounds from the visible region and is skipped until the
     * style has loaded.
     */
    private fun reloadTours() {
        if (mapReady) {
            updateFilterBounds()
            presenter.fetchTours(filterQuery)
        }
    }

    /**
     * The view guard lets this run from navigateToCoordinates or readArguments when the view does
     * not exist, or the fragment is not attached.
     */
    private fun resetFilter() {
        filterQuery = FilterToursQueryModel()
        if (this::binding.isInitialized && isAdded) {
            searchBarLayout.imageView.setImageDrawable(requireActivity().getThemeDrawable(R.drawable.ic_filter))
        }
    }

    /**
     * Depends on FilterToursQueryModel equality: a model equal to a fresh one counts as "no
     * filter" and resets the icon.
     */
    private fun applyFilter(model: FilterToursQueryModel) {
        val isModelEqualToEmpty = model == FilterToursQueryModel()
        if (isModelEqualToEmpty) {
            resetFilter()
        } else {
            filterQuery = model
            if (this::binding.isInitialized && isAdded) {
                searchBarLayout.imageView.setImageDrawable(requireActivity().getThemeDrawable(R.drawable.ic_filter_edited))
            }
        }
    }

    private fun setSearchMode(mode: SearchMode) {
        this.mode = mode
    }

    /**
     * Clears any active filter, so a coordinate jump shows unfiltered tours for that place.
     */
    private fun applyCoordinatesNavigation(searchCoordinates: SearchDestination) {
        searchLatLng = searchCoordinates.coordinates
        searchText = searchCoordinates.locationName
        resetFilter()
        setSearchMode(SearchMode.SHOW_LOCATION_COORDINATES_ON_MAP)
    }

    /**
     * The restoreState values are applied first and the bundle keys after them. Each setSearchMode
     * replaces the last, so the last request wins. For example, a restored zoom flag followed by a
     * coordinates key leaves SHOW_LOCATION_COORDINATES_ON_MAP.
     */
    private fun readArguments() {
        if (pendingFetchingModel != null) {
            applyFetchingModel(pendingFetchingModel!!)
            pendingFetchingModel = null
        }
        if (zoomToLastLocation) {
            zoomToLastLocation = false
            requestSearchAroundUser()
        }
        // each key is consumed once so that returning to the fragment does not replay it
        arguments?.let { args ->
            if (args.containsKey("Start.Screen.Search.Coordinates.Key")) {
                val searchCoordinates = args.getParcelable<SearchDestination?>("Start.Screen.Search.Coordinates.Key")
                args.remove("Start.Screen.Search.Coordinates.Key")
                if (searchCoordinates != null) {
                    applyCoordinatesNavigation(searchCoordinates)
                }
            }
            if (args.containsKey("Filter.Tours.Query.Model.Key")) {
                val query = args.getParcelable<FilterToursQueryModel>("Filter.Tours.Query.Model.Key")
                args.remove("Filter.Tours.Query.Model.Key")
                if (query != null) {
                   this.applyFilter(query)
                }
            }
            if (args.containsKey("Fetching.Tours.Model.Key")) {
                val fetching = args.getParcelable<FetchingToursModel>("Fetching.Tours.Model.Key")
                args.remove("Fetching.Tours.Model.Key")
                if (fetching != null) {
                    applyFetchingModel(fetching)
                }
            }
            if (args.containsKey("Filter.Tours.With.Activity.Type.Key")) {
                val activityType = this.arguments?.getString("Filter.Tours.With.Activity.Type.Key")
                args.remove("Filter.Tours.With.Activity.Type.Key")
                if (activityType != null) {
                    searchByActivityType(activityType)
                }
            }
            if (args.containsKey("Zoom.To.Last.User.Location.Key")) {
                val zoomToLast = args.getBoolean("Zoom.To.Last.User.Location.Key")
                args.remove("Zoom.To.Last.User.Location.Key")
                if (zoomToLast) {
                    requestSearchAroundUser()
                }
            }
        }
    }

    /**
     * Preloaded results are shown as page 1, replacing the current list.
     */
    private fun applyFetchingModel(model: FetchingToursModel) {
        showTours(model, 1)
    }

    /**
     * Leaves the previous bounds in place if the map or its projection is missing. PointModel
     * takes longitude first and latitude second.
     */
    private fun updateFilterBounds() {
        mapboxMap?.projection?.visibleRegion?.latLngBounds?.let { bounds ->
            val northEast = bounds.northEast
            val southWest = bounds.southWest
            filterQuery.setNorthEastPoint(PointModel(northEast.longitude, northEast.latitude))
            filterQuery.setSouthWestPoint(PointModel(southWest.longitude, southWest.latitude))
        }
    }

    /**
     * Removes the sticky copy so a later registration does not receive the same change again.
     * Events without a tour id are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(favoriteChanged: TourFavoriteChangedEvent?) {
        EventBus.getDefault().removeStickyEvent(favoriteChanged)
        favoriteChanged?.getTourId()?.let { tourId ->
            setTourLiked(favoriteChanged.isLiked, tourId)
        }
    }

    /**
     * Same pattern as the favourite event, with the tour marked DOWNLOADED.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(downloadFinished: DownloadFinishedEvent?) {
        EventBus.getDefault().removeStickyEvent(downloadFinished)
        downloadFinished?.getTourId()?.let { tourId ->
            setDownloadState(DownloadState.DOWNLOADED, tourId)
        }
    }

    /**
     * The locate button forwards to the presenter only when isLocationEnabled passes. Otherwise it
     * shows a permission toast.
     */
    private fun setupListeners() {
        this.setupSearchBar()
        binding.locateButton.setOnClickListener {
            if (isLocationEnabled()) {
                presenter.onLocateRequested()
            } else {
                showToastResource(requireActivity(), R.string.message_must_accept_permission)
            }
        }
    }

    override fun onDownloadCollectionRequested() {

    }
}

// The screen's names for the views of its bindings.
private val MapScreenBinding.searchBarLayout get() = actionPanel
private val MapScreenBinding.internetConnectionView get() = mapControls
private val MapScreenBinding.resultsBottomSheet get() = infoPanel
/**
 * showRefreshing and hideLoading toggle this view as the refresh indicator when the sheet is
 * collapsed.
 */
private val MapScreenBinding.swipeRefresh get() = progressBar
/**
 * showSearchLoading and showSettingsButton swap this view with the panel's progressBar.
 */
private val SearchPanelBinding.settingsButton get() = footerLayout
private val SearchPanelBinding.searchEditText get() = searchField
private val SearchPanelBinding.searchResults get() = listView
private val SearchPanelBinding.searchBarBackground get() = avatarView
private val ProgressListBinding.loadingLayout get() = progressBar
