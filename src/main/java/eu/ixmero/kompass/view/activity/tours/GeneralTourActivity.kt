/*
 * Shows one tour collection, passed as a parcelable in the launch intent, as a collapsing header
 * with its image and title above a list of its tours built by GeneralTourAdapter. The collection
 * is read from the intent once and cached, so setupAdapter, setupToolbar, onStart and the download
 * paths all see the same object. Actions from the adapter, such as opening, liking or downloading
 * a tour, downloading the whole collection or downloading offline map regions, pass login,
 * connectivity, permission and Wi-Fi checks before reaching the presenter. Results come back
 * through the TourCollectionView callbacks and the sticky DownloadFinishedEvent, and both update
 * the adapter.
 */
package eu.ixmero.kompass.view.activity.tours

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.tour.ui.GeneralTourAdapter
import app.tour.ui.TourListConfig
import app.base.BaseActivity
import app.binding.CollapsingHeaderBinding
import app.di.ActivityHelper
import app.dialog.InputDialog
import app.events.DownloadFinishedEvent
import app.ui.extensions.CollapsingToolbarHelper
import app.ui.extensions.applyDefaultStatusBar
import app.ui.extensions.clearLightSystemBars
import app.ui.extensions.getThemeColor
import app.ui.extensions.loadImage
import app.ui.extensions.setGone
import app.ui.extensions.setLightSystemBars
import app.ui.extensions.setVisible
import app.ui.extensions.setVisibleOrGone
import app.ui.extensions.setupToolbar
import app.ui.extensions.showErrorSnackbar
import app.contract.TourCollectionPresenter
import com.bumptech.glide.load.model.LazyHeaders as AppSettings
import app.util.DeviceUtils
import app.util.IntentLauncher
import app.util.ViewUtils
import app.contract.TourCollectionView
import com.google.android.material.appbar.AppBarLayout
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.DownloadState
import eu.ixmero.kompass.model.FetchingToursModel
import eu.ixmero.kompass.model.MainTourDetailsModel
import eu.ixmero.kompass.model.OfflineRegionModel
import eu.ixmero.kompass.model.StartScreenTour
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts both as the presenter's view and as the item callback of the adapter it creates, so traffic
 * in both directions meets here.
 */
class GeneralTourActivity : BaseActivity<TourCollectionPresenter>(), TourCollectionView, GeneralTourAdapter.GeneralTourAdapterItemCallback {

    @Inject
    lateinit var tourCollectionPresenter: TourCollectionPresenter

    private lateinit var binding: CollapsingHeaderBinding

    private lateinit var generalTourAdapter: GeneralTourAdapter

    /**
     * Deferred with lazy so the intent is read on first use rather than during construction;
     * afterwards every getTour call returns the same cached value, including null when the extra
     * is missing.
     */
    private val tourLazy: Lazy<StartScreenTour?> = lazy { readTourFromIntent(this) }

    @Inject
    lateinit var lazyHeaders: AppSettings

    override fun initDependencies() {
        ActivityHelper.inject(this)
    }

    override fun showLoginRequired() {
        super.showLoginRequired()
    }

    override fun onTourCollectionLoaded() {
    }

    /**
     * Checks run in a fixed order and stop at the first failure: login, presenter connectivity,
     * device network, location and storage permission, then Wi-Fi. On mobile data the user must
     * confirm before the whole collection downloads.
     */
    override fun onDownloadCollectionRequested() {
        if (presenter.isLoggedIn().not()) {
            showLoginRequired()
            return
        }

        if (presenter.isConnected().not()) {
            showRetryDialog()
            return
        }

        if (DeviceUtils.isNetworkAvailable(this).not()) {
            ViewUtils.showDialog(this)
        } else if (DeviceUtils.hasLocationAndStoragePermission(this).not()) {
            val message = getString(R.string.txt_enable_location_storage)
            showMessage(message)
        } else if (DeviceUtils.isWifiConnected(this).not()) {
            this.showConfirmDownloadDialog()
        } else {
            this@GeneralTourActivity.downloadTours()
        }
    }

    override fun showNetworkError() {
        ViewUtils.showDialog(this)
    }

    /**
     * Errors appear as a snackbar anchored to the root_layout view.
     */
    override fun showMessage(errorMessage: String) {

        showErrorSnackbar(
                this,
                errorMessage,
                R.id.root_layout
        )
    }

    override fun onTourLikeUpdated(isLiked: Boolean, tourId: String) {
        generalTourAdapter.updateTourLiked(isLiked, tourId)
    }

    override fun createPresenter(): TourCollectionPresenter {
        return tourCollectionPresenter
    }

    override fun getScreenName(): String {
        return "tourcollection"
    }

    /**
     * With a network the details screen opens directly. Offline, handleTourDownload opens it only
     * for a downloaded tour and a logged-in user, and otherwise shows the network error dialog.
     */
    override fun onTourDetailsClicked(tour: MainTourDetailsModel) {
        logEvent("tourcollection_tour_detail")
        if (DeviceUtils.isNetworkAvailable(this)) {
            IntentLauncher.openTourDetails(this, tour)
        } else {
            handleTourDownload(tour)
        }
    }

    private fun handleTourDownload(model: MainTourDetailsModel) {
        if (DeviceUtils.isNetworkAvailable(this)) {
            return
        }
        // Offline details need both the stored tour data and a signed-in user.
        if (model.isTourDownloaded && presenter.isLoggedIn()) IntentLauncher.openTourDetails(this, model)
        else showNetworkError()
    }

    private fun getTour(): StartScreenTour? {
        return tourLazy.value
    }

    /**
     * Unlike the collection download, a single tour skips the Wi-Fi confirmation. downloadMap
     * still checks the network and permissions, and isUpdate is passed as true.
     */
    override fun onTourDownloadRequested(tour: MainTourDetailsModel) {
        if (presenter.isLoggedIn().not()) {
            showLoginRequired()
            return
        }

        if (presenter.isConnected().not()) {
            showRetryDialog()
            return
        }

        this.downloadMap(
                tour.id,
                true
        )
    }

    /**
     * The adapter finds the row by tourId and applies the given DownloadState.
     */
    override fun onTourDownloadStateChanged(isDownloaded: DownloadState, tourId: String) {

        generalTourAdapter.updateTourDownloadState(isDownloaded, tourId)
    }

    /**
     * Sticky, so a DownloadFinishedEvent posted while this screen was not registered is still
     * delivered when it registers. It is removed first so it is handled once and not replayed to
     * later subscribers. It runs on the main thread because it updates the adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: DownloadFinishedEvent?) {

        EventBus.getDefault().removeStickyEvent(event)
        // Events without a tour id are consumed but change nothing.
        if (event != null && event.tourId != null) {

            onTourDownloadStateChanged(
                    DownloadState.DOWNLOADED,
                    event.tourId
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs on every return to the screen: when the adapter has no tours yet the collection's tours
     * are loaded by id, otherwise the ones shown are refreshed. Nothing happens when the intent
     * carried no collection or the collection has no ids.
     */
    override fun onStart() {
        super.onStart()

        val tour = getTour()

        if (tour != null) {
            tour.toursIds?.let {
                if (generalTourAdapter.hasTours()) {
                    presenter.refreshTours(it)
                } else presenter.loadTours(it)
            }
        }
    }

    override fun onTourLikeToggled(isLiked: Boolean, tourId: String, syncRemote: Boolean) {
        // Only likes are logged, and the event is recorded before the login check, so it is
        // counted even when the user is sent to log in.
        if (isLiked) logEvent("like_tour_button")
        if (presenter.isLoggedIn().not()) {
            showLoginRequired()
            return
        }

        presenter.updateTourLike(
                isLiked,
                tourId,
                syncRemote
        )
    }

    /**
     * confirmed true means the caller already asked the user: on a non-Wi-Fi connection with
     * confirmOnMobile set, the mobile-data dialog still appears, and otherwise the download starts
     * at once. confirmed false first shows the download-map dialog, and after that is confirmed
     * any connection other than Wi-Fi leads to the mobile-data dialog.
     */
    override fun onOfflineRegionRequested(confirmed: Boolean, latLngBounds: LatLngBounds, offlineRegionModel: OfflineRegionModel, id: String, confirmOnMobile: Boolean) {

        if (confirmed) {
            if (!DeviceUtils.isWifiConnected(this) && confirmOnMobile) {
                showOfflineRegionDialog(latLngBounds, offlineRegionModel, id)
            } else downloadOfflineRegion(latLngBounds, offlineRegionModel, id)
        } else {
            object : InputDialog(
                    this@GeneralTourActivity,
                    titleRes = R.string.dlg_title_mobile_network_download,
                    messageRes = R.string.dlg_msg_download_map,
                    confirmRes = R.string.dlg_btn_start_download,
                    cancelRes = R.string.dlg_btn_cancel,
                    hasInput = false
            ) {
                override fun onConfirm(inputValue: String) {
                    super.onConfirm(inputValue)
                    if (!DeviceUtils.isWifiConnected(this@GeneralTourActivity)) {
                        showOfflineRegionDialog(latLngBounds, offlineRegionModel, id)
                    } else {
                        downloadOfflineRegion(latLngBounds, offlineRegionModel, id)
                    }
                }
            }.show()
        }
    }

    private fun showOfflineRegionDialog(bounds: LatLngBounds, model: OfflineRegionModel, tourId: String) {

        object : InputDialog(
                this@GeneralTourActivity,
                titleRes = R.string.dlg_title_mobile_network_download,
                messageRes = R.string.dlg_message_mobile_network_download,
                confirmRes = R.string.dlg_btn_start_download,
                cancelRes = R.string.dlg_btn_cancel,
                hasInput = false
        ) {
            override fun onConfirm(inputValue: String) {
                super.onConfirm(inputValue)
                downloadOfflineRegion(bounds, model, tourId)
            }
        }.show()
    }

    /**
     * Marks the tour IN_PROGRESS in the list before starting the download. The row stays in that
     * state until onTourDownloadStateChanged is called again, for example from onEvent. The single
     * bounds value is wrapped in a one-element list.
     */
    private fun downloadOfflineRegion(bounds: LatLngBounds, model: OfflineRegionModel, tourId: String) {
        onTourDownloadStateChanged(DownloadState.IN_PROGRESS, tourId)
        val boundsList = arrayListOf(bounds)
        IntentLauncher.startOfflineRegionDownload(model, boundsList, 0.0, this)
    }

    override fun setupViews() {
        binding = CollapsingHeaderBinding.inflate(layoutInflater)
    }

    override fun onToursFetched(data: FetchingToursModel) {
        generalTourAdapter.replaceTours(data)
    }

    override fun getRootLayout(): View {
        return binding.root
    }

    /**
     * Sets the state of the whole-collection download control, not of a single tour.
     */
    fun updateDownloadState(isDownloaded: DownloadState) {
        generalTourAdapter.setDownloadCollectionState(isDownloaded)
    }

    /**
     * The no-connection banner is visible only while offline.
     */
    override fun onConnectivityStateChanged(isConnected: Boolean) {
        binding.headerInclude.internetConnectionLayout.setVisibleOrGone(isConnected.not())
    }

    /**
     * setupAdapter and setupToolbar both read the cached collection. The backdrop loads with the
     * injected lazyHeaders, and a null image URL is handed to loadImage unchanged.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        applyDefaultStatusBar(this)
        setupAdapter()
        setupToolbar()
        binding.backdropImage.loadImage(
                getTour()?.imageUrl,
                lazyHeaders
        )
    }

    private fun setupToolbar() {
        val tour = getTour()
        binding.titleText.text = tour?.title

        val toolbar = binding.toolbar
        // The toolbar title is left empty because titleText in the header shows the name, and
        // onOffsetChanged toggles it.
        setupToolbar(
                this,
                toolbar,
                "",
                R.drawable.ic_arrow_back_white
        )

        val collapsingToolbar = binding.collapsingToolbar
        CollapsingToolbarHelper.setScrimColor(
                collapsingToolbar,
                getThemeColor(this, R.color.black_alpha_80)
        )

        // Called on each app bar scroll: verticalOffset is 0 when fully expanded and grows more
        // negative as the header collapses.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            onOffsetChanged(
                    this,
                    layout,
                    verticalOffset
            )
        })
    }

    private fun downloadMap(tourId: String, isUpdate: Boolean) {

        if (DeviceUtils.isNetworkAvailable(this).not()) {
            ViewUtils.showDialog(this)
        } else if (DeviceUtils.hasLocationAndStoragePermission(this).not()) {
            val message = getString(R.string.txt_enable_location_storage)
            showMessage(message)
        } else {
            logEvent("download_map_button")
            presenter.downloadMap(
                    tourId,
                    isUpdate
            )
        }
    }

    private fun showConfirmDownloadDialog() {

        object : InputDialog(
                this@GeneralTourActivity,
                titleRes = R.string.dlg_title_mobile_network_download,
                messageRes = R.string.dlg_message_mobile_network_download,
                confirmRes = R.string.dlg_btn_start_download,
                cancelRes = R.string.dlg_btn_cancel,
                hasInput = false
        ) {
            override fun onConfirm(inputValue: String) {
                super.onConfirm(inputValue)
                downloadTours()
            }
        }.show()
    }

    /**
     * The collection is marked in progress only when there are ids to download; without a
     * collection or ids nothing changes.
     */
    private fun downloadTours() {
        getTour()?.toursIds?.let {
            updateDownloadState(DownloadState.IN_PROGRESS)
            presenter.downloadTours(it)
        }
    }

    private fun setupAdapter() {
        // Without a collection no adapter is created and the list stays empty.
        if (getTour() == null) return
        // A missing title or description becomes an empty string.
        val listConfig = TourListConfig(
                getTour()?.title ?: "",
                getTour()?.description ?: ""
        )
        generalTourAdapter = GeneralTourAdapter(
                context = this,
                tourCollectionDetails = listConfig,
                generalTourAdapterItemCallback = this,
                showTopSection = true,
                showBottomSection = true,
                tourCounterType = GeneralTourAdapter.TourCounterType.USE_LIST_POSITION,
                downloadTourType = GeneralTourAdapter.DownloadTourType.DOWNLOAD_MAP
        )
        binding.itemList.layoutManager = LinearLayoutManager(this)
        binding.itemList.adapter = generalTourAdapter
    }

    companion object {
        /**
         * Returns null when the intent has no extra under this key.
         */
        private fun readTourFromIntent(activity: GeneralTourActivity): StartScreenTour? =
                with(activity.intent) {
                    getParcelableExtra("tourCollectionModel.key")
                }

        // Shows the title and dark icons once the header is fully collapsed, hides them again when it is at least half expanded
        private fun onOffsetChanged(activity: GeneralTourActivity, layout: AppBarLayout, verticalOffset: Int) {
            // With a totalScrollRange of 400, an offset of 400 shows the title, the green arrow
            // and light bars. Offsets from 0 to 200 hide them and restore the white arrow. Offsets
            // from 201 to 399 change nothing, so whichever look was set last stays while scrolling
            // through that band.
            val offset: Int = Math.abs(verticalOffset)

            if (offset == layout.totalScrollRange) {
                activity.binding.titleText.setVisible()
                activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_green)
                activity.setLightSystemBars()
            } else if (Math.abs(verticalOffset) <= layout.totalScrollRange / 2) {
                activity.binding.titleText.setGone()
                activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white)
                activity.clearLightSystemBars()
            }
        }

    }
}
