/*
 * These tests cover the map's points of interest through the presenter alone, with a
 * RecordingTourView standing in for the map, and a POI's details screen. setUp attaches the view
 * and lets the presenter load the stored POIs. poisIn then sets the visible bounds, asks the
 * presenter for POIs and waits for the list it shows. The expected POIs are worked out from the
 * backend's own pois.json, so the test follows whatever data the server serves.
 */
package app.map

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import app.presenter.MapPresenter2
import app.util.Navigator
import backend.BackendServer
import com.google.gson.JsonParser
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import eu.ixmero.kompass.view.activity.PoiDetailsActivity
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
import java.nio.file.Files

/**
 * The map's points of interest: fetched from the backend once a day and stored, those in the
 * visible area shown (the POI bounds filter), and a POI's details with its contact buttons (D13).
 */
@RunWith(RobolectricTestRunner::class)
class PoiJobsTest {

    private lateinit var server: BackendServer
    private lateinit var presenter: MapPresenter2
    private val view = RecordingTourView()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT)
        presenter = mapPresenter(app)
        presenter.attachView(view)
        presenter.onPoiMapReady()
        // The test waits for the presenter to clear the shown images, as the signal that the
        // stored POIs have been handled.
        awaitMain("the stored POIs") { view.events.contains("onImagesCleared") }
    }

    @After
    fun tearDown() {
        presenter.onDestroy()
        server.stop()
    }

    private fun poisIn(bounds: LatLngBounds): List<String> {
        // The last answer is reset first, so the wait below can only end on the reply to this
        // request.
        view.pois = null
        view.bounds = bounds
        // The presenter reads the area through the view's visibleBounds, which returns the value
        // set just above.
        presenter.requestPois()
        awaitMain("the POIs in view") { view.pois != null }
        return view.pois!!.map { it.title }
    }

    @Test
    fun onlyThePoisInTheVisibleAreaAreShown() {
        val all = JsonParser.parseString(Files.readString(server.dataDir().resolve("pois.json"))).asJsonArray
        val nordkette = LatLngBounds.Builder().include(LatLng(47.28, 11.36)).include(LatLng(47.32, 11.43)).build()
        // The same box is applied to the raw data with inclusive ranges: a POI at latitude 47.30
        // and longitude 11.40 is expected, while one at longitude 11.45 is not.
        val expected = all.map { it.asJsonObject }
            .filter { it["lat"].asDouble in 47.28..47.32 && it["lon"].asDouble in 11.36..11.43 }
            .map { it["title"].asString }

        // Both lists are sorted, so only the set of titles is checked and not the order the
        // presenter gives.
        assertEquals(expected.sorted(), poisIn(nordkette).sorted())
        // At least two POIs must fall inside and at least one outside, so the check above proves
        // the area filter really excludes something.
        assertTrue(expected.size in 2 until all.size())
        // An area away from all the data yields an empty list rather than nothing at all.
        assertEquals(emptyList<String>(), poisIn(LatLngBounds.Builder().include(LatLng(48.0, 12.0)).include(LatLng(48.1, 12.1)).build()))
    }

    @Test
    fun aPoisDetailsShowItsTextsAndItsPhoneButtonDials() {
        // A wide area is used to get the POIs loaded, so the restaurant can be picked by title.
        val everywhere = LatLngBounds.Builder().include(LatLng(47.0, 11.0)).include(LatLng(47.5, 11.8)).build()
        poisIn(everywhere)
        val poi = view.pois!!.first { it.title == "Seegrube Restaurant" }

        val map = Robolectric.buildActivity(MapSheetsJobsTest.MapHost::class.java).setup().get()
        Navigator.openPoiDetails(map, poi)
        val intent = shadowOf(map).nextStartedActivity
        val screen = Robolectric.buildActivity(PoiDetailsActivity::class.java, intent).setup().get()

        assertEquals("Seegrube Restaurant", screen.binding.contactInfo.titleText.text.toString())
        assertTrue(screen.binding.subtitleView.text.toString().startsWith("Terrace restaurant at 1905 m"))
        val dial = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+43 512 000101", null))
        // A dialer is registered to resolve the dial intent, so the phone button has an app to
        // start.
        shadowOf(app.packageManager).addResolveInfoForIntent(dial, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.dialer"; name = "Dialer" }
        })
        screen.binding.infoButtons.binding.btnTel.performClick()
        val dialled = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dialled.action)
        // Uri.fromParts encodes the number: "+" becomes %2B and each space becomes %20.
        assertEquals("tel:%2B43%20512%20000101", dialled.data.toString())
    }
}
