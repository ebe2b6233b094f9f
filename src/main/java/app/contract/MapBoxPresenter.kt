/*
 * Collects what the map screen asks of its presenter: the style choice and overlay switches, the
 * camera and the user's position, the place search and point details, offline areas, live
 * positions, navigation and GPX import. The interface itself fixes no order of calls.
 */
package app.contract

import android.content.Context
import android.content.Intent
import android.location.Location
import app.base.BasePresenter2
import app.dialog.MapStyleSettings
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.Style
import eu.ixmero.kompass.model.db_models.CollectionItemDb
import eu.ixmero.kompass.model.db_models.OfflineMapDb

/**
 * The map's presenter as the map itself sees it: its style and overlays, the camera and the user's
 * position, the place search and the details of a point, offline maps and their download, live
 * positions, navigation along a tour and GPX import.
 */
interface MapBoxPresenter : BasePresenter2 {
    fun initialize()

    val selectedStyleName: String

    /**
     * May return null, so the caller must cope with having no builder for the starting style.
     */
    fun getInitialStyleBuilder(context: Context): Style.Builder?

    fun getStyleBuilder(mapStyleName: String, context: Context): Style.Builder?

    fun getSelectedMapStyle(): MapStyleSettings

    fun saveSelectedStyle(mapStyleName: String)

    fun hasClassicAccess(): Boolean

    fun isPro(): Boolean

    fun isSlopeEnabled(): Boolean

    fun setSlopeEnabled(enabled: Boolean)

    fun setOverlayEnabled(enabled: Boolean)

    fun setFilterEnabled(enabled: Boolean)

    fun toggleMapLayer()

    fun isLiveServicesEnabled(): Boolean

    fun setLiveServicesEnabled(enabled: Boolean)

    fun loadLiveServicePois()

    fun clearLiveServicePois()

    fun loadMapMarkers()

    fun moveToLastLocation()

    /**
     * The target may be null, while the zoom is always given.
     */
    fun saveCameraPosition(target: LatLng?, zoom: Double)

    fun isLocationGranted(): Boolean

    /**
     * Takes a location that may be missing, together with the stopped flag.
     */
    fun updateLocation(location: Location?, stopped: Boolean)

    fun onLocationClicked()

    fun searchLocation(query: String)

    fun setSelectedPoint(point: LatLng)

    fun loadLocationDetails(point: LatLng)

    /**
     * A suspend function, so it must be called from a coroutine and may suspend before it returns.
     */
    suspend fun importGpxFile(context: Context, data: Intent)

    fun loadOfflineAreas()

    fun loadSelectedMap(mapId: Long)

    fun showSelectedMap(zoom: Double)

    fun checkAreaDownloadable(bounds: LatLngBounds?, showInfo: Boolean, zoom: Double)

    /**
     * Takes three corners of the visible area, any of which may be null.
     */
    fun downloadVisibleArea(farRight: LatLng?, farLeft: LatLng?, nearRight: LatLng?)

    /**
     * Nullable, so callers must handle having no current download.
     */
    fun getCurrentDownload(): OfflineMapDb?

    fun restoreNavigation(tour: CollectionItemDb)

    fun stopNavigation(tourId: String)
}
