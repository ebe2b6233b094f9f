/*
 * Shows one list of the user's tours, tracked or planned as chosen by an integer argument, and
 * relays list actions to a presenter. The presenter is injected in initDependencies and handed to
 * the base class through createPresenter. onStart and the retry paths call fetchTours with
 * "tracked" or "planned", and the presenter answers through the ToursListView callbacks. Those
 * callbacks switch between the recycler view and a scroll view holding the header, footer and
 * error panels, while like, privacy and download results are pushed into TourCollectionAdapter2
 * per tour id. Download completion can also arrive as a sticky EventBus event, which is removed
 * once handled.
 */
package app.binding2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import app.di.ActivityHelper
import app.base.BaseFragment
import app.binding.ErrorLayoutBinding
import app.binding.HeaderSectionBinding
import app.binding.ListScreenBinding2
import app.dialog.InputDialog
import app.dialog.RetryListener
import app.dialog.UserTourOptionsBottomSheet
import app.events.DownloadFinishedEvent
import app.config.FeatureFlags
import app.contract.ToursPresenterContract
import app.tour.ui.TourCollectionAdapter2
import app.contract.ToursListView
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.ui.extensions.showToast
import app.util.AppConstants
import app.util.DeviceUtils
import app.util.IntentLauncher
import app.util.ViewUtils

import com.mapbox.mapboxsdk.geometry.LatLngBounds

import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.DownloadState
import eu.ixmero.kompass.model.FetchingToursModel
import eu.ixmero.kompass.model.MainTourDetailsModel
import eu.ixmero.kompass.model.OfflineRegionModel
import eu.ixmero.kompass.model.PrivacyTourChangedModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserToursFragment : BaseFragment<ToursListView, ToursPresenterContract>(),
    ToursListView,
    TourCollectionAdapter2.TourActionListener,
    RetryListener {

    companion object {
        /**
         * Bundle key under which newInstance stores the tour type and readTourTypeArgument reads
         * it back.
         */
        private const val KEY_USER_FRAGMENT_TYPE = "User.Fragment.Type"

        /**
         * The rest of the fragment accepts only 0 (tracked) and 1 (planned); any other value makes
         * setupButtons and getTourTypeName throw IllegalStateException.
         */
        fun newInstance(type: Int): UserToursFragment {
            return UserToursFragment().apply {
                arguments = Bundle().apply { putInt(KEY_USER_FRAGMENT_TYPE, type) }
            }
        }

        /**
         * Returns null when no arguments bundle is set; if the bundle exists but lacks the key,
         * getInt yields 0, so the fragment is treated as the tracked list.
         */
        private fun UserToursFragment.readTourTypeArgument(): Int? {
            return arguments?.getInt(KEY_USER_FRAGMENT_TYPE)
        }

        /**
         * These helpers take the fragment explicitly so click lambdas and anonymous InputDialog
         * subclasses can route back into its private members.
         */
        internal fun onRetryClicked(self: UserToursFragment, v: View) {
            self.loadTours()
        }

        /**
         * This and openTrackedTourHelp both open the membership help link; only
         * openPlannedTourHelp opens the offline maps link.
         */
        internal fun openSupportPage(self: UserToursFragment, v: View) = IntentLauncher.navigator.openWebLink(
            self.requireContext(),
            AppConstants.HelpLinks.getMembershipUrl(),
        )

        internal fun openTrackedTourHelp(self: UserToursFragment, v: View) = IntentLauncher.navigator.openWebLink(
            self.requireContext(),
            AppConstants.HelpLinks.getMembershipUrl(),
        )

        internal fun openPlannedTourHelp(self: UserToursFragment, v: View) = IntentLauncher.navigator.openWebLink(
            self.requireContext(),
            AppConstants.HelpLinks.getOfflineMapsUrl(),
        )

        /**
         * Neither helper checks connectivity: startOfflineDownload begins the region download at
         * once, while showOfflineDialog first asks for confirmation.
         */
        internal fun startOfflineDownload(
            self: UserToursFragment,
            bounds: LatLngBounds,
            region: OfflineRegionModel,
            id: String,
        ) {
            self.downloadTourRegion(bounds, region, id)
        }

        internal fun showOfflineDialog(
            self: UserToursFragment,
            bounds: LatLngBounds,
            region: OfflineRegionModel,
            id: String,
        ) {
            self.showOfflineDialogFor(bounds, region, id)
        }
    }

    /**
     * Lazy because newInstance sets the arguments in apply after the constructor runs, so reading
     * them at construction would always give null.
     */
    private val tourType: Int? by lazy { readTourTypeArgument() }
    /**
     * Created in setupRecyclerView from onViewReady; any callback reaching it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tourCollectionAdapter: TourCollectionAdapter2

    lateinit var binding: ListScreenBinding2

    /**
     * Assigned by ActivityHelper.inject in initDependencies, which must run before createPresenter
     * returns it.
     */
    lateinit var userToursPresenter: ToursPresenterContract

    override fun initDependencies() {
        ActivityHelper.inject(this)
    }

    override fun initLayout(inflater: LayoutInflater, container: ViewGroup?) {
        binding = ListScreenBinding2.inflate(inflater, container, false)
    }

    private fun setupRecyclerView() {
        tourCollectionAdapter = TourCollectionAdapter2(requireContext(), this)
        binding.recyclerViewUserTours.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerViewUserTours.adapter = tourCollectionAdapter
    }

    /**
     * On an empty result the list gives way to the state container, and of its three panels only
     * the header with its title and help action stays visible.
     */
    override fun showEmptyTours() {
        updateListVisibility()
        hideStateViews()
        setVisible(binding.headerBinding.root)
    }

    override fun createPresenter(): ToursPresenterContract = userToursPresenter

    /**
     * The error text is not used; every failure shows the same error panel with its retry button.
     */
    override fun showError(error: String?) {
        showFailureState()
    }

    override fun showTours(tours: FetchingToursModel) {
        showToursList()
        tourCollectionAdapter.submitTours(tours)
    }

    /**
     * The inverse of updateListVisibility: all panels and their scroll container are hidden before
     * the list is shown.
     */
    private fun showToursList() {
        hideStateViews()
        setGone(binding.fragmentStates)
        setVisible(binding.recyclerViewUserTours)
    }

    override fun setTourLiked(tourId: String, liked: Boolean) {
        userToursPresenter.updateLiked(liked, tourId)
    }

    override fun getLayoutRoot(): View {
        return binding.root
    }

    /**
     * Hides only the footer panel; the list and the other panels keep their current visibility.
     */
    override fun hideEmptyState() {
        setGone(binding.footerBinding.root)
    }

    /**
     * Wires the error panel's retry button and the header's help action; when support is disabled
     * the help buttons are hidden rather than wired.
     */
    private fun setupButtons() {
        val toolbarBinding = binding.toolbarBinding
        toolbarBinding.firstText.text = getString(R.string.str_footer_content)
        toolbarBinding.footerButton.setOnClickListener { onRetryClicked(this, it) }
        if (FeatureFlags.isSupportEnabled()) {
            toolbarBinding.contactSupportButton.setOnClickListener { openSupportPage(this, it) }
        } else {
            setGone(toolbarBinding.needHelpButton)
            setGone(toolbarBinding.contactSupportButton)
        }

        val headerBinding = binding.headerBinding
        headerBinding.titleText.text = when (tourType) {
            0 -> getString(R.string.str_tracked_tours_title)
            1 -> getString(R.string.str_planned_tours_title)
            else -> throw IllegalStateException()
        }

        when (tourType) {
            0 -> {
                headerBinding.contactSupportButton.text = getString(R.string.str_header_planned_tracked_action)
                if (FeatureFlags.isSupportEnabled()) {
                    headerBinding.contactSupportButton.setOnClickListener { openTrackedTourHelp(this, it) }
                } else {
                    setGone(headerBinding.needHelpButton)
                    setGone(headerBinding.contactSupportButton)
                }
            }

            1 -> {
                headerBinding.contactSupportButton.text = getString(R.string.str_header_planned_public_action)
                if (FeatureFlags.isSupportEnabled()) {
                    headerBinding.contactSupportButton.setOnClickListener { openPlannedTourHelp(this, it) }
                } else {
                    setGone(headerBinding.needHelpButton)
                    setGone(headerBinding.contactSupportButton)
                }
            }

            else -> throw IllegalStateException()
        }
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        setupRecyclerView()
        setupButtons()
    }

    /**
     * isTourPublic is an Int flag in the model; only the value 1 counts as public for the options
     * sheet.
     */
    override fun onTourOptionsRequested(tourModel: MainTourDetailsModel) {
        showTourOptionsSheet(tourModel.id, tourModel.liked, tourModel.isTourPublic == 1, tourModel.version)
    }

    override fun onRetry() {
        loadTours()
    }

    override fun onConnectivityChanged(connected: Boolean) {}

    override fun isRefreshing(): Boolean = false

    /**
     * Unavailable state: same container switch as the other states, but only the footer panel is
     * shown.
     */
    override fun showUnavailableState() {
        updateListVisibility()
        hideStateViews()
        setVisible(binding.footerBinding.root)
    }

    override fun onDeleteTour(tourId: String) {
        trackAction("delete_tour_button")
        presenter.deleteTour(tourId)
    }

    /**
     * When the presenter refuses a download, a retry dialog is shown instead; accepted downloads
     * are always passed on as planned tours.
     */
    override fun onDownloadRequested(tour: MainTourDetailsModel) {
        if (presenter.canDownload()) {
            startTourDownload(tour.id, true)
        } else {
            showRetryDialog()
        }
    }

    override fun getScreenName(): String {
        return ""
    }

    /**
     * Maps the tour type to the category string that fetchTours expects, for example 1 gives
     * "planned".
     */
    private fun getTourTypeName(): String = when (tourType) {
        0 -> "tracked"
        1 -> "planned"
        else -> throw IllegalStateException()
    }

    /**
     * Only liking is recorded with trackAction; unliking reaches the presenter without being
     * recorded.
     */
    override fun onTourLikeToggled(isLiked: Boolean, tourId: String, isPublic: Boolean) {
        if (isLiked) {
            trackAction("like_tour_button")
        }
        presenter.toggleLike(isLiked, tourId, isPublic)
    }

    override fun onTourDetailsClicked(tour: MainTourDetailsModel) = IntentLauncher.navigator.openTourDetails(requireContext(), tour)

    /**
     * Requests the opposite of the current state: a public tour is set to "private", any other to
     * "public", with the tour version passed along unchanged.
     */
    override fun changeTourPrivacy(tourId: String, isPublic: Boolean, tourVersion: Int) {
        if (isPublic) {
            userToursPresenter.setPrivacy("private", tourId, tourVersion)
        } else {
            userToursPresenter.setPrivacy("public", tourId, tourVersion)
        }
    }

    /**
     * The row is updated first, then a toast confirms whichever state the tour now has.
     */
    override fun onTourUpdateResult(isLiked: Boolean, tourId: String) {
        tourCollectionAdapter.updateLiked(isLiked, tourId)

        if (isLiked) {
            showToast(requireActivity(), getString(R.string.str_tour_like_cmsg))
        } else {
            showToast(requireActivity(), getString(R.string.str_tour_unlike_cmsg))
        }
    }
    override fun onPrivacyChanged(privacyTourChangedModel: PrivacyTourChangedModel, tourId: String) {
        tourCollectionAdapter.updatePrivacy(privacyTourChangedModel, tourId)
    }

    override fun onDownloadToggled(
        isChecked: Boolean,
        latLngBounds: LatLngBounds,
        offlineRegionModel: OfflineRegionModel,
        id: String,
        isPlannedTour: Boolean,
    ) {
        // When a download is switched on, a planned tour without Wi-Fi needs confirmation through
        // showOfflineDialogFor; every other case, including tracked tours on mobile data,
        // downloads at once.
        if (isChecked) {
            if (!DeviceUtils.isWifiConnected(requireContext()) && isPlannedTour) {
                showOfflineDialogFor(latLngBounds, offlineRegionModel, id)
            } else {
                downloadTourRegion(latLngBounds, offlineRegionModel, id)
            }
        } else {
            object : InputDialog(
                requireActivity(),
                R.string.str_download_title,
                R.string.str_delete_offline_msg,
                R.string.str_download_button,
                R.string.str_cancel_button,
                false,
            ) {
                override fun onInputConfirmed(inputValue: String) {
                    super.onInputConfirmed(inputValue)
                    if (!DeviceUtils.isWifiConnected(this@UserToursFragment.requireActivity())) {
                        showOfflineDialog(this@UserToursFragment, latLngBounds, offlineRegionModel, id)
                    } else {
                        startOfflineDownload(this@UserToursFragment, latLngBounds, offlineRegionModel, id)
                    }
                }
            }.showDialog()
        }
    }

    override fun updateDownloadState(isDownloaded: DownloadState, tourId: String) =
        tourCollectionAdapter.updateDownloadState(isDownloaded, tourId)

    private fun showFailureState() {
        updateListVisibility()
        hideStateViews()
        setVisible(binding.toolbarBinding.root)
    }

    private fun updateListVisibility() {
        setGone(binding.recyclerViewUserTours)
        setVisible(binding.fragmentStates)
    }

    /**
     * Confirming starts the region download whatever the connection type; cancelling leaves the
     * row unchanged.
     */
    private fun showOfflineDialogFor(bounds: LatLngBounds, region: OfflineRegionModel, id: String) {
        object : InputDialog(
            requireActivity(),
            R.string.str_download_title,
            R.string.str_download_offline_msg,
            R.string.str_download_button,
            R.string.str_cancel_button,
            false,
        ) {
            override fun onInputConfirmed(inputValue: String) {
                super.onInputConfirmed(inputValue)
                startOfflineDownload(this@UserToursFragment, bounds, region, id)
            }
        }.showDialog()
    }

    private fun showTourOptionsSheet(tourId: String, isLiked: Boolean, isPublic: Boolean, tourVersion: Int) {
        val bottomSheet = UserTourOptionsBottomSheet(tourId, isLiked, isPublic, tourVersion)
        bottomSheet.show(childFragmentManager, "UserTourOptionsBottomSheet.Fragment.Tag")
    }

    /**
     * Checks run in order: without a network a dialog is shown; without location and storage
     * permission the generic error panel appears, because showError ignores its message; only then
     * is the action tracked and the presenter asked to download.
     */
    private fun startTourDownload(tourId: String, isPlannedTour: Boolean) {
        if (!DeviceUtils.isNetworkAvailable(requireContext())) {
            ViewUtils.showDialog(requireActivity())
        } else {
            if (!DeviceUtils.hasLocationAndStoragePermission(requireContext())) {
                showError(getString(R.string.update_permission_title))
            } else {
                trackAction("download_map_button")
                presenter.downloadTour(tourId, isPlannedTour)
            }
        }
    }

    /**
     * The row is marked IN_PROGRESS before the download is launched, so the list reflects it at
     * once; the single bounds value is wrapped in a one-element list for startMapDownload.
     */
    private fun downloadTourRegion(bounds: LatLngBounds, region: OfflineRegionModel, id: String) {
        updateDownloadState(DownloadState.IN_PROGRESS, id)
        val list = ArrayList<LatLngBounds>(1).apply { add(bounds) }
        IntentLauncher.navigator.startMapDownload(region, list, 0.0, requireContext())
    }

    private fun loadTours() {
        presenter.fetchTours(getTourTypeName())
    }

    /**
     * Hides the error, footer and header panels; each state method calls this and then shows
     * exactly one of them.
     */
    private fun hideStateViews() {
        setGone(binding.toolbarBinding.root)
        setGone(binding.footerBinding.root)
        setGone(binding.headerBinding.root)
    }

    /**
     * Sticky, so a finish event posted before this subscriber is registered is still delivered on
     * registration; it runs on the main thread because it touches the adapter. The sticky event is
     * removed before anything else so it is not delivered again, and events that are null or lack
     * a tour id are then ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: DownloadFinishedEvent?) {
        EventBus.getDefault().removeStickyEvent(event)
        if (event != null && event.tourId != null) {
            updateDownloadState(DownloadState.DOWNLOADED, event.tourId!!)
        }
    }

    /**
     * The list is fetched again every time the fragment starts, not only on first creation.
     */
    override fun onStart() {
        super.onStart()
        userToursPresenter.fetchTours(getTourTypeName())
    }
}

// The views of list_screen under the names this list gives them; the error panel is the include
// list_error.
private val ListScreenBinding2.recyclerViewUserTours get() = recyclerView
private val ListScreenBinding2.headerBinding get() = container
private val ListScreenBinding2.footerBinding get() = footer
/**
 * The error panel has no generated field here, so it is found by id and bound again on each
 * access; the non-null assertion throws if list_error is absent from the layout.
 */
private val ListScreenBinding2.toolbarBinding get() = ErrorLayoutBinding.bind(root.findViewById<View>(R.id.list_error)!!)
private val ListScreenBinding2.fragmentStates get() = scrollView
private val HeaderSectionBinding.titleText get() = emptyText

