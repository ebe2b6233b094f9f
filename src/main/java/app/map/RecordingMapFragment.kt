/*
 * Drives the map's recording mode on top of the planning fragment. Record, pause, stop and save
 * flows go through tourLocationService, while EventBus location events extend two overlaid route
 * lines and refresh the distance and altitude stats. A main-looper Handler re-posts a runnable
 * once a second to show the elapsed duration while a tour is tracked and not paused, and it stops
 * itself otherwise. The fields tourDb and pendingTourLoad carry an interrupted tour from
 * resumeTour until the map is ready, and then restorePolylines or resumeTour draws it. Saving goes
 * through SaveTourActivity, started with request code 987, and onActivityResult turns its result
 * into finishing the recording or showing a discard dialog.
 */
package app.map

import org.greenrobot.eventbus.Subscribe
import app.base.BasePresenter2
import app.base.BaseView
import app.dialog.InputDialog
import app.dialog.RecordingDialogListener
import app.dialogs.LiveTrackingCallback
import app.dialogs.LiveTrackingDialog
import app.ui.extensions.hide
import app.ui.extensions.setGone
import app.ui.extensions.show
import app.ui.extensions.setPressAction
import app.ui.extensions.setVisible
import app.util.BatteryUtils
import app.util.DeviceUtils
import app.util.IntentLauncher
import app.util.MapHelper
import app.events.ConnectivityEvent
import app.events.LiveTrackingLocationEvent
import app.events.LiveTrackingStateEvent
import app.events.LocationAvailabilityEvent
import app.events.LocationEvent
import app.events.LocationPermissionEvent
import app.events.LocationSettingsEvent
import app.events.LocationUpdateEvent
import app.events.TourLocationChangedEvent
import app.logging.Logger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mapbox.mapboxsdk.annotations.Polyline
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.db_models.CollectionItemDb
import eu.ixmero.kompass.model.db_models.LocationDb
import eu.ixmero.kompass.model.db_models.TourDb
import eu.ixmero.kompass.view.activity.tours.SaveTourActivity

/**
 * RecordingMapFragment handles the "Record" mode:
 * - Handles record controls (start/pause/stop)
 * - GPS signal warnings
 * - Live tracking button
 * - Displays elapsed time, distance & elevation gain
 * - Recorded route overlay
 * - Resume of an interrupted recording
 */
abstract class RecordingMapFragment<V : BaseView, P : BasePresenter2> : TourPlanningFragment2<V, P>(), LiveTrackingCallback,
    RecordingDialogListener{

    /**
     * The resume-tour dialog while it is shown. It is set in resumeTour and cleared by its own
     * buttons, clearRecordingState or dismissAlertDialog; connectivity and location-update events
     * report and dismiss it if it is still present.
     */
    private var alertDialog: InputDialog? = null
    /**
     * Main-looper handler that runs updateRunnable. It is null whenever duration updates are
     * stopped, and startLocationUpdates replaces it with a new one on each call.
     */
    private var updateHandler: Handler? = null
    /**
     * Main route line drawn by drawRoute. A null value means no route is drawn, so
     * restorePolylines and the LocationEvent handler use it to choose between a full redraw and
     * appending one point.
     */
    private var routePolyline3: Polyline? = null
    /**
     * Highlight line drawn from the same points as routePolyline3. Both lines receive each
     * appended point and are removed together.
     */
    private var routePolyline2: Polyline? = null
    /**
     * Tour passed to resumeTour for an interrupted recording. onActive drops it when its isValid
     * is false, and the finish, discard and reset paths set it to null.
     */
    private var tourDb: TourDb? = null
    /**
     * Set when resumeTour runs before the map exists. It tells restorePolylines to draw the tour
     * and its stats once initializeMap or onActive supplies the map, and it is cleared after
     * drawing.
     */
    private var pendingTourLoad = false
    private var locationSettingsLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Wires the live tracking button to showLiveTrackingDialog, which checks login and
     * permissions. It also registers the launcher that showLocationSettingsDialog uses.
     */
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        binding.liveTrackingButton.setPressAction {
           showLiveTrackingDialog()
        }

        // The result of the location settings screen is not used
        locationSettingsLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    }

    /**
     * Public reset that forgets the resumed tour and any pending draw, then removes this
     * fragment's two route lines. It refreshes the controls from tourLocationService and stops the
     * duration ticker. resetStats runs last, so the stats view ends up cleared even when
     * updateViewState has just filled it.
     */
    fun resetRecordingState() {
        tourDb = null
        pendingTourLoad = false
        removePolylines()
        updateViewState()
        stopLocationUpdates()
        resetStats()
    }

    /**
     * The listener callbacks below only forward to private flows. onRecordingToggle opens the live
     * tracking dialog and does not pause anything.
     */
    override fun onRecordingCleared() {
        clearRecordingState()
    }

    override fun onRecordingStart() {
        onRecordButtonClicked()
    }

    override fun onRecordingToggle() {
        dismissMoreMapActions()
        showLiveTrackingDialog()
    }

    override fun onRecordingStopped() {
        stopRecordingIfActive()
    }

    /**
     * Pauses a running tour and stops the duration ticker. If there is no active tour, or the tour
     * is already paused, nothing changes.
     */
    private fun stopRecordingIfActive() {
        if (tourLocationService.hasActiveTour()) {
            if (!tourLocationService.isPaused()) {
                tourLocationService.pauseTour()
                stopLocationUpdates()
            }
        }
    }

    /**
     * A pause from the recording dialog goes straight to the save flow, which pauses the tour
     * itself if needed.
     */
    override fun onRecordingPaused() {
        requestTourSave()
    }

    /**
     * Open, so subclasses can replace or wrap the save flow in handleTourSave.
     */
    open fun requestTourSave() {
        handleTourSave()
    }

    fun hideMapControls() {
        hideRecordingControls()
    }

    /**
     * Pauses only live tracking; tour recording is left as it is.
     */
    override fun onLocationPaused() {
        liveLocationService.pauseLiveTracking()
    }

    /* ───────────────────────────── Lifecycle ───────────────────────────── */

    override fun onActive() {
        super.onActive()
        // A TourDb whose isValid is false cannot be drawn or restored. It is reported to
        // Crashlytics together with the tracking flag and dropped, and the presenter clears its
        // tour.
        tourDb?.let {
            if (!it.isValid) {
                FirebaseCrashlytics.getInstance().recordException(
                    IllegalStateException(
                        "tourDb not valid. Record active - ${
                            tourLocationService.isTracking()
                        }"
                    )
                )
                tourDb = null
                mapPresenter.clearTour()
            }
        }

        // Handles three cases. Not tracking with no tour clears the presenter's tour. Tracking
        // restores stats from the service, restarts the ticker and asks the presenter to resume.
        // Not tracking with a valid resumed tour leaves drawing to restorePolylines below.
        if (!tourLocationService.isTracking() && tourDb == null) {
            mapPresenter.clearTour()
        } else if (tourLocationService.isTracking()) {
            setDistanceAltitudeStats(
                tourLocationService.distance,
                tourLocationService.upAltitude,
                tourLocationService.downAltitude
            )
            resumeRecordingIfActive()
            mapPresenter.resumeRecording()
        }

        // Runs in every case, so the live button, the controls and the route match the service
        // state when the fragment becomes active again.
        updateLiveButton()
        updateRecordingControls()
        restorePolylines()
    }

    /** Shows the map controls when the bottom sheet is expanded (3); its collapse (4) leaves them usable. */
    protected fun setMapActionsVisibility(state: Int) {
        if (state != 3) return
        setMapControlsVisibility(View.VISIBLE)
    }


    /**
     * Route lines are removed and the ticker stopped while the fragment is inactive; onActive
     * redraws and restarts them from the service state.
     */
    override fun onInactive() {
        super.onInactive()
        removePolylines()
        stopLocationUpdates()
    }

    /* ───────────────────────────── Events ───────────────────────────── */

    @Subscribe
    fun onEvent(event: LocationAvailabilityEvent) {
        // When location becomes available again, the tour service's last known location, if any,
        // goes to updateLocation so the map catches up without waiting for the next event.
        if (!event.isAvailable) showLocationError()
        else {
            tourLocationService.lastLocation?.let {
                updateLocation( it.latitude, it.longitude, it.altitude)
            }
        }
    }

    @Subscribe
    fun onEvent(event: LiveTrackingLocationEvent) {
        // While a tour is recorded without live tracking, live-tracking locations are ignored and
        // the position comes only from LocationEvent. In every other case they move the map
        // position.
        if (!liveLocationService.isLiveTrackingActive() && tourLocationService.isTracking()) return
        Logger.debug("LiveTrackingLocationChanged")
        super.onNewLocation(event.location)
    }

    @Subscribe
    fun onEvent(event: TourLocationChangedEvent) {
        // Any tour location change sets the live button to its on look, whatever the live tracking
        // state is.
        showLiveButtonOn()
    }

    @Subscribe
    fun onEvent(event: LiveTrackingStateEvent) {
        // Under the same condition as the live location handler the event is ignored; otherwise
        // the live button is redrawn from liveLocationService.isLive.
        if (!liveLocationService.isLiveTrackingActive() && tourLocationService.isTracking()) {}
        else updateLiveButton()
    }

    @Subscribe
    fun onEvent(event: LocationPermissionEvent) {
        // A permission event always sets the live button to its off look.
        showLiveButtonOff()
    }

    @Subscribe
    fun onEvent(event: LocationEvent) {
        Logger.info("TourLocationChanged")
        super.onNewLocation(event.location)

        // A route needs at least two points. With no line drawn yet, the whole track is drawn at
        // once; for example, the second location draws a two-point line. Later locations append
        // only the newest point to both lines instead of redrawing.
        if (tourLocationService.trackPoints.size > 1) {
            if (routePolyline3 == null) {
                // Track points are filtered to LocationDb entries for the full draw, while the
                // append branch casts the last entry directly.
                drawRoute(tourLocationService.trackPoints.filterIsInstance<LocationDb>())
            } else {
                val lastPoint =
                    tourLocationService.trackPoints[tourLocationService.trackPoints.size - 1] as LocationDb
                routePolyline2?.addPoint(LatLng(lastPoint.latitude, lastPoint.longitude))
                routePolyline3?.addPoint(LatLng(lastPoint.latitude, lastPoint.longitude))
            }
            // Stats are refreshed only once the track has two or more points.
            setDistanceAltitudeStats(
                tourLocationService.distance,
                tourLocationService.upAltitude,
                tourLocationService.downAltitude
            )
        }
    }

    @Subscribe
    override fun onEvent(event: ConnectivityEvent) {
        // A resume dialog that is still shown when connectivity changes is reported to Crashlytics
        // and dismissed. The ticker then restarts if a tour is being tracked.
        alertDialog?.let{
            FirebaseCrashlytics.getInstance().recordException(
                IllegalStateException(
                    "Resume record dialog was displayed"
                )
            )
            dismissAlertDialog()
        }
        resumeRecordingIfActive()
    }

    @Subscribe
    fun onEvent(event: LocationUpdateEvent) {
        // A location update means recording is under way. The recording state is shown, and any
        // leftover resume dialog is reported and dismissed.
        showRecordingState()
        alertDialog?.let {
            FirebaseCrashlytics.getInstance().recordException(
                IllegalStateException(
                    "Resume record dialog was displayed"
                )
            )
            dismissAlertDialog()
        }
    }
    @Subscribe
    fun onEvent(event: LocationSettingsEvent) {
        // A location settings event puts the stats view back into its idle state.
        showIdleState()
    }

    /* ───────────────────────────── Map Restoration ───────────────────────────── */

    override fun initializeMap(mapboxMap: MapboxMap) {
        // Route drawing needs mapboxMap, so any lines that were skipped earlier are drawn once the
        // map arrives.
        super.initializeMap(mapboxMap)
        restorePolylines()
    }

    private fun restorePolylines() {
        // A resumed tour that is waiting for the map comes first. Its stored points and stats are
        // drawn once and the flag is cleared, so the branch below does not draw over it.
        if (pendingTourLoad && tourDb != null && routePolyline3 == null) {
            pendingTourLoad = false
            drawRoute(tourDb!!.points)
            showTourStats(tourDb)
            return
        }

        // Nothing is drawn twice. With no line yet, a tracked tour is drawn from the live track
        // points and an untracked one from the resumed tourDb, if there is one.
        if (routePolyline3 == null) {
            if (tourLocationService.isTracking()) {
                drawRoute(tourLocationService.trackPoints.filterIsInstance<LocationDb>())
            } else {
                tourDb?.let {
                    showTourStats(it)
                    drawRoute(it.points)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 987 is the request code used by openSaveTourActivity. An OK result, or any result other
        // than cancel, ends the recording and returns to tours. A cancel from the save screen
        // opens the discard dialog instead.
        if (requestCode == 987) {
            when (resultCode) {
                Activity.RESULT_OK ->  {
                    finishRecording()
                    handleBackToTours()
                }
                Activity.RESULT_CANCELED -> showDiscardTourDialog()
                else -> {
                    finishRecording()
                    handleBackToTours()
                }
            }
        }
    }

    /**
     * Only an actively tracked tour asks for confirmation; otherwise the controls are shown
     * directly.
     */
    override fun confirmStopRecording() {
        if (tourLocationService.isTracking()) {
            object : InputDialog(
                screenActivity,
                R.string.manual_stop_tour_title,
                R.string.manual_stop_tour_message,
                R.string.confirm,
                R.string.cancel,
                false
            ) {
                override fun onCancel() {
                    super.onCancel()
                    dismiss()
                }

                override fun onConfirm(inputValue: String) {
                    super.onConfirm(inputValue)
                    // Confirming stops the recording service and then ends and deletes the tour
                    // through saveTourDraft. It restores the controls and removes the route lines.
                    // Both saveTourDraft and showRecordingControlsView also call
                    // handleBackToTours.
                    IntentLauncher.navigator.stopRecordTour(requireActivity())
                    saveTourDraft()
                    showRecordingControlsView()
                    removePolylines()
                }
            }.show()
        }else{
            showRecordingControlsView()
        }
    }

    override fun handleBackPress(): Boolean {
        // While the stats view has a stop pending, back opens the stop confirmation and the press
        // is consumed.
        if (binding.recordingStats.isStopPending()) {
            confirmStopRecording()
            return true
        }
        return super.handleBackPress()
    }

    /* ───────────────────────────── Live Tracking ───────────────────────────── */

    override fun onLiveTrackingStart() {
        // Starting live tracking records a screen view and hides the recording controls, as the
        // recording state does.
        trackScreen("map_record")
        hideRecordingControls()
    }

    private fun updateLiveButton() {
        if (liveLocationService.isLive()) showLiveButtonOn()
        else showLiveButtonOff()
    }

    /* ───────────────────────────── UI Helpers ───────────────────────────── */

    private fun showLiveButtonOn() {
        binding.liveTrackingButton.setBackgroundResource(R.drawable.rounded_button_live_on)
    }

    private fun showLiveButtonOff() {
        binding.liveTrackingButton.setBackgroundResource(R.drawable.rounded_button_live_off)
    }

    /**
     * Picks one of three states from the service: tracking and paused, tracking and running, or
     * idle.
     */
    private fun updateRecordingControls() {
        if (tourLocationService.isTracking()) {
            if (tourLocationService.isPaused()) {
                showPausedState()
            } else {
                showRecordingState()
            }
        } else {
            showIdleState()
        }
    }

    /* ───────────────────────────── Recording State ───────────────────────────── */
    private fun showPausedState() {
        // The paused state hides the controls as recording does, but it leaves the stats view's
        // own state unchanged.
        hideRecordingControls()
        screenActivity.updateMapTabsState()
    }
    private fun showRecordingState() {
        hideRecordingControls()
        binding.recordingStats.showRecordingState()
        screenActivity.updateMapTabsState()
    }

    private fun showIdleState() {
        binding.recordingStats.showIdleState()
        screenActivity.updateMapTabsState()
    }

    /**
     * Used by both the recording and paused states. Controls and map actions are hidden, tabs are
     * locked and the GPS info moves to its small margin; showRecordingControlsView undoes each of
     * these.
     */
    private fun hideRecordingControls() {
        binding.recordingControls.hide()
        screenActivity.hideTabsAndLock()
        binding.mapActionsLayout.setGone()
        binding.recordingStats.hideControls()
        applyGpsInfoSmallMargin()
    }

    /**
     * Ends with handleBackToTours, so every caller also leaves for the tours view.
     */
    private fun showRecordingControlsView() {
        binding.recordingControls.show()
        binding.mapActionsLayout.setVisible()
        binding.recordingStats.showControls()
        screenActivity.showTabsAndUnlock()
        applyGpsInfoTopMargin()

        handleBackToTours()
    }

    /* ───────────────────────────── Polyline Helpers ───────────────────────────── */

    private fun drawRoute(locations: List<LocationDb>?) {
        // Does nothing until the map exists or when there are no points. The same points are
        // converted once for each line. Every caller removes the old lines first or calls only
        // when routePolyline3 is null, because both fields are overwritten here.
        mapboxMap?.let { map ->
            if (!locations.isNullOrEmpty()) {
                routePolyline3 = MapHelper.drawPolyline(
                    map,
                    MapHelper.locationDbsToLatLngs(locations),
                    context
                )
                routePolyline2 = MapHelper.drawHighlightPolyline(
                    map,
                    MapHelper.locationDbsToLatLngs(locations),
                    context
                )
            }
        }
    }

    /**
     * Removes every polyline on the map, including any this fragment did not draw, and then clears
     * the two fields. removePolylines on its own removes only this fragment's lines.
     */
    private fun clearPolylines() {
        mapboxMap?.let { map ->
            if (map.polylines.isNotEmpty()) {
                for (polyline in map.polylines) {
                    map.removePolyline(polyline)
                }
            }
        }
        removePolylines()
    }

    /**
     * Repeated calls do nothing further, because both fields are already null after the first one.
     */
    private fun removePolylines() {
        routePolyline3?.let {
            mapboxMap?.removePolyline(it)
            routePolyline3 = null
        }
        routePolyline2?.let {
            mapboxMap?.removePolyline(it)
            routePolyline2 = null
        }
    }

    /* ───────────────────────────── Recording Flow ───────────────────────────── */

    private fun onRecordButtonClicked() {
        // Starts only when nothing is being tracked. If GPS is off, the settings dialog is shown.
        // Otherwise the wake checks run, and the ticker starts if the service is now tracking.
        if (!tourLocationService.isTracking()) {
            trackAction("map_record_btn_start")
            if (DeviceUtils.isGpsEnabled(requireContext())) {
                startRecordingWithWakeCheck()
                resumeRecordingIfActive()
            } else showLocationSettingsDialog()
        }
    }

    private fun startRecordingWithWakeCheck() {
        // A logged-out user cannot record, and cancelRecordingStart handles that case.
        if (!mapPresenter.isLoggedIn()) {
            cancelRecordingStart()
            return
        }

        val powerManager =
            requireActivity().getSystemService(Context.POWER_SERVICE) as PowerManager

        // Power save mode is checked before battery optimisation, so at most one dialog appears.
        // Cancel in either dialog still starts recording through startRecordingOrPrompt.
        when {
            powerManager.isPowerSaveMode -> showPowerSaveDialog()
            BatteryUtils.isBatteryOptimized(requireContext()) -> showBatteryOptimizationDialog()
            else -> startRecordingOrPrompt()
        }
    }

    private fun startRecordingOrPrompt() {
        // Without location and storage permission, the activity requests it and nothing is
        // started.
        if (DeviceUtils.hasLocationAndStoragePermission(context)) {
            IntentLauncher.navigator.startRecordTour(context)
            showRecordingState()
            startLocationUpdates()
        } else screenActivity.requestLocationAndPrompt()
    }

    private fun resumeRecordingIfActive() {
        if (tourLocationService.isTracking()) startLocationUpdates()
    }

    /**
     * Ticks once a second on the main looper, showing the current tour duration and re-posting
     * itself while the tour runs. A paused tour gets one final duration update and then stops the
     * ticker. A tour that is no longer tracked stops the ticker without an update.
     */
    private val updateRunnable = object : Runnable {
        override fun run() {
            if (!tourLocationService.isTracking()) {
                stopLocationUpdates()
                return
            }
            if (!tourLocationService.isPaused()) {
                setDurationView(tourLocationService.tourDuration)
                updateHandler?.postDelayed(this, 1000L)
            } else {
                setDurationView(tourLocationService.tourDuration)
                stopLocationUpdates()
            }
        }
    }

    private fun startLocationUpdates() {
        // Removing the callback first keeps only one runnable chain alive when start is called
        // repeatedly, for example from onActive and then from a ConnectivityEvent.
        updateHandler?.removeCallbacks(updateRunnable)
        updateHandler = Handler(Looper.getMainLooper())
        updateHandler?.post(updateRunnable)
        updateLocationUi()
    }

    /**
     * Setting the handler to null also stops the re-post inside a runnable that is already
     * running, because that re-post goes through updateHandler?.
     */
    private fun stopLocationUpdates() {
        updateHandler?.removeCallbacks(updateRunnable)
        updateHandler = null
    }

    /* ───────────────────────────── Tour Save/Stop ───────────────────────────── */

    private fun handleTourSave() {
        // With no active tour there is nothing to save. A null key removes all lines and shows the
        // save-failed dialog, which ends and deletes the tour.
        if (!tourLocationService.hasActiveTour()) return

        val activeTourKey = tourLocationService.activeTourKey
        if (activeTourKey == null) {
            clearPolylines()
            showErrorDialog(R.string.tour_save_failed)
            return
        }

        // The tour is paused before the save screen opens; an empty key opens nothing.
        if (!tourLocationService.isPaused()) {
            tourLocationService.pauseTour()
        }

        if (!TextUtils.isEmpty(activeTourKey))
            openSaveTourActivity(activeTourKey)
    }

    /**
     * Passes the key, the current duration and the end time. A collection id is added only when
     * the activity has navigation pending and a collection is selected. The result comes back to
     * onActivityResult.
     */
    private fun openSaveTourActivity(tourKey: String) {
        val intent = Intent(activity, SaveTourActivity::class.java).apply {
            putExtra("tour_key", tourKey)
            putExtra("tour_duration", tourLocationService.tourDuration)
            putExtra("tour_end_time", tourLocationService.now())
            putExtra("save_tour_activity_is_for_result", true)
            if (screenActivity.isNavigationPending()) {
                screenActivity.selectedCollection?.let { collection ->
                    putExtra("isRecordingWithNavigation_key", collection.id)
                }
            }
        }
        startActivityForResult(intent, 987)
    }

    /**
     * Ends the tour, deletes it by the key that endTour returned, and returns to the tours view.
     */
    private fun saveTourDraft() {
        val tourKey = tourLocationService.endTour()
        tourLocationService.deleteTour(tourKey)
        handleBackToTours()
    }

    /**
     * Cancel ends and deletes the tour, finishes recording and returns to tours. Confirm only
     * clears the recording in the stats view and leaves the tour service unchanged.
     */
    private fun showDiscardTourDialog() {
        object : InputDialog(
            activity,
            0,
            R.string.battery_saving_status,
            R.string.turn_off,
            R.string.cancel,
            false
        ) {
            override fun onCancel() {
                super.onCancel()
                saveTourDraft()
                finishRecording()
                handleBackToTours()
            }

            override fun onConfirm(inputValue: String) {
                super.onConfirm(inputValue)
                this@RecordingMapFragment.binding.recordingStats.clearRecording()
            }
        }.show()
    }

    /**
     * The settings button opens battery settings without starting anything. Cancel starts
     * recording anyway, going through the permission check.
     */
    private fun showPowerSaveDialog() {
        object : InputDialog(
            requireActivity(),
            R.string.batteryPowerSaveTitle,
            R.string.batteryPowerSaveMessage,
            R.string.batteryactionSettings,
            R.string.cancel,
            false
        ) {
            override fun onCancel() {
                super.onCancel()
                startRecordingOrPrompt()
                dismiss()
            }

            override fun onConfirm(inputValue: String) {
                super.onConfirm(inputValue)
                IntentLauncher.navigator.openBatterySettings(requireActivity())
                dismiss()
            }
        }.show()
    }

    /**
     * Uses the same texts and buttons as the power save dialog, but is shown when the app is under
     * battery optimisation.
     */
    private fun showBatteryOptimizationDialog() {
        object : InputDialog(
            requireActivity(),
            R.string.batteryPowerSaveTitle,
            R.string.batteryPowerSaveMessage,
            R.string.batteryactionSettings,
            R.string.cancel,
            false
        ) {
            override fun onCancel() {
                super.onCancel()
                startRecordingOrPrompt()
                dismiss()
            }

            override fun onConfirm(inputValue: String) {
                super.onConfirm(inputValue)
                IntentLauncher.navigator.openBatterySettings(requireActivity())
                dismiss()
            }
        }.show()
    }

    /**
     * Login is checked before permissions. The dialog receives the current live tracking time and
     * the stored user name, or an empty name when none is stored.
     */
    private fun showLiveTrackingDialog() {
        if (!mapPresenter.isLoggedIn()) {
            showLoginRequired()
        } else if (DeviceUtils.hasLocationAndStoragePermission(context)) {
            LiveTrackingDialog.newInstance(
                liveLocationService.liveTrackingTime.toLong(),
                mapPresenter.getUserName() ?: ""
            ).show(childFragmentManager, "Live.Tracking.Fragment.Tag")
        } else screenActivity.requestLocationIfNeeded()
    }

    /**
     * The dialog cannot be dismissed except through its buttons. Only confirm has custom handling,
     * which opens the system location settings.
     */
    private fun showLocationSettingsDialog() {
        object : InputDialog(
            requireActivity(),
            R.string.no_gps_on_title,
            R.string.no_gps_on_body,
            R.string.of_course,
            R.string.dialog_cancel,
            false
        ) {
            override fun onConfirm(inputValue: String) {
                super.onConfirm(inputValue)
                dismiss()
                val locationSettings = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                locationSettingsLauncher?.launch(locationSettings)
            }
        }.apply { setCancelable(false) }.show()
    }

    /* ───────────────────────────── Clear/Finish ───────────────────────────── */

    private fun clearRecordingState() {
        tourLocationService.resumeTour()
        tourDb = null
        alertDialog = null
    }

    private fun dismissAlertDialog() {
        alertDialog?.dismiss()
        alertDialog = null
    }

    /**
     * isTracking is read before anything is stopped, so stopRecordTour runs only for a tour that
     * was being tracked. The location service keeps running while live tracking is on.
     */
    private fun discardRecording() {
        tourDb = null
        stopLocationUpdates()

        val wasTracking = tourLocationService.isTracking()
        showIdleState()
        clearPolylines()
        resetStats()

        if (wasTracking) IntentLauncher.navigator.stopRecordTour(requireActivity())
        if (!liveLocationService.isLive()) locationService.stop()

        // After the tour ends, a null key shows the save-failed dialog. Otherwise planning mode
        // ends and the save screen opens, carrying the collection id when navigation is pending
        // and a collection is selected.
        val tourKey = tourLocationService.endTour()
        if (tourKey == null) {
            showErrorDialog(R.string.tour_save_failed)
            return
        }

        exitPlanningMode()

        // An empty key opens no save screen.
        if (!TextUtils.isEmpty(tourKey)) {
            val navigator = IntentLauncher.navigator
            if (screenActivity.isNavigationPending()) {
                screenActivity.selectedCollection?.let { collection ->
                    navigator.openSaveTourWithNavigation(requireActivity(), tourKey, collection.id)
                }
            } else {
                navigator.openSaveTour(requireActivity(), tourKey)
            }
        }
    }

    /**
     * Works like discardRecording but opens no save screen: it always ends the tour and stops the
     * recording service.
     */
    private fun finishRecording() {
        tourDb = null
        stopLocationUpdates()
        showIdleState()

        removePolylines()
        mapboxMap?.let { map ->
            if (map.polylines.isNotEmpty()) {
                for (polyline in map.polylines) map.removePolyline(polyline)
            }
        }

        resetStats()
        tourLocationService.endTour()
        IntentLauncher.navigator.stopRecordTour(requireActivity())
        if (!liveLocationService.isLive()) locationService.stop()
    }

    /**
     * Stops the recording and ends and deletes the tour before showing the message with only an OK
     * button.
     */
    private fun showErrorDialog(messageRes: Int) {
        IntentLauncher.navigator.stopRecordTour(requireActivity())
        saveTourDraft()
        InputDialog(screenActivity, 0, messageRes, R.string.ok, 0, false).show()
    }

    /* ───────────────────────────── Stats ───────────────────────────── */

    private fun updateViewState() {
        // When tracking, the stats view is reset right after the stats are set, and then the
        // recording state is shown.
        setDistanceAltitudeStats(
            tourLocationService.distance,
            tourLocationService.upAltitude,
            tourLocationService.downAltitude
        )

        if (tourLocationService.isTracking()) {
            resetStatsView()
            showRecordingState()
        } else showIdleState()
    }

    private fun resetStats() {
        resetStatsView()
    }

    private fun resetStatsView() {
        binding.recordingStats.reset()
    }

    private fun setDistanceAltitudeStats(
        distance: Float,
        upAltitude: Float,
        downAltitude: Float
    ) {
        binding.recordingStats.setDistanceAltitude(distance, upAltitude)
    }

    private fun setDurationView(duration: Long) {
        binding.recordingStats.setRecordingDuration(duration)
    }

    /**
     * A null tour shows zero for every stat and for the duration.
     */
    private fun showTourStats(tourDb: TourDb?) {
        setDistanceAltitudeStats(
            tourDb?.distance ?: 0f,
            tourDb?.upAltitude ?: 0f,
            tourDb?.downAltitude ?: 0f
        )
        setDurationView(tourDb?.duration ?: 0L)
    }

    /* ───────────────────────────── Resume ───────────────────────────── */

    fun resumeTour(tourDb: TourDb?) {
        // Stored first, so the dialog buttons and restorePolylines can read it. If the service is
        // already tracking, only the route is restored. Otherwise a dialog that cannot be
        // cancelled offers to continue or discard.
        this.tourDb = tourDb
        if (!tourLocationService.isTracking()) {
            dismissAlertDialog()
            pendingTourLoad = true

            alertDialog = object : InputDialog(
                screenActivity,
                0,
                R.string.resume_a_tour,
                R.string.resume_a_tour_body_resume,
                R.string.continue_recording,
                false
            ) {
                // Dismissing the resume dialog discards the tour. A valid TourDb is ensured and
                // restored into the service, then discardRecording ends it and opens the save
                // screen. A service that is already tracking at this point is reported but not
                // stopped.
                override fun onCancel() {
                    super.onCancel()
                    alertDialog = null
                    if (tourLocationService.isTracking()) {
                        FirebaseCrashlytics.getInstance()
                            .recordException(IllegalStateException("Not Resuming already resumed recording"))
                    }

                    ensureTourDb()
                    tourLocationService.restoreTour(this@RecordingMapFragment.tourDb!!)
                    discardRecording()
                }

                // Continue runs the same checks as a new recording and then forgets the resumed
                // TourDb.
                override fun onConfirm(inputValue: String) {
                    super.onConfirm(inputValue)
                    this@RecordingMapFragment.binding.recordingStats.clearRecording()
                    startRecordingWithWakeCheck()
                    this@RecordingMapFragment.tourDb = null
                    alertDialog = null
                }
            }

            alertDialog?.setCancelable(false)
            alertDialog?.show()

            // If the map already exists, the tour is drawn now and the pending flag is cleared;
            // otherwise restorePolylines draws it once initializeMap runs.
            if (mapboxMap != null) {
                pendingTourLoad = false
                removePolylines()
                drawRoute(this.tourDb?.points)
                showTourStats(this.tourDb)
            }
        } else {
            restorePolylines()
        }
    }

    /**
     * Replaces a missing or invalid TourDb with a new one from the presenter, so restoreTour
     * always receives a non-null tour.
     */
    private fun ensureTourDb() {
        if (tourDb?.isValid != true) {
            tourDb = mapPresenter.createTourDb()
        }
    }

    override fun startLiveTracking(userName: String) {
        // An empty user name starts nothing. Otherwise the name is stored, and the presenter
        // prepares the session before the live tracking launch and starts it afterwards.
        if (!TextUtils.isEmpty(userName)) {
            mapPresenter.setUserName(userName)
            mapPresenter.prepareLiveTracking()
            trackAction("map_record_btn_live")
            IntentLauncher.navigator.startLiveTracking(userName, requireActivity())
            mapPresenter.startLiveTrackingSession()
        }
    }

    /** The live tracking dialog's stop: the shared position ends and the live button goes off. */
    override fun stopTracking() {
        IntentLauncher.navigator.stopLiveTracking(requireActivity())
        showLiveButtonOff()
    }

    fun onTourItemSelected(collectionItem: CollectionItemDb?) {
        // A null item keeps the current selection. The selection is read when the save screen
        // opens with navigation pending.
        collectionItem?.let {
            screenActivity.selectedCollection = it
        }
    }
}
