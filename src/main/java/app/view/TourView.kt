/*
 * The calls a map presenter makes on its screen. The presenter pushes results in through these
 * methods and reads back only visibleBounds, so the interface keeps no state of its own.
 * Everything BaseView declares applies as well. Nullable parameters mark the calls where the
 * presenter may have no value to pass, and an implementation has to accept null there.
 */
package app.view

import android.content.Intent
import android.location.Location
import app.base.BaseView
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.Style
import eu.ixmero.kompass.model.LiveServiceModelPositionDetails
import eu.ixmero.kompass.model.Routing
import eu.ixmero.kompass.model.SearchLocationResult
import eu.ixmero.kompass.model.db_models.CollectionItemDb
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import eu.ixmero.kompass.model.db_models.PoiDb

/**
 * The map as its presenter sees it: the planned points and route, the route summary to a point,
 * the saved tour, the POIs and live positions; the map's camera, style and position, the place
 * search and a point's details, offline maps, the navigated tour and GPX import.
 */
interface TourView : BaseView {
    fun refreshWayPoints()

    fun showCalculating()

    fun showRoute(routing: Routing)

    fun clearRoute()

    fun showRouteButton()

    fun showResourceMessage(messageRes: Int)

    fun showValidationError()

    fun openPlannedTour(tourKey: String)

    fun openImportedTour(tourKey: String)

    fun showRouteLoaded(routing: Routing)

    /**
     * The types give no units for time and distance. clearRouteSummary is the counterpart that
     * removes the summary.
     */
    fun showRouteSummary(label: String, time: Long, distance: Double)

    fun clearRouteSummary()

    /** The POIs in the visible area; the nearest highlight is suggested only when online. */
    fun showImages(images: List<PoiDb>, isOnline: Boolean)

    fun showLivePositions(positions: List<LiveServiceModelPositionDetails>)

    fun onImagesCleared()

    fun refresh()

    /**
     * May return null, and callers must handle that case before using the bounds.
     */
    fun visibleBounds(): LatLngBounds?

    fun moveToCameraPosition(cameraPosition: CameraPosition?)

    fun easeToLocations(latLngList: List<LatLng>)

    /**
     * A null builder is allowed by the signature, so an implementation must cope with it.
     */
    fun showStyle(styleBuilder: Style.Builder?)

    fun setLiveServicesVisible(showingTours: Boolean)

    /**
     * hasPosition is passed beside a nullable latLng, so implementations should check the flag and
     * not rely on latLng being set.
     */
    fun updatePosition(hasPosition: Boolean, latLng: LatLng?)

    fun showUserLocation(location: Location)

    fun showSearchResults(searchLocationResult: SearchLocationResult, query: String?)

    fun onSearchFinished()

    fun showLocationDetails(location: SearchLocationResult.LocationResult)

    fun showAltitude(altitude: Int)

    fun showSelectedOfflineMap(offlineMap: OfflineMapDb)

    fun showOfflineAreas(offlineMaps: List<OfflineMapDb>)

    fun showDownloadSize(sizeMegabytes: Double)

    fun showNavigatedTour(tour: CollectionItemDb)

    fun chooseGpxFile(files: HashMap<String, List<String>>)

    /**
     * A suspend function, so it can only be called from a coroutine or from another suspend
     * function.
     */
    suspend fun uploadGpxFile(data: Intent)
}
