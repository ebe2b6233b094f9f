/*
 * Drives the screen that lists the user's offline maps, with a search box, empty, error and
 * loading states, and per-map actions to download, delete, rename or open. Every resume asks the
 * presenter to load maps, and the presenter answers through the MapsView callbacks: showMaps fills
 * mapsAdapter, while the other callbacks switch which state view is visible. Download progress,
 * finished and deleted events arrive through EventBus and only update flags in the adapter. The
 * view binding must be inflated in initLayout before anything reads it, and mapsAdapter stays null
 * until setupSearch runs.
 */
package app.maps.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.di.ActivityHelper
import app.base.BaseFragment
import app.binding.ContentListBinding
import app.cards.MapActionsHandler
import app.config.FeatureFlags
import app.dialog.InputDialog
import app.dialog.MapDialogListener
import app.dialog.UserMapOptionsBottomSheet
import app.events.DownloadFinishedEvent
import app.events.DownloadProgressEvent
import app.events.MapDeletedEvent
import app.maps.adapter.DisplayableMap
import app.maps.adapter.MapListener
import maps.UserOfflineMapsAdapter as OfflineMapsAdapter
import app.contract.MapsPresenterContract
import app.contract.MapsView
import app.binding.FooterBinding
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import app.ui.extensions.applyTopInsetsPadding
import app.ui.extensions.setGone
import app.ui.extensions.setBottomMarginDimen
import app.ui.extensions.setInvisible
import app.ui.extensions.setVisible
import app.ui.extensions.showToastResource
import app.util.AppConstants
import app.util.DeviceUtils
import app.util.IntentLauncher
import app.util.ViewUtils
import eu.ixmero.kompass.model.OfflineRegionModel
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as the presenter's view, as the adapter's listener and as the handler for dialog and card
 * actions, so most overrides just route a callback to the presenter, the adapter or a dialog.
 */
class UserMapsFragment : BaseFragment<MapsView, MapsPresenterContract>(), MapsView,
    MapListener, MapDialogListener, MapActionsHandler {
    /**
     * Null until setupSearch runs, and every use except the ConcatAdapter goes through a safe
     * call, so events or results that arrive earlier are dropped.
     */
    private var mapsAdapter: OfflineMapsAdapter? = null

    /**
     * Assigned in initLayout; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ContentListBinding
    /**
     * Filled by ActivityHelper.inject in initDependencies and handed out by createPresenter, so it
     * has to be injected before createPresenter is called.
     */
    lateinit var userMapsPresenter: MapsPresenterContract

    override fun onMapDeleteRequested(mapId: Long, mapName: String) {
        showDeleteDialog(mapId, mapName)
    }

    /**
     * Picks one of four outcomes: no network opens the network dialog; with no download running, a
     * confirm dialog appears; with a download running, a warning dialog appears off Wi-Fi and
     * removeMap runs directly on Wi-Fi. For example, with no download running on mobile data, the
     * user confirms twice before removeMap runs.
     */
    override fun onMapDownloadRequested(
        currentDownloadInProgress: Boolean,
        mapId: Long,
    ) {
        if (!DeviceUtils.isNetworkAvailable(context)) {
            showNetworkSettings()
        } else if (!currentDownloadInProgress) {
            object : InputDialog(
                requireActivity(), R.string.maps_download_title, R.string.transparency_maps_download_message,
                R.string.start_download, R.string.cancel, false
            ) {
                override fun onConfirm(inputValue: String) {
                    super.onConfirm(inputValue)
                    // Qualified so the check uses the fragment's context and not a member of the
                    // anonymous dialog.
                    if (!DeviceUtils.isWifiConnected(this@UserMapsFragment.context)) {
                        showRemoveConfirmation(mapId)
                        return
                    }
                    removeMap(mapId)
                }

                /**
                 * Cancelling only resets the row's flags; the presenter is not called.
                 */
                override fun onCancel() {
                    super.onCancel()
                    removeMapFromList(mapId)
                }
            }.show()
        } else if (!DeviceUtils.isWifiConnected(context)) {
            showRemoveConfirmation(mapId)
        } else {
            removeMap(mapId)
        }
    }

    override fun showMigrationNotice(offlineMapsNotMigrated: HashMap<*, *>) {
        val context = requireContext()
        IntentLauncher.startMapMigrationDownload(offlineMapsNotMigrated, context)
    }

    /**
     * Starts the download service for the new region and marks the row in the adapter right away,
     * without waiting for a DownloadFinishedEvent.
     */
    override fun onOfflineRegionCreated(bounds: List<LatLngBounds>, offlineRegionModel: OfflineRegionModel) {
        IntentLauncher
            .startMapDownload(offlineRegionModel, bounds, 0.0, requireActivity())
        mapsAdapter?.markDownloaded(offlineRegionModel.id)
    }

    /**
     * EventBus passes each progress event to the adapter, which decides which row it concerns.
     */
    @Subscribe
    fun onEvent(event: DownloadProgressEvent) {
        mapsAdapter?.onMapEvent(event)
    }

    /**
     * Finishing the activity after launching the start screen means Back does not come back to
     * this list.
     */
    override fun onMapOpened(map: DisplayableMap) {
        IntentLauncher
            .openStartScreenForMap(requireContext(), map.id())
        requireActivity().finish()
    }

    /**
     * The downloads screen hosting this list is not the main screen, whose connection banner the
     * base fragment would set; the list's own states show a missing connection.
     */
    override fun onConnectivityChanged(isConnected: Boolean) {
    }

    override fun getLayoutRoot(): View = binding.root

    override fun getScreenName(): String = ""

    /**
     * hideAllStates shows the states container and hides all three of its children, so the footer
     * ends up as the only state view visible.
     */
    override fun showSearchEmpty() {
        hideAllStates()
        setVisible(binding.footerBinding.root)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }


    override fun createPresenter(): MapsPresenterContract {
        return userMapsPresenter
    }

    /**
     * Hiding the whole states container leaves only the list; the adapter gets the full list on
     * every call.
     */
    override fun showMaps(displayableMaps: List<DisplayableMap>) {
        setGone(binding.fragmentStates)
        mapsAdapter?.submitMaps(displayableMaps)
    }

    override fun showErrorMessage(message: String?) {
        showErrorState()
    }

    /**
     * The footer is used both as the loading view and as the search-empty view, so this hides
     * either one.
     */
    override fun onLoadingCompleted() {
        setGone(binding.footerBinding.root)
    }

    override fun onLoadFailed(error: Throwable?) {
        showErrorState()
    }

    override fun onStateChanged(enabled: Boolean) {
    }

    override fun showEmptyMapsState() {
        hideAllStates()
        setVisible(binding.headerBinding.root)
    }

    override fun showDeleteConfirmDialog(map: DisplayableMap) {
        showDeleteDialog(
            map.id(),
            map.name()
        )
    }

    /**
     * Despite the name, the row stays in the list; only its download flags in the adapter are
     * reset.
     */
    override fun removeMapFromList(mapId: Long) {
        mapsAdapter?.resetMapFlags(mapId)
    }

    override fun onMapActionSelected(
        mapId: Long,
        mapName: String,
        isDownloaded: Boolean,
        isDownloading: Boolean,
        type: String,
    ) {
        // Not present yet: download; downloaded: delete; otherwise cancel the running download
        when {
            !isDownloaded && !isDownloading -> {
                startMapDownload(mapId, type)
            }

            !isDownloading && isDownloaded -> {
                deleteMapAndRefresh(mapId, mapName)
            }

            else -> {
                // Reached whenever isDownloading is true, even if isDownloaded is also true, so a
                // running download is always cancelled rather than deleted.
                removeMapDirectly(mapId)
            }
        }
    }

    override fun showMapOptions(map: DisplayableMap) {
        showOptionsSheet(
            map.id(),
            map.name()
        )
    }

    override fun onRenameRequested(mapId: Long, mapName: String) {
        showRenameDialog(mapId, mapName)
    }

    /**
     * Each text change sends a new search to the presenter, and clearing the box sends an empty
     * string.
     */
    override fun onSearchTextChanged(productTitle: String) {
        userMapsPresenter.search(productTitle)
    }

    override fun initLayout(inflater: LayoutInflater, container: ViewGroup?) {
        binding = ContentListBinding.inflate(inflater, container, false)
    }

    override fun initDependencies() {
        ActivityHelper.inject(this)
    }

    /**
     * setupSearch creates mapsAdapter only after presenter.start, so if start calls showMaps at
     * once, the safe call drops that list; the onResume refresh loads it again.
     */
    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        presenter.start()
        setupSearch()
        setupStateViews()
        setupViews()
    }

    private fun setupViews() {
        binding.bottomBinding.backButton.setOnClickListener { onBackPressed() }
        binding.bottomBinding.titleText.setText(R.string.map_list_header_title)
        binding.bottomBinding.bottomBar.setElevation(0f)

        // Show the gradient only once the list is scrolled away from the top
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast depends on setupSearch having installed a LinearLayoutManager, which
                // holds because onViewReady calls setupSearch before setupViews.
                val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // Checked only when the scroll state changes, not on every scrolled pixel; for
                // example, stopping with item 3 at the top shows the gradient, and returning to
                // item 0 makes it invisible while it keeps its space.
                if (firstVisibleItemPosition != 0) {
                    setVisible(binding.emptyBinding.gradientView)
                } else {
                    setInvisible(binding.emptyBinding.gradientView)
                }
            }
        })

        applyTopInsetsPadding(
            requireActivity(), binding.userMapsLayout
        )
    }


    /**
     * Besides the search box, this creates mapsAdapter and attaches the RecyclerView, so it must
     * run before anything that needs the adapter.
     */
    private fun setupSearch() {
        mapsAdapter = OfflineMapsAdapter(requireContext(), this)

        binding.emptyBinding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                onSearchTextChanged(s.toString())
            }
        })

        binding.emptyBinding.searchEditText.hint =
            binding.root.context.getString(R.string.maps_list_search_placeholder)

        binding.emptyBinding.searchEditText.setBottomMarginDimen(R.dimen.search_box_margin_bottom)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Wrapped in a ConcatAdapter; the non-null assertion holds because the adapter is assigned
        // a few lines above.
        binding.recyclerView.adapter = ConcatAdapter(
            mapsAdapter!!
        )
    }

    /**
     * toolbarBinding acts as the error view and headerBinding as the empty view. When support
     * contact is disabled, both help buttons are hidden in each view, so their click listeners are
     * never set.
     */
    private fun setupStateViews() {
        setGone(binding.footerBinding.loadingText)

        with(binding.toolbarBinding) {
            firstText.text = getString(R.string.map_list_error_title)
            footerButton.text = getString(R.string.try_again)
            // Retry reloads through the presenter, which then calls back showMaps,
            // showEmptyMapsState or an error callback.
            footerButton.setOnClickListener { refreshMaps() }
            if (FeatureFlags.isSupportContactEnabled()) {
                contactSupportButton.setOnClickListener {
                    val context = requireContext()
                    IntentLauncher
                        .openWebLink(context, AppConstants.HelpLinks.getSupportUrl())
                }
            } else {
                setGone(contactSupportButton)
                setGone(needHelpButton)
            }
        }
        with(binding.headerBinding) {
            emptyText.text = getString(R.string.no_maps_downloaded_title)
            if (FeatureFlags.isSupportContactEnabled()) {
                contactSupportButton.setOnClickListener {
                    val context = requireContext()
                    IntentLauncher
                        .openWebLink(context, AppConstants.HelpLinks.getGettingStartedUrl())
                }
            } else {
                setGone(contactSupportButton)
                setGone(needHelpButton)
            }
            // The text is set even when the button has just been hidden, so it only shows when
            // support contact is enabled.
            contactSupportButton.text = getString(R.string.discover_offline_maps)
        }
    }

    /**
     * Shows the states container with the error view as its only visible child.
     */
    private fun showErrorState() {
        hideAllStates()
        with(binding.toolbarBinding) { setVisible(root) }
    }

    /**
     * Makes the container visible; callers then choose which child to show.
     */
    private fun hideStatesView() {
        setVisible(binding.fragmentStates)
    }

    private fun hideAllStates() {
        hideStatesView()
        setGone(binding.toolbarBinding.root)
        setGone(binding.footerBinding.root)
        setGone(binding.headerBinding.root)
    }
    /**
     * Always returns false, so onOptionsItemSelected reports the Home item as handled by itself.
     */
    fun onBackPressed(): Boolean {
        requireActivity().onBackPressed()
        return false
    }

    /**
     * Reloading on every resume shows changes made elsewhere, such as downloads finished on
     * another screen.
     */
    override fun onResume() {
        super.onResume()
        refreshMaps()
    }

    /**
     * Shown when the device is not on Wi-Fi; removeMap runs only if the user confirms.
     */
    private fun showRemoveConfirmation(mapId: Long) {
        object : InputDialog(
            requireActivity(), R.string.maps_download_title, R.string.download_warning_message,
            R.string.start_download, R.string.cancel, false
        ) {
            override fun onConfirm(inputValue: String) {
                super.onConfirm(inputValue)
                removeMap(mapId)
            }
        }.show()
    }

    override fun showNetworkSettings() {
        ViewUtils.showDialog(requireActivity())
    }

    /**
     * Shown only on a network connection other than Wi-Fi; with no network or on Wi-Fi, nothing
     * happens and no migration starts here.
     */
    override fun showNoInternetDialog() {
        if (DeviceUtils.isNetworkAvailable(context) && !DeviceUtils.isWifiConnected(context)) {
            object : InputDialog(
                requireActivity(),
                R.string.maps_download_title,
                R.string.maps_migration_init_message,
                R.string.start_download,
                R.string.cancel,
                false
            ) {
                override fun onConfirm(inputValue: String) {
                    super.onConfirm(inputValue)
                    presenter.startMigration()
                }
            }.show()
        }
    }

    /**
     * The message needs the map name formatted into it, so it is set with setMessage after the
     * dialog is built. Confirming cancels any running download for the map before asking the
     * presenter to remove it with true.
     */
    private fun showDeleteDialog(map_id: Long, name: String) {
        val maps_delete_message =
            getString(R.string.maps_delete_message, name)
        val dialog = object : InputDialog(
            requireActivity(),
            R.string.maps_download_title,
            0,
            R.string.start_download,
            R.string.cancel,
            false
        ) {
            override fun onConfirm(inputValue: String) {
                super.onConfirm(inputValue)
                trackAction("manage_maps_delete")
                IntentLauncher
                    .cancelMapDownloadFromProfile(requireActivity(), map_id)
                presenter.removeMap(map_id, true)
            }
        }
        dialog.setMessage(maps_delete_message)
        dialog.show()
    }

    /**
     * The adapter row is updated before the presenter deletes the map, so the list changes without
     * waiting for an event.
     */
    private fun removeMap(mapId: Long) {
        mapsAdapter?.markDownloaded(mapId)
        presenter.deleteMap(mapId)
    }

    /**
     * Without location and storage permission, only a toast appears: no tracking, no loading view
     * and no presenter call.
     */
    private fun startMapDownload(mapId: Long, productType: String) {
        if (!DeviceUtils.hasLocationAndStoragePermission(requireActivity())) {
            showToastResource(requireActivity(), R.string.warning_provide_permissions)
            return
        }
        trackAction("manage_maps_download")
        showLoading()
        presenter.downloadMap(mapId, productType)
    }

    /**
     * Does the same three steps as removeMapDirectly in a different order; title is not used.
     */
    private fun deleteMapAndRefresh(mapId: Long, title: String?) {
        IntentLauncher.cancelMapDownloadFromProfile(requireActivity(), mapId)
        presenter.removeMap(mapId, false)
        removeMapFromList(mapId)
    }

    private fun showOptionsSheet(mapId: Long, productTitle: String) {
        val sheet = UserMapOptionsBottomSheet(mapId, productTitle)
        sheet.show(childFragmentManager, "UserMapOptionsBottomSheet.Fragment.Tag")
    }

    private fun refreshMaps() {
        presenter.loadMaps()
    }

    /**
     * Used for a running download: the presenter removes the map, the row's flags reset, and the
     * download service is told to cancel.
     */
    private fun removeMapDirectly(mapId: Long) {
        presenter.removeMap(mapId, false)
        removeMapFromList(mapId)
        IntentLauncher.cancelMapDownloadFromProfile(requireActivity(), mapId)
    }

    /**
     * The input starts filled with the current title. For example, confirming "Alps" renames the
     * map to "Alps", while confirming an empty field shows a toast, skips super.onConfirm and
     * makes no presenter call.
     */
    private fun showRenameDialog(mapId: Long, productTitle: String?) {
        object : InputDialog(
            requireActivity(),
            0,
            0,
            R.string.rename,
            R.string.cancel_capitalized,
            true
        ) {
            override fun onConfirm(inputValue: String) {
                if (!TextUtils.isEmpty(inputValue)) {
                    super.onConfirm(inputValue)
                    trackAction("manage_maps_rename")
                    presenter.renameMap(mapId, inputValue)
                } else {
                    showToastResource(requireActivity(), R.string.name_empty_error)
                }
            }
        }.apply {
            setTitle(getString(R.string.maps_rename_title))
            setMessage(getString(R.string.maps_rename_message))
            setInputEnabled()
            requestInputFocus()
            setInputText(productTitle)
            show()
        }
    }

    /**
     * A deleted region only resets its row's flags; the list is not reloaded here.
     */
    @Subscribe
    fun onEvent(event: MapDeletedEvent) {
        removeMapFromList(event.offlineRegion().id)
    }

    @Subscribe
    fun onEvent(event: DownloadFinishedEvent) {
        // Marks the finished map's row as downloaded in the adapter.
        mapsAdapter?.markDownloaded(event.mapId())
    }

    companion object {
        /**
         * Stores the product type in the arguments bundle under a fixed key before the fragment is
         * attached.
         */
        fun newInstance(productsType: String): UserMapsFragment {
            val bundle = Bundle()
            bundle.putString("Products.Map.Screen.Key", productsType)
            val fragment = UserMapsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}

// The views of content_list under the names this list gives them.
private val ContentListBinding.footerBinding get() = listFooter
private val ContentListBinding.headerBinding get() = container
private val ContentListBinding.toolbarBinding get() = listHeader
private val ContentListBinding.bottomBinding get() = content
private val ContentListBinding.emptyBinding get() = toolbar
private val ContentListBinding.fragmentStates get() = scrollView
private val ContentListBinding.userMapsLayout get() = listLayout
/**
 * Used as bottomBinding.bottomBar in setupViews, so the content view resolves to a FooterBinding.
 */
private val FooterBinding.bottomBar get() = toolbarContainer
