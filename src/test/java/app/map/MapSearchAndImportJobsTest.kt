/*
 * Drives the map presenter, attached to a RecordingTourView, against a backend server. It covers
 * place search by name and by typed coordinates, the location panel's place and height, GPX
 * upload, and choosing GPX files out of a ZIP. The last test runs the GPX chooser screen on its
 * own. setUp starts the server and attaches the view, and tearDown destroys the presenter before
 * stopping the server. Results land on the view's fields, and awaitMain waits on a condition over
 * them.
 */
package app.map

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import eu.ixmero.kompass.R
import eu.ixmero.kompass.view.activity.ChooseGpxFileActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.net.Uri
import app.presenter.MapPresenter2
import app.view.TourView
import backend.BackendServer
import com.mapbox.mapboxsdk.geometry.LatLng
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The map's place search and location panel (D5) and the GPX import (D10), from the map's presenter
 * as the app's component builds it to the replacement backend (its places, height grid and GPX
 * reading).
 */
@RunWith(RobolectricTestRunner::class)
class MapSearchAndImportJobsTest {

    private lateinit var server: BackendServer
    private lateinit var presenter: MapPresenter2
    private val view = RecordingTourView()
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // A new server is started for every test and stopped in tearDown.
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT)
        presenter = mapPresenter(context)
        presenter.attachView(view)
    }

    @After
    fun tearDown() {
        presenter.onDestroy()
        server.stop()
    }

    @Test
    fun aPlaceIsFoundByNameAndTypedCoordinatesAtOnce() {
        presenter.searchLocation("hunger")
        awaitMain("the places") { view.searchResults != null }
        val place = view.searchResults!!.features!![0]
        assertEquals("Hungerburg", place.properties.name)
        assertEquals(47.2867, place.geometry.latitude, 1e-4)

        // Clearing the field makes the next read come only from the coordinate search.
        view.searchResults = null
        presenter.searchLocation("47° 16.2' N, 11° 23.6' E")
        // No request: the typed point is the result.
        val typed = view.searchResults!!.features!![0]
        // The expected values are degrees plus minutes over sixty: 47 + 16.2/60 = 47.27 and 11 +
        // 23.6/60 = 11.393333.
        assertEquals(47.27, typed.geometry.latitude, 1e-4)
        assertEquals(11.393333, typed.geometry.longitude, 1e-4)
    }

    @Test
    fun theLocationPanelGetsThePointsPlaceAndHeight() {
        val nearHungerburg = LatLng(47.2869, 11.3975)
        presenter.loadLocationDetails(nearHungerburg)
        awaitMain("place and height") { view.locationDetails != null && view.altitude != null }

        assertEquals("Hungerburg", view.locationDetails!!.properties.name)
        // The panel keeps the queried point. It lies 0.0002° north of the latitude the name search
        // returns, far beyond the 1e-9 tolerance, so a panel showing the place's own point would
        // fail here.
        assertEquals(nearHungerburg.latitude, view.locationDetails!!.geometry.latitude, 1e-9)
        assertTrue("height ${view.altitude}", view.altitude!! in 700..1100)
    }

    @Test
    fun anImportedGpxTrackBecomesASavedTour() {
        val part = MultipartBody.Part.createFormData("file", "zirbenweg.gpx",
            GPX.toRequestBody("application/gpx+xml".toMediaType()))
        presenter.uploadGpx(part)
        // Waiting on errors as well ends the wait when the import fails, so the test fails on the
        // assertions below instead of waiting for a key that never comes.
        awaitMain("the imported tour") { view.importedTourKey != null || view.errors.isNotEmpty() }

        val tour = presenter.currentTour()!!
        assertEquals(tour.key, view.importedTourKey)
        assertEquals("Zirbenweg", tour.name)
        assertEquals(4, tour.points!!.size)
        // The first leg alone spans 0.0125° of latitude, about 1.4 km, and the heights climb from
        // 870 to 1950 m, so both bounds hold with room.
        assertTrue(tour.distance > 1000)
        assertTrue(tour.upAltitude > 0)
        assertEquals("imported", tour.creationType)
    }

    @Test
    fun aZipsGpxFilesAreOfferedForChoosing() {
        val zip = File(context.cacheDir, "tracks.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            for (name in listOf("one.gpx", "notes.txt", "dir/two.GPX")) {
                out.putNextEntry(ZipEntry(name))
                out.write(GPX.toByteArray())
                out.closeEntry()
            }
        }
        val chosen = mutableListOf<HashMap<String, List<String>>>()
        // Kotlin delegation forwards every TourView call to the recording view and overrides only
        // chooseGpxFile, to capture what is offered.
        val chooser = object : TourView by view {
            override fun chooseGpxFile(files: HashMap<String, List<String>>) { chosen += files }
        }
        presenter.attachView(chooser)

        // runBlocking keeps the test thread until the import call completes, so the checks below
        // see its result.
        runBlocking { presenter.importGpxFile(context, Intent().setData(Uri.fromFile(zip))) }

        // One ZIP is offered with only its GPX entries: notes.txt is left out, the .GPX extension
        // matches regardless of case, and the directory part of dir/two.GPX is dropped.
        assertEquals(listOf("one.gpx", "two.GPX"), chosen.single().values.single().sorted())
        // The offered entry can then be found extracted under its bare name.
        assertNotNull(GpxParser.unzippedFile("two.GPX", context))
    }

    @Test
    fun theChosenFileOfAZipIsHandedBack() {
        val files = hashMapOf("tracks.zip" to listOf("one.gpx", "two.gpx"))
        val intent = Intent(context, ChooseGpxFileActivity::class.java).putExtra(ChooseGpxFileActivity.GPX_FILES_LIST_KEY, files)
        val screen = Robolectric.buildActivity(ChooseGpxFileActivity::class.java, intent).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Measuring and laying out the list by hand makes it bind its rows, so a view holder
        // exists for the click below.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // After the row is clicked, the selection is handed back through the menu's choose action.
        shadowOf(screen).clickMenuItem(R.id.choose_icon)

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("two.gpx", shadowOf(screen).resultIntent.getStringExtra(ChooseGpxFileActivity.SELECTED_FILE_RESULT))
    }

    companion object {
        /**
         * One track with four points, each with a height. MapTabJobsTest reuses it through the
         * companion's getter.
         */
        val GPX = """<?xml version="1.0" encoding="UTF-8"?>
<gpx version="1.1" creator="test" xmlns="http://www.topografix.com/GPX/1/1">
  <trk><name>Zirbenweg</name><trkseg>
    <trkpt lat="47.2322" lon="11.4133"><ele>870</ele></trkpt>
    <trkpt lat="47.2197" lon="11.4336"><ele>1020</ele></trkpt>
    <trkpt lat="47.2140" lon="11.4480"><ele>1560</ele></trkpt>
    <trkpt lat="47.2090" lon="11.4608"><ele>1950</ele></trkpt>
  </trkseg></trk>
</gpx>"""
    }
}
