/*
 * Shows an unlocked product's details screen: a header, a list of the product's tours, and buttons
 * for the tours map, unlocking, the shop and downloads. The presenter loads the product and its
 * tours and calls back into this view to switch between loading, error and content states and to
 * update unlock and like state. GPX and ZIP files are queued with the platform DownloadManager,
 * and each download id is stored against a tour or product id. When a download completes, a
 * broadcast receiver (registered only between onStart and onStop) maps the id back and updates
 * either the header icon or that tour's row. Offline map regions are started through
 * IntentLauncher, after confirmation dialogs that depend on Wi-Fi state.
 */
package eu.ixmero.kompass.view.activity.products

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.cards.ItemListAdapter
import app.cards.ProductDetailsAdapter
import app.cards.SearchAdapter
import app.ui.topbuttons.SearchListener
import com.google.android.material.appbar.AppBarLayout
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import app.config.FeatureFlags
import app.contract.UnlockedProductDetailsView
import app.binding.DetailBinding
import app.dialog.InputDialog
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.DownloadState
import eu.ixmero.kompass.model.FetchProductDetailsModel
import eu.ixmero.kompass.model.FetchingToursModel
import eu.ixmero.kompass.model.MainTourDetailsModel
import eu.ixmero.kompass.model.OfflineRegionModel
import eu.ixmero.kompass.model.WhiteConfigFile
import app.events.DownloadFinishedEvent
import app.ui.extensions.CollapsingToolbarHelper
import app.ui.extensions.applyDefaultStatusBar
import app.ui.extensions.clearLightSystemBars
import app.ui.extensions.getThemeColor
import app.ui.extensions.gone
import app.ui.extensions.invisible
import app.ui.extensions.loadUrl
import app.ui.extensions.loadUrlWithDefault
import app.ui.extensions.registerReceiverCompat
import app.ui.extensions.setLightSystemBars
import app.ui.extensions.setupToolbar
import app.ui.extensions.showNoticeDialog
import app.ui.extensions.visible
import app.ui.extensions.visibleOrGone
import app.di.ActivityHelper
import javax.inject.Inject
import kotlin.math.absoluteValue
import app.product.UnlockedProductNavigation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.contract.UnlockedProductDetailsPresenter
import com.bumptech.glide.load.model.LazyHeaders as AppSettings
import app.tour.ui.GeneralTourAdapter
import app.tour.ui.TourListConfig
import app.util.AppConstants
import app.util.AppUtils
import app.util.createDownloadCompleteReceiver
import app.util.enqueueAuthorizedDownload
import app.util.enqueueBasicDownload
import app.util.enqueueDownloadWithCert
import app.util.IntentLauncher
import app.util.ViewUtils
import app.util.DeviceUtils.isNetworkError
import app.util.isWifiConnected

/**
 * Acts as the presenter's view, the tour adapter's item callback and the search listener, so
 * presenter results and list-row actions all end up in this class.
 */
class UnlockedProductDetailsActivity : BaseActivity<UnlockedProductDetailsPresenter>(), UnlockedProductDetailsView, GeneralTourAdapter.GeneralTourAdapterItemCallback, SearchListener {

    /**
     * Injected by ActivityHelper.inject in initDependencies; createPresenter returns this
     * instance, so presenter and unlockedProductDetailsPresenter refer to the same object.
     */
    @Inject
    lateinit var unlockedProductDetailsPresenter: UnlockedProductDetailsPresenter

    @Inject
    lateinit var appSettings: AppSettings

    @Inject
    lateinit var whiteConfigFile : WhiteConfigFile

    private lateinit var binding: DetailBinding

    /**
     * Built in onViewReady and registered in onStart, so onViewReady must assign it before onStart
     * runs, otherwise the lateinit access throws.
     */
    private lateinit var openFileAfterDownloadCompleteReceiver: BroadcastReceiver

    private lateinit var tourList: ArrayList<MainTourDetailsModel>
    /**
     * Assigned by loadProductDetails, which onViewReady calls before the tours-map button can be
     * clicked; that click also writes the tours' bounds into it before passing it on.
     */
    lateinit var fetchProductDetailsModel: FetchProductDetailsModel
    private lateinit var toursAdapter: GeneralTourAdapter
    private lateinit var searchItemAdapter: SearchAdapter
    private lateinit var unlockedProductDetailsAdapter: ProductDetailsAdapter

    /**
     * Maps DownloadManager ids to the tour id or product id that started the download;
     * storeDownloadId fills it, and updateTourDownload reads it when a completion broadcast
     * arrives.
     */
    private val tourIdsByDownloadId = HashMap<Long, String>()
    /**
     * Read from the intent once and cached, so onUnlockedChanged's change to the unlocked flag
     * persists for later calls such as updateToursButton; a missing extra yields a default object.
     */
    private val productDetailsModel
            by lazy {
                intent.getParcelableExtra<UnlockedProductNavigation>("product.navigation.details.key")
                    ?: UnlockedProductNavigation()
            }

    private val offlineSupportRequired
            by lazy {
                intent.getBooleanExtra("offline.support.required.key", false)
            }

    /**
     * Holds the first point of each tour; collectBoundsPoints rebuilds it and the tours-map button
     * turns it into LatLngBounds.
     */
    private var boundsPoints: ArrayList<LatLng> = arrayListOf()

    // /v2/tour/{tour_id}/gpx
    private fun buildGpxUrl(tourId: String): String {
        val key = getString(R.string.api_key)
        val apiKey = whiteConfigFile.getApiKey()
        // The host is chosen by the feature check and the path by login state, so tour 42 for a
        // logged-in user gets the path /v2/user/tour/42/gpx.
        var baseUrl = "https://tour-service.run.example"
        var urlPath = "/v2/tour/$tourId/gpx"
        if(AppUtils.isFeatureAvailable()){
            baseUrl = "https://tour.trailmaps.example"
        }

        if(presenter.isUserLoggedIn()){
            urlPath = "/v2/user/tour/$tourId/gpx"
        }

        // Both keys go in as query parameters, apiKey from the config file and key from resources,
        // and are joined as ?apiKey=…&key=….
        val apiKeyParam = "?apiKey=$apiKey"
        val keyParam = "&key=$key"

        return "$baseUrl$urlPath$apiKeyParam$keyParam"
    }

    /**
     * A download id that was never stored yields an empty string, which then goes through the same
     * product-id comparison in updateTourDownload.
     */
    private fun tourIdForDownload(downloadId: Long): String =
        tourIdsByDownloadId[downloadId] ?: ""

    private fun getProductDetails() = productDetailsModel

    private fun gpxFileName(tourName: String): String = "$tourName.gpx"

    override fun setupViews() {
        // Must run before getRootLayout, which reads the lateinit binding.
        binding = DetailBinding.inflate(layoutInflater)
    }


    override fun getRootLayout(): View = binding.root

    override fun createPresenter(): UnlockedProductDetailsPresenter = unlockedProductDetailsPresenter

    override fun initDependencies() {
        ActivityHelper.inject(this)
    }

    override fun showNetworkError() {
        ViewUtils.showDialog(this)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        applyDefaultStatusBar(this)
        setupToursList()
        setupToolbar()
        loadProductDetails()
        // The receiver calls updateTourDownload with the finished download's id.
        openFileAfterDownloadCompleteReceiver =
            createDownloadCompleteReceiver(::updateTourDownload)

        bindProductImages()

        binding.showToursProductButton.setOnClickListener {
            // With no collected points the model keeps whatever bounds it already had, and the map
            // opens with that.
            if (boundsPoints.isNotEmpty()) {
                val latLngBounds =
                    LatLngBounds.Builder()
                        .includes(boundsPoints)
                        .build()
                fetchProductDetailsModel.bounds = latLngBounds
            }
            IntentLauncher.openToursMap(this, fetchProductDetailsModel)
        }
        binding.unlockProductButton.setOnClickListener {
            openTours()
        }

        binding.unlockProductSmallButton.setOnClickListener {
            openTours()
        }

        binding.infoLayout.setOnClickListener {
            // An empty ZIP URL shows a notice instead of queuing a download.
            if(getProductDetails().downloadGpxUrl.isEmpty()) {
                showNoticeDialog(this)
            } else{
                updateDownloadIcon(DownloadState.IN_PROGRESS)
                val downloadId = enqueueBasicDownload(
                    url = getProductDetails().downloadGpxUrl,
                    notificationTitle = getProductDetails().title,
                    notificationDescription = "",
                    newFileName = "trailmaps.zip",
                    )
                // The product id is used as the key, so when this download completes
                // updateTourDownload switches the header icon rather than a tour row.
                storeDownloadId(getProductDetails().productId, downloadId)
            }

        }

        if(FeatureFlags.isShopEnabled()){
            binding.shopButton.visible()
            binding.shopButton.setOnClickListener {
                IntentLauncher.openUrl(
                    this,
                    getProductDetails().shopLink
                )
            }
        } else{
            binding.shopButton.gone()
        }


        setupButtons()

    }

    private fun setupToolbar() {
        val toolbar = binding.toolbar


        this.setupToolbar(toolbar, title = "", iconRes = R.drawable.ic_baseline_arrow_back_24)
        CollapsingToolbarHelper.applyTitleColor(
            binding.collapsingToolbarLayout, getThemeColor(this, R.color.white)
        )
        // Fade the header card and swap the back icon as the toolbar collapses
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val halfHeight = appBarLayout.totalScrollRange / 2
            // Maps the collapse offset to the header card's opacity. With totalScrollRange 400,
            // halfHeight is 200: offset 0 gives alpha 1, -100 gives 0.5 and -200 gives 0.
            val alpha = (halfHeight.plus(verticalOffset)).toFloat() / (halfHeight)
            binding.cardView.alpha = alpha
            // Fully collapsed switches to the gray back icon with light system bars; up to half
            // collapsed restores the default icon and clears light bars. Offsets in between match
            // neither branch and keep the last icon.
            when {
                verticalOffset.absoluteValue == appBarLayout.totalScrollRange -> {
                    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24gray)
                    this.setLightSystemBars()
                }

                verticalOffset.absoluteValue <= appBarLayout.totalScrollRange / 2 -> {
                    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24)
                    this.clearLightSystemBars()
                }

            }
        })
    }

    private fun setupToursList() {
        val tourListConfig = TourListConfig(
            title = "",
            description = ""
        )
        toursAdapter = GeneralTourAdapter(
            context = this,
            tourCollectionDetails = tourListConfig,
            generalTourAdapterItemCallback = this,
            showTopSection = false,
            showBottomSection = false,
            tourCounterType = GeneralTourAdapter.TourCounterType.USE_SERVER_COUNTER,
            downloadTourType = GeneralTourAdapter.DownloadTourType.DOWNLOAD_ZIP
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        searchItemAdapter = SearchAdapter(this)
        unlockedProductDetailsAdapter = ProductDetailsAdapter(getProductDetails().title, getProductDetails().description)
        // With no item animator, frequent row updates such as download or like state changes
        // redraw without animations.
        binding.recyclerView.itemAnimator = null
        // Rows appear in this order: product header, search row, tours, then the trailing item
        // list.
        binding.recyclerView.adapter = ConcatAdapter(
            unlockedProductDetailsAdapter,
            searchItemAdapter,
            toursAdapter,
            ItemListAdapter()
        )
    }

    private fun isOfflineSupportRequired(): Boolean {
        return offlineSupportRequired
    }

    private fun setupButtons() {
        binding.titleBlock.valueText.text = getProductDetails().title
        binding.titleBlock.labelTwo.text = getProductDetails().description
        binding.mapSection.firstText.text = getString(R.string.no_network_connection)

        binding.mapSection.footerButton.text = getString(R.string.retry)
        // Retry repeats the full load, including the unlock check.
        binding.mapSection.footerButton.setOnClickListener {
            loadProductDetails()
        }

        if(FeatureFlags.isShopEnabled()){
            binding.mapSection.contactSupportButton.setOnClickListener {
                IntentLauncher.openUrl(this, AppConstants.HelpLinks.getContactUrl())
            }
        } else {
            binding.mapSection.contactSupportButton.gone()
            binding.mapSection.needHelpButton.gone()
        }
    }

    private fun updateDownloadIcon(downloadState: DownloadState) {
        // IN_PROGRESS swaps the icon for the progress bar; DOWNLOADED shows a check icon; any
        // other state shows the download icon again.
        when (downloadState) {
            DownloadState.DOWNLOADED -> {
                binding.loadingDownloadProgressBar.invisible()
                binding.downloadAllGpxIcon.setImageResource(R.drawable.ic_check_done)
                binding.downloadAllGpxIcon.visible()
            }
            DownloadState.IN_PROGRESS -> {
                binding.downloadAllGpxIcon.invisible()
                binding.loadingDownloadProgressBar.show()
            }
            else -> {
                binding.loadingDownloadProgressBar.invisible()
                binding.downloadAllGpxIcon.setImageResource(R.drawable.ic_round_download)
                binding.downloadAllGpxIcon.visible()
            }
        }
    }

    private fun updateTourDownload(downloadId: Long) {
        val tourId = tourIdForDownload(downloadId)
        // The product's own ZIP download is keyed by productId; any other id is treated as a tour
        // id and handed to the tours adapter.
        if (tourId == getProductDetails().productId) {
            updateDownloadIcon(DownloadState.DOWNLOADED)
        } else {
            toursAdapter.updateTourDownloadState(DownloadState.DOWNLOADED, tourId)
        }
    }

    private fun bindProductImages() {
        binding.productBackgroundImage.loadUrlWithDefault(
            getProductDetails().productBackgroundImageUrl
        )
        binding.productImageView.loadUrl(
            getProductDetails().productImageUrl
        )

        // A sentinel-coded category hides the shop button here; the same check marks the model as
        // isGoVista and gates tour-detail logging.
        if(AppConstants.CodeChecks.isSentinelCode(getProductDetails().categoryId)){
            binding.shopButton.gone()
        }
    }

    private fun setUnlockButtonsVisible(isVisible: Boolean) {
        // false shows the small unlock button, and shows the main one only when there is no
        // subscription; true hides both.
        if (!isVisible) {
            binding.unlockProductSmallButton.visible()
            if(!presenter.hasSubscription()){
                binding.unlockProductButton.visible()
            }

        } else {
            binding.unlockProductSmallButton.gone()
            binding.unlockProductButton.gone()
        }
    }

    override fun onUnlockedChanged(isUnlocked: Boolean) {
        // Writes into the cached navigation object so later reads of unlocked see the new value.
        getProductDetails().unlocked = isUnlocked

        // Only products of type "trails" use the small button together with the subscription
        // check; other types just toggle the main unlock button.
        if (getProductDetails().productType == "trails") {
            setUnlockButtonsVisible(isUnlocked)
        } else {
            if (!isUnlocked) {
                binding.unlockProductButton.visible()
            } else {
                binding.unlockProductButton.gone()
            }
        }
    }

    /**
     * Loading and error share loadingAndErrorLayout; each state shows one of its two sections and
     * hides the list.
     */
    override fun showLoadingDialog() {
        binding.recyclerView.gone()
        binding.unlockProductButton.gone()
        binding.mapSection.root.gone()
        binding.loadingAndErrorLayout.visible()
        binding.loadingSection.root.visible()
    }

    private fun showErrorState() {
        binding.recyclerView.gone()
        binding.unlockProductButton.gone()
        binding.loadingSection.root.gone()
        binding.mapSection.root.visible()
        binding.loadingAndErrorLayout.visible()

    }

    override fun showMessage(errorMessage: String) {
        errorMessage?.let {
            showErrorState()
        }
    }

    /**
     * Forwarded straight to the adapter, which finds the row by tourId.
     */
    override fun setTourFavorite(isFavorite: Boolean, tourId: String) {
        toursAdapter.updateTourLiked(isFavorite, tourId)
    }

    override fun onTourTitleChanged(tourTitle: String) {
        presenter.filterTours(tourTitle)
    }

    private fun promptAndDownload(
        latLngBounds: LatLngBounds,
        offlineRegionModel: OfflineRegionModel,
        id: String,
    ) {
        // Asks for confirmation before downloading over mobile data; only the yes button starts
        // the download, so answering no leaves the state unchanged.
        object : InputDialog(
            this,
            R.string.dialog_message,
            R.string.mobile_data_message,
            R.string.yes,
            R.string.no,
            false
        ) {
            override fun onConfirm(inputValue: String) {
                super.onConfirm(inputValue)
                startDownload(latLngBounds, offlineRegionModel, id)
            }
        }.showDialog()
    }

    override fun onOfflineRegionRequested(
        isDownloaded: Boolean,
        latLngBounds: LatLngBounds,
        offlineRegionModel: OfflineRegionModel,
        id: String,
        isWifi: Boolean,
    ) {
        // When isDownloaded is true, the download starts directly unless Wi-Fi is requested and
        // not connected, in which case the mobile-data prompt comes first. When it is false, a
        // removal dialog comes first and, on confirm, the same connectivity check runs, without
        // looking at isWifi.
        if (isDownloaded) {
            if (!this.isWifiConnected() && isWifi) {
                promptAndDownload(latLngBounds, offlineRegionModel, id)
            } else {
                startDownload(latLngBounds, offlineRegionModel, id)
            }
        } else {
            object : InputDialog(
                this,
                R.string.dialog_message,
                R.string.remove_offline_tour,
                R.string.yes,
                R.string.no,
                false
            ) {
                override fun onConfirm(inputValue: String) {
                    super.onConfirm(inputValue)
                    if (!this@UnlockedProductDetailsActivity.isWifiConnected()) {
                        promptAndDownload(latLngBounds, offlineRegionModel, id)
                    } else {
                        startDownload(latLngBounds, offlineRegionModel, id)
                    }
                }
            }.showDialog()
        }
    }

    private fun loadProductDetails() {
        // The unlock check runs on every load and reaches the view again through
        // onUnlockedChanged.
        presenter.checkProductUnlocked(getProductDetails().productId)
        fetchProductDetailsModel = FetchProductDetailsModel(
            getProductDetails().publishNumber,
            getProductDetails().isbn,
            getProductDetails().editionId,
            getProductDetails().channelId,
            isGoVista = AppConstants.CodeChecks.isSentinelCode(getProductDetails().categoryId)
        )
        // When the adapter already holds tours, only the tours are reloaded; otherwise the full
        // product load runs, along with the offline-support flag from the intent.
        if (toursAdapter.hasTours()) {
            presenter.reloadTours(fetchProductDetailsModel)
        } else {
            presenter.loadProductDetails(fetchProductDetailsModel, isOfflineSupportRequired())
        }
    }

    override fun onLoginRequired() {
        super.onLoginRequired()
    }

    override fun onError(throwable: Throwable?) {
        // Network errors are ignored when offline support is required, so the current content
        // stays on screen instead of the error section.
        if (isNetworkError(throwable) && isOfflineSupportRequired()) {
            return
        }
        showErrorState()
    }

    override fun onToursLoaded(data: List<MainTourDetailsModel>) {
        // Copies the data into a new list, which collectBoundsPoints iterates and the adapter
        // receives.
        tourList = arrayListOf<MainTourDetailsModel>().apply {
            addAll(data)
        }
        collectBoundsPoints()
        toursAdapter.replaceTours(
            FetchingToursModel(
                data.size,
                tourList
            )
        )
        // The header shows the tour count: 12 loaded tours set the quantity to 12.
        unlockedProductDetailsAdapter.setQuantity(data.size)
    }


    override fun getScreenName(): String? {
        return "product_content_screen"
    }

    override fun onTourDetailsClicked(tour: MainTourDetailsModel) {
        if (AppConstants.CodeChecks.isSentinelCode(getProductDetails().categoryId)) {
            logEvent("foreign_product_tour_detail")
        }
        IntentLauncher.openTourDetails(this, tour)
    }

    override fun onDownloadReady(tourId: String, tourName: String, token: String, random: Boolean) {
        // random picks a token-authorized download; otherwise a certificate-based download is
        // queued. Both use the same URL and save as the tour name plus .gpx.
        val downloadId = if(random){
            enqueueAuthorizedDownload(
                url = buildGpxUrl(tourId),
                notificationTitle = tourName,
                notificationDescription = tourName,
                newFileName = gpxFileName(tourName),
                token
            )} else {
            enqueueDownloadWithCert(
                url = buildGpxUrl(tourId),
                notificationTitle = tourName,
                notificationDescription = tourName,
                newFileName = gpxFileName(tourName)
            )
        }
        // Keyed by tourId, so completion updates that tour's row.
        storeDownloadId(tourId, downloadId)
    }


    override fun onTourDownloadRequested(tour: MainTourDetailsModel) {
        // Only asks the presenter to act on the tour and marks the row as in progress; this method
        // queues no file.
        unlockedProductDetailsPresenter.shareTour(
            tour.id,
            tour.title,
        )
        updateTourState(DownloadState.IN_PROGRESS, tour.id)
    }

    override fun updateTourState(isDownloaded: DownloadState, tourId: String) {
        toursAdapter.updateTourDownloadState(isDownloaded, tourId)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(downloadFinishedEvent: DownloadFinishedEvent?) {
        // Removes the sticky event so it is not delivered again on later registrations; a null
        // event or tourId is ignored.
        EventBus.getDefault().removeStickyEvent(downloadFinishedEvent)
        downloadFinishedEvent?.tourId?.let {
            updateTourState(DownloadState.DOWNLOADED, it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow behaves like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTourLikeToggled(isFavorite: Boolean, tourId: String, addToFavorite: Boolean) {
        // Only the like direction is logged; every toggle is still passed to the presenter.
        if (isFavorite) {
            logEvent("like_tour_button")
        }
        presenter.onTourLikeChanged(isFavorite, tourId, addToFavorite)
    }

    override fun onDownloadCollectionRequested() {
    }

    fun onSearchClicked() {
    }

    override fun hideLoadingDialog() {
        super.hideLoadingDialog()
        // Scrolls back to the header before the list is shown again.
        binding.recyclerView.scrollToPosition(0)

        // After 500 ms the list appears and the loading/error overlay is hidden.
        binding.recyclerView.postDelayed(
            {
                binding.recyclerView.visible()
                binding.loadingAndErrorLayout.gone()
            }, 500L
        )

        // The tours button is updated after the same 500 ms delay.
        binding.recyclerView.postDelayed(
        {
            updateToursButton()
        }, 500)
    }



    override fun onConnectivityStateChanged(hasConnection: Boolean) {

        // The offline banner is shown only while there is no connection.
        binding.detailsSection.internetConnectionLayout.visibleOrGone(!hasConnection)
        if (hasConnection) {
            // On reconnect, a full load runs only if no tours were ever loaded.
            if (!toursAdapter.hasTours()) {
                loadProductDetails()
            }
            updateToursButton()

        } else {
            binding.showToursProductButton.gone()
        }
    }

    private fun updateToursButton() {
        // Shows the tours-map button when tours exist and the product is either unlocked or locked
        // with a subscription; it never hides it here, which only happens when the connection
        // drops.
        if (toursAdapter.hasTours()) {
            if (!getProductDetails().unlocked) {
                if (presenter.hasSubscription()) {
                    binding.showToursProductButton.visible()
                }
            } else {
                binding.showToursProductButton.visible()

            }
        }
    }


    private fun startDownload(
        latLngBounds: LatLngBounds,
        offlineRegionModel: OfflineRegionModel,
        id: String,
    ) {
        // The row is marked in progress before the region download is handed off.
        updateTourState(DownloadState.IN_PROGRESS, id)
        // The offline-region launcher takes a list of bounds, so the single bounds value is
        // wrapped in a list.
        val boundsList: ArrayList<LatLngBounds> = arrayListOf<LatLngBounds>().apply {
            add(latLngBounds)
        }
        IntentLauncher.downloadOfflineRegion(
            offlineRegionModel,
            boundsList,
            0.0,
            this
        )
    }


    private fun openTours() {
        IntentLauncher.openUnlockProduct(this)
    }

    // Uses the first point of every tour to frame the tours map
    private fun collectBoundsPoints() {
        // Rebuilds only when the first tour has points; otherwise the previous boundsPoints stay.
        // Example: three tours where the second has no points give two LatLngs.
        if (tourList.isNotEmpty() && tourList[0].points.isNotEmpty()) {
            boundsPoints = arrayListOf()
            for (tour in tourList) {
                if (tour.points.isNotEmpty()) {
                    val point = tour.points[0]
                    boundsPoints.add(LatLng(point.getLatitude(), point.getLongitude()))
                }
            }
        }
    }

    private fun storeDownloadId(tourId: String, downloadId: Long) {
        // An id of -1 is not stored, so such a download never matches a tour on completion.
        if (downloadId != -1L) tourIdsByDownloadId[downloadId] = tourId
    }

    override fun onStart() {
        super.onStart()

        // Completion broadcasts are only received while the activity is started; a download that
        // finishes while it is stopped does not update the icons through this receiver.
        registerReceiverCompat(
            context = this,
            receiver = openFileAfterDownloadCompleteReceiver,
            filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    }

    override fun onStop() {
        super.onStop()
        // Paired with the registration in onStart, so the receiver is registered at most once at a
        // time.
        unregisterReceiver(openFileAfterDownloadCompleteReceiver)
    }

    companion object
}
