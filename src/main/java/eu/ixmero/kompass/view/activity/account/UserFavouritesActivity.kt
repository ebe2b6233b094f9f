/*
 * Shows the user's favourite tours in a scrolling list and sends list actions to the presenter, to
 * dialogs and to map download launching. On each start, on connectivity changes and on retry,
 * refreshTours asks the presenter for online or offline favourites. The presenter answers through
 * showTours or one of the state methods, each of which hides every panel before showing its own.
 * Download requests pass permission, login and network checks before reaching the presenter. A
 * sticky DownloadFinishedEvent then marks the tour as downloaded in the adapter.
 */
package eu.ixmero.kompass.view.activity.account

import app.tour.ui.GeneralTourAdapter
import app.tour.ui.TourCollectionAdapter
import app.tour.ui.TourCollectionAdapter2
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import app.config.FeatureFlags
import app.binding.ActionPanelBinding
import app.binding.ButtonTextBinding
import app.binding.CardToolbarBinding
import app.binding.LoadingItemBinding
import app.binding.ScrollListBinding
import app.di.ActivityHelper
import app.dialog.InputDialog
import app.dialog.TourListListener
import app.dialog.UserTourOptionsBottomSheet
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.DownloadState
import eu.ixmero.kompass.model.FetchingToursModel
import eu.ixmero.kompass.model.MainTourDetailsModel
import eu.ixmero.kompass.model.OfflineRegionModel
import app.events.DownloadFinishedEvent
import app.events.TourFavoriteChangedEvent
import app.ui.extensions.applyDarkStatusBar
import app.ui.extensions.applyTopInsetsPadding
import app.ui.extensions.setBottomMarginDimen
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.contract.UserFavouritesPresenter
import app.ui.extensions.TourView2
import app.util.AppConstants
import app.util.DeviceUtils
import app.util.IntentLauncher
import app.util.ViewUtils

/**
 * The activity is its own view for the presenter and its own listener for the adapter and the
 * options sheet, so every callback lands in one of the methods below.
 */
class UserFavouritesActivity : BaseActivity<UserFavouritesPresenter>(), TourView2,
    TourCollectionAdapter2.TourActionListener, GeneralTourAdapter.GeneralTourAdapterItemCallback,
    TourListListener {

    /**
     * createPresenter returns this field, so injection through initDependencies must already have
     * run when it is called, or the lateinit read throws.
     */
    @Inject
    lateinit var userFavouritesPresenter: UserFavouritesPresenter

    /**
     * Created in setupViews; getRootLayout and every view access read it, so setupViews has to run
     * before them.
     */
    private lateinit var binding: ScrollListBinding
    /**
     * Assigned only in setupRecyclerView during onViewReady; presenter callbacks such as showTours
     * or updateDownloadState that arrive earlier would hit an uninitialized lateinit.
     */
    private lateinit var userToursAdapter: TourCollectionAdapter


    override fun setupViews() {
        binding = ScrollListBinding.inflate(layoutInflater)
    }

    private fun setupRecyclerView() {
        // The same activity instance is passed for all three listener roles the adapter takes.
        userToursAdapter = TourCollectionAdapter(this, this, this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = userToursAdapter
    }

    /**
     * The scroll listener added in setupToolbar reads the layout manager only when a scroll
     * happens, so it can be registered before setupRecyclerView sets that manager.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        applyDarkStatusBar()
        setupToolbar()
        setupRecyclerView()
        setupSupportButtons()
    }

    override fun getRootLayout(): View = binding.root

    private fun setupToolbar() {
        binding.footerSection.actionButton.setOnClickListener { onBackClicked(it) }
        applyTopInsetsPadding(binding.favouritesLayout)
        binding.footerSection.detailText.setText(R.string.MARKETING_HEADER_001)
        binding.footerSection.toolbarContainer.elevation = 0F

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
                super.onScrollStateChanged(recyclerView, state)

                // The cast relies on the LinearLayoutManager set in setupRecyclerView; any other
                // manager type would throw here.
                val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible,
                // so that case also takes the margin branch; only a fully visible first row resets
                // the elevation to 0.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                    binding.footerSection.toolbarContainer.setBottomMarginDimen(R.dimen.common_view_height_1)
                } else {
                    binding.footerSection.toolbarContainer.elevation = 0F
                }
            }
        })
    }
    private fun showFavouritesList() {
        setVisible(binding.fragmentStates)
    }

    /**
     * In both panels, a disabled support flag hides the contact and help buttons, and their click
     * handlers are then never attached.
     */
    private fun setupSupportButtons() {
        setGone(binding.loadingSection.loadingText)

        binding.mapSection.apply {
            firstText.text = getString(R.string.HELP_TUTORIAL_003)
            footerButton.text = getString(R.string.FORM_BUTTON_001)
            footerButton.setOnClickListener { onRetryClicked(it) }
            if (FeatureFlags.isSupportEnabled()) {
                contactSupportButton.setOnClickListener { onHelpClicked(it) }
            } else {
                setGone(contactSupportButton)
                setGone(needHelpButton)
            }
        }

        binding.headerSection.apply {
            titleText.text = getString(R.string.CHAT_TRANSCRIPT_001)
            if (FeatureFlags.isSupportEnabled()) {
                contactSupportButton.setOnClickListener { onSupportClicked(it) }
            } else {
                setGone(contactSupportButton)
                setGone(needHelpButton)
            }
            contactSupportButton.text = getString(R.string.MARKETING_CHATINFO_004)
        }
    }

    override fun initDependencies() = ActivityHelper.injectDependencies(this)

    override fun createPresenter() = userFavouritesPresenter

    /**
     * The message text is ignored; any message switches the screen to the empty state, including
     * the permission error raised from startMapDownload.
     */
    override fun showMessage(message: String) {
        showEmptyState()
    }

    /**
     * presenter.canDownloadTours is checked first; if it fails, the retry dialog is shown and the
     * login and network checks are skipped.
     */
    override fun onDownloadRequested(tour: MainTourDetailsModel) {
        if (!presenter.canDownloadTours()) {
            showRetryDialog()
            return
        }
        handleTourSelected(tour)
    }

    override fun onTourListEmpty() {
    }

    override fun onTourFavoriteToggled(tourId: String, isFavorite: Boolean) {
        EventBus.getDefault().post(TourFavoriteChangedEvent(isFavorite, tourId))
    }

    /**
     * The adapter receives the list with its own size as the count; for example, 3 tours become
     * FetchingToursModel(3, products).
     */
    override fun showTours(products: ArrayList<MainTourDetailsModel>) {
        setGone(binding.fragmentStates)
        userToursAdapter.submitTours(FetchingToursModel(products.size, products))
    }

    override fun onConnectivityStateChanged(isOnline: Boolean) {
        refreshTours()
    }

    override fun onStart() {
        super.onStart()
        refreshTours()
    }

    /**
     * The choice is made at call time, so a retry while offline goes to loadOfflineFavourites, and
     * the next connectivity change reloads from the network.
     */
    private fun refreshTours() {
        if (DeviceUtils.isNetworkAvailable(this)) {
            presenter.loadFavourites()
        } else {
            presenter.loadOfflineFavourites()
        }
    }

    override fun updateDownloadState(isDownloaded: DownloadState, tourId: String) {
        userToursAdapter.updateDownloadState(isDownloaded, tourId)
    }

    /**
     * Because the subscription is sticky, an event posted while this screen was not registered is
     * still delivered. Removing it makes sure it is handled only once. A null event or a null
     * tourId leaves the adapter unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: DownloadFinishedEvent?) {
        EventBus.getDefault().removeStickyEvent(event)
        event?.tourId?.let { tourId ->
            updateDownloadState(DownloadState.DOWNLOADED, tourId)
        }
    }

    /**
     * Shows the scroll view and hides the map, loading and header panels. Each state method below
     * calls this first and then shows one panel, so exactly one of those panels stays visible.
     */
    private fun hideLoadingViews() {
        showFavouritesList()
        setGone(binding.mapSection.root)
        setGone(binding.loadingSection.root)
        setGone(binding.headerSection.root)
    }

    override fun showLoadingDialog() {
        hideLoadingViews()
        setVisible(binding.loadingSection.root)
    }

    override fun hideLoadingDialog() {
        setGone(binding.loadingSection.root)
    }

    override fun showEmptyState() {
        hideLoadingViews()
        setVisible(binding.mapSection.root)
    }

    override fun showOfflineState() {
        hideLoadingViews()
        setVisible(binding.headerSection.root)
    }

    override fun onTourDetailsClicked(tour: MainTourDetailsModel) {
        IntentLauncher.openTourDetails(this, tour)
    }

    override fun onDownloadCollectionRequested() {
        //not implemented on this screen
    }

    /**
     * Only an isTourPublic value of 1 counts as public; any other value opens the sheet as
     * private.
     */
    override fun onTourOptionsRequested(tourModel: MainTourDetailsModel) {
        showTourOptions(
            tourModel.id,
            tourModel.liked,
            tourModel.isTourPublic == 1,
            tourModel.version
        )
    }

    override fun getScreenName(): String {
        return ""
    }

    override fun onTourDownloadRequested(tour: MainTourDetailsModel) {
        handleTourSelected(tour)
    }

    override fun onTourIdReceived(tourId: String) {
    }

    /**
     * A logged-out user gets the login prompt, and no network or permission check runs for them.
     */
    private fun handleTourSelected(tour: MainTourDetailsModel) {
        if (!presenter.isLoggedIn()) {
            showLoginRequired()
            return
        }
        startMapDownload(tour.id, true)
    }

    override fun onTourUpdated(tourId: String, isLiked: Boolean, version: Int) {
    }

    override fun onTourLikeUpdated(newState: Boolean, tourId: String) {
        userToursAdapter.updateLikedGeneralTour(newState, tourId)
    }

    /**
     * Rename requests for tours that are not public are dropped without feedback.
     */
    override fun onTourRenameRequested(tourId: String, isPublic: Boolean) {
        if (isPublic) {
            presenter.renameTour(tourId)
        }
    }

    /**
     * For a public tour, the confirmation appears only off Wi-Fi and only when confirmWifiNetwork
     * is true. For example, mobile data with confirmWifiNetwork false starts the download at once.
     * A tour that is not public always opens an input dialog first. After it is submitted, being
     * off Wi-Fi leads to a second confirmation, whatever confirmWifiNetwork says.
     */
    override fun onMapDownloadRequested(
        isPublic: Boolean,
        latLngBounds: LatLngBounds,
        offlineRegionModel: OfflineRegionModel,
        id: String,
        confirmWifiNetwork: Boolean
    ) {
        if (isPublic) {
            if (!DeviceUtils.isWifiConnected(this) && confirmWifiNetwork) {
                showDownloadConfirmDialog(latLngBounds, offlineRegionModel, id)
            } else {
                startDownloadTour(latLngBounds, offlineRegionModel, id)
            }
        } else {
            object : InputDialog(this, R.string.MENU_HEADER_003, R.string.GENERAL_WARNING_003, R.string.FORM_BUTTON_004, R.string.FORM_BUTTON_002, false) {
                override fun onInputSubmitted(inputValue: String) {
                    super.onInputSubmitted(inputValue)

                    if (!DeviceUtils.isWifiConnected(this@UserFavouritesActivity)) {
                       showDownloadConfirmDialog(latLngBounds, offlineRegionModel, id)
                    } else {
                        startDownloadTour(latLngBounds, offlineRegionModel, id)
                    }
                }
            }.show()
        }

    }

    private fun onSupportClicked(view: View) {
        IntentLauncher.openWebLink(this, AppConstants.HelpLinks.getTourGuideUrl())
    }

    private fun onHelpClicked(view: View) {
        IntentLauncher.openWebLink(this, AppConstants.HelpLinks.getMembershipUrl())
    }

    private fun onRetryClicked(view: View) {
        refreshTours()
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    /**
     * Only a liked state opens the rename dialog; an unliked toggle does nothing here.
     */
    override fun onTourLikeToggled(isLiked: Boolean, tourId: String, isPublic: Boolean) {
        if (isLiked) {
            showRenameDialog(tourId)
        }
    }

    /**
     * On submit, the dialog is dismissed, the adapter marks the tour as not liked, and the
     * presenter is asked to rename it. The entered text itself is not passed on.
     */
    private fun showRenameDialog(tourId: String) {
        object : InputDialog(this, R.string.API_TOURS_RENAME_HEADER, R.string.API_TOURS_RENAME_MESSAGE, R.string.API_TOURS_RENAME_HEADER, R.string.FORM_BUTTON_003, false) {
            override fun onInputSubmitted(inputValue: String) {
                dismiss()
                userToursAdapter.updateLikedTour(false, tourId)
                presenter.renameTour(tourId)
            }
        }.show()
    }

    /**
     * The checks run in order: no network shows a dialog, and missing location or storage
     * permission switches to the empty state. Only when both pass is the event logged and the
     * presenter asked for the map.
     */
    private fun startMapDownload(tourId: String, showOfflineDialog: Boolean) {
        if (!DeviceUtils.isNetworkAvailable(this)) {
            ViewUtils.showDialog(this)
            return
        }
        if(!DeviceUtils.hasLocationAndStoragePermission(this)) {
            showMessage(getString(R.string.PERMISSION_ERROR_001))
            return
        }
        logEvent("download_map_button")
        presenter.downloadTourMap(tourId, showOfflineDialog)
    }

    private fun showTourOptions(tourId: String, isLiked: Boolean, isTourPublic: Boolean, version: Int) {
        UserTourOptionsBottomSheet(tourId, isLiked, isTourPublic, version)
            .show(supportFragmentManager, "UserTourOptionsBottomSheet.Fragment.Tag")
    }

    private fun showDownloadConfirmDialog(
        bounds: LatLngBounds,
        region: OfflineRegionModel,
        tourId: String
    ) {
        object : InputDialog(
            this,
            R.string.MENU_HEADER_003,
            R.string.API_DOWNLOAD_MESSAGE,
            R.string.FORM_BUTTON_004,
            R.string.FORM_BUTTON_002,
            false
        ) {
            /**
             * The inherited submit handling runs before the download starts.
             */
            override fun onInputSubmitted(inputValue: String) {
                super.onInputSubmitted(inputValue)
                startDownloadTour(bounds, region, tourId)
            }
        }.show()
    }

    /**
     * The adapter shows IN_PROGRESS before the download launches. The switch to DOWNLOADED arrives
     * later through the sticky DownloadFinishedEvent. The bounds go in as a one-element list.
     */
    private fun startDownloadTour(tourBounds: LatLngBounds, offlineRegion: OfflineRegionModel, tourId: String) {
        updateDownloadState(DownloadState.IN_PROGRESS, tourId)
        IntentLauncher.startMapDownloadFromMap(
            offlineRegion,
            arrayListOf(tourBounds),
            0.0,
            this
        )
    }
}

// The views of activity_user_favourites under the names this screen gives them.
private val ScrollListBinding.favouritesLayout get() = container
private val ScrollListBinding.fragmentStates get() = scrollView
private val CardToolbarBinding.actionButton get() = imageView
private val CardToolbarBinding.detailText get() = titleView
private val CardToolbarBinding.toolbarContainer get() = cardView
/**
 * ActionPanelBinding and ButtonTextBinding both define contactSupportButton and needHelpButton, so
 * inside each apply block in setupSupportButtons the receiver's binding type decides which view
 * these names refer to.
 */
private val ActionPanelBinding.contactSupportButton get() = actionButton
private val ActionPanelBinding.needHelpButton get() = secondText
private val ButtonTextBinding.contactSupportButton get() = actionButton
private val ButtonTextBinding.needHelpButton get() = subtitleText
private val LoadingItemBinding.loadingText get() = messageText
