/*
 * Test helpers for the map's presenter and screens: they build the presenter out of the app's
 * injection component, drive the Robolectric main looper until an asynchronous answer arrives, and
 * record what the presenter shows. A test builds a presenter with mapPresenter and attaches a
 * RecordingTourView to it. It then calls awaitMain with a condition on that view's recorded
 * fields, because the presenter's answers reach the view only when the main looper runs.
 */
package app.map

import android.app.Application
import android.content.Intent
import android.location.Location
import android.os.Looper
import app.component.DaggerKompassComponent
import app.presenter.MapPresenter2
import app.view.TourView
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.Style
import eu.ixmero.kompass.model.LiveServiceModelPositionDetails
import eu.ixmero.kompass.model.MapCount
import eu.ixmero.kompass.model.Routing
import eu.ixmero.kompass.model.SearchLocationResult
import eu.ixmero.kompass.model.db_models.CollectionItemDb
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import eu.ixmero.kompass.model.db_models.PoiDb
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The map's presenter as the app's component builds it (its getMapPresenter2 provision). */
fun mapPresenter(app: Application): MapPresenter2 {
    // Each call builds a fresh component, so scoped objects inside it are not shared with the
    // component of another call.
    val component = DaggerKompassComponent.builder().application(app).build()
    // The provision method is looked up by name on the generated class and made accessible, so the
    // call works even if that method is not public.
    val provision = DaggerKompassComponent::class.java.getDeclaredMethod("getMapPresenter2")
    provision.isAccessible = true
    return provision.invoke(component) as MapPresenter2
}

/** Runs the main looper (where use cases answer) until the condition holds or 15 s pass. */
fun awaitMain(what: String, condition: () -> Boolean) {
    // The deadline is wall-clock time, while the looper below is advanced in simulated time. The
    // condition is checked first, so a condition that already holds returns at once without
    // idling.
    val end = System.currentTimeMillis() + 15_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
        // Each round runs 50 ms of simulated main-looper time, which delivers any posted answers.
        // The real 20 ms sleep leaves background threads time to post their next result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/** The map as a test sees it: what the presenter showed, in order. */
class RecordingTourView : TourView {
    /**
     * Callback names in the order the presenter called them, so a test can check both that a
     * callback happened and its sequence.
     */
    val events = mutableListOf<String>()
    val routes = mutableListOf<Routing>()
    val errors = mutableListOf<String>()
    val messages = mutableListOf<String>()
    var searchResults: SearchLocationResult? = null
    var locationDetails: SearchLocationResult.LocationResult? = null
    var altitude: Int? = null
    var importedTourKey: String? = null
    var plannedTourKey: String? = null
    var pois: List<PoiDb>? = null
    /**
     * Set by the test before it asks for POIs; visibleBounds returns it as the area the presenter
     * filters on.
     */
    var bounds: LatLngBounds? = null

    override fun refreshWayPoints() { events += "refreshWayPoints" }
    override fun showCalculating() { events += "showCalculating" }
    /**
     * A route is both logged as an event and kept, so the test can inspect the Routing object
     * itself.
     */
    override fun showRoute(routing: Routing) { events += "showRoute"; routes += routing }
    override fun clearRoute() { events += "clearRoute" }
    override fun showRouteButton() { events += "showRouteButton" }
    override fun showResourceMessage(messageRes: Int) { events += "showResourceMessage" }
    override fun showValidationError() { events += "showValidationError" }
    override fun openPlannedTour(tourKey: String) { plannedTourKey = tourKey }
    override fun openImportedTour(tourKey: String) { importedTourKey = tourKey }
    override fun showRouteLoaded(routing: Routing) { events += "showRouteLoaded"; routes += routing }
    var summaryDistance: Double? = null
    override fun showRouteSummary(label: String, time: Long, distance: Double) { events += "showRouteSummary"; summaryDistance = distance }
    override fun clearRouteSummary() { events += "clearRouteSummary" }
    override fun showImages(images: List<PoiDb>, isOnline: Boolean) { pois = images }
    override fun showLivePositions(positions: List<LiveServiceModelPositionDetails>) {}
    override fun onImagesCleared() { events += "onImagesCleared" }
    override fun refresh() {}
    override fun visibleBounds(): LatLngBounds? = bounds
    override fun moveToCameraPosition(cameraPosition: CameraPosition?) {}
    override fun easeToLocations(latLngList: List<LatLng>) {}
    override fun showStyle(styleBuilder: Style.Builder?) {}
    override fun setLiveServicesVisible(showingTours: Boolean) {}
    override fun updatePosition(hasPosition: Boolean, latLng: LatLng?) {}
    override fun showUserLocation(location: Location) {}
    override fun showSearchResults(searchLocationResult: SearchLocationResult, query: String?) { searchResults = searchLocationResult }
    override fun onSearchFinished() { events += "onSearchFinished" }
    override fun showLocationDetails(location: SearchLocationResult.LocationResult) { locationDetails = location }
    override fun showAltitude(altitude: Int) { this.altitude = altitude }
    override fun showSelectedOfflineMap(offlineMap: OfflineMapDb) {}
    override fun showOfflineAreas(offlineMaps: List<OfflineMapDb>) {}
    override fun showDownloadSize(sizeMegabytes: Double) {}
    override fun showNavigatedTour(tour: CollectionItemDb) {}
    override fun chooseGpxFile(files: HashMap<String, List<String>>) {}
    override suspend fun uploadGpxFile(data: Intent) {}
    override fun showLoadingDialog() {}
    override fun hideLoadingDialog() {}
    override fun showMessage(message: String) { messages += message }
    /**
     * An error is recorded as its toString text.
     */
    override fun showError(error: Throwable) { errors += error.toString() }
    /**
     * A null message is recorded as the text "null", because Kotlin's toString on a null reference
     * gives that.
     */
    override fun showErrorMessage(message: String?) { errors += message.toString() }
    override fun showNetworkError() { errors += "network" }
    override fun showRetryDialog() {}
    override fun onLoginRequired() {}
    override fun showRatingPrompt(screen: Int) {}
    override fun onMapCount(mapCount: MapCount) {}
}
