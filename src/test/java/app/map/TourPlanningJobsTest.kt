/*
 * Each test drives MapPresenter2 through a recording view and reads every outcome from what that
 * view recorded. plan creates a tour, places start and end through onMapClicked, and then hands
 * over to calculate, which triggers calculateRoute and picks out whichever route arrives after the
 * call. Both helpers take the view's counts before they act, so a wait ends only on events the
 * current call caused. One test can therefore plan several routes in a row on the same presenter.
 * straightLine gives the baseline that any routed way must exceed.
 */
package app.map

import android.location.Location
import app.presenter.MapPresenter2
import backend.BackendServer
import com.mapbox.mapboxsdk.geometry.LatLng
import eu.ixmero.kompass.model.Routing
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Tour planning (D6) and the route to a point (D7), from the map's presenter as the app's component
 * builds it through the routing use cases and repository to the replacement backend, which
 * searches its way network (stubs/backend/data/ways.json) for the shortest way an activity may use.
 */
@RunWith(RobolectricTestRunner::class)
class TourPlanningJobsTest {

    /**
     * A new server and presenter are made for every test, and all helpers and assertions share the
     * events this view collects.
     */
    private lateinit var server: BackendServer
    private lateinit var presenter: MapPresenter2
    private val view = RecordingTourView()

    @Before
    fun setUp() {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT)
        // The presenter is built only once the server is up, and the view is attached before any
        // call so that every callback lands in it.
        presenter = mapPresenter(RuntimeEnvironment.getApplication())
        presenter.attachView(view)
    }

    @After
    fun tearDown() {
        // The presenter is destroyed before the server stops.
        presenter.onDestroy()
        server.stop()
    }

    /** Sets start and end as taps on the map do, waits for their names, then asks for the route. */
    private fun plan(activity: String, from: LatLng, to: LatLng): Routing? {
        val tour = presenter.createTour()
        tour.activityType = activity
        // The wait ends after four more refreshWayPoints events than are already recorded; for
        // example, with 2 already logged it ends at 6. Counting from the current total keeps
        // refreshes from earlier plans from ending the wait early.
        val named = view.events.count { it == "refreshWayPoints" } + 4
        // The wayPoints of a new tour are expected to hold the start at index 0 and the end at
        // index 1, and the !! fail the test if either is missing.
        presenter.onMapClicked(from, tour.wayPoints!![0]!!)
        presenter.onMapClicked(to, tour.wayPoints!![1]!!)
        awaitMain("the points' names") { view.events.count { it == "refreshWayPoints" } >= named }
        return calculate()
    }

    private fun calculate(): Routing? {
        // The counts are taken before the call, so the result is the route at index routes. For
        // example, with one route recorded the wait ends at two routes or one more error, and
        // getOrNull(1) yields the new route, or null when only an error came.
        val routes = view.routes.size
        val errors = view.errors.size
        presenter.calculateRoute()
        awaitMain("the route") { view.routes.size > routes || view.errors.size > errors }
        return view.routes.getOrNull(routes)
    }

    private fun straightLine(a: LatLng, b: LatLng): Float {
        val result = FloatArray(1)
        // distanceBetween writes the distance in metres into the first slot of result.
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result)
        return result[0]
    }

    @Test
    fun thePlannedRouteFollowsTheWaysOfTheChosenActivity() {
        val hike = plan("HikingTrail", INNSBRUCK, HUNGERBURG)!!.paths!![0]
        // Each plan creates a new tour, so from here on currentTour is the racing bike's.
        val raceBike = plan("RacingBike", INNSBRUCK, HUNGERBURG)!!.paths!![0]

        // Hikers take the trail up, a racing bike only roads: a longer way, neither a straight line.
        assertTrue(hike.distance > straightLine(INNSBRUCK, HUNGERBURG))
        assertTrue(raceBike.distance > hike.distance + 500)
        assertTrue(hike.points!!.coordinates!!.size > 2)
        assertTrue(hike.ascend > 250)
        assertTrue(hike.time > 0)
        // The planned tour carries the route.
        assertEquals(raceBike.distance.toFloat(), presenter.currentTour()!!.distance, 1f)
    }

    @Test
    fun theRoutingOptionLeavesOutTheWaysItAvoids() {
        val all = plan("HikingTrail", INNSBRUCK, HUNGERBURG)!!.paths!![0]
        // as the routing options sheet does (BaseMapFragment.onRoutingOptionSelected)
        presenter.currentTour()!!.routingType = "smooth"
        // calculate alone reruns the routing with the same points and the changed routingType,
        // without placing the points again.
        val smooth = calculate()!!.paths!![0]
        // The result is ignored, because this call only moves the current tour's end to HAFELEKAR
        // before the family option is tried.
        plan("HikingTrail", INNSBRUCK, HAFELEKAR)
        presenter.currentTour()!!.routingType = "family"

        // Smooth ways leave the footpath up for the roads through Mühlau; family friendly refuses the summit's trails.
        assertTrue(smooth.distance > all.distance + 500)
        // A refused route arrives only as an error, so calculate returns null.
        assertEquals(null, calculate())
        assertTrue(view.errors.last(), view.errors.last().contains("is not on a way for this activity"))
    }

    @Test
    fun reversingTheRouteSwapsAscentAndDescent() {
        val up = plan("HikingTrail", INNSBRUCK, HUNGERBURG)!!.paths!![0]
        // Reversing starts the new routing by itself, with no calculate call. The wait therefore
        // counts routes directly: index 0 is the upward route and index 1 the reversed one.
        presenter.reverseWayPoints()
        awaitMain("the reversed route") { view.routes.size > 1 }
        val down = view.routes[1].paths!![0]

        assertEquals(up.ascend, down.descend, 1.0)
        assertEquals(up.descend, down.ascend, 1.0)
        assertEquals(up.distance, down.distance, 1.0)
        // Coordinates are in longitude, latitude order, and a different first longitude shows that
        // the line now begins somewhere else.
        assertNotEquals(up.points!!.coordinates!![0][0], down.points!!.coordinates!![0][0], 1e-9)
    }

    @Test
    fun aPointAwayFromTheActivitysWaysIsRefusedWithTheBackendsReason() {
        val route = plan("RacingBike", INNSBRUCK, HAFELEKAR)

        assertEquals(null, route)
        assertTrue(view.errors.last(), view.errors.last().contains("is not on a way for this activity"))
    }

    @Test
    fun theWayToAPointIsSummedUpFromTheCurrentPosition() {
        val here = Location("gps").apply { latitude = HUNGERBURG.latitude; longitude = HUNGERBURG.longitude }
        // The position set here becomes the start for routeFromCurrentLocation below.
        presenter.updateLocation(here, false)

        presenter.routeFromCurrentLocation(INNSBRUCK, "hike")
        // The wait also ends on clearRouteSummary, so a failed request reaches the assertions
        // instead of timing out, and summaryDistance!! then fails.
        awaitMain("the route summary") { view.summaryDistance != null || view.events.contains("clearRouteSummary") }

        assertTrue(view.summaryDistance!! > straightLine(INNSBRUCK, HUNGERBURG))
        // The way runs from the current position to the point.
        val start = view.routes.last().paths!![0].points!!.coordinates!!.first()
        // start holds longitude first, hence LatLng(start[1], start[0]), and the first point must
        // lie nearer HUNGERBURG than INNSBRUCK.
        assertTrue(straightLine(LatLng(start[1], start[0]), HUNGERBURG) < straightLine(LatLng(start[1], start[0]), INNSBRUCK))
    }

    companion object {
        val INNSBRUCK = LatLng(47.2692, 11.3933)
        val HUNGERBURG = LatLng(47.2867, 11.3972)
        val HAFELEKAR = LatLng(47.3125, 11.3864)
    }
}
