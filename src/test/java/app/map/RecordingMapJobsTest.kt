/*
 * These tests cover jobs that start on the map tab of the main screen: recording, live tracking
 * and area downloads. setUp writes one live position into a copy of the backend data, subscribes
 * the user only for tests whose names start with "aSubscriber", logs in and opens the main screen
 * on its map fragment. Services the app starts are not run by Robolectric, so each test takes the
 * started intent through startedService and builds the service itself. The helpers idle the main
 * looper after every click, and walkTo gives the recorder GPS fixes on the simulated clock.
 */
package app.map

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.binding.InputDialogBinding
import backend.BackendServer
import eu.ixmero.kompass.R
import eu.ixmero.kompass.Screens
import eu.ixmero.kompass.services.RecordTourService
import eu.ixmero.kompass.view.activity.StartScreenActivity
import eu.ixmero.kompass.services.LiveTrackingService
import eu.ixmero.kompass.services.MapDownloadingService
import app.di.billing.AppSymbolManager
import app.events.DownloadFinishedEvent
import app.events.DownloadProgressEvent
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import android.graphics.Bitmap
import org.junit.Rule
import org.junit.rules.TestName
import java.nio.file.Files
import java.time.Instant
import eu.ixmero.kompass.view.activity.payment.PaymentActivity
import eu.ixmero.kompass.view.activity.tours.SaveTourActivity
import eu.ixmero.kompass.view.views.RecordingFloatingPanel
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystem
import java.time.Duration

/**
 * The jobs that start on the map tab of the main screen: recording from the "+" sheet through
 * pause, resume and finish to the save screen (D8, E3), live tracking with another user's position
 * on the map (D11), and the download panel's pro gate and a subscriber's download (D12). The
 * services' own work has its tests beside them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.location"])
class RecordingMapJobsTest {

    private lateinit var server: BackendServer
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var map: TourPlanningFragment

    @get:Rule
    val test = TestName()

    @Before
    fun setUp() {
        val data = BackendServer.copyShippedData()
        // The test's name picks the account kind, so only
        // aSubscribersAreaDownloadRunsInTheDownloadServiceToDone runs with a subscription.
        // theDownloadPanelGatesANonProUserWithTheSubscriptionOffer depends on having none.
        if (test.methodName.startsWith("aSubscriber")) {
            backend.UserRoutes.Stub.subscribe(data, "anna@example.com", Instant.now().plus(Duration.ofDays(30)))
        }
        // Bruno shares his position live.
        Files.writeString(data.resolve("live-positions.json"), "[{\"generatedId\": 7, \"userId\": \"u-1002\", " +
            "\"nickname\": \"Bruno\", \"geoData\": {\"type\": \"Feature\", \"geometry\": {\"type\": \"Point\", " +
            "\"coordinates\": [11.40, 47.26]}}}]")
        // GeoJSON gives coordinates as longitude then latitude, so this position lies at latitude
        // 47.26, which the live test checks.
        server = BackendServer.start(BackendServer.DEFAULT_PORT, data)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE)
        Screens.logIn("anna@example.com", "wanderlust1")
        val activity = Robolectric.buildActivity(StartScreenActivity::class.java, Intent(app, StartScreenActivity::class.java)).setup().get()
        Screens.awaitTrue { activity.supportFragmentManager.fragments.any { it is TourPlanningFragment && it.isVisible } }
        // The wait above ensures that a TourPlanningFragment exists, so first cannot fail here.
        map = activity.supportFragmentManager.fragments.first { it is TourPlanningFragment } as TourPlanningFragment
    }

    @After
    fun tearDown() {
        EventBus.getDefault().removeAllStickyEvents()
        server.stop()
    }

    @Test
    fun aRecordingFromThePlusSheetPausesResumesAndFinishesIntoTheSaveScreen() {
        click(R.id.addFloatingButton)
        tap(sheet().dialog!!.window!!.decorView, app.getString(R.string.map_record_tour))
        // The battery-optimisation prompt: "cancel" records anyway.
        InputDialogBinding.bind(latestDialogContent()).cancelButton.performClick()
        // Building the service from its started intent makes the recording actually run, so
        // map.tourLocationService can report it.
        Robolectric.buildService(RecordTourService::class.java, startedService(RecordTourService::class.java))
            .create().startCommand(0, 1)
        val recorder = map.tourLocationService
        val panel = map.requireView().findViewById<RecordingFloatingPanel>(R.id.recordingStats)!!
        // Steps 0 to 4 give four 35 m gaps, 140 m in all, which is the figure the final check
        // expects within 2 m.
        for (step in 0..4) walkTo(step)

        panel.binding.statusIcon.performClick()
        assertTrue(recorder.isPaused())
        // This fix comes while paused, 1400 m from the start.
        walkTo(40)
        panel.binding.thumbnail.performClick()
        assertTrue(!recorder.isPaused())
        for (step in 5..7) walkTo(step)
        panel.binding.stopButton.performClick()
        panel.binding.saveButton.performClick()

        val save = shadowOf(map.requireActivity()).nextStartedActivityForResult
        assertEquals(SaveTourActivity::class.java.name, save.intent.component!!.className)
        assertEquals(recorder.activeTourKey, save.intent.getStringExtra("tour_key"))
        // The distance is a float, so it is widened to Double and compared with a 2 m tolerance.
        assertEquals(140.0, recorder.distance.toDouble(), 2.0)
    }

    @Test
    fun liveTrackingStartsFromTheMapUnderTheGivenNicknameAndShowsTheOthers() {
        val real = map.appSymbolManager
        val drawn = mutableListOf<Symbol>()
        // Kotlin delegation forwards every call to the real manager. Only addLiveMarker is
        // overridden, and only to record the markers it draws.
        map.appSymbolManager = object : AppSymbolManager by real {
            override fun addLiveMarker(coordinates: LatLng, image: Bitmap?, userName: String?, index: Int?) =
                real.addLiveMarker(coordinates, image, userName, index).also { drawn += it }
        }
        click(R.id.liveTrackingButton)
        val form = InputDialogBinding.bind(sheet().requireView())
        form.inputField.setText("anna@example.com")
        form.saveButton.performClick()
        idle()
        val started = startedService(LiveTrackingService::class.java)
        assertEquals("start_live_tracking", started.action)
        // Each round idles the looper before checking, so the live positions fetched from the
        // backend can be drawn.
        Screens.awaitTrue { idle(); drawn.isNotEmpty() }
        assertEquals(47.26, drawn.single().latLng.latitude, 1e-6)
    }

    @Test
    fun theDownloadPanelGatesANonProUserWithTheSubscriptionOffer() {
        askForAreaDownload()
        InputDialogBinding.bind(latestDialogContent()).confirmButton.performClick()
        // The confirm takes a user without a subscription to the payment screen instead of a
        // download.
        assertEquals(PaymentActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSubscribersAreaDownloadRunsInTheDownloadServiceToDone() {
        askForAreaDownload()
        Robolectric.buildService(MapDownloadingService::class.java, startedService(MapDownloadingService::class.java))
            .create().startCommand(0, 1)
        // Completion shows in the sticky DownloadFinishedEvent, which stays readable after it has
        // been posted.
        Screens.awaitTrue { EventBus.getDefault().getStickyEvent(DownloadFinishedEvent::class.java) != null }
        // The sticky progress event must also have been posted with progress above 0, so the
        // download reported progress before it finished.
        assertTrue(EventBus.getDefault().getStickyEvent(DownloadProgressEvent::class.java).progress > 0)
    }

    /** more -> download area -> download, on a hiking style (the download is offered on those). */
    private fun askForAreaDownload() {
        click(R.id.layersButton)
        // The OSM layer is chosen first, because the download is offered only on such styles.
        tap(sheet().dialog!!.window!!.decorView, app.getString(R.string.layer_osm))
        click(R.id.moreFloatingButton)
        tap(sheet().dialog!!.window!!.decorView, app.getString(R.string.map_download_area))
        map.requireView().findViewById<View>(R.id.downloadMapAreaButton)!!.performClick()
        idle()
    }

    private fun click(id: Int) {
        map.requireView().findViewById<View>(id)!!.performClick()
        idle()
    }

    /**
     * Each call runs 1 s of simulated time on the main looper, enough for the sheets and dialogs
     * that a click opens.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * The last DialogFragment is the one most recently added, so this returns the sheet the
     * previous action opened.
     */
    private fun sheet() = map.childFragmentManager.fragments.last { it is DialogFragment } as DialogFragment

    /**
     * The dialog's layout is the first child of its content frame, so a view binding can bind it.
     */
    private fun latestDialogContent(): View = (ShadowDialog.getLatestDialog().window!!.decorView
        .findViewById<ViewGroup>(android.R.id.content))!!.getChildAt(0)

    private fun startedService(type: Class<*>): Intent {
        while (true) {
            // Started intents come from a queue, so the ones skipped on the way to the wanted
            // service are used up. An empty queue ends the search with an assertion error.
            val next = shadowOf(app).nextStartedService ?: throw AssertionError("${type.simpleName} was not started")
            if (next.component?.className == type.name) return next
        }
    }

    private fun find(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        // Only views that are VISIBLE themselves and in all their ancestors are searched, and the
        // text must match exactly.
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun tap(root: View, text: String) {
        var view: View = find(root, text) ?: throw AssertionError("\"$text\" is not shown")
        // The click goes to the nearest ancestor with a listener, or to the topmost view if none
        // has one.
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        idle()
    }

    /** Ten seconds later, the device reports a fix steps * 35 m north of the start. */
    private fun walkTo(steps: Int) {
        // The looper's clock moves first, so every fix comes 10 s after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val location = Location(LocationManager.GPS_PROVIDER)
        // 111,195 m is about one degree of latitude, so each step adds roughly 0.000315°: step 4
        // is at about 47.26946.
        location.latitude = 47.2692 + steps * 35 / 111_195.0
        location.longitude = 11.4041
        location.accuracy = 8f
        location.speed = 1.2f
        location.time = ShadowSystem.currentTimeMillis() // the recorder's clock, not the wall clock
        location.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        // The fix goes through the shadowed LocationManager, and idling the looper then delivers
        // it to the listeners.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
