/*
 * Links the map view to repositories, preferences and use-case interactors. The overridden view
 * calls either read mapRepository and preferences directly or start an interactor whose callback
 * sends results back to the view through runView. Little state is kept between calls: the offline
 * map picked by loadSelectedMap, used by showSelectedMap, the area handed to the download service,
 * returned by getCurrentDownload, and the point given to setSelectedPoint. onDestroy disposes the
 * search, geocoding, altitude and camera interactors after the base's own cleanup.
 */
package app.presenter

import android.content.Context
import android.content.Intent
import android.location.Location
import app.contract.MapBoxPresenter
import app.contract.TourPlannerContract
import app.dialog.MapStyleSettings
import app.interactor.InteractorCallback
import app.interactor.OfflineMapsObserver
import app.map.GpxParser
import app.service.DownloadMapService
import app.storage.Preferences
import app.usecase.CollectionItemsUseCase
import app.usecase.CreateMapUseCase
import app.usecase.GetOfflineMapsInteractor
import app.usecase.GetUserMapsInteractor
import app.usecase.LocationSearchInteractor
import app.usecase.MapDownloadSizeInteractor
import app.usecase.ReverseGeoCodingInteractor
import app.usecase.TourMapAreaUseCase
import app.util.AppUtils
import app.ui.extensions.hasLocationPermission
import app.util.MapHelper
import app.util.parseCoordinates
import app.view.TourView
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.Style
import eu.ixmero.kompass.model.AltitudeInformationResponse
import eu.ixmero.kompass.model.GeoData
import eu.ixmero.kompass.model.OfflineRegionModel
import eu.ixmero.kompass.model.ReverseGeoCodingModel
import eu.ixmero.kompass.model.SearchLocationResult
import eu.ixmero.kompass.model.db_models.CollectionItemDb
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import eu.ixmero.kompass.model.db_models.TourDb
import evlarix.CollectionItemResolver
import evlarix.FetchAltitudeInteractor
import evlarix.FetchNavigatedTourDetailsInteractor
import evlarix.SimpleTourInteractor
import evlarix.TourInProgressInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import offlinemap.DeleteMapFromMapBoxInteractor
import offlinemap.GetUserMapsLayerUseCase
import offlinemap.GetUserOfflineMaps
import offlinemap.LastMapPositionInteractor
import offlinemap.OfflineRegionMapsUseCase
import offlinemap.SaveMapStyleUseCase
import offlinemap.SendBoundariesInteractor
import java.util.UUID

/**
 * The map tab's presenter: the map itself (style and overlays, camera, the user's position, the
 * place search and a point's details, offline maps, live positions, navigation along a tour, GPX
 * import) on top of the tour planner (LiveServiceController, BaseTourPlanner). MainInjector fills
 * the fields below, ContextInjector and InjectorHelper the planner's.
 */
class MapPresenter2 : LiveServiceController(), MapBoxPresenter, TourPlannerContract {

    /**
     * Every field is lateinit, so using a method before injection throws
     * UninitializedPropertyAccessException at the first access.
     */
    lateinit var databaseProductToursInteractor: CollectionItemsUseCase
    lateinit var changeMapStyleInteractor: DeleteMapFromMapBoxInteractor
    lateinit var downloadMapService: DownloadMapService
    lateinit var fetchAltitudeInteractor: FetchAltitudeInteractor
    lateinit var fetchNavigatedTourDetailsInteractor: FetchNavigatedTourDetailsInteractor
    lateinit var downloadTourInteractor: CollectionItemResolver
    lateinit var reverseGeoCodingInteractor: ReverseGeoCodingInteractor
    lateinit var lastMapPositionInteractor: LastMapPositionInteractor
    lateinit var locationsBySearchTermInteractor: LocationSearchInteractor
    lateinit var mapDownloadSizeInteractor: MapDownloadSizeInteractor
    lateinit var mapsForMigrationInteractor: OfflineRegionMapsUseCase
    lateinit var offlineMapsInteractor: GetOfflineMapsInteractor
    lateinit var userMapsInteractor: GetUserMapsInteractor
    lateinit var userMapsLayerInteractor: GetUserMapsLayerUseCase
    lateinit var offlineMapsNotMigratedInteractor: GetUserOfflineMaps
    lateinit var saveJsonMapStyleInteractor: SaveMapStyleUseCase
    lateinit var sendBoundariesInteractor: SendBoundariesInteractor
    lateinit var sendMapAreaDownloadedInteractor: CreateMapUseCase
    lateinit var setMapDownloadedInteractor: TourMapAreaUseCase
    lateinit var simpleTourInteractor: SimpleTourInteractor
    lateinit var tourInProgressInteractor: TourInProgressInteractor
    lateinit var preferences: Preferences

    private var selectedPoint: LatLng? = null
    /**
     * Set only when loadSelectedMap finds the id; with nothing selected, showSelectedMap passes an
     * empty corner list.
     */
    private var selectedMap: OfflineMapDb? = null
    /**
     * Set by downloadVisibleArea before the download service starts.
     */
    private var currentDownload: OfflineMapDb? = null

    // The map: style and overlays

    override val selectedStyleName: String
        get() = preferences.selectedMapStyle.takeUnless { it.isNullOrEmpty() } ?: DEFAULT_STYLE

    override fun initialize() {
        val location = mapRepository.lastKnownLocation
        // A missing location still reaches the view, as false with a null point; a known one keeps
        // its altitude as the third LatLng value.
        runView { updatePosition(location != null, location?.let { LatLng(it.latitude, it.longitude, it.altitude) }) }
    }

    override fun getInitialStyleBuilder(context: Context): Style.Builder? = getStyleBuilder(selectedStyleName, context)

    /**
     * The user's hiking or cycling map areas, when shown, come as a style of their own (the stored
     * layer style); every other style is loaded by its name.
     */
    override fun getStyleBuilder(mapStyleName: String, context: Context): Style.Builder? = when {
        // With the hiking overlay on and hkf_classic chosen, the stored hike style is used; with
        // the overlay on but hkf_topo chosen, the last branch loads hkf_topo by name.
        preferences.isMyHikeMapsLayerSelected && mapStyleName == HIKING_STYLE -> MapHelper.hikeStyle(context)
        preferences.isMyBikeMapsLayerSelected && mapStyleName == CYCLING_STYLE -> MapHelper.bikeStyle(context)
        else -> MapHelper.styleFromUrl(mapStyleName)
    }

    /**
     * Positional order: style name, slope, live positions, hiking overlay, cycling overlay.
     */
    override fun getSelectedMapStyle(): MapStyleSettings = MapStyleSettings(
        selectedStyleName,
        isSlopeEnabled(),
        isLiveServicesEnabled(),
        preferences.isMyHikeMapsLayerSelected,
        preferences.isMyBikeMapsLayerSelected,
    )

    /**
     * Written to both preferences and mapRepository; selectedStyleName reads the preference, and
     * an empty value falls back to DEFAULT_STYLE.
     */
    override fun saveSelectedStyle(mapStyleName: String) {
        preferences.setSelectedMapStyle(mapStyleName)
        mapRepository.setMapStyle(mapStyleName)
    }

    override fun hasClassicAccess(): Boolean = isPro()

    /**
     * isLoggedIn is checked first, so isProUser is not read for a logged-out user.
     */
    override fun isPro(): Boolean = isLoggedIn && userRepository.isProUser

    override fun isSlopeEnabled(): Boolean = preferences.isSlopeMapLayerSelected

    override fun setSlopeEnabled(enabled: Boolean) {
        preferences.setSlopeMapLayerSelected(enabled)
    }

    /** The user's hiking map areas over the hiking map. */
    override fun setOverlayEnabled(enabled: Boolean) {
        // Turning the overlay off only clears the preference; the style already shown is not
        // reloaded here.
        preferences.setMyHikeMapsLayerSelected(enabled)
        if (enabled) {
            loadUserMapsLayer(HIKING_STYLE, "hike")
        }
    }

    /** The user's cycling map areas over the cycling map. */
    override fun setFilterEnabled(enabled: Boolean) {
        preferences.setMyBikeMapsLayerSelected(enabled)
        if (enabled) {
            loadUserMapsLayer(CYCLING_STYLE, "bike")
        }
    }

    /**
     * The style with the user's map areas is fetched, stored and applied; until it is stored the
     * map keeps the plain style.
     */
    private fun loadUserMapsLayer(mapStyle: String, layerType: String) {
        // Maps of the current user, or of the empty id when nobody is logged in; entries that are
        // not OfflineMapDb are dropped, and each map adds one feature per download rectangle.
        val areas = mapRepository.getDownloadedMaps(userRepository.currentUser?.id ?: "").orEmpty()
            .filterIsInstance<OfflineMapDb>().flatMap { areaFeatures(it) }
        // Two steps in a fixed order: the layer use case builds a style from the areas, and its
        // result, as text, is saved under the layer type; the style is shown only after saving
        // succeeds.
        userMapsLayerInteractor.execute(object : InteractorCallback<Any>() {
            override fun onSuccess(t: Any) {
                saveJsonMapStyleInteractor.execute(object : InteractorCallback<Any>() {
                    override fun onSuccess(t: Any) {
                        // Applied only if that style is still selected when saving finishes, so a
                        // style switch made in between is not undone.
                        runView { if (selectedStyleName == mapStyle) showStyle(getStyleBuilder(mapStyle, context)) }
                    }
                }, SaveMapStyleUseCase.MapStyleParams.create(t.toString(), layerType))
            }

            override fun onError(e: Throwable) {
                runView { showErrorMessage(errorMessageResolver.getErrorMessage(e)) }
            }
        }, GetUserMapsLayerUseCase.MapLayerParams.create(mapStyle, layerType, areas))
    }

    /** A map area's rectangles as GeoJSON polygon features. */
    private fun areaFeatures(map: OfflineMapDb): List<Map<String, Any>> = map.latLngBoundsForDownload.orEmpty().map { bounds ->
        val ring = listOf(
            listOf(bounds.lonWest, bounds.latSouth), listOf(bounds.lonEast, bounds.latSouth),
            listOf(bounds.lonEast, bounds.latNorth), listOf(bounds.lonWest, bounds.latNorth),
            listOf(bounds.lonWest, bounds.latSouth),
        )
        // GeoJSON puts longitude first and closes the ring by repeating its first corner: west 10,
        // south 47, east 11, north 48 give (10,47), (11,47), (11,48), (10,48), (10,47). A null
        // name becomes "".
        mapOf(
            "type" to "Feature",
            "properties" to mapOf("name" to (map.name ?: "")),
            "geometry" to mapOf("type" to "Polygon", "coordinates" to listOf(ring)),
        )
    }

    // Live positions

    override fun isLiveServicesEnabled(): Boolean = preferences.isLiveMapLayerSelected

    override fun setLiveServicesEnabled(enabled: Boolean) {
        preferences.setLiveMapLayerSelected(enabled)
    }

    /** The live positions layer, switched the other way. */
    override fun toggleMapLayer() {
        // Only the view is told; the stored preference keeps its value until
        // setLiveServicesEnabled is called.
        val show = !isLiveServicesEnabled()
        runView { setLiveServicesVisible(show) }
    }

    override fun loadLiveServicePois() = loadPois()

    override fun clearLiveServicePois() {
        // An empty list takes every live marker off the map.
        runView { showLivePositions(emptyList()) }
    }

    // POIs: the stored ones inside the visible area

    override fun loadMapMarkers() = requestPois()

    override fun requestPois() {
        // The visible bounds are read from the view before startImageLoading runs.
        withView { bounds = it.visibleBounds() }
        startImageLoading()
    }

    /** A daily check for new POIs; the view asks for them again once they are stored. */
    override fun onPoiMapReady() = refreshImages()

    // Camera and position

    override fun moveToLastLocation() {
        // Only onNext is handled, and each camera position it delivers moves the map; the params
        // are null.
        lastMapPositionInteractor.execute(object : OfflineMapsObserver<CameraPosition>() {
            override fun onNext(t: CameraPosition) {
                runView { moveToCameraPosition(t) }
            }
        }, null)
    }

    override fun saveCameraPosition(target: LatLng?, zoom: Double) {
        // A null target leaves the stored centre and zoom as they were.
        if (target != null) {
            mapRepository.setMapCenterAndZoom(target, zoom)
        }
    }

    override fun isLocationGranted(): Boolean = context.hasLocationPermission()

    override fun updateLocation(location: Location?, stopped: Boolean) {
        if (location != null) {
            // Null locations are dropped, and the second argument is always true here.
            mapRepository.updateLocation(location, true)
        }
    }

    override fun onLocationClicked() {
        // Nothing happens without a known location; the details lookup uses only latitude and
        // longitude, without altitude.
        val location = mapRepository.lastKnownLocation ?: return
        runView { showUserLocation(location) }
        loadLocationDetails(LatLng(location.latitude, location.longitude))
    }

    // Search and a point's details

    /**
     * Coordinates typed in are found at once, as a place at that point; any other text is
     * searched among the places. Empty text searches nothing.
     */
    override fun searchLocation(query: String) {
        // Any earlier search is disposed before a new one starts, including when the new text is
        // blank.
        locationsBySearchTermInteractor.dispose()
        if (query.isBlank()) {
            runView { onSearchFinished() }
            return
        }
        // Text that parseCoordinates reads as a position skips the search request and gives
        // exactly one result at that point.
        val coordinates = parseCoordinates(query)
        if (coordinates != null) {
            val place = SearchLocationResult.LocationResult()
            place.setCoordinates(coordinates)
            runView { showSearchResults(SearchLocationResult.of(listOf(place)), query) }
            return
        }
        // At most SEARCH_LIMIT (10) places are requested; on failure the search ends and the
        // resolved error text is shown.
        locationsBySearchTermInteractor.execute(object : InteractorCallback<SearchLocationResult>() {
            override fun onSuccess(t: SearchLocationResult) {
                runView { showSearchResults(t, query) }
            }

            override fun onError(e: Throwable) {
                runView {
                    onSearchFinished()
                    showErrorMessage(errorMessageResolver.getErrorMessage(e))
                }
            }
        }, LocationSearchInteractor.Params.of(query, SEARCH_LIMIT))
    }

    override fun setSelectedPoint(point: LatLng) {
        selectedPoint = point
    }

    /** The point's place (reverse geocoding) and height, each shown when it arrives. */
    override fun loadLocationDetails(point: LatLng) {
        // Place and altitude come from separate interactors with separate callbacks, so either one
        // can appear without the other.
        reverseGeoCodingInteractor.execute(object : InteractorCallback<ReverseGeoCodingModel>() {
            override fun onSuccess(t: ReverseGeoCodingModel) {
                val place = SearchLocationResult.LocationResult()
                place.setCoordinates(point)
                (t.features?.firstOrNull() as GeoData?)?.properties?.let { place.properties = it }
                runView { showLocationDetails(place) }
            }
        }, ReverseGeoCodingInteractor.Params.of(point.longitude, point.latitude))
        fetchAltitudeInteractor.execute(object : InteractorCallback<AltitudeInformationResponse>() {
            override fun onSuccess(t: AltitudeInformationResponse) {
                // A response that is not marked successful shows nothing.
                if (t.isSuccess) {
                    runView { showAltitude(t.altitude) }
                }
            }
        }, FetchAltitudeInteractor.Params.create(point))
    }

    // GPX import

    /**
     * A ZIP's GPX files are unpacked for the user to choose one; a GPX file is uploaded, and the
     * backend's reading of it becomes the imported tour.
     */
    override suspend fun importGpxFile(context: Context, data: Intent) {
        var target: TourView? = null
        withView { target = it }
        // Without a view there is nothing to report to, so the import ends here.
        val view = target ?: return
        if (AppUtils.isZipIntent(data)) {
            // The unpacking runs on the IO dispatcher, and withContext resumes on the caller's
            // context before the view is touched.
            val files = withContext(Dispatchers.IO) { GpxParser.unzipGpxFiles(data.data, context) }
            // An empty map covers a missing URI, an unreadable archive and an archive without GPX
            // entries, and all three show the same invalid-format message.
            if (files.isEmpty()) {
                view.showMessage(context.getString(eu.ixmero.kompass.R.string.invalid_format))
            } else {
                view.chooseGpxFile(files)
            }
        } else {
            // A plain GPX intent goes back to the view, which starts the upload.
            view.uploadGpxFile(data)
        }
    }

    // Offline maps

    override fun loadOfflineAreas() {
        // Same user-id rule as the map layer: the empty id when nobody is logged in, and only
        // OfflineMapDb entries are kept.
        val maps = mapRepository.getDownloadedMaps(userRepository.currentUser?.id ?: "").orEmpty().filterIsInstance<OfflineMapDb>()
        runView { showOfflineAreas(maps) }
    }

    override fun loadSelectedMap(mapId: Long) {
        // An unknown id changes nothing, so the previous selection stays.
        val map = mapRepository.getOfflineMapById(mapId) ?: return
        selectedMap = map
        runView { showSelectedOfflineMap(map) }
    }

    override fun showSelectedMap(zoom: Double) {
        // Each download rectangle gives its north-east and south-west corners, so two rectangles
        // give four points to ease to.
        val corners = selectedMap?.latLngBoundsForDownload.orEmpty().flatMap { listOf(it.northEast, it.southWest) }
        runView { easeToLocations(corners) }
    }

    /** The size of the visible area's map; shown when it is known. */
    override fun checkAreaDownloadable(bounds: LatLngBounds?, showInfo: Boolean, zoom: Double) {
        // Without bounds no size is requested.
        if (bounds == null) {
            return
        }
        mapDownloadSizeInteractor.execute(object : InteractorCallback<Double>() {
            override fun onSuccess(t: Double) {
                runView { showDownloadSize(t) }
            }
        }, MapDownloadSizeInteractor.Params.create(selectedStyleName, bounds))
    }

    /** The visible area (its far corners and near right corner) is downloaded for offline use. */
    override fun downloadVisibleArea(farRight: LatLng?, farLeft: LatLng?, nearRight: LatLng?) {
        // Any missing corner cancels the download before anything is stored.
        if (farRight == null || farLeft == null || nearRight == null) {
            return
        }
        val corners = listOf(farRight, farLeft, nearRight)
        val map = OfflineMapDb()
        // The name is the app name, a space and the current time in whole seconds since the epoch.
        map.name = context.getString(eu.ixmero.kompass.R.string.app_name) + " " + (System.currentTimeMillis() / 1000)
        // Stored before the download starts, so getCurrentDownload returns it at once; only its
        // name is set.
        currentDownload = map
        // The region gets the current time in milliseconds, the map's name and the selected style,
        // and the service gets the three corners.
        downloadMapService.download(OfflineRegionModel(System.currentTimeMillis(), map.name, selectedStyleName), corners)
    }

    override fun getCurrentDownload(): OfflineMapDb? = currentDownload

    // Navigation along a tour

    /** The navigated tour is drawn with its track; a tour without points is fetched first. */
    override fun restoreNavigation(tour: CollectionItemDb) {
        // More than one point counts as a drawable track; null points or a single point lead to a
        // fetch by id, and the fetched tour is drawn instead.
        if (tour.points != null && tour.points.size > 1) {
            runView { showNavigatedTour(tour) }
            return
        }
        simpleTourInteractor.execute(object : InteractorCallback<CollectionItemDb>() {
            override fun onSuccess(t: CollectionItemDb) {
                runView { showNavigatedTour(t) }
            }
        }, SimpleTourInteractor.Params.create(tour.id))
    }

    override fun stopNavigation(tourId: String) {
        // Only the view's route summary is cleared.
        runView { clearRouteSummary() }
    }

    // The tour being planned and the recorded one

    override fun currentTour(): TourDb? = tour

    override fun clearTour() {
        runView { clearRoute() }
    }

    /** A new tour to record into, keyed and started now. */
    override fun createTourDb(): TourDb = TourDb().apply {
        // A random UUID key, and the start time in milliseconds since the epoch.
        key = UUID.randomUUID().toString()
        startTime = System.currentTimeMillis()
    }

    override fun resumeRecording() {
        // The params are null; on success the view refreshes, without receiving the tour itself.
        tourInProgressInteractor.execute(object : InteractorCallback<TourDb>() {
            override fun onSuccess(t: TourDb) {
                runView { refresh() }
            }
        }, null)
    }

    /**
     * Read from userRepository, while setUserName writes through preferences.
     */
    override fun getUserName(): String? = userRepository.liveTrackingNickname

    override fun setUserName(userName: String) {
        preferences.setLiveTrackingNickname(userName)
    }

    /** Live tracking shows the live positions layer. */
    override fun prepareLiveTracking() {
        // Only the preference is switched on; the view is not told here.
        setLiveServicesEnabled(true)
    }

    override fun startLiveTrackingSession() = loadPois()

    override fun onDestroy() {
        // The base's cleanup runs first, and then only these four interactors are disposed.
        super.onDestroy()
        locationsBySearchTermInteractor.dispose()
        reverseGeoCodingInteractor.dispose()
        fetchAltitudeInteractor.dispose()
        lastMapPositionInteractor.dispose()
    }

    companion object {
        /**
         * Used whenever the saved style is null or empty.
         */
        const val DEFAULT_STYLE = "hkf_topo"
        private const val HIKING_STYLE = "hkf_classic"
        private const val CYCLING_STYLE = "hkf_bike_classic"
        private const val SEARCH_LIMIT = 10
    }
}
