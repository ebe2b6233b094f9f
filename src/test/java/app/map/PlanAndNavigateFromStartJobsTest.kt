package app.map

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.binding.InputDialogBinding
import app.binding.MainActivityBinding
import app.binding.MainScreenBinding2
import app.binding.TimeRangeBinding
import app.binding.UserToursBinding
import app.util.IntentLauncher
import app.util.Navigator
import eu.ixmero.kompass.view.views.PlanningPointsFloatingPanel
import backend.BackendServer
import com.mapbox.mapboxsdk.maps.MapView
import eu.ixmero.kompass.R
import eu.ixmero.kompass.Screens
import eu.ixmero.kompass.model.TourDetailsModel
import eu.ixmero.kompass.services.EvlaRixService
import eu.ixmero.kompass.view.activity.account.UserToursActivity
import eu.ixmero.kompass.view.activity.tours.SaveTourActivity
import eu.ixmero.kompass.view.activity.tours.TourDetailsActivity
import eu.ixmero.kompass.view.activity.StartScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf

/**
 * D6 and D7 from the app's start: after a log-in the map tab plans a tour from its "+" action and
 * saves it (the save-tour screen is started with it, saves and uploads it, and My tours lists it
 * among the planned ones); a tour is handed to another app from its details' menu, and their
 * navigation button opens the main screen to navigate the tour (App.Navigation.Key), whose map draws
 * the way there with a chosen transport, or records along the tour and stops on request.
 */
@RunWith(RobolectricTestRunner::class)
class PlanAndNavigateFromStartJobsTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // A subscriber: a Kompass tour's navigation is open to subscribers only.
        val data = BackendServer.copyShippedData()
        backend.UserRoutes.Stub.subscribe(data, "anna@example.com", java.time.Instant.now().plus(java.time.Duration.ofDays(30)))
        server = BackendServer.start(BackendServer.DEFAULT_PORT, data)
        Screens.logIn("anna@example.com", "wanderlust1")
    }

    @After
    fun tearDown() {
        // The screens end (the map leaves the event bus and stops its services) and no sticky event stays.
        screens.forEach { it.pause().stop().destroy() }
        EventBus.getDefault().removeAllStickyEvents()
        server.stop()
    }

    private val screens = mutableListOf<ActivityController<*>>()

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    private fun mapOf(activity: StartScreenActivity): TourPlanningFragment {
        var map: TourPlanningFragment? = null
        awaitMain("the map tab") {
            map = activity.supportFragmentManager.fragments.filterIsInstance<TourPlanningFragment>().firstOrNull { it.isVisible }
            map != null
        }
        return map!!
    }

    private fun sheet(host: Fragment, tag: String): View {
        var dialog: DialogFragment? = null
        awaitMain(tag) { dialog = host.childFragmentManager.findFragmentByTag(tag) as DialogFragment?; dialog?.dialog != null }
        return dialog!!.dialog!!.window!!.decorView
    }

    private fun find(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** A tap on the text reaches the row around it that listens. */
    private fun tap(root: View, text: Int) {
        var view: View = find(root, RuntimeEnvironment.getApplication().getString(text)) ?: throw AssertionError("$text not shown")
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
    }

    /** The lines drawn on the map (the map is handed over on the main looper, which awaitMain runs). */
    private fun lines(map: Fragment): Int {
        var count = -1
        map.requireView().findViewById<MapView>(R.id.mapView)!!.getMapAsync { count = it.polylines.size }
        awaitMain("the map") { count >= 0 }
        return count
    }

    private fun panel(map: Fragment) = map.requireView().findViewById<PlanningPointsFloatingPanel>(R.id.routePlanningPanel)!!

    private fun distanceShown(map: Fragment) = panel(map).binding.sheet.binding.detailTitle.text.toString()

    @Test
    fun aTourPlannedFromThePlusActionIsSaved() {
        val activity = open(StartScreenActivity::class.java, Intent(RuntimeEnvironment.getApplication(), StartScreenActivity::class.java))
        val map = mapOf(activity)

        map.requireView().findViewById<View>(R.id.addFloatingButton)!!.performClick()
        tap(sheet(map, "AddMapActionsDialogFragment.Fragment.Tag"), R.string.map_plan_tour)
        awaitMain("planning") { panel(map).visibility == View.VISIBLE }
        map.onMapClick(TourPlanningJobsTest.INNSBRUCK)
        map.onMapClick(TourPlanningJobsTest.HUNGERBURG)
        awaitMain("the hiking route") { map.mapPresenter.currentTour()?.distance ?: 0f > 0f }
        val hike = map.mapPresenter.currentTour()!!.distance
        awaitMain("the distance shown") { distanceShown(map).any { it.isDigit() } && distanceShown(map) != "0" }

        // The profile: a racing bike keeps to the roads, a longer way.
        map.onPlanningSecondaryAction()
        tap(sheet(map, "PlanningMoreActionsDialogFragment.Fragment.Tag"), R.string.planning_tour_style)
        val styles = sheet(map, "TourPlanningStyleTypeDialogFragment").findViewById<ViewGroup>(R.id.bottomSheet)!!
        TimeRangeBinding.bind(styles.getChildAt(0)).footerView.performClick()
        awaitMain("the racing bike's route") { map.mapPresenter.currentTour()!!.distance > hike + 500 }

        // The end removed, a tap sets it anew and the route is planned again.
        panel(map).binding.sheet.binding.secondIcon.performClick()
        awaitMain("the route cleared") { lines(map) == 0 }
        map.onMapClick(TourPlanningJobsTest.HUNGERBURG)
        awaitMain("the route planned again") { lines(map) == 1 }

        panel(map).binding.includedBinding.actionButton.performClick()
        val save = Screens.nextStartedActivity()
        assertEquals("eu.ixmero.kompass.view.activity.tours.SaveTourActivity", save.component!!.className)
        assertTrue(save.getStringExtra("tour_key")!!.isNotEmpty())

        // Saved there (not on Wi-Fi: uploaded now), it is listed among the user's planned tours.
        val saveScreen = open(SaveTourActivity::class.java, save)
        val form = MainScreenBinding2.bind(Screens.contentOf(saveScreen))
        awaitMain("the tour's name") { form.noteInput.text.isNotEmpty() }
        // A planned tour keeps the activity type it was planned for.
        form.headerLayout.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(null, saveScreen.supportFragmentManager.findFragmentByTag("TourPlanningStyleTypeDialogFragment.Fragment.Tag"))
        form.actionButton.performClick()
        InputDialogBinding.bind(shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).view).confirmButton.performClick()
        val service = Robolectric.buildService(EvlaRixService::class.java, Screens.nextStartedService()).create().startCommand(0, 1).get()
        awaitMain("the upload's end") { shadowOf(service).isStoppedBySelf }
        IntentLauncher.openUserTours(activity)
        val tours = open(UserToursActivity::class.java, Screens.nextStartedActivity())
        UserToursBinding.bind(Screens.contentOf(tours)).tabLayout.getTabAt(1)!!.select()
        awaitMain("the planned tab") {
            tours.supportFragmentManager.findFragmentByTag("f1")?.view?.let { Screens.showsText(it, form.noteInput.text.toString()) } == true
        }
    }

    /** A tour's details, opened as another screen opens them, with location access allowed. */
    private fun openTourDetails(): TourDetailsActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        Navigator.openTourDetails(Robolectric.buildActivity(android.app.Activity::class.java).setup().get(), "t-1004")
        val details = open(TourDetailsActivity::class.java, Screens.nextStartedActivity())
        val binding = MainActivityBinding.bind(Screens.contentOf(details))
        awaitMain("the tour") { binding.includedPanel.details.firstRow.isShown && Screens.showsText(Screens.contentOf(details), "Lanser See Round") }
        return details
    }

    @Test
    fun theWayThereWithoutALocationFixSaysSo() {
        MainActivityBinding.bind(Screens.contentOf(openTourDetails())).includedPanel.details.firstRow.performClick()
        val wayThere = mapOf(open(StartScreenActivity::class.java, Intent(Screens.nextStartedActivity())))
        tap(sheet(wayThere, "StartRouteOptionsDialogFragment.Fragment.Tag"), R.string.route_way_there)
        tap(sheet(wayThere, "TourNavigationDialogFragment.Fragment.Tag"), R.string.transport_bike)
        val noPosition = RuntimeEnvironment.getApplication().getString(R.string.no_current_position)
        awaitMain("the message") { ShadowToast.getTextOfLatestToast() == noPosition }
    }

    @Test
    fun aToursNavigationIsShownAndStopped() {
        val details = openTourDetails()
        val binding = MainActivityBinding.bind(Screens.contentOf(details))

        // Another app is handed the tour's start (the details' menu).
        val maps = ComponentName("maps", "maps.Navigation")
        shadowOf(details.packageManager).addActivityIfNotPresent(maps)
        shadowOf(details.packageManager).addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("geo")
        })
        binding.frame.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.external))
        val handedOver = Screens.nextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, handedOver.action)
        assertTrue(handedOver.dataString, handedOver.dataString!!.matches(Regex("geo:47\\.2\\d*,11\\.\\d+\\?q=.*")))

        // The navigation button opens the main screen's map, which offers the way there: by bike from Innsbruck.
        binding.includedPanel.details.firstRow.performClick()
        val started = Screens.nextStartedActivity()
        val here = TourPlanningJobsTest.INNSBRUCK
        mapPresenter(details.application).updateLocation(Location("gps").apply { latitude = here.latitude; longitude = here.longitude }, false)
        val wayThere = mapOf(open(StartScreenActivity::class.java, Intent(started)))
        tap(sheet(wayThere, "StartRouteOptionsDialogFragment.Fragment.Tag"), R.string.route_way_there)
        tap(sheet(wayThere, "TourNavigationDialogFragment.Fragment.Tag"), R.string.transport_bike)
        awaitMain("the tour and the way there drawn") { lines(wayThere) == 2 }

        // Or along the tour: the battery prompt answered, it records while navigating; its back button stops it.
        val activity = open(StartScreenActivity::class.java, started)
        val map = mapOf(activity)
        tap(sheet(map, "StartRouteOptionsDialogFragment.Fragment.Tag"), R.string.route_navigate_tour)
        InputDialogBinding.bind(shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).view).cancelButton.performClick()
        assertTrue(Screens.nextStartedService().component!!.className.endsWith("RecordTourService"))
        awaitMain("the tour drawn for navigation") { lines(map) > 0 }

        val back = map.requireView().findViewById<View>(R.id.navigateBackButton)!!
        assertTrue(back.isShown)
        back.performClick()
        tap(sheet(map, "TourRecordingMoreActionsDialogFragment.Fragment.Tag"), R.string.navigation_stop)
        awaitMain("the stop") { !activity.isNavigating() }
        assertEquals(null, activity.selectedCollection)
        assertEquals(0, lines(map))
    }
}
