/*
 * One presenter contract serves the map's planning, recording and POI layers, so all of them see
 * the same currentTour. createTour and createTourDb each return a TourDb, while currentTour can be
 * null before a tour exists. getUserName can also return null and is paired with setUserName.
 */
package app.contract

import app.base.BasePresenter2
import com.mapbox.mapboxsdk.geometry.LatLng
import eu.ixmero.kompass.model.db_models.TourDb
import eu.ixmero.kompass.model.db_models.WaypointDb
import okhttp3.MultipartBody

/**
 * The map's presenter as its planning, recording and POI layers see it: the tour being planned
 * (points, route, reverse, save, GPX import), the POIs and live positions, the recorded tour and
 * live tracking.
 */
interface TourPlannerContract : BasePresenter2 {
    fun createTour(): TourDb

    /** The tour being planned or imported, or null before one is created. */
    fun currentTour(): TourDb?

    fun onMapClicked(coordinates: LatLng, data: WaypointDb)

    fun calculateRoute()

    fun canRecalculate(): Boolean

    fun hasValidWayPoints(): Boolean

    fun reverseWayPoints()

    fun saveTour(imported: Boolean)

    fun reset()

    fun routeFromCurrentLocation(coordinates: LatLng, label: String)

    /**
     * The GPX file arrives as a ready multipart part, so the caller builds the upload body.
     */
    fun uploadGpx(part: MultipartBody.Part)

    fun refreshView()

    fun refreshImages()

    fun loadPois()

    fun startImageLoading()

    fun requestPois()

    fun onPoiMapReady()

    fun clearTour()

    fun createTourDb(): TourDb

    fun resumeRecording()

    fun getUserName(): String?

    fun setUserName(userName: String)

    fun prepareLiveTracking()

    fun startLiveTrackingSession()
}
