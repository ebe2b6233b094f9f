/*
 * Runs a map screen that searches places, plans and draws routes, shows tours and downloads
 * offline map regions, acting as the view side of a TourPlannerContract presenter. User taps and
 * dialog answers are handed to the presenter, which reports back through the TourView overrides
 * such as onRoutingResult, showDownloadSize or onToursLoaded to update the view bindings. The
 * companion factories write mode flags into the fragment arguments; onViewReady reads them to pick
 * tour, clustering or recording mode, and initializeMap later restores the selected transport and
 * deep-link coordinates from them. EventBus subscriptions react to deleted, finished and completed
 * offline downloads. A clipboard listener and the delayed handler2 are tied to the view and
 * released in onDestroyView.
 */
package eu.ixmero.kompass.view.fragment.map

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import bottomsheets.StartRouteOptionsDialogFragment
import bottomsheets.TourNavigationDialogFragment
import bottomsheets.TourNavigationListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.maps.MapboxMap
import app.dialog.InputDialog
import app.dialogs.PlanningDialogListener
import errors.ErrorMessages
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.DownloadState
import eu.ixmero.kompass.model.Properties
import eu.ixmero.kompass.model.Routing
import eu.ixmero.kompass.model.SearchLocationResult
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import eu.ixmero.kompass.view.activity.StartScreenActivity
import app.events.DownloadFinishedEvent
import app.events.MapDeletedEvent
import app.events.OfflineDownloadDoneEvent
import app.util.ViewUtils
import app.ui.extensions.isViewVisible
import app.ui.extensions.setGone
import app.ui.extensions.setPressAction
import app.ui.extensions.setVisible
import app.di.FragmentInjector
import app.binding2.SearchDestination
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import presenters.TourPlannerContract
import app.util.Clock
import app.util.DeviceUtils
import app.util.FileSizeUtils
import app.util.IntentLauncher
import app.util.MapHelper
import app.util.PermissionUtils
import app.util.TextFormatter
import views.TourView

/**
 * Declared open, so its open members onReloadRoutes and showAltitude can be overridden by
 * subclasses.
 */
open class MapFragment : TourPlanningFragment<TourView, TourPlannerContract>(), TourView,
    PlanningDialogListener, TourNavigationListener {

    /**
     * Registered in onViewReady, so it stays null before that and the safe call in
     * showLocationSettingsDialog2 then launches nothing. Its result callback re-requests a route
     * for the selected transport whatever result code the settings screen returns.
     */
    private var locationSettingsLauncher2: ActivityResultLauncher<Intent>? = null

    // Clipboard
    private val handler2 = Handler()
    /**
     * Set in registerClipboardListener and kept so that onDestroyView can detach the listener from
     * the same manager.
     */
    private var clipboardManager: ClipboardManager? = null
    /**
     * A single listener instance is stored because removePrimaryClipChangedListener only detaches
     * the exact object that was added.
     */
    private val clipChangedListener = ClipboardManager.OnPrimaryClipChangedListener {
        onClipboardChanged()
    }

    /**
     * Paired with the removal in onDestroyView.
     */
    private fun registerClipboardListener() {
        val manager = requireActivity().getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager
        clipboardManager = manager
        manager.addPrimaryClipChangedListener(clipChangedListener)
    }

    /**
     * Fires on every primary clip change, including copies made in other apps. Only a clip whose
     * description label matches the one written by showLocationMessage shows the toast. A missing
     * manager, clip or description yields a null label, and no toast follows.
     */
    private fun onClipboardChanged() {
        val label = clipboardManager?.primaryClip?.description?.label
        if (label == "SEARCH_LOCATION_LABEL") {
            showToast(getString(2131951824))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any route request still waiting from onTransportTypeChanged, so none runs after
        // the view is gone.
        handler2.removeCallbacksAndMessages(null)
        clipboardManager?.let { it.removePrimaryClipChangedListener(clipChangedListener) }
    }

    /**
     * Being sticky, an event posted before registration is still delivered. It is removed first,
     * so it is consumed once even when the fragment is not in download mode. A null event skips
     * the presenter call but still resets the state to NOT_DOWNLOADED.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: MapDeletedEvent?) {
        EventBus.getDefault().removeStickyEvent(event)
        if (!isDownloadMode) {
            return
        }
        if (event != null) {
            presenter.onMapDeleted(event.mapId)
        }
        setDownloadState(DownloadState.NOT_DOWNLOADED)
    }

    /**
     * Uses the default thread mode, so it runs on the posting thread. It flags the offline maps as
     * changed, then clears all overlays and reloads the tours for the selected map.
     */
    @Subscribe
    fun onEvent(event: OfflineDownloadDoneEvent) {
        presenter.setOfflineMapsChanged(true)
        onReloadRoutes()
    }

    private fun focusSearchField() {
        // Runs the search bar's MotionLayout transition to its end state before focus is
        // requested.
        binding.searchBarMotionLayout.transitionToEnd()
        val handler = Handler(Looper.getMainLooper())
        // Focus and keyboard are requested 100 ms after transitionToEnd() on the main looper.
        handler.postDelayed({
            binding.searchEditText.requestFocus()
            ViewUtils.showKeyboard(requireActivity())
        }, 100)
    }

    companion object {
        /**
         * Stores the map id, transport and optional deep-link coordinates. A null transport is
         * later read back as "" by getString with a default, so no route is restored.
         */
        fun newInstanceForMap(
            mapId: Long,
            transportType: String?,
            coordinates: LatLng?
        ): MapFragment {
            val args = Bundle()
            args.putLong("selected_map", mapId)
            args.putString("transport_type", transportType)
            args.putParcelable("open_map_with_deep_link_coordinates", coordinates)
            val fragment = MapFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Carries no transport key, so onViewReady sets the transport to "" and
         * restoreRouteIfSelected requests no route.
         */
        fun newInstanceForDeepLink(coordinates: LatLng?): MapFragment {
            val args = Bundle()
            args.putParcelable("open_map_with_deep_link_coordinates", coordinates)
            val fragment = MapFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * onViewReady checks the clustering flag before the tour flag. Tour mode is therefore
         * already set when setupTourMode runs, and the recording button appears when clustering is
         * true.
         */
        fun newInstanceForTransport(
            selectedTransportType: String,
            clustering: Boolean
        ): MapFragment {
            val args = Bundle()
            args.putBoolean("isTourMapFragment.key", true)
            args.putString("transport_type", selectedTransportType)
            args.putBoolean("isTourClusteringMapFragment.key", clustering)
            val fragment = MapFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * The activity-type flag is only added when requested; a missing boolean reads as false.
         */
        fun newInstanceForPlanning(
            showActivityType: Boolean
        ): MapFragment {
            val args = Bundle()
            args.putBoolean("start_tour_planning_key", true)
            if (showActivityType) {
                args.putBoolean("start_tour_show_activity_type_planning_key", true)
            }
            val fragment = MapFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * onViewReady consumes this key once, turning it into isRecordingPending and removing it
         * from the arguments.
         */
        fun newInstanceForRecording(): MapFragment {
            val args = Bundle()
            args.putBoolean("start_map_recording_key", true)
            val fragment = MapFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Non-cancelable prompt shown when location services are off. The negative button re-requests
     * the route only if one is active, going through the path that skips the location-enabled
     * check; otherwise it pops the activity's back stack. The positive button opens the system
     * location settings, and on return the launcher callback runs requestRouteForCurrentLocation,
     * which shows this dialog again if location is still off.
     */
    private fun showLocationSettingsDialog2() {
        val dialog = object : InputDialog(
            requireActivity(), 0, 2131952602, 2131952855, 2131952370, false
        ) {
            override fun onNegativeButtonClicked() {
                super.onNegativeButtonClicked()
                if (presenter.isRouteActive()) {
                    requestRouteForTransportType(selectedTransport)
                } else {
                    getMainActivity().supportFragmentManager.popBackStack()
                }
            }

            override fun onPositiveButtonClicked(inputValue: String) {
                super.onPositiveButtonClicked(inputValue)
                dismissDialog()
                val gpsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                locationSettingsLauncher2?.launch(gpsIntent)
            }
        }
        dialog.setDialogCancelable(false)
        dialog.showDialog()
    }

    /**
     * Reached from the cancel-route button and from onLocationSearchRequested. Its positive answer
     * clears the route, hides the route info and zooms to the tour points.
     */
    private fun showFetchLocationDialog2() {
        val hostActivity = getActivity()
        object : InputDialog(
            hostActivity,
            2131952834,
            2131951946,
            2131952107,
            2131952687,
            false
        ) {
            override fun onPositiveButtonClicked(inputValue: String) {
                super.onPositiveButtonClicked(inputValue)
                showMapWithBounds()
            }
        }.showDialog()
    }

    private fun showNameInputDialog() {
        object : InputDialog(
            getMainActivity(), 2131951940,
            0, 2131951875, 2131951745, true
        ) {
            override fun onPositiveButtonClicked(inputValue: String) {
                // For empty input only a toast is shown and super is not called; the download
                // starts only after super has run for non-empty input.
                if (inputValue.length == 0) {
                    showToast(getString(2131951925))
                } else {
                    super.onPositiveButtonClicked(inputValue)
                    val mapName = System.currentTimeMillis().toString() + getString(2131952390)
                    if (TextUtils.isEmpty(inputValue)) {
                        startDownload(mapName)
                    } else {
                        startDownload(inputValue)
                    }
                }
            }
        }.showDialog()
    }

    /**
     * A plain dialog with no overridden buttons, so it only informs.
     */
    private fun showGpsDialog() {
        GpsDialog(getMainActivity()).showDialog()
    }

    override fun onPause() {
        super.onPause()
        // The extra hook runs only when the fragment is paused while hidden.
        if (isHidden()) {
            onPausedWhileHidden()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rootView = view.findViewById<ViewGroup>(R.id.root).layoutTransition
        // Stops the root's LayoutTransition from also animating its parent views, so layout
        // changes inside root animate only within it.
        rootView.setAnimateParentHierarchy(false)
    }

    /**
     * Shown when foreground location is granted but background location is not. Its positive
     * button still leads on to the name input dialog, so the download can go ahead without
     * background permission.
     */
    private fun showPermissionDialog() {
        val activity = getMainActivity()
        object : InputDialog(
            activity, 2131952834,
            2131952381,
            2131952855, 2131952370, false
        ) {
            override fun onPositiveButtonClicked(inputValue: String) {
                super.onPositiveButtonClicked(inputValue)
                showNameInputDialog()
            }
        }.showDialog()
    }

    /**
     * The id is written into the arguments before the map is applied, so hasSelectedMap and
     * selectedMapId are consulted only after that write.
     */
    fun selectMap(mapId: Long, transport: String?) {
        selectOfflineMap(mapId)
        applySelectedMap(transport)
    }

    private fun selectOfflineMap(mapId: Long) {
        val args = arguments
        // When the fragment has no arguments, the id is not stored.
        args?.putLong("selected_map", mapId)
        if (hasSelectedMap()) {
            clearOverlays()
            // Overlays are cleared before the presenter switches maps and loads that map's tours.
            presenter.selectMap(mapId)
            presenter.loadTours(selectedMapId)
        }
    }

    private fun applySelectedMap(transport: String?) {
        // Only the empty string skips routing. A null transport passes this check, so
        // setSelectedTransport(null) runs and a route request is attempted.
        if (transport != "") {
            setSelectedTransport(transport)
            requestRouteForCurrentLocation(selectedTransport)
        }
    }

    override fun onDownloadButtonClicked() {
        dismissMoreMapActions()
        trackAction("map_download_btn_download")
        // When downloads are allowed, the fragment enters download mode and onInactive is called;
        // otherwise only the restriction is shown.
        if (presenter.canDownloadMaps()) {
            startDownloadMode()
            onInactive()
        } else {
            showDownloadRestriction()
        }
    }

    override fun onDownloadRequestedAltitude(altitude: Int) {
        showAltitude(altitude)
    }

    private fun showTourNavigationDialog() {
        // The tag is shared with dismissTourNavigationDialog, which looks the sheet up by it.
        TourNavigationDialogFragment().show(childFragmentManager, "TourNavigationDialogFragment.Fragment.Tag")
    }

    private fun dismissTourNavigationDialog() {
        val dlg = childFragmentManager.findFragmentByTag("TourNavigationDialogFragment.Fragment.Tag")
        // A missing sheet is ignored; a found one is cast to BottomSheetDialogFragment before it
        // is dismissed.
        if (dlg != null) {
            (dlg as BottomSheetDialogFragment).dismiss()
        }
    }

    override fun onLocationSearchRequested() {
        dismissTourNavigationDialog()
        showFetchLocationDialog2()
    }

    /**
     * "external" hands off to another app, and any type other than car, bike or hike only closes
     * the sheet. For the three known types, a route is requested only when the type differs from
     * the current one: with "bike" selected, picking "bike" just dismisses, while picking "car"
     * re-routes and relabels the control.
     */
    override fun onNavigationTypeSelected(navigationType: String) {
        when (navigationType) {
            "external" -> {
                openExternalNavigation()
                dismissTourNavigationDialog()
                return
            }

            "car",
            "bike",
            "hike" -> {}

            else -> {
                dismissTourNavigationDialog()
                return
            }
        }
        if (navigationType != "" && navigationType != selectedTransport) {
            requestRouteForCurrentLocation(navigationType)
            controlsBinding.transportLabel.text = getTransportLabel(navigationType)
        }
        dismissTourNavigationDialog()
    }

    /**
     * Shows either the restriction or download mode, then refreshes the map controls in both
     * cases.
     */
    override fun onTourModeChanged() {
        if (!presenter.canDownloadMaps()) {
            showDownloadRestriction()
        } else {
            showDownloadMode()
        }
        refreshMapControls()
    }

    private fun openExternalNavigation() {
        val location = getMainActivity().getLastLocation()
        // Without a last known location, nothing is opened.
        if (location != null) {
            val point = LatLng(location.latitude, location.longitude)
            IntentLauncher.openExternalNavigation(
                requireContext(),
                point
            )
        }
    }

    /**
     * The transport is stored even when no location is known, so later requests reuse it. A null
     * location means no request and no message, and disabled location services lead to the
     * settings dialog instead.
     */
    private fun requestRouteForCurrentLocation(type: String?) {
        setSelectedTransport(type)
        val location = getMainActivity().getLastLocation()
        if (location != null) {
            val point = LatLng(location.latitude, location.longitude)
            if (DeviceUtils.isLocationEnabled(requireContext())) {
                presenter.requestRoute(point, type)
            } else {
                showLocationSettingsDialog2()
            }
        }
    }

    override fun onTransportTypeChanged(inputTransportType: String) {
        val handler = handler2
        // Waits 1000 ms on handler2 before re-routing. Each change within that second posts its
        // own request, and all pending ones are cleared in onDestroyView.
        handler.postDelayed({ requestRouteForCurrentLocation(inputTransportType) }, 1000.toLong())
    }

    override fun onRouteRefreshed() {
        presenter.refreshRoute()
        refreshMapControls()
    }

    /**
     * Unlike requestRouteForCurrentLocation, this skips the location-enabled check and requests a
     * route only while one is already active.
     */
    private fun requestRouteForTransportType(type: String?) {
        setSelectedTransport(type)
        val location = getMainActivity().getLastLocation()
        if (location != null) {
            val point = LatLng(location.latitude, location.longitude)
            if (presenter.isRouteActive()) {
                presenter.requestRoute(point, type)
            }
        }
    }

    /**
     * Any type other than car, bike or hike, including null, gives an empty label.
     */
    private fun getTransportLabel(selectedTransportType: String?): String {
        return when (selectedTransportType) {
            "car" -> getString(2131952359)
            "bike" -> getString(2131952358)
            "hike" -> getString(2131952360)
            else -> ""
        }
    }

    private fun isRecentLocation(timestamp: Double): Boolean {
        // Compares the elapsed time against 500 in Clock.now()'s units. For example, a timestamp
        // of 1000.0 with a current time of 1400.0 gives 400, which is recent. A timestamp later
        // than now gives a negative gap and also counts as recent.
        return Clock.now() - timestamp <= 500.0
    }

    /**
     * A recent timestamp shows the GPS dialog and stops. Otherwise the permission checks apply:
     * without location permission it is requested; with background permission it goes straight to
     * naming the map; with foreground permission only, the explanation dialog comes first.
     */
    override fun onDownloadRequested(timestamp: Double) {
        if (isRecentLocation(timestamp)) {
            showGpsDialog()
            return
        }
        if (!DeviceUtils.hasLocationPermission(context)) {
            showLocationPermissionRequest()
        } else if (DeviceUtils.hasBackgroundLocationPermission(context)) {
            showNameInputDialog()
        } else {
            showPermissionDialog()
        }
    }

    override fun onFocusReset() {
        super.onFocusReset()
        // Tours in the visible area are reloaded only outside download mode.
        if (!isDownloadMode) {
            loadToursInVisibleRegion()
        }
    }

    /**
     * The route is cleared and its info panel hidden before the camera fits the tour points.
     */
    private fun showMapWithBounds() {
        clearRoute()
        val layout = routeInfoBinding.root
        layout.setGone()
        zoomToTourPoints()
    }

    private fun setClickListeners() {
        // The back and cancel buttons both call navigateBack.
        binding.searchBackButton.setOnClickListener {
            navigateBack()
        }
        binding.searchFloatingButton.setOnClickListener {
            focusSearchField()
        }
        binding.searchCancelButton.setOnClickListener {
            navigateBack()
        }
    }

    override fun onNavigationInfoUpdated(navigationType: String, time: Long, distance: Float) {
        // The stored transport is updated first, so the label reflects the reported navigation
        // type.
        setSelectedTransport(navigationType)
        controlsBinding.transportLabel.text = getTransportLabel(selectedTransport)
        // A null formatted distance becomes an empty string.
        val distanceText = TextFormatter.formatDistance(distance, requireContext()) ?: ""
        showRouteInfo(distanceText, TextFormatter.formatTime(time, requireContext()), navigationType)
    }

    override fun isMapStyleAvailable(mapStyleType: String): Boolean = isMapStyleDownloaded(mapStyleType)

    override fun onMapStyleSelected(mapStyleType: String) {
        applyLayerType(mapStyleType)
    }

    override fun onLocationFetched(location: SearchLocationResult.LocationResult) {
        ViewUtils.hideKeyboard(requireActivity())
        binding.locationInfoView.setFetchedLocationDetails(location)
    }

    override fun showLocationMessage(locationText: String) {
        // The label written here is the one onClipboardChanged checks, so the copy confirmation
        // toast comes from the clipboard listener.
        ViewUtils.copyToClipboard(requireActivity(), "SEARCH_LOCATION_LABEL", locationText)
    }

    /**
     * A size of exactly 0.0 shows "--" and disables the button. Sizes of 1024 or more are
     * converted with FileSizeUtils.toGigabytes and printed with two decimals using the default
     * locale, so the separator may be a comma. Smaller sizes are printed as they are; for example,
     * 512.0 becomes "512.0 ". Every call ends in NOT_DOWNLOADED.
     */
    override fun showDownloadSize(size: Double) {
        if (size == 0.0) {
            downloadBinding.downloadSizeText.text = getString(2131951892, "--")
            downloadBinding.downloadButton.isEnabled = false
        } else {
            val text: String
            if (size >= 1024.0) {
                val amount = FileSizeUtils.toGigabytes(size)
                val showAmount = String.format("%.2f", amount)
                text = getString(2131951891, "$showAmount ")
            } else {
                text = getString(2131951892, "$size ")
            }
            downloadBinding.downloadSizeText.text = text
            downloadBinding.downloadButton.isEnabled = true
        }
        setDownloadState(DownloadState.NOT_DOWNLOADED)
    }

    /**
     * When map rotation gestures are enabled the download is abandoned and only logged to Crashlytics. If
     * the projection or a corner is missing, null is passed for that corner. Nothing happens at
     * all while mapboxMap is null.
     */
    private fun startDownload(name: String) {
        val map = mapboxMap
        if (map != null) {
            // With rotation off, the screen's far-right and near-left corners of the visible
            // region are the two opposite corners of an unrotated box.
            if (map.uiSettings.isRotateGesturesEnabled()) {
                FirebaseCrashlytics.getInstance()
                    .recordException(IllegalStateException("Rotation enabled and trying to download map"))
                return
            }
            // Corners of the visible region delimit the area to download
            val startLatitude = mapboxMap?.projection?.visibleRegion?.farRight?.getLatitude()
            val start: LatLng? = if (startLatitude != null) {
                mapboxMap?.projection?.visibleRegion?.farRight?.let { LatLng(startLatitude, it.getLongitude()) }
            } else {
                null
            }
            val endLatitude = mapboxMap?.projection?.visibleRegion?.nearLeft?.getLatitude()
            val end: LatLng? = if (endLatitude != null) {
                mapboxMap?.projection?.visibleRegion?.nearLeft?.let { LatLng(endLatitude, it.getLongitude()) }
            } else {
                null
            }
            // The corners and the current selected map id go to the presenter along with the name.
            presenter.downloadMap(name, start, end, selectedMapId)
        }
    }

    override fun onDownloadFinished() {
        val loading = downloadBinding.loadingMapDownload
        // DOWNLOADED and the finished text are set only while the loading indicator is visible.
        // Download mode is switched on in both cases.
        if (loading.isViewVisible()) {
            setDownloadState(DownloadState.DOWNLOADED)
            downloadBinding.downloadSizeText.text = getString(2131951879)
        }
        setDownloadMode(true)
    }

    override fun onLocationPermissionDenied() {
        // The settings dialog appears only when foreground location is granted and background
        // location is missing. If foreground location is denied, nothing is shown.
        if (DeviceUtils.hasLocationPermission(requireContext()) && !DeviceUtils.hasBackgroundLocationPermission(
                requireContext()
            )
        ) {
            object : InputDialog(
                getMainActivity(), 2131952834,
                2131952809,
                2131952855, 2131952370, false
            ) {
                override fun onPositiveButtonClicked(inputValue: String) {
                    super.onPositiveButtonClicked(inputValue)
                    presenter.openAppSettings()
                }
            }.showDialog()
        }
    }

    private fun showRouteInfo(distanceText: String, timeText: String, transport: String?) {
        val icon = routeInfoBinding.transportIcon
        // Any transport other than car or bike, including "hike" and null, gets the same fallback
        // icon.
        when (transport) {
            "car" -> icon.setImageResource(2131231021)
            "bike" -> icon.setImageResource(2131231005)
            else -> icon.setImageResource(2131231319)
        }

        // The distance text is inserted into a format string; the time text is shown as given.
        routeInfoBinding.arrivalText.text = requireActivity().getString(2131952093, distanceText)
        routeInfoBinding.durationText.text = timeText
        val layout = routeInfoBinding.root
        layout.setVisible()
    }

    override fun onMapReset() {
        clearOverlaysAll()
    }

    override fun setRecordingIcon(pause: Boolean) {
        // Picks one of two icons depending on the pause flag.
        controlsBinding.recordingIcon.setImageResource(
            if (pause) 2131231315 else 2131231317
        )
    }

    override fun showLoadingProgress() {
        binding.progressOverlay.visibility = View.VISIBLE
    }

    override fun hideLoadingProgress() {
        binding.progressOverlay.visibility = View.GONE
    }

    override fun onOfflineMapsNotMigrated(offlineMapsNotMigrated: HashMap<*, *>) {
        IntentLauncher.showNotMigratedMaps(offlineMapsNotMigrated, requireContext())
    }

    override fun onOfflineMapSelectedDb(db: OfflineMapDb) {
        // Only forwards to the base implementation.
        super.onOfflineMapSelectedDb(db)
    }

    override fun onSearchFinished() {
        setPanelExpanded(true)
        refreshMapControls()
    }

    override fun onCurrentLocationSetAsStart() {
        setStartLocation(binding.locationInfoView.currentLocation)
    }

    override fun onCurrentLocationSetAsEnd() {
        setEndLocation(binding.locationInfoView.currentLocation)
    }

    override fun onOfflineMapSelected(selectedMapDb: OfflineMapDb) {
        setSelectedOfflineMap(selectedMapDb)
    }

    override fun isNavigating(): Boolean = presenter.isNavigating()

    override fun hideBottomSheet() {
        // Sets the bottom sheet to state 5 through the base class.
        setBottomSheetState(5)
    }

    override fun focusSearchFieldFromOutside() {
        focusSearchField()
    }

    override fun onStyleBuilderReady(styleBuilderWithBounds: Style.Builder) {
        loadMapStyle(styleBuilderWithBounds)
    }

    override fun onTourCleared() {
        clearTour()
    }

    override fun onDownloadStateChanged(state: DownloadState) {
        super.setDownloadState(state)
    }

    override fun onToursLoaded(toursList: ArrayList<*>) {
        // The activity receives the list before it is drawn, without the second option of
        // showToursOnMap.
        getMainActivity().setTours(toursList)
        showToursOnMap(toursList, false)
    }

    /**
     * && binds tighter than ||, so this is true when the recording key is still set in the
     * arguments, or when isRecordingPending is set. Once onViewReady has removed the key, only the
     * pending flag counts.
     */
    val isRecordingMode: Boolean
        get() {
            val args = arguments
            return args != null && args.getBoolean("start_map_recording_key") || isRecordingPending
        }

    /**
     * Returns the presenter already held instead of building a new one.
     */
    override fun createPresenter(): TourPlannerContract = presenter

    /**
     * Clears all overlays before reloading, so old tours do not stay drawn.
     */
    open fun onReloadRoutes() {
        clearOverlaysAll()
        presenter.loadTours(selectedMapId)
    }

    open fun showAltitude(altitude: Int) {
        binding.locationInfoView.setFetchedAltitude(altitude)
    }

    override fun onError(e: Throwable) {
        // Errors are turned into a toast message by ErrorMessages.
        showToast(ErrorMessages.getMessage(context, e))
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        ViewUtils.setupWindow(requireActivity())
        // The launcher is registered here and stored for showLocationSettingsDialog2.
        locationSettingsLauncher2 = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            requestRouteForCurrentLocation(selectedTransport)
        }

        val args = arguments
        if (args != null) {
            // The recording flag is moved into isRecordingPending and removed from the arguments,
            // so it takes effect only once.
            if (args.getBoolean("start_map_recording_key")) {
                isRecordingPending = true
                args.remove("start_map_recording_key")
            }
            if (args.getBoolean("isTourClusteringMapFragment.key")) {
                setTourMode(true)
            }
            if (args.getBoolean("isTourMapFragment.key")) {
                setMapTapDisabled(true)
                setupTourMode()
            }
            // A missing or null transport value becomes "", which restoreRouteIfSelected treats as
            // having no route.
            setSelectedTransport(requireArguments().getString("transport_type", ""))
        }
        ViewUtils.updateStatusBar(getMainActivity())
        bindActionButtons()
        setClickListeners()
        // The listener is removed again in onDestroyView.
        registerClipboardListener()
    }

    private fun bindActionButtons() {
        // Cancelling a route goes through the fetch-location dialog rather than clearing it
        // directly.
        routeInfoBinding.cancelRouteButton.setOnClickListener {
            showFetchLocationDialog2()
        }
        routeInfoBinding.navigationButton.setOnClickListener { showTourNavigationDialog() }
    }

    /**
     * Hides the search and location controls and turns the back button into the activity's back
     * action. The recording-button branch depends on tour mode having been set before this call,
     * which the clustering flag does in onViewReady.
     */
    protected fun setupTourMode() {
        binding.myLocationButton.hide()
        binding.layersButton.hide()
        binding.liveTrackingButton.setGone()
        binding.searchBarMotionLayout.setGone()
        binding.searchFloatingButton.setGone()

        binding.navigateBackButton.setPressAction { requireActivity().onBackPressed() }
        binding.navigateBackButton.show()
        if (isTourMode) {
            binding.planningButton.hide()
            binding.recordingButton.show()
            binding.recordingButton.setOnClickListener {
                onRecordingClicked()
            }
            onInactive()
        }
    }

    override fun onOfflineRegionsLoaded(
        offlineRegions: List<*>,
        offlineRegionsInProgress: List<*>,
        offlineModels: List<*>,
        offlineModelsInProgress: List<*>,
        noInitializedMaps: List<*>
    ) {
        // The progress overlay is always hidden. The offline map is loaded and the download UI
        // refreshed only when a map is selected.
        binding.progressOverlay.visibility = View.GONE
        if (hasSelectedMap()) {
            presenter.loadOfflineMap(selectedRegion, selectedModel)
            refreshDownloadUi()
        }
    }

    override fun showLocationPermissionRequest() {
        // Delegates the runtime permission prompt to PermissionUtils for the host activity.
        PermissionUtils.requestLocationPermission(getMainActivity())
    }

    override fun onRoutingResult(routing: Routing) {
        // The previous route is cleared, and only the first path of the result is drawn.
        clearRoute()
        val path = routing.paths[0]
        val polyLineCoordinates = path.points.coordinates
        drawPolyline(MapHelper.coordinatesToLatLngs(polyLineCoordinates))
    }

    override fun onRouteCleared() {
        resetRoute()
        refreshMapControls()
    }

    fun setDeepLinkCoordinates(coordinates: LatLng?) {
        val args = arguments
        // The coordinates are also stored in the arguments, so restoreDeepLinkCoordinates shows
        // them again when initializeMap runs.
        if (args != null) {
            args.putParcelable("open_map_with_deep_link_coordinates", coordinates)
        }
        restoreDeepLinkCoordinates()
    }

    override fun onActive() {
        super.onActive()
        ViewUtils.updateStatusBar(getMainActivity())
        // The status bar and bottom bar are refreshed each time the screen becomes active, before
        // the screen is tracked.
        getMainActivity().updateBottomBar()
        trackScreen(screenName)
    }

    override fun initializeMap(map: MapboxMap) {
        // The base setup runs first, and then the saved route and the deep-link location are
        // restored in that order. In tour mode, the activity's selected tour is shown as well.
        super.initializeMap(map)
        restoreRouteIfSelected()
        restoreDeepLinkCoordinates()
        if (isTourMode) {
            presenter.showTour(getMainActivity().getSelectedTour())
        }
    }

    override fun updateCurrentLocation(isFirstFix: Boolean, altitude: Double, location: LatLng) {
        // The altitude is truncated toward zero, so 123.9 becomes 123.
        binding.locationInfoView.updateCurrentLocation(
            isFirstFix,
            altitude.toInt(), location
        )
    }

    override fun stopLoadingAnimation() {
        binding.loadingAnimationView.stopLoading()
    }

    override fun onBoundsChanged(bounds: LatLngBounds) {
        moveCameraToBounds(bounds)
    }

    override fun showRouteError() {
        // Shows a fixed short toast rather than a message built from an error.
        Toast.makeText(context, 2131952192, Toast.LENGTH_SHORT).show()
    }

    override fun showLocationDetails(location: Properties) {
        binding.locationInfoView.showLocationDetails(location)
    }

    override fun onPlaceSelected(coordinates: LatLng, titleText: String) {
        getMainActivity().openDestination(
            SearchDestination(
                coordinates,
                titleText
            )
        )
    }

    override fun showLocationDialog(coordinates: LatLng) {
        // Builds the coordinate text from the latitude and longitude strings. The raw values and
        // that text then go into a second formatted string, which is shared as text.
        val coordinate = getString(
            2131952183,
            coordinates.getLatitude().toString(), coordinates.getLongitude().toString()
        )
        val uri: String = getString(2131952642, coordinates.getLatitude(), coordinates.getLongitude(), coordinate)
        IntentLauncher.shareText(getActivity(), uri, getString(2131952644))
    }

    override fun updateLocationUi() {
        super.updateLocationUi()
        // In download mode the large scale bar is shown instead of reloading tours.
        if (isDownloadMode) {
            showLargeScaleBar()
        } else {
            loadToursInVisibleRegion()
        }
    }

    override fun inject() {
        FragmentInjector.inject(this)
    }

    /**
     * Same consume-once sticky handling as the MapDeletedEvent handler. A null event passes a null
     * map id to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: DownloadFinishedEvent?) {
        EventBus.getDefault().removeStickyEvent(event)
        if (!isDownloadMode) {
            return
        }
        presenter.onMapDownloaded(event?.mapId)
    }

    override fun showRouteOptions() {
        StartRouteOptionsDialogFragment().show(childFragmentManager, "StartRouteOptionsDialogFragment.Fragment.Tag")
    }

    private fun restoreRouteIfSelected() {
        // A null selected transport also passes this check and triggers a route request.
        if (selectedTransport != "") {
            requestRouteForCurrentLocation(selectedTransport)
        }
    }

    override fun showLocationError(locationMessage: String) {
        // The message is shared as text instead of being shown on screen.
        IntentLauncher.shareText(getActivity(), locationMessage, getString(2131952644))
    }

    override fun showNoInternetState() {
        // Shows an info message, then clears the route and fits the camera to the tour points.
        showInfoMessage(2131952666)
        showMapWithBounds()
    }

    override fun startLoadingAnimation() {
        binding.loadingAnimationView.startLoading()
    }

    /**
     * Null coordinates do nothing. Otherwise the info view and presenter receive the point,
     * details are fetched and a marker is shown.
     */
    fun showDeepLinkLocation(coordinates: LatLng?) {
        if (coordinates != null) {

            binding.locationInfoView.setLocation(coordinates)
            presenter.setSelectedLocation(coordinates)
            presenter.fetchLocationDetails(coordinates)

            // Show a pin marker on the set location
            showSearchMarker(coordinates)

            // Move the map camera to the location
            var cameraPosition: CameraPosition? = null
            // A camera position at the map's maximum zoom is built only when the map exists;
            // otherwise a null position is passed on and ignored.
            val map = mapboxMap
            if (map != null) {
                cameraPosition = CameraPosition.Builder()
                    .target(coordinates)
                    .zoom(map.getMaxZoomLevel())
                    .build()
            }
            val finalCameraPosition = cameraPosition
            // The animation starts 200 ms later on a Handler bound to the current thread's looper.
            Handler().postDelayed(
                { animateCameraToPosition(finalCameraPosition) }, 200
            )
        }
    }

    /**
     * The checks run when the delayed call fires, since the map may have been destroyed or cleared
     * in the meantime. The ease lasts 1000 ms.
     */
    private fun animateCameraToPosition(position: CameraPosition?) {
        if (!isMapDestroyed && mapboxMap != null && position != null) {
            mapboxMap?.easeCamera(CameraUpdateFactory.newCameraPosition(position), 1000)
        }
    }

    private fun restoreDeepLinkCoordinates() {
        if (arguments != null) {
            // The coordinates are read only after the null check, so requireArguments does not
            // throw here.
            showDeepLinkLocation(requireArguments().getParcelable<LatLng>("open_map_with_deep_link_coordinates"))
        }
    }

    private fun zoomToTourPoints() {
        // Fits the camera to a box that includes every tour point known to the activity.
        val points = MapHelper.toLatLngList(getMainActivity().getTourPoints())
        fitCameraToBounds(LatLngBounds.Builder().includes(points).build())
    }

    // Loads the tours lying inside the currently visible map area
    private fun loadToursInVisibleRegion() {
        // Null bounds are passed when the map, its projection or its visible region is missing.
        presenter.loadToursInBounds(
            mapboxMap?.projection?.visibleRegion?.latLngBounds,
            false,
            selectedMapId
        )
    }

    /**
     * A fixed dialog with no overridden buttons. The internal constructor limits its creation to
     * this module.
     */
    class GpsDialog internal constructor(activity: StartScreenActivity) :
        InputDialog(activity, 2131952188, 2131952187, 2131951764, 0, false)
}
