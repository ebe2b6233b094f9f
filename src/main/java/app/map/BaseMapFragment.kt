/*
 * Runs the app's main map screen on the Mapbox Android SDK: the map style and its slope overlay,
 * the user's position, place search, tour markers grouped into clusters, drawn tour routes,
 * offline map download and a tour planner. Start-up is chained. onViewReady registers the map view
 * listeners and asks for the map, onMapReady loads the first style, and each finished style load
 * runs styleLoadedListener, which calls onMapLoaded once per view and rebuilds the slope layer.
 * The base fragment shares mutable state among its methods, chiefly mapboxMap, locationComponent,
 * styleLoaded, mapInitialised, innerTours and shownTour; onDestroyView clears it. mapBoxPresenter
 * does the data work and answers through view methods such as showSearchResults, showTours and
 * updateDownloadState. TourPlanningFragment2 adds the planner: map taps and sheet choices go to
 * mapPresenter, whose answers redraw the planning markers, the route line and the planning panels.
 */
package app.map

import app.cards.SearchResultsAdapter
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.motion.widget.MotionLayout
import app.binding2.SearchDestination
import app.contract.TourPlannerContract
import app.dialog.InputDialog
import app.dialog.OnPanelSizeChangedInterface
import app.dialog.PlanningStatus
import app.dialog.RecordingDialogListener
import app.dialog.RecordingPanelInterface
import app.dialog.WaypointType
import app.dialogs.ActivityTypeDialog
import app.dialogs.PlanningMoreActionsDialogFragment
import app.dialogs.PlanningPointOptionsDialogFragment
import app.dialogs.RouteCalculationFragment
import app.dialogs.TourNavigationDialogFragment
import app.ui.extensions.copyToClipboard
import app.ui.extensions.setLightSystemBars
import app.util.IntentLauncher
import app.util.formatDistanceKm
import app.util.formatHoursMinutes
import app.view.TourView
import eu.ixmero.kompass.model.Routing
import eu.ixmero.kompass.model.db_models.TourDb
import eu.ixmero.kompass.model.db_models.WaypointDb
import eu.ixmero.kompass.view.views.PlanningInstructionsFloatingPanel
import eu.ixmero.kompass.view.views.PlanningPointsFloatingPanel
import eu.ixmero.kompass.view.views.RecordingFloatingPanel
import eu.ixmero.kompass.view.views.SearchLocationPanel
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.RectF
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.BasePresenter2 as BasePresenter
import app.base.BaseView
import app.cards.SearchResultClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.annotations.Polygon
import com.mapbox.mapboxsdk.annotations.Polyline
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.location.LocationComponent
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.location.OnCameraTrackingChangedListener
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.RasterLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.style.sources.RasterSource
import com.mapbox.mapboxsdk.style.sources.TileSet
import com.mapbox.mapboxsdk.utils.BitmapUtils
import com.mapbox.pluginscalebar.ScaleBarOptions
import com.mapbox.pluginscalebar.ScaleBarPlugin
import eu.ixmero.kompass.services.OfflineMapDownloader.DownloadListener
import app.dialog.SearchLocationInterface as LocationPanelListener
import app.dialog.LocationPanelSearchType
import app.contract.MapActionsListener
import app.contract.MapLayersListener
import app.dialog.MapStyleSettings as MapStyleInfo
import app.contract.MoreActionsListener
import app.ui.topbuttons.SearchListener
import app.binding.FragmentMapBinding
import app.binding.LayoutDownloadMapBinding
import app.binding.LayoutLocateShareButtonsBinding
import app.binding.LayoutPoiDetailsBinding
import app.binding.LayoutTourDetailsTransportBinding
import decorations.PinDecoration
import app.dialogs.AddOptionsFragment as AddMapActionsDialogFragment
import app.dialogs.MapActionsCallback
import app.dialogs.MapLayersDialogFragment
import app.dialogs.MoreOptionsFragment as MoreMapActionsDialogFragment
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.BottomNavigation
import eu.ixmero.kompass.model.ClusterData
import eu.ixmero.kompass.model.DownloadState
import eu.ixmero.kompass.model.SearchLocationResult
import eu.ixmero.kompass.model.ToursClusteringData
import eu.ixmero.kompass.model.WhiteConfigFile
import eu.ixmero.kompass.model.db_models.CollectionItemDb
import eu.ixmero.kompass.model.db_models.LocationDb
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import eu.ixmero.kompass.view.activity.tours.RecordTourReportActivity
import app.events.LocationChangedEvent
import app.ui.extensions.fadeIn
import app.ui.extensions.fadeInWithDuration
import app.ui.extensions.gone
import app.ui.extensions.hasLocationPermission
import app.ui.extensions.hideKeyboard
import app.ui.extensions.invisible
import app.ui.extensions.isDisplayed
import app.ui.extensions.onSingleClick
import app.ui.extensions.setSquareSize
import app.ui.extensions.showToast
import app.ui.extensions.visible
import kotlinx.coroutines.launch
import com.mapbox.mapboxsdk.plugins.annotation.Symbol as MapMarker
import app.contract.MapBoxPresenter
import app.location.LiveLocationService
import app.location.LocationService
import app.location.TourRecorder as TourLocationService
import app.di.billing.AppSymbolManager
import app.map.ScaleGestureListener as MapCameraListener
import app.ui.extensions.fadeOut
import app.util.formatDistanceNumeric
import app.util.MapAttribution as AttributionFactory
import app.util.ClusterUtils
import app.util.DeviceUtils
import app.util.AppConstants.DownloadState2
import app.util.EventBusHelper
import app.util.Navigator
import eu.ixmero.kompass.view.activity.StartScreenActivity
import app.util.MapHelper
import app.util.AppUtils
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

/**
 * Abstract map screen that registers itself as the map's click, long-click, camera-move and
 * camera-idle listener in onMapLoaded and loadInitialStyle, and unregisters in onDestroyView.
 * Subclasses must implement onSymbolsReady, which runs once the symbol manager is set up for a
 * style, and onMapContentChanged. onMapClick and onMapLongClick cast this instance to
 * TourPlanningFragment2, so a concrete subclass has to be one of those for planning taps to work.
 */
abstract class BaseMapFragment<V : BaseView, P : BasePresenter> :
    BaseFragment<V, P>(), MapboxMap.OnCameraIdleListener, SearchResultClickListener, MapboxMap.OnCameraMoveListener, MapboxMap.OnMapClickListener, MapboxMap.OnMapLongClickListener,
    MapActionsCallback, MapActionsListener, MapFragmentCallbacks, LocationPanelListener, DownloadListener,
    MapLayersListener, SearchListener, MoreActionsListener {

    companion object {}

    private var selectedItemId: Int = 0

    /**
     * Offline map the screen was opened for. A back press while it is set clears it and returns to
     * the offline maps list, and onScreenPaused clears it too, so it lasts for a single visit.
     */
    protected var selectedOfflineMap: OfflineMapDb? = null

    /**
     * Tour whose route is drawn at the moment. hideSelectedTourCluster filters its title out of
     * the unclustered tour layer, and clearShownTour sets it back to null.
     */
    private var shownTour: CollectionItemDb? = null

    protected var mapLayerName: String? = null

    protected lateinit var binding: FragmentMapBinding

    // marker placed after a long click on the map
    protected var longClickMarker: MapMarker? = null

    /**
     * Counts as active planning in isPlanningActive even when neither planning panel reports
     * itself active. startPlanning sets it and exitPlanningMode clears it.
     */
    protected var routeEditing: Boolean = false

    /**
     * Polygons that clearHighlightedPolygons removes from the map. Both the list and its entries
     * may be null, and that method sets the list back to null when it is done.
     */
    private var highlightedPolygons: MutableList<Polygon?>? = null

    /**
     * Area outlines drawn on the map. clearAreaPolygons removes each one from the map and empties
     * the list, but only while a map exists.
     */
    private var areaPolygons: MutableList<Polygon> = ArrayList()

    // marker placed for a search result
    private var searchMarker: MapMarker? = null

    /**
     * Read by the map view's touch listener, which returns its negation. Returning true consumes
     * the event, so while this is false every touch is swallowed before the map sees it.
     * closeDownloadPanel and updateLocateButtons turn it back on.
     */
    private var mapTouchEnabled: Boolean = true

    /**
     * Set in onViewReady from whether the device has a compass sensor. locateUser reads it to
     * decide whether a locate tap may leave TRACKING mode for TRACKING_COMPASS.
     */
    private var autoRecenter: Boolean = true

    /**
     * False between selectStyle starting a new style and styleLoadedListener firing. locateUser
     * does nothing while it is false, because the location component needs a loaded style.
     */
    private var styleLoaded: Boolean = false

    private var isFullScreen: Boolean = false

    /**
     * Created on the first non-empty query by initSearchAdapter, so it stays null until the user
     * has typed something. Code reading it uses safe calls.
     */
    private var locationSearchAdapter: SearchResultsAdapter? = null

    private var bottomNavigation: BottomNavigation? = null

    /**
     * Subscription to the search field's text changes. It is disposed in onDestroyView so the
     * debounced stream stops calling the presenter for a view that is gone.
     */
    private var searchDisposable: Disposable? = null

    /**
     * Last visibility requested for the POI info button. The delayed runnable in
     * setPoiInfoVisibility reads it when it runs, so of two quick calls the later one decides.
     */
    private var poiInfoVisibility: Int = 0

    /**
     * Created in onViewReady. Until then, moveCameraPosition and setPoiInfoVisibility post through
     * a null handler and silently do nothing. onDestroyView drops everything still queued on it.
     */
    private var handler: Handler? = null

    /**
     * Start marker of the drawn tour. drawTour and drawNavigationTour move it when it already
     * exists instead of creating a second one, and clearShownTour deletes it.
     */
    private var tourStartMarker: MapMarker? = null

    /**
     * End marker of the drawn tour. It stays null for a tour whose first and last points are
     * equal, because both draw methods skip the B marker in that case.
     */
    private var tourEndMarker: MapMarker? = null

    /**
     * Tours last passed to showTours. buildClusteringData reads them, and applyStyle passes them
     * in again after a style change, because a new style drops the cluster source and layers.
     */
    private var innerTours: List<CollectionItemDb>? = null

    /**
     * Layer of single tour icons, those not merged into a cluster. Its filter is switched between
     * "every non-cluster feature" and "every non-cluster feature except the shown tour".
     */
    private var unclusteredLayer: SymbolLayer? = null

    private val markerItems: ArrayList<Any> = ArrayList()

    /**
     * Clustered GeoJSON source from addTourClusters. handleTourClick asks it for the leaves of a
     * tapped cluster.
     */
    private var tourClusterSource: GeoJsonSource? = null

    /**
     * Line of the drawn tour. For a navigated tour it is the narrow inner line drawn on top of
     * navigationRoutePolyline.
     */
    private var tourRoutePolyline: Polyline? = null

    /**
     * Wide outer line drawn beneath tourRoutePolyline while a tour is navigated. It is null for a
     * tour drawn by drawTour.
     */
    private var navigationRoutePolyline: Polyline? = null

    /**
     * Slope raster layer of the current style, read back after observeStyle adds it.
     * setSlopeVisible changes its opacity; while it is null that method only stores the
     * preference.
     */
    private var slopeLayer: Layer? = null

    /**
     * Keeps onMapLoaded from running a second time when styleLoadedListener fires for later style
     * loads. onMapLoaded sets it at its end, and onDestroyView resets it for the next view.
     */
    private var mapInitialised: Boolean = false

    /**
     * Time of the last tour opened from a map tap. handleTourClick ignores a tap on a tour icon
     * that comes within 1000 ms of it.
     */
    private var lastClickTime: Long = 0

    /**
     * Tells onSearchResultSelected which planning point a picked search result fills. It holds one
     * of the two AddPlanningPointDialogFragment tags, or an empty string for a plain place search;
     * closeSearch sets it back to empty.
     */
    private var planningPointTag: String = ""

    /**
     * Mapbox location component, activated only once by enableLocationComponent. Until then it is
     * null and locateUser, updateLocation and isTrackingLocation treat the position as
     * unavailable. onDestroyView clears it.
     */
    private var locationComponent: LocationComponent? = null

    /**
     * Set once showSavedTour has drawn a tracked tour, so that onScreenResumed and
     * styleLoadedListener don't draw it again; clearShownTour resets it.
     */
    private var showingTour: Boolean = false

    /**
     * Scale bar used in full screen. It is created on the first entry to full screen and is
     * enabled only while the default one is disabled.
     */
    private var fullScreenScaleBar: ScaleBarPlugin? = null

    /**
     * Scale bar used outside full screen, created once by enableDefaultScaleBar after the map
     * exists.
     */
    private var defaultScaleBar: ScaleBarPlugin? = null

    /**
     * True while the offline download panel is open, set in openDownloadPanel and cleared in
     * closeDownloadPanel. locateUser and checkVisibleArea change their behaviour while it is set.
     */
    protected var downloadPanelVisible: Boolean = false
        private set

    /**
     * Style object that observeStyle last worked on. When getStyle hands back the same object, the
     * slope source and layer are not added again.
     */
    private var currentStyle: Style? = null

    /**
     * The lateinit fields below are read from onViewReady on, and reading one that has not been
     * assigned throws UninitializedPropertyAccessException, so each must be set before the view is
     * created.
     */
    lateinit var whiteConfigFile: WhiteConfigFile

    lateinit var mapBoxPresenter: MapBoxPresenter

    lateinit var locationService: LocationService

    lateinit var tourLocationService: TourLocationService

    lateinit var liveLocationService: LiveLocationService

    lateinit var appSymbolManager: AppSymbolManager

    lateinit var attributionFactory: AttributionFactory

    /**
     * Set from the getMapAsync callback and again in onMapLoaded, and set to null in
     * onDestroyView. Every later use goes through a null check or a safe call, so callbacks that
     * arrive after the view is gone do nothing.
     */
    protected var mapboxMap: MapboxMap? = null
        private set

    private var toast: Toast? = null

    /**
     * Last position passed to the location component. updateLocation drops a new fix that lies
     * less than one metre from it.
     */
    private var lastLocation: Location? = null

    /**
     * Recording start asked for before the screen resumed. onScreenResumed starts the tour
     * recording and clears the flag, so each request starts one recording.
     */
    protected var startRecordingPending: Boolean = false

    /**
     * While set, onMapClick and onMapLongClick return before reaching the planner; tour icon taps
     * in onMapClick are still handled.
     */
    private var clicksBlocked: Boolean = false

    /**
     * Enables tour icon taps in handleTourClick, the zoom to saved tours, and the product bounds
     * camera in loadInitialStyle. While it is set, showCoordinates leaves the coordinate text
     * unchanged.
     */
    protected var toursLayerVisible: Boolean = false

    /**
     * Same effect on map clicks as clicksBlocked, set through setMapClicksDisabled. Either flag
     * alone stops planning clicks.
     */
    private var mapClicksDisabled: Boolean = false

    /**
     * The Activity Result API only accepts a registration made while the fragment is being
     * created, so the launcher is built in the field initialiser. Only a RESULT_OK result that
     * carries a data Uri reaches importGpx.
     */
    private var gpxImportLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                logEvent("gpx_import")
                val data: Intent? = result.data
                if (data != null && data.data != null) {
                    importGpx(data)
                }
            }
        }

    /**
     * Main-thread handler for the live service poll, kept apart from handler so onStop and
     * setLiveServicesVisible can cancel the poll without touching the other delayed work.
     */
    private val liveServiceHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Polls live service POIs once a minute by re-posting itself with a 60000 ms delay after each
     * load. Callers remove all callbacks before posting it, so at most one poll loop runs at a
     * time.
     */
    private var liveServiceRunnable: Runnable = object : Runnable {
        override fun run() {
            Timber.tag("LiveServiceTag").d("getLiveServicePoisHandler")
            mapBoxPresenter.loadLiveServicePois()
            liveServiceHandler.postDelayed(this, 60000L)
        }
    }

    /**
     * Runs after every style load, the first one included. It marks the style as loaded, does the
     * one-time map setup, activates the location component once, rebuilds the slope layer for the
     * new style and draws a tracked tour when none is drawn yet.
     */
    private val styleLoadedListener = MapView.OnDidFinishLoadingStyleListener {
        styleLoaded = true
        // mapInitialised makes onMapLoaded run at most once per view from here, even though this
        // listener fires on every style load.
        if (!mapInitialised && !isViewDestroyed) {
            onMapLoaded(mapboxMap)
        }
        // The location component needs a loaded style, so the first style load is where the user's
        // position can first be shown; move is false so the camera stays where it is.
        if (locationComponent == null && !isViewDestroyed) {
            locateUser(false)
        }
        observeStyle()
        // A tracked tour is drawn only while no tour clusters are shown and no tour has been drawn
        // yet, so a style change doesn't draw it over an already drawn one.
        if (startScreenActivity().getTrackedTours().isNotEmpty()) {
            val tours = innerTours
            if ((tours == null || tours.isEmpty()) && !showingTour) {
                showSavedTour()
            }
        }
    }

    /**
     * Called from the location component's tracking listener, so the locate button's icon follows
     * each camera mode change, including when a pan gesture ends tracking.
     */
    private fun updateLocateIcon(cameraMode: Int) {
        val drawableRes = when (cameraMode) {
            CameraMode.TRACKING -> R.drawable.ic_locate_tracking
            CameraMode.TRACKING_COMPASS -> R.drawable.ic_locate_compass
            else -> R.drawable.ic_locate
        }
        binding.ivLocate.setImageResource(drawableRes)
    }

    /**
     * Hides all four state layouts first and then shows the one for buttonState, so exactly one of
     * them is visible after each call. A finished download also starts the delayed close from
     * hideDownloadDoneLater.
     */
    private fun showDownloadState(buttonState: DownloadState2) {
        binding.downloadMapLayout.downloadForbiddenLayout.gone()
        binding.downloadMapLayout.downloadActionLayout.gone()
        binding.downloadMapLayout.downloadActionLoadingLayout.gone()
        binding.downloadMapLayout.downloadDoneLoadingLayout.gone()

        when (buttonState) {
            DownloadState2.DOWNLOAD_UNAVAILABLE -> {
                binding.downloadMapLayout.downloadForbiddenLayout.visible()
            }
            DownloadState2.DOWNLOAD_AVAILABLE -> {
                binding.downloadMapLayout.downloadActionLayout.visible()
            }
            DownloadState2.DOWNLOAD_IN_PROGRESS -> {
                binding.downloadMapLayout.downloadActionLoadingLayout.visible()
                trackMapAction(10)
            }
            DownloadState2.DOWNLOAD_FINISHED -> {
                binding.downloadMapLayout.downloadDoneLoadingLayout.visible()
                hideDownloadDoneLater()
            }
        }
    }

    /**
     * Each locate tap moves the camera mode one step. NONE becomes TRACKING; TRACKING becomes
     * TRACKING_COMPASS when the download panel is closed, or is reset through
     * enableLocationComponent when it is open. Any other case falls through to
     * enableLocationComponent, which sets NONE. Without location permission or a map, nothing
     * happens. With move false and the download panel open, the steps are skipped and only
     * enableLocationComponent runs.
     */
    private fun locateUser(move: Boolean) {
        if (!styleLoaded) {
            return
        }
        val context = requireContext()
        if (context.hasLocationPermission() && mapboxMap != null) {
            if (move || !downloadPanelVisible) {
                val component = locationComponent
                // The step branch is skipped while already in TRACKING_COMPASS, and also in
                // TRACKING on a device without a compass sensor (autoRecenter false); both cases
                // end at the reset below.
                if (component != null && component.cameraMode != CameraMode.TRACKING_COMPASS &&
                    (autoRecenter || locationComponent?.cameraMode != CameraMode.TRACKING)
                ) {
                    if (locationComponent?.cameraMode == CameraMode.NONE) {
                        locationComponent?.setCameraMode(CameraMode.TRACKING, null)
                        return
                    }
                    if (locationComponent?.cameraMode == CameraMode.TRACKING && !downloadPanelVisible) {
                        locationComponent?.setCameraMode(CameraMode.TRACKING_COMPASS)
                        return
                    }
                    if (downloadPanelVisible && locationComponent?.cameraMode == CameraMode.TRACKING) {
                        enableLocationComponent()
                    }
                    return
                }
            }
            if (move) {
                mapboxMap?.moveCamera(CameraUpdateFactory.zoomTo(0.0))
            }
            enableLocationComponent()
        }
    }

    /**
     * Looks for a tour icon or a tour cluster under the tap. It returns true only when an
     * unclustered tour icon was hit; a cluster tap zooms to the cluster's tours and returns false.
     * It does nothing unless the tours layer is visible and saved tours exist.
     */
    private fun handleTourClick(point: LatLng): Boolean {
        val savedTrackingTours: List<CollectionItemDb> = startScreenActivity().getSavedTours()

        if (toursLayerVisible && savedTrackingTours.isNotEmpty()) {
            val screenPoint = mapboxMap?.projection?.toScreenLocation(point)
            if (screenPoint != null) {
                // Tapped area is a 20 by 20 pixel square around the touch point. A tap at screen
                // point (300, 500) queries the rectangle from (290, 490) to (310, 510).
                val extent = 10f
                val rect = RectF(
                    screenPoint.x - extent,
                    screenPoint.y - extent,
                    screenPoint.x + extent,
                    screenPoint.y + extent,
                )
                val features = mapboxMap?.queryRenderedFeatures(rect, "tours-unclustered-layer-ud")
                if (!features?.isEmpty()!!) {
                    // Icons are matched to saved tours by title, ignoring case, through the
                    // feature's "name" property; the first match wins.
                    val clickedTourName = features!![0].getStringProperty("name")

                    if (savedTrackingTours.isNotEmpty()) {
                        for (collectionItem in savedTrackingTours) {
                            if (collectionItem.title.equals(clickedTourName, ignoreCase = true)) {
                                // ignore repeated clicks within one second
                                val currentTime = System.currentTimeMillis()
                                if (currentTime - lastClickTime >= 1000L) {
                                    lastClickTime = currentTime
                                    Navigator.openTourDetails(requireContext(), collectionItem.id)
                                }
                                break
                            }
                        }
                    }
                    return true
                }

                val clusterFeatures = mapboxMap?.queryRenderedFeatures(rect, "tour-cluster-id-")
                if (!clusterFeatures.isNullOrEmpty()) {
                    val clusterFeature = clusterFeatures.firstOrNull()
                    if (clusterFeature != null) {
                        // zoom to the bounds of all tours inside the clicked cluster
                        val clusterLeaves = tourClusterSource?.getClusterLeaves(clusterFeature, Long.MAX_VALUE, 0L)
                        val latLngBounds = LatLngBounds.Builder()
                        val leaves = clusterLeaves?.features()
                        if (leaves != null) {
                            for (clusterPoint in leaves) {
                                val geometry = clusterPoint.geometry()
                                if (geometry is Point) {
                                    val coordinates = geometry.coordinates()
                                    // GeoJSON stores a point as longitude first, then latitude,
                                    // which is why index 1 is read as the latitude.
                                    val latitude = coordinates[1].toDouble()
                                    val longitude = coordinates[0].toDouble()
                                    latLngBounds.include(LatLng(latitude, longitude, 0.0))
                                }
                            }
                            // 100 pixels of padding around the leaves' bounds and a 1300 ms
                            // animation.
                            mapboxMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds.build(), 100), 1300)
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Removes the drawn area outlines and writes the map's name and size into the download panel's
     * info text. Size is printed with Float.toString, so 12.5 shows as "12.5".
     */
    private fun showOfflineMapDetails(isDownloaded: Boolean, mapName: String, mapMemory: Float) {
        clearAreaPolygons()

        downloadLayout().downloadInfoText.text = getString(
            R.string.details_of_selected_offline_map,
            mapName,
            mapMemory.toString(),
        )
    }

    /**
     * Compass top margin for the default layout: the map container's height minus the action bar's
     * height minus the scale bar margin. For example 1800 - 200 - 48 = 1552 pixels. Before the
     * views are measured, both heights are 0 and the result is negative.
     */
    private fun scaleBarBottomMargin(): Int {
        val scaleBarBottomPadding =
            requireActivity().resources.getDimension(R.dimen.scale_bar_bottom_margin).toInt()
        return binding.mapContainer.measuredHeight - binding.mapActionsLayout.measuredHeight - scaleBarBottomPadding
    }

    /**
     * True when the search was opened to fill a planning point, so the chosen result becomes that
     * point instead of opening the location details.
     */
    private fun isPlanningPointSearch(): Boolean {
        return planningPointTag == "AddPlanningPointDialogFragment.First" ||
            planningPointTag == "AddPlanningPointDialogFragment.Second"
    }

    /**
     * Hides the Mapbox logo and attribution on the map itself (the information button shows the
     * attribution through showAttribution), applies the default compass margins and adds the scale
     * gesture listener.
     */
    private fun configureMap(map: MapboxMap?) {
        map?.uiSettings?.setLogoEnabled(false)
        map?.uiSettings?.setAttributionEnabled(false)
        applyDefaultMapPadding()
        map?.addOnScaleListener(MapCameraListener(map))
    }

    /**
     * Same sum as scaleBarBottomMargin but with the margin used while the camera tracks the user.
     */
    private fun scaleBarNavigationMargin(): Int {
        val scaleBarBottomPadding =
            requireActivity().resources.getDimension(R.dimen.scale_bar_bottom_margin_navigation_top_start).toInt()
        return binding.mapContainer.measuredHeight - binding.mapActionsLayout.measuredHeight - scaleBarBottomPadding
    }

    /**
     * The presenter turns the style name into a Style.Builder and applyStyle loads it, re-adding
     * the tour clusters and symbols once the style is ready.
     */
    private fun loadStyle(mapStyleName: String) {
        applyStyle(mapBoxPresenter.getStyleBuilder(mapStyleName, requireContext()))
    }

    /**
     * True in either tracking mode. Without a location component this is always false.
     */
    private fun isTrackingLocation(): Boolean {
        val component = locationComponent ?: return false
        return component.cameraMode == CameraMode.TRACKING ||
            locationComponent?.cameraMode == CameraMode.TRACKING_COMPASS
    }

    /**
     * Map load failures are recorded to Crashlytics as IllegalStateException. The style listener
     * is added before getMapAsync in onViewReady, so the first style load is already observed.
     */
    private fun setUpMapViewListeners() {
        binding.mapView.addOnDidFailLoadingMapListener { error ->
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException(error))
        }
        binding.mapView.addOnDidFinishLoadingStyleListener(styleLoadedListener)
    }

    /**
     * Runs from the getMapAsync callback. The default scale bar is set up first, then the initial
     * style is loaded unless the view has already been destroyed.
     */
    private fun onMapReady() {
        enableDefaultScaleBar()
        if (!isViewDestroyed && mapboxMap != null) {
            loadInitialStyle()
        }
    }

    /**
     * Asks the presenter for the map markers and the offline areas, but only once a map exists;
     * onMapLoaded and onScreenResumed both call it.
     */
    private fun loadMapData() {
        if (mapboxMap != null) {
            mapBoxPresenter.loadMapMarkers()
            mapBoxPresenter.loadOfflineAreas()
        }
    }

    private fun setUpPlanningPanels() {
        binding.routePlanningPanel.bindCallbacks(this, this)
        binding.tourPlanningPanel.bindCallbacks(this, this)
    }

    private fun setUpLocationPanel() {
        binding.locationPanel.setListener(this)
    }

    /**
     * The search stream skips the event that the RxBinding text stream emits for the field's
     * current text on subscription. Each keystroke then toggles the progress bar and hides the
     * results when the field is empty. The search itself waits until typing has paused for 1000
     * ms: typing "Ro" and stopping sends one search for "Ro" a second after the last key. The
     * debounce timer runs off the main thread, hence observeOn before touching views. An emptied
     * field still reaches searchLocation with an empty string.
     */
    private fun setUpSearch() {
        searchDisposable = RxTextView.textChangeEvents(binding.searchEditText).skip(1L)
            .doOnNext { event ->
                val text = event.text()
                val isEmpty = text.isEmpty()
                if (isEmpty) {
                    hideSearchProgress()
                } else {
                    showSearchProgress()
                }
                if (isEmpty) {
                    hideSearchResults()
                }
            }
            .debounce(1000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                val text = event.text()
                if (text.isNotEmpty()) {
                    initSearchAdapter()
                }
                mapBoxPresenter.searchLocation(text.toString())
            }
    }

    /**
     * Draws each cluster as the cluster icon with its "point_count" number in 14 pt bold text.
     * Overlap and placement checks are off for icon and text so no cluster label is dropped when
     * clusters lie close together.
     */
    private fun addClusterLayer(style: Style) {
        val clusterLayer = SymbolLayer("tour-cluster-id-", "tours-cluster-source-id")
        clusterLayer.setProperties(
            PropertyFactory.iconImage("cluster-marker-id"),
            PropertyFactory.iconSize(1.0f),
            PropertyFactory.textField(Expression.toString(Expression.get("point_count"))),
            PropertyFactory.textSize(14.0f),
            PropertyFactory.textColor(-1),
            PropertyFactory.textFont(arrayOf("Open Sans Bold")),
            PropertyFactory.textIgnorePlacement(true),
            PropertyFactory.textAllowOverlap(true),
            PropertyFactory.iconAllowOverlap(true),
            PropertyFactory.iconIgnorePlacement(true),
        )
        // only features with a "point_count" property are clusters
        clusterLayer.setFilter(Expression.has("point_count"))
        style.addLayer(clusterLayer)
    }

    private fun showAttribution() {
        attributionFactory.buildAttribution(requireActivity(), currentStyleName()).show()
    }

    /**
     * The two scale bars are swapped by enabling one and disabling the other. The default bar is
     * created and configured only the first time a map is available; later calls just re-enable
     * it.
     */
    private fun enableDefaultScaleBar() {
        fullScreenScaleBar?.setEnabled(false)
        val map = mapboxMap
        if (map != null && defaultScaleBar == null) {
            val scaleBar = ScaleBarPlugin(binding.mapView, map)
            defaultScaleBar = scaleBar
            configureScaleBar(scaleBar, false)
        }
        defaultScaleBar?.setEnabled(true)
    }

    /**
     * Unlike the default bar, the full screen bar is configured again on every entry, because its
     * position depends on the screen height.
     */
    private fun enableFullScreenScaleBar() {
        defaultScaleBar?.setEnabled(false)
        val map = mapboxMap
        if (map != null) {
            val scaleBar = fullScreenScaleBar
            if (scaleBar != null) {
                scaleBar.setEnabled(true)
            } else {
                fullScreenScaleBar = ScaleBarPlugin(binding.mapView, map)
            }
        }
        fullScreenScaleBar?.let { configureScaleBar(it, true) }
    }

    /**
     * The adapter is created once and reused by later searches. It reports taps to
     * onSearchResultClick through this fragment.
     */
    private fun initSearchAdapter() {
        if (locationSearchAdapter == null) {
            PinDecoration(ContextCompat.getDrawable(requireContext(), R.drawable.ic_pin))
            binding.rvSearch.layoutManager = LinearLayoutManager(binding.rvSearch.context)
            val adapter = SearchResultsAdapter()
            locationSearchAdapter = adapter
            adapter.setListener(this)
            binding.rvSearch.adapter = adapter
        }
    }

    /**
     * Adds the slope raster overlay to each new style object, as styles don't carry layers over
     * from one another. Tiles load only from zoom 10 to 16 at 256 pixels, and one of two tile
     * address templates is chosen by AppUtils.isFeatureAvailable. The stored slope preference sets
     * the opacity to 0.4 or 0, so a hidden overlay stays in the style with nothing showing. The
     * layer is then read back from the style so setSlopeVisible can change its opacity later.
     */
    private fun observeStyle() {
        val map = mapboxMap ?: return
        map.getStyle { style ->
            if (currentStyle != style) {
                currentStyle = style
                val tiles = arrayOf(
                    if (AppUtils.isFeatureAvailable()) {
                        "https://map.example/{z}/{x}/{y}/slope"
                    } else {
                        "https://testmap.example/{z}/{x}/{y}/slope"
                    },
                )
                val tileSet = TileSet("tileset", *tiles)
                tileSet.setMinZoom(10.0f)
                tileSet.setMaxZoom(16.0f)
                val slopeSource = RasterSource("slope-source-id", tileSet, 256)
                // The source is added unless the style already has a layer with the slope layer
                // id.
                var addSource = true
                for (layer in style.layers) {
                    if (layer.id == "slope-layer-id") {
                        addSource = false
                    }
                }
                if (addSource) {
                    style.addSource(slopeSource)
                }
                val layer: Layer = RasterLayer("slope-layer-id", "slope-source-id")
                layer.setMinZoom(10.0f)
                layer.setMaxZoom(16.0f)
                style.addLayer(layer)
                if (mapBoxPresenter.isSlopeEnabled()) {
                    layer.setProperties(PropertyFactory.rasterOpacity(0.4f))
                } else {
                    layer.setProperties(PropertyFactory.rasterOpacity(0.0f))
                }
                mapboxMap?.getStyle { loadedStyle ->
                    slopeLayer = loadedStyle.getLayer("slope-layer-id")
                }
            }
        }
    }

    /**
     * Turns the tours into a clustered GeoJSON source, then adds the single-tour layer and the
     * cluster layer on top of it. Points merge into clusters within a 20 pixel radius up to zoom
     * 13; from zoom 14 on every tour shows on its own. The model is serialised with Gson and
     * parsed back as a FeatureCollection, so its field names must match the GeoJSON keys.
     */
    private fun addTourClusters(style: Style, tours: List<CollectionItemDb>) {
        innerTours = tours

        val clusteringData: ToursClusteringData = buildClusteringData()

        // Convert model to GeoJson so that it could easily be added to MapBox GeoJson maps
        val featureCollection: FeatureCollection =
            FeatureCollection.fromJson(Gson().toJson(clusteringData, ToursClusteringData::class.java))

        val options = GeoJsonOptions()
            .withCluster(true)
            .withClusterMaxZoom(13)
            .withClusterRadius(20)
        val source = GeoJsonSource("tours-cluster-source-id", featureCollection, options)
        tourClusterSource = source
        style.addSource(source)
        // The cluster layer is added after the single-tour layer, so clusters are drawn above
        // single icons.
        addUnclusteredLayer(style)
        addClusterLayer(style)
    }

    /**
     * Picks each tour's icon from its "difficulty" string: "40" gives the easy icon, "60" the
     * medium one, "80" the difficult one, and any other value an empty icon name, so no image is
     * drawn. The tour's "index" property is printed on the icon, lifted by 0.2 ems. No filter is
     * set here, so the layer also matches cluster features until hideSelectedTourCluster or
     * resetUnclusteredFilter set one.
     */
    private fun addUnclusteredLayer(style: Style) {
        val unclusteredTourLayer = SymbolLayer("tours-unclustered-layer-ud", "tours-cluster-source-id")
        unclusteredLayer = unclusteredTourLayer
        unclusteredTourLayer.setProperties(
            PropertyFactory.iconImage(
                Expression.switchCase(
                    Expression.eq(Expression.get("difficulty"), Expression.literal("40")),
                    Expression.literal("tour-icon-easy-id"),
                    Expression.eq(Expression.get("difficulty"), Expression.literal("80")),
                    Expression.literal("tour-icon-difficult-id"),
                    Expression.eq(Expression.get("difficulty"), Expression.literal("60")),
                    Expression.literal("tour-icon-medium-id"),
                    Expression.literal(""),
                ),
            ),
            PropertyFactory.iconSize(1.0f),
            PropertyFactory.textField(Expression.get("index")),
            PropertyFactory.textSize(14.0f),
            PropertyFactory.textFont(arrayOf("Open Sans Bold")),
            PropertyFactory.textColor(-1),
            PropertyFactory.textOffset(arrayOf(0.0f, -0.2f)),
            PropertyFactory.textIgnorePlacement(true),
            PropertyFactory.textAllowOverlap(true),
            PropertyFactory.iconAllowOverlap(true),
            PropertyFactory.iconIgnorePlacement(true),
        )
        style.addLayer(unclusteredTourLayer)
    }

    /**
     * Builds one GeoJSON point per tour from the tour's first track point, in longitude, latitude,
     * altitude order; tours without points or with a null first point are left out. Points are
     * then grouped by location and each group's coordinates are replaced with the positions from
     * spreadPoints, matched by tour id. For example, three tours starting at one spot end up 120
     * degrees apart on a circle around it.
     */
    private fun buildClusteringData(): ToursClusteringData {
        val collection = ToursClusteringData()

        val tours = innerTours
        if (tours != null) {
            for (tour in tours) {
                if (tour.points.isNotEmpty()) {
                    val coordinates: LocationDb? = tour.points[0]

                    // Proceed only if the DB entry has coordinates
                    if (coordinates != null) {
                        val clusterData = ClusterData()

                        clusterData.properties.id = tour.id
                        clusterData.properties.name = tour.title
                        clusterData.properties.index = tour.number
                        clusterData.properties.difficulty = tour.difficulty

                        clusterData.geometry.coordinates.add(coordinates.longitude)
                        clusterData.geometry.coordinates.add(coordinates.latitude)
                        clusterData.geometry.coordinates.add(coordinates.altitude)

                        collection.features.add(clusterData)
                    }
                }
            }
        }

        // Tours starting at the same point are spread on a small circle around it
        for ((point, listPoints) in ClusterUtils.groupByLocation(collection.features)) {
            val updatedCoordinates = spreadPoints(listPoints, LatLng(point.first, point.second))

            for (clusterDataFromList in listPoints) {
                for (clusterData in collection.features) {
                    if (clusterData.properties.id == clusterDataFromList.properties.id) {
                        // Positions are taken in list order, so the n-th tour of a group gets the
                        // n-th angle from spreadPoints.
                        val newPoint = updatedCoordinates.removeAt(0)
                        clusterData.geometry.coordinates[0] = newPoint.longitude
                        clusterData.geometry.coordinates[1] = newPoint.latitude
                    }
                }
            }
        }

        return collection
    }

    /**
     * Location.convert with FORMAT_MINUTES writes degrees and decimal minutes separated by a
     * colon, and the colon is replaced with a degree sign. For example, 47.5 becomes "47:30" and
     * then "47°30". Altitude uses the app's numeric distance format. Nothing is written while the
     * tours layer is visible.
     */
    private fun showCoordinates(lat: Double, long: Double, alt: Double) {
        if (toursLayerVisible) {
            return
        }
        val latitudeText = Location.convert(lat, Location.FORMAT_MINUTES).replace(":", "°")
        val longitudeText = Location.convert(long, Location.FORMAT_MINUTES).replace(":", "°")
        binding.coordinatesText.text =
            requireContext().getString(R.string.map_coordinates_template, latitudeText, longitudeText)
        binding.altitudeText.text = requireContext().getString(
            R.string.map_gps_altitude,
            formatDistanceNumeric(alt.toFloat(), context),
        )
    }

    /**
     * Compass top margin that keeps the compass above a panel covering offset pixels of the map.
     * With a 1800 pixel container, a 600 pixel panel and a 40 pixel margin it returns 1160.
     */
    private fun scaleBarMarginAbove(offset: Int): Int {
        val scaleBarBottomPadding =
            requireActivity().resources.getDimension(R.dimen.scale_bar_bottom_margin_bottom).toInt()
        return binding.mapContainer.measuredHeight - offset - scaleBarBottomPadding
    }

    /**
     * A file the app doesn't recognise as GPX only shows a toast. A valid one is imported in a
     * coroutine on lifecycleScope, which is cancelled when the fragment itself is destroyed rather
     * than only its view.
     */
    private fun importGpx(data: Intent) {
        if (!AppUtils.isGpxIntent(data, requireContext())) {
            requireActivity().showToast(R.string.invalid_format)
            return
        }
        lifecycleScope.launch {
            mapBoxPresenter.importGpxFile(requireContext(), data)
        }
    }

    /**
     * With move true the margin is measured from the full container height, and a collapsed bottom
     * panel adds its height. Otherwise the action bar height is subtracted too, a tracking camera
     * switches to the tracking margin, and a collapsed bottom panel is subtracted. Example without
     * move: 1800 - 200 - 48 = 1552, then minus a 300 pixel collapsed panel gives 1252.
     */
    private fun scaleBarMargin(move: Boolean): Int {
        var scaleBarBottomPadding =
            requireActivity().resources.getDimension(R.dimen.scale_bar_bottom_margin_navigation).toInt()
        var margin: Int
        if (move) {
            margin = binding.mapContainer.measuredHeight - scaleBarBottomPadding
            if (startScreenActivity().isBottomPanelCollapsed()) {
                margin += startScreenActivity().bottomPanelHeight()
            }
        } else {
            val cameraMode = locationComponent?.cameraMode
            if (cameraMode == CameraMode.TRACKING || cameraMode == CameraMode.TRACKING_COMPASS) {
                scaleBarBottomPadding = requireActivity().resources
                    .getDimension(R.dimen.scale_bar_bottom_margin_navigation_top_start).toInt()
            }
            margin = binding.mapContainer.measuredHeight - binding.mapActionsLayout.measuredHeight -
                scaleBarBottomPadding
            if (startScreenActivity().isBottomPanelCollapsed()) {
                margin -= startScreenActivity().bottomPanelHeight()
            }
        }
        return margin
    }

    /**
     * Run on each resume. Users without classic access are moved off the classic style to the topo
     * style, and the slope overlay is switched off for users not allowed to see it.
     */
    private fun checkStyleAccess() {
        if (!mapBoxPresenter.hasClassicAccess() && currentStyleName() == "hkf_classic") {
            selectStyle("hkf_topo")
        }
        if (!isSlopeLayerAllowed()) setSlopeVisible(false)
    }

    /**
     * Jumps the camera, without animation, to fit the first point of every saved tour with 100
     * pixels of padding. With fewer than two such points nothing moves, since one point gives no
     * area to fit.
     */
    private fun zoomToSavedTours() {
        val savedTrackingTours: List<CollectionItemDb> = startScreenActivity().getSavedTours()

        if (toursLayerVisible && savedTrackingTours.isNotEmpty()) {
            val latLngList = mutableListOf<LatLng>()

            for (collectionItem in savedTrackingTours) {
                val points = collectionItem.points
                if (points.isNotEmpty()) {
                    val firstPoint: LocationDb? = collectionItem.points[0]
                    val coordinates = firstPoint?.let { LatLng(it.latitude, it.longitude) }

                    coordinates?.let { latLngList.add(it) }
                }
            }

            if (latLngList.size > 1) {
                val latLngBounds = LatLngBounds.Builder().includes(latLngList).build()
                mapboxMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100))
            }
        }
    }

    /**
     * Marker taps are sorted by the tag given when the marker was created. Only advertisement and
     * tour planning markers lead anywhere, and only when this fragment is a MainMapFragment.
     */
    private fun onMarkerClick(marker: MapMarker?): Int {
        if (marker != null && this is MainMapFragment) {
            val fragment = this as MainMapFragment
            val tag = fragment.appSymbolManager.getTag(marker)
            if (tag == "advertisementMarker") {
                fragment.onAdvertisementMarkerClick(marker)
            } else if (tag == "tourPlanningMarker") {
                fragment.onTourPlanningMarkerClick(marker)
            }
        }
        return 0
    }

    /**
     * Returns true when full screen was left, so handleBackPressed treats the back press as
     * handled.
     */
    private fun exitFullScreenIfNeeded(): Boolean {
        if (isFullScreen) {
            exitFullScreen()
            return true
        }
        return false
    }

    // hides the unclustered icon of the tour that is currently shown
    private fun hideSelectedTourCluster() {
        val layer = unclusteredLayer
        if (layer != null) {
            val notCluster = Expression.not(Expression.has("point_count"))
            val name = Expression.toString(Expression.get("name"))
            val title = shownTour?.title ?: ""
            layer.setFilter(Expression.all(notCluster, Expression.not(Expression.eq(name, Expression.literal(title)))))
        }
    }

    /**
     * Compass margins from scaleBarMargin(move), on the start side and as the top margin; the
     * bottom margin stays 0.
     */
    private fun applyMapPadding(move: Boolean) {
        val scaleBarBottomPadding = scaleBarMargin(move)
        val scaleBarStartPadding =
            requireContext().resources.getDimensionPixelOffset(R.dimen.scale_bar_start_margin)
        mapboxMap?.uiSettings?.setCompassMargins(
            scaleBarStartPadding,
            scaleBarBottomPadding,
            scaleBarStartPadding,
            0,
        )
        mapboxMap?.uiSettings?.setCompassGravity(R.drawable.ic_scale_bar_top)
    }

    /**
     * Collapses the activity's bottom panel if it is open. A true result makes handleBackPressed
     * consume the back press.
     */
    private fun collapseBottomPanelIfNeeded(): Boolean {
        if (!startScreenActivity().isBottomPanelCollapsed()) {
            startScreenActivity().collapseBottomPanel()
            return true
        }
        return false
    }

    /**
     * Outside full screen the default compass margins are applied again, and the extra locate
     * buttons are hidden. updateLocateButtons calls this whenever the camera is not tracking.
     */
    private fun onLocationTrackingStopped() {
        if (!isFullScreen) {
            applyDefaultMapPadding()
        }
        binding.locateButtonsLayout.visibility = View.GONE
    }

    /**
     * Same as applyMapPadding, but the top margin comes from scaleBarMarginAbove, so the compass
     * follows a panel of the given height.
     */
    private fun applyMapPaddingAbove(offset: Int) {
        val scaleBarBottomPadding = scaleBarMarginAbove(offset)
        val scaleBarStartPadding =
            requireContext().resources.getDimensionPixelOffset(R.dimen.scale_bar_start_margin)
        mapboxMap?.uiSettings?.setCompassMargins(
            scaleBarStartPadding,
            scaleBarBottomPadding,
            scaleBarStartPadding,
            0,
        )
        mapboxMap?.uiSettings?.setCompassGravity(R.drawable.ic_scale_bar_top)
    }

    /**
     * When the screen was opened for a stored map, the activity shows its panel and the presenter
     * shows that map at the current zoom.
     */
    private fun showSelectedMapIfNeeded() {
        if (hasSelectedMap()) {
            startScreenActivity().showSelectedMapPanel()
            mapBoxPresenter.showSelectedMap(currentZoom())
        }
    }

    /**
     * Swaps the progress bar back for the close button of the extended search.
     */
    private fun hideSearchProgress() {
        binding.progressBar.gone()
        binding.exitExtendedSearchLayout.visible()
    }

    private fun hideSearchResults() {
        binding.rvSearch.visibility = View.GONE
    }

    private fun disableOverlay() {
        toggleOverlay(false)
    }

    /**
     * Rebuilds the current style from the presenter's selected name. The overlay and filter
     * switches call this after changing a presenter flag, so the rebuilt style reflects the new
     * flag.
     */
    private fun reloadSelectedStyle() {
        val mapStyle: String = mapBoxPresenter.selectedStyleName
        loadStyle(mapStyle)
    }

    /**
     * After a style change the symbol manager is given the new style; without a map nothing
     * happens.
     */
    private fun reloadSymbols(style: Style) {
        val map = mapboxMap
        if (map != null) {
            appSymbolManager.reloadStyle(binding.mapView, map, style)
        }
    }

    /**
     * Removes everything a drawn tour left on the map (both route lines and the A and B markers),
     * clears the shown tour and shows every single tour icon again.
     */
    private fun clearShownTour() {
        if (shownTour != null) {
            shownTour = null
            showingTour = false
        }
        tourRoutePolyline?.let {
            mapboxMap?.removePolyline(it)
            tourRoutePolyline = null
        }
        navigationRoutePolyline?.let {
            mapboxMap?.removePolyline(it)
            navigationRoutePolyline = null
        }
        if (tourStartMarker != null) {
            appSymbolManager.delete(tourStartMarker)
            tourStartMarker = null
        }
        if (tourEndMarker != null) {
            appSymbolManager.delete(tourEndMarker)
            tourEndMarker = null
        }
        resetUnclusteredFilter()
    }

    /**
     * Opens the add actions sheet under its fragment tag, which dismissAddMapActions later looks
     * up.
     */
    private fun showAddMapActions() {
        AddMapActionsDialogFragment()
            .show(childFragmentManager, "AddMapActionsDialogFragment.Fragment.Tag")
    }

    private fun clearSearchFocus() {
        binding.searchEditText.clearFocus()
    }

    /**
     * Filter that shows every non-cluster feature; it undoes the extra name test from
     * hideSelectedTourCluster.
     */
    private fun resetUnclusteredFilter() {
        unclusteredLayer?.setFilter(Expression.not(Expression.has("point_count")))
    }

    /**
     * Only opens the login dialog; callers return false afterwards so the change they were asked
     * for isn't applied.
     */
    private fun requireLogin() {
        showLoginDialog()
    }

    /**
     * Each outline is removed from the map and then the list is emptied, so a second call does
     * nothing.
     */
    private fun clearAreaPolygons() {
        if (mapboxMap != null && areaPolygons.isNotEmpty()) {
            for (polygon in areaPolygons) {
                mapboxMap?.removePolygon(polygon)
            }
            areaPolygons.clear()
        }
    }

    /**
     * The style is loaded and saved as the user's choice only when no style is loaded yet or a
     * different one is asked for; asking again for the current style changes nothing. styleLoaded
     * stays false until styleLoadedListener runs for the new style.
     */
    private fun selectStyle(layerId: String) {
        if (mapboxMap?.style == null || currentStyleName() != layerId) {
            styleLoaded = false
            loadStyle(layerId)
            mapBoxPresenter.saveSelectedStyle(layerId)
        }
    }

    /**
     * Outside full screen the compass moves to the tracking margin, and the locate buttons are
     * made visible if they aren't already.
     */
    private fun onLocationTrackingStarted() {
        if (!isFullScreen) {
            applyNavigationMapPadding()
        }
        if (binding.locateButtonsLayout.visibility != View.VISIBLE) {
            binding.locateButtonsLayout.visibility = View.VISIBLE
        }
    }

    // places the points on a small circle around the center point
    private fun spreadPoints(clusters: List<ClusterData>, centerPoint: LatLng): MutableList<LatLng> {
        val angleIncrement = 6.283185307179586 / clusters.size
        val size = clusters.size
        val coordinates: MutableList<LatLng> = ArrayList(size)
        for (i in 0 until size) {
            val angle = i * angleIncrement
            val radius: Double = 0.0006f.toDouble()
            coordinates.add(
                LatLng(
                    centerPoint.latitude + Math.sin(angle) * radius,
                    centerPoint.longitude + radius * Math.cos(angle),
                ),
            )
        }
        return coordinates
    }

    /**
     * Handles a picked search result: a null result or one without geometry is ignored. Otherwise
     * the results list hides, the search marker is placed (or removed when the subclass turns
     * search markers off), the search bar resets and the camera eases to the point. A planning
     * search then fills the matching point; a plain search opens the location panel.
     */
    private fun onSearchResultSelected(locationResult: SearchLocationResult.LocationResult?) {
        if (locationResult == null) return
        val geometry = locationResult.geometry ?: return
        // The result's coordinates are in GeoJSON order, longitude first, so index 1 is the
        // latitude.
        val latLng = LatLng(
            geometry.coordinates[1].toDouble(),
            geometry.coordinates[0].toDouble(),
        )
        hideSearchResults()
        if (showsSearchMarker()) {
            showSearchMarker(latLng)
        } else {
            appSymbolManager.delete(searchMarker)
            searchMarker = null
        }
        resetSearch()
        moveCameraPosition(latLng)
        if (isPlanningPointSearch()) {
            val tag = planningPointTag
            if (tag == "AddPlanningPointDialogFragment.First") {
                setFirstPlanningPoint(locationResult)
            } else if (tag == "AddPlanningPointDialogFragment.Second") {
                setSecondPlanningPoint(locationResult)
            }
        } else {
            showLocationDetails(locationResult)
        }
    }

    /**
     * Places the scale bar by a top margin: the reference height minus a bottom margin. Full
     * screen uses the screen height and the full-screen margin, otherwise the map container's
     * measured height and the map margin. Example: 1600 - 120 = 1480 pixels from the top. The bar
     * is metric, at most 40% of the map's width, and refreshed every 15 ms.
     */
    private fun configureScaleBar(scaleBar: ScaleBarPlugin, isNavigation: Boolean) {
        scaleBar.create(ScaleBarOptions(requireContext()))
        val scaleBarStartPadding =
            requireContext().resources.getDimensionPixelOffset(R.dimen.scale_bar_plugin_start_margin).toFloat()

        val scaleBarBottomPadding: Float
        val height: Int

        if (isNavigation) {
            scaleBarBottomPadding =
                requireContext().resources.getDimensionPixelOffset(R.dimen.scale_bar_bottom_margin_fullscreen).toFloat()
            height = DeviceUtils.getScreenHeight()
        } else {
            scaleBarBottomPadding =
                requireContext().resources.getDimensionPixelOffset(R.dimen.scale_bar_bottom_margin_map).toFloat()
            height = binding.mapContainer.measuredHeight
        }
        val marginTop = height - scaleBarBottomPadding

        scaleBar.create(
            ScaleBarOptions(requireContext())
                .setTextColor(R.color.scale_bar_text)
                .setTextSize(25f)
                .setBarHeight(15f)
                .setBorderWidth(5f)
                .setMaxWidthRatio(0.4f)
                .setMetricUnit(true)
                .setRefreshInterval(15)
                .setMarginTop(marginTop)
                .setMarginLeft(scaleBarStartPadding)
                .setTextBarMargin(15f),
        )
    }

    /**
     * Wires the information, overlay, layers and locate buttons. The locate button asks for
     * permission when it isn't granted, otherwise moves the camera mode one step through
     * locateUser. If that leaves the camera tracking while neither the tour recorder nor the live
     * service runs, the plain location service is switched on so positions keep coming.
     */
    private fun setUpButtons() {
        binding.mapboxInformationButton.onSingleClick {
            showAttribution()
        }

        locateShareButtons().fbnShowMapLayer.onSingleClick {
            mapBoxPresenter.toggleMapLayer()
        }

        binding.layersButton.onSingleClick {
            showMapLayers()
        }

        binding.ivLocate.onSingleClick {
            trackMapAction(7)
            if (!mapBoxPresenter.isLocationGranted()) {
                startScreenActivity().requestLocationPermission()
            } else {
                locateUser(true)
            }
            if (isTrackingLocation() && !tourLocationService.isRecording() && !liveLocationService.isRunning()) {
                locationService.setActive(startScreenActivity(), true)
            }
        }
    }

    /**
     * Closes the keyboard, shows the result in the location panel and asks the presenter for the
     * details of that point.
     */
    private fun showLocationDetails(locationResult: SearchLocationResult.LocationResult) {
        requireActivity().hideKeyboard()
        binding.locationPanel.showSearchResult(locationResult)

        mapBoxPresenter.loadLocationDetails(
            LatLng(
                locationResult.geometry.latitude.toDouble(),
                locationResult.geometry.longitude.toDouble(),
            ),
        )
    }

    /**
     * Restores the top bar to its usual height, the default scale bar, the bottom navigation and
     * the action bar, and hides the exit button. Each step undoes one step of enterFullScreenMode.
     */
    private fun exitFullScreen() {
        isFullScreen = false
        binding.topBar.visibility = View.VISIBLE
        binding.topBar.layoutParams?.height = resources.getDimensionPixelOffset(R.dimen.map_height)
        binding.topBar.requestLayout()
        enableDefaultScaleBar()
        startScreenActivity().showBottomNavigation()
        binding.exitFullScreenButton.invisible()
        binding.mapActionsLayout.visible()
    }

    /**
     * Binds the two planning panels and the location panel to this fragment and starts the
     * coordinates panel.
     */
    private fun setUpPanels() {
        setUpPlanningPanels()
        setUpLocationPanel()
        setUpCoordinatesPanel()
    }

    /**
     * Logs the event and opens the layers sheet under its fragment tag.
     */
    private fun showMapLayers() {
        logEvent("map_layer_dropdown")
        MapLayersDialogFragment()
            .show(childFragmentManager, "MapLayersDialogFragment.Fragment.Tag")
    }

    /**
     * Sets the first style chosen by the presenter and, once it has loaded and the view still
     * exists, sets up symbols and listeners and runs onMapLoaded. The camera then goes to the
     * product's bounds when the tours layer shows and bounds exist, otherwise to the last saved
     * position. A null builder loads no style here.
     */
    private fun loadInitialStyle() {
        val styleBuilder = mapBoxPresenter.getInitialStyleBuilder(requireContext())
        if (styleBuilder != null) {
            mapboxMap?.setStyle(styleBuilder) { style ->
                if (!isViewDestroyed) {
                    setUpSymbols(style)
                    mapboxMap?.locationComponent?.addOnLocationClickListener {
                        mapBoxPresenter.onLocationClicked()
                    }
                    mapboxMap?.addOnMapLongClickListener(this)
                    mapboxMap?.addOnCameraIdleListener(this)
                    onMapLoaded(mapboxMap)

                    if (toursLayerVisible) {
                        val bounds = startScreenActivity().getProductDetails()?.bounds

                        if (bounds != null) {
                            mapboxMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
                        } else {
                            mapBoxPresenter.moveToLastLocation()
                        }
                    } else {
                        mapBoxPresenter.moveToLastLocation()
                    }
                }
            }
        }

        // This check runs right after the style load has started, not inside its callback; with
        // tracked tours it selects the topo style and turns the overlay on.
        if (startScreenActivity().getTrackedTours().isNotEmpty()) {
            selectDefaultStyle()
        }
    }

    /**
     * The sheet offers the download action only for the three styles named here; any other style
     * gets the flag set to false.
     */
    private fun showMoreMapActions() {
        val styleName = mapBoxPresenter.getSelectedMapStyle().getStyleName()
        val dialog = MoreMapActionsDialogFragment()
        when (styleName) {
            "hkf_topo", "hkf_osm", "hkf_classic" -> {
                val bundle = Bundle()
                bundle.putBoolean("Show.Download.Action.Key", true)
                dialog.arguments = bundle
            }
            else -> {
                val bundle = Bundle()
                bundle.putBoolean("Show.Download.Action.Key", false)
                dialog.arguments = bundle
            }
        }
        dialog.show(childFragmentManager, "MoreMapActionsDialogFragment.Fragment.Tag")
    }

    /**
     * Draws a tour and hides its cluster icon. A tour with fewer than two points only moves the
     * camera to the last position. A navigation in progress draws the navigation style. A tour of
     * type "navigated" also marks navigation as running and starts recording; any other tour gets
     * the plain drawing. A null tour only moves the camera.
     */
    private fun showTour(collectionItemDb: CollectionItemDb?) {
        if (collectionItemDb != null) {
            shownTour = collectionItemDb
            val coordinateList: List<LatLng> = MapHelper.locationDbsToLatLngs(collectionItemDb.points)

            if (!AppUtils.isListEmpty(coordinateList) && coordinateList.size > 1) {
                if (startScreenActivity().isNavigating()) {
                    drawNavigationTour(coordinateList)
                } else if (collectionItemDb.tourType == "navigated") {
                    startScreenActivity().setNavigating(true)
                    startTourRecording()
                    drawNavigationTour(coordinateList)
                } else {
                    drawTour(coordinateList, collectionItemDb)
                }
            } else {
                mapBoxPresenter.moveToLastLocation()
            }
            hideSelectedTourCluster()
        } else {
            mapBoxPresenter.moveToLastLocation()
        }
    }

    /**
     * Draws the track in the tour's difficulty color, places an A marker on the first point and a
     * B marker on the last unless both are the same, and fits the camera to the track. Each side
     * keeps three map margins free; a 16 pixel margin gives 48 pixels.
     */
    private fun drawTour(trackPoints: List<LatLng>, collectionItemDb: CollectionItemDb) {
        tourRoutePolyline = MapHelper.drawPolylineWithColor(
            mapboxMap,
            trackPoints,
            context,
            collectionItemDb.getDifficultyColor(R.color.white),
        )

        val latLngBoundsBuilder = LatLngBounds.Builder()
        for (latLng in trackPoints) {
            latLngBoundsBuilder.include(latLng)
        }

        val trackPointA = trackPoints[0]
        val trackPointB = trackPoints[trackPoints.size - 1]

        val startMarker = tourStartMarker
        if (startMarker == null) {
            tourStartMarker = appSymbolManager.createTextMarker(
                trackPointA,
                collectionItemDb.getAPinByDifficulty(0),
                "A",
                "mapTourDetailsMarker",
            )
        } else {
            startMarker.setLatLng(trackPointA)
            appSymbolManager.update(tourStartMarker)
        }

        if (trackPointA.latitude != trackPointB.latitude || trackPointA.longitude != trackPointB.longitude) {
            val endMarker = tourEndMarker
            if (endMarker == null) {
                tourEndMarker = appSymbolManager.createTextMarker(
                    trackPointB,
                    collectionItemDb.getAPinByDifficulty(0),
                    "B",
                    "mapTourDetailsMarker",
                )
            } else {
                endMarker.setLatLng(trackPointB)
                appSymbolManager.update(tourEndMarker)
            }
        }

        val reservedScreenSpace = resources.getDimensionPixelOffset(R.dimen.map_margin) * 3

        fitBoundsWithPadding(latLngBoundsBuilder.build(), reservedScreenSpace)
    }

    /**
     * Draws the route twice, a wide outer line first and then a narrow inner line, which ends up
     * on top because it is added later. Start and finish markers and the camera fit follow the
     * same rules as drawTour.
     */
    private fun drawNavigationTour(coordinatesList: List<LatLng>) {
        navigationRoutePolyline = MapHelper.drawPolylineWithColorAndWidth(
            mapboxMap,
            coordinatesList,
            context,
            R.color.activity_measurement,
            R.dimen.navigation_line_width_outer,
        )

        tourRoutePolyline = MapHelper.drawPolylineWithColorAndWidth(
            mapboxMap,
            coordinatesList,
            context,
            R.color.tor_tour_item_stroke,
            R.dimen.navigation_line_width_inner,
        )

        val latLngBoundsBuilder = LatLngBounds.Builder()
        for (latLng in coordinatesList) {
            latLngBoundsBuilder.include(latLng)
        }

        val trackPointA = coordinatesList[0]
        val trackPointB = coordinatesList[coordinatesList.size - 1]

        val startMarker = tourStartMarker
        if (startMarker == null) {
            tourStartMarker = appSymbolManager.createMarker(
                trackPointA,
                R.drawable.ic_navigation_start_awready,
                "mapTourDetailsMarker",
            )
        } else {
            startMarker.setLatLng(trackPointA)
            appSymbolManager.update(tourStartMarker)
        }

        if (trackPointA.latitude != trackPointB.latitude || trackPointA.longitude != trackPointB.longitude) {
            val endMarker = tourEndMarker
            if (endMarker == null) {
                tourEndMarker = appSymbolManager.createMarker(
                    trackPointB,
                    R.drawable.ic_navigation_finish_awready,
                    "mapTourDetailsMarker",
                )
            } else {
                endMarker.setLatLng(trackPointB)
                appSymbolManager.update(tourEndMarker)
            }
        }

        val reservedScreenSpace = resources.getDimensionPixelOffset(R.dimen.map_margin) * 3

        fitBoundsWithPadding(latLngBoundsBuilder.build(), reservedScreenSpace)
    }

    /**
     * The coordinates panel is the recording panel (see coordinatesPanel below). start attaches
     * the panel's own callbacks after they are bound.
     */
    private fun setUpCoordinatesPanel() {
        binding.coordinatesPanel.bindCallbacks(this, this)
        binding.coordinatesPanel.start()
    }

    /**
     * Collapses the top bar to zero height and swaps in the full-screen scale bar. The action bar
     * becomes invisible rather than gone, so the layout doesn't reflow.
     */
    private fun enterFullScreenMode() {
        isFullScreen = true
        binding.topBar.layoutParams?.height = 0
        binding.topBar.requestLayout()
        enableFullScreenScaleBar()
        hideSearchResults()
        startScreenActivity().hideBottomNavigation()
        binding.exitFullScreenButton.visible()
        binding.mapActionsLayout.invisible()
    }

    /**
     * Sets the symbol manager up on the style when both style and map exist, then adds the click
     * and long-click listeners and calls onSymbolsReady. Since loadInitialStyle only calls this
     * once, the listeners are added once per view. A long press makes a planning marker draggable.
     */
    private fun setUpSymbols(style: Style?) {
        if (style != null) {
            val map = mapboxMap
            if (map != null) {
                appSymbolManager.setUp(binding.mapView, map, style)
            }
        }
        appSymbolManager.addClickListener { marker -> onMarkerClick(marker) }
        onSymbolsReady()
        appSymbolManager.addLongClickListener { marker ->
            if (appSymbolManager.getTag(marker) == "tourPlanningMarker" && marker != null) {
                marker.setDraggable(true)
            }
        }
    }

    /**
     * While a download runs, the panel's close button opens the download details instead of
     * closing the panel. The download button checks the subscription first and then sends three
     * corners of the visible region to the presenter. The upgrade button leads logged-in users to
     * the subscription and others to the login.
     */
    private fun setUpDownloadPanel() {
        downloadLayout().exitDownloadMap.setOnClickListener {
            if (downloadLayout().downloadActionLoadingLayout.isDisplayed()) {
                Navigator.openDownloadDetails(requireActivity(), mapBoxPresenter.getCurrentDownload())
            } else {
                closeDownloadPanel()
            }
        }

        downloadLayout().downloadMapAreaButton.setOnClickListener {
            logEvent("map_download_btn_download")
            if (!mapBoxPresenter.isPro()) {
                showProFeatureDialog()
            } else if (mapboxMap != null) {
                mapBoxPresenter.downloadVisibleArea(
                    mapboxMap?.projection?.visibleRegion?.farRight,
                    mapboxMap?.projection?.visibleRegion?.farLeft,
                    mapboxMap?.projection?.visibleRegion?.nearRight,
                )
            }
        }
        downloadLayout().upgradeButton.setOnClickListener {
            if (mapBoxPresenter.isLoggedIn()) {
                Navigator.openSubscription(requireContext())
            } else {
                showLoginDialog()
            }
        }
        downloadLayout().downloadMapAreaButton.setSquareSize(R.dimen.map_action_button_width)
        downloadLayout().loadingMapDownload.setSquareSize(R.dimen.icon_button_height_small)
    }

    private fun showSearchProgress() {
        binding.exitExtendedSearchLayout.invisible()
        binding.progressBar.visible()
    }

    /**
     * Undoes openDownloadPanel: rotation gestures and map touch come back, the overlay view and
     * the panel hide, and toggleOverlay(false) turns off the overlay style.
     */
    private fun closeDownloadPanel() {
        val map = mapboxMap
        if (map != null) {
            map.uiSettings.setRotateGesturesEnabled(true)
        }
        binding.downloadOverlay.visibility = View.GONE

        enableMapTouch()

        downloadLayout().root.gone()
        downloadPanelVisible = false
        disableOverlay()

        binding.moreFloatingButton.show()
    }

    /**
     * A finished download closes the panel after 5000 ms, but only if the done state is still
     * shown by then, so a new download started in between keeps the panel open.
     */
    private fun hideDownloadDoneLater() {
        val doneLayout = binding.downloadMapLayout.downloadDoneLoadingLayout
        doneLayout.postDelayed(
            {
                if (doneLayout.isDisplayed()) {
                    closeDownloadPanel()
                }
            },
            5000L,
        )
    }

    /**
     * Emptying the field also goes through the search stream, which then hides the progress bar
     * and the results list.
     */
    protected fun resetSearch() {
        binding.searchBar.collapse()
        binding.searchFloatingButton.fadeInWithDuration(500L)
        binding.searchFloatingButton.visible()
        binding.searchEditText.setText("")
    }

    /**
     * Moves the existing search marker when there is one, so the map keeps at most one; a null
     * point is ignored.
     */
    protected fun showSearchMarker(latLng: LatLng?) {
        if (latLng != null) {
            val marker = searchMarker
            if (marker == null) {
                searchMarker = appSymbolManager.createMarker(latLng, R.drawable.ic_search_marker, "searchMarker")
            } else {
                marker.setLatLng(latLng)
                appSymbolManager.update(searchMarker)
            }
        }
    }

    fun setPlanningPointTag(tag: String) {
        planningPointTag = tag
    }

    /**
     * Pushes a position to the location component, whose location engine is switched off, so this
     * is how the dot moves. A fix less than 1 m from the last one is dropped. Without a previous
     * fix the distance counts as 1 m, so the first fix always goes through. A null location also
     * passes the check and is forwarded.
     */
    protected fun updateLocation(location: Location?) {
        if (mapboxMap != null && locationComponent != null) {
            val previous = lastLocation
            val distance = if (previous != null && location != null) previous.distanceTo(location) else 1.0f
            if (distance >= 1.0f) {
                lastLocation = location
                locationComponent?.forceLocationUpdate(location)
            }
        }
    }

    protected fun handlesMapClicks(): Boolean {
        return true
    }

    /**
     * Lets subclasses keep the compass above a panel of the given height.
     */
    protected fun setMapBottomOffset(offset: Int) {
        applyMapPaddingAbove(offset)
    }

    /**
     * Once the new style has loaded, the tour clusters and the symbols are added to it again, as
     * setting a style drops the sources, layers and images of the previous one. The shown tour's
     * icon is hidden again if a tour is drawn. The camera isn't moved to the tours here, since
     * showTours is called with zoomToTours false.
     */
    protected fun applyStyle(styleBuilder: Style.Builder?) {
        if (styleBuilder != null) {
            mapboxMap?.setStyle(styleBuilder) { style ->
                val tours = innerTours
                if (tours != null && tours.isNotEmpty()) {
                    showTours(tours, false)
                    if (shownTour != null) {
                        hideSelectedTourCluster()
                    }
                }
                reloadSymbols(style)
            }
        }
    }

    /**
     * Checks in order, and the first match decides. An open offline map returns to the offline
     * maps list. A running navigation is stopped but the back press is reported as unhandled
     * (false). An expanded location panel collapses. Full screen ends. An open bottom panel
     * collapses. Otherwise the activity navigates back.
     */
    override fun handleBackPressed(): Boolean {
        return when {
            selectedOfflineMap != null -> {
                selectedOfflineMap = null
                Navigator.openOfflineMaps(requireContext())
                true
            }

            stopNavigationIfActive() -> {
                false
            }

            binding.locationPanel.isExpanded() -> {
                binding.locationPanel.collapse()
                true
            }

            exitFullScreenIfNeeded() -> {
                true
            }

            collapseBottomPanelIfNeeded() -> {
                true
            }

            else -> {
                startScreenActivity().navigateBack()
                true
            }
        }
    }

    /**
     * Current zoom level, or 0 when there is no map or camera position yet.
     */
    protected fun currentZoom(): Double {
        var zoom = 0.0
        val position = mapboxMap?.cameraPosition
        if (position != null) {
            zoom = position.zoom
        }
        return zoom
    }

    /**
     * The isInitialized check lets this run before the binding exists, for example from a callback
     * that comes before the view is created; it then returns false.
     */
    protected fun isPlanningActive(): Boolean {
        return ::binding.isInitialized &&
            (binding.tourPlanningPanel.isActive() || binding.routePlanningPanel.isActive() || routeEditing)
    }

    /**
     * Every camera move, including the small ones during an animation, calls onMapMoveStarted,
     * which by default takes focus away from the search field.
     */
    override fun onCameraMove() {
        onMapMoveStarted()
    }

    /**
     * Without login the user is asked to log in and false is returned; otherwise the style is
     * rebuilt so the domain filter takes effect.
     */
    override fun applySearchFilter(filterDomains: Boolean): Boolean {
        mapBoxPresenter.setFilterEnabled(filterDomains)
        if (!mapBoxPresenter.isLoggedIn()) {
            requireLogin()
            return false
        }
        mapBoxPresenter.setFilterEnabled(filterDomains)
        reloadSelectedStyle()
        return true
    }

    /**
     * The binding is inflated unattached; the base fragment adds the view returned by rootView.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = FragmentMapBinding.inflate(inflater, container, false)
    }

    protected fun downloadLayout(): LayoutDownloadMapBinding {
        return binding.downloadMapLayout
    }

    /**
     * A missing position or a null point shows the "no position" state instead of coordinates.
     */
    fun updatePosition(hasPosition: Boolean, latLng: LatLng?) {
        if (hasPosition && latLng != null) {
            updateCoordinates(latLng.latitude, latLng.longitude, latLng.altitude)
        } else {
            showNoPosition()
        }
    }

    override fun rootView(): View {
        return binding.root
    }

    /**
     * Subclasses that drive the MapView lifecycle themselves return false, and then the pause,
     * resume, start, stop, low memory, state saving and destroy calls to the map view are skipped
     * here.
     */
    protected open fun handlesMapViewLifecycle(): Boolean {
        return true
    }

    /**
     * Needs location permission and a loaded style. The component is activated only once. It gets
     * no location engine, so positions arrive only through forceLocationUpdate in updateLocation.
     * Its render mode shows the bearing only on devices with a compass sensor, and its tracking
     * listener keeps the locate icon current. Every call, including the first, ends with the
     * camera mode set to NONE, so calling it stops any tracking.
     */
    protected fun enableLocationComponent() {
        val context = requireContext()

        if (context.hasLocationPermission()) {
            val map = mapboxMap
            if (map != null && map.style != null) {
                if (locationComponent == null) {
                    val componentOptions = LocationComponentOptions.builder(startScreenActivity())
                        .trackingGesturesManagement(true)
                        .backgroundDrawable(R.drawable.ic_user_position_border)
                        .pulseEnabled(true)
                        .pulseInterpolator(DecelerateInterpolator())
                        .pulseAlpha(0.3f)
                        .pulseColor(ContextCompat.getColor(startScreenActivity(), R.color.colorAccent))
                        .pulseSingleDuration(2300f)
                        .pulseMaxRadius(35f)
                        .pulseFadeEnabled(true)
                        .foregroundDrawable(R.drawable.map_user_marker_mbx)
                        .bearingDrawable(R.drawable.ic_user_position_arrow_mapbox)
                        .backgroundTintColor(ContextCompat.getColor(startScreenActivity(), R.color.tor_panel_background_color))
                        .accuracyAlpha(0.2f)
                        .enableStaleState(false)
                        .accuracyColor(ContextCompat.getColor(startScreenActivity(), R.color.dark_window_background))
                        .build()
                    val style = mapboxMap?.style
                    if (style != null) {
                        val activationOptions = LocationComponentActivationOptions
                            .builder(startScreenActivity(), style)
                            .useDefaultLocationEngine(false)
                            .locationEngine(null)
                            .locationComponentOptions(componentOptions)
                            .build()
                        val component = mapboxMap?.locationComponent
                        locationComponent = component
                        component?.activateLocationComponent(activationOptions)
                        locationComponent?.setLocationEngine(null)
                        locationComponent?.setLocationComponentEnabled(true)
                        locationComponent?.setRenderMode(
                            if (DeviceUtils.hasCompassSensor(startScreenActivity())) RenderMode.COMPASS else RenderMode.NORMAL,
                        )
                        locationComponent?.addOnCameraTrackingChangedListener(
                            object : OnCameraTrackingChangedListener {
                                override fun onCameraTrackingDismissed() {
                                }

                                override fun onCameraTrackingChanged(currentMode: Int) {
                                    updateLocateIcon(currentMode)
                                }
                            },
                        )
                        // Markers are loaded again right after the component is activated.
                        mapBoxPresenter.loadMapMarkers()
                    }
                }
                locationComponent?.setCameraMode(CameraMode.NONE)
            }
        }
    }

    /**
     * Eases to the point and keeps the current zoom. The move starts after 200 ms and is skipped
     * if the view has been destroyed by then. Nothing happens without a map, a camera position or
     * the handler created in onViewReady.
     */
    protected fun moveCameraPosition(point: LatLng, duration: Int = 1000) {
        val map = mapboxMap ?: return
        val cameraPosition = map.cameraPosition ?: return
        val updatedCameraPosition = CameraPosition.Builder()
            .target(point)
            .zoom(cameraPosition.zoom)
            .build()

        handler?.postDelayed(
            {
                if (!isViewDestroyed) {
                    mapboxMap?.easeCamera(CameraUpdateFactory.newCameraPosition(updatedCameraPosition), duration)
                }
            },
            200L,
        )
    }

    protected fun locateShareButtons(): LayoutLocateShareButtonsBinding {
        return binding.locateShareButtonsView
    }

    /**
     * Stores the flag under the key that initializeMap in TourPlanningFragment2 reads
     * (START_PLANNING_KEY), so planning opens once the map has loaded. Without arguments nothing
     * is stored.
     */
    fun requestTourPlanningStart() {
        arguments?.putBoolean("start_tour_planning_key", true)
    }

    override fun screenName(): String {
        return "map"
    }

    /**
     * Tells the activity whether the map is visible.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        startScreenActivity().setMapVisible(visible)
    }

    /**
     * Fits the bounds with one map margin on each side and moves the camera without animation.
     */
    protected fun fitBounds(latLngBounds: LatLngBounds) {
        fitBoundsWithPadding(
            latLngBounds,
            requireActivity().resources.getDimensionPixelOffset(R.dimen.map_margin),
        )
    }

    /**
     * Without login this only asks for it and returns false; otherwise the presenter stores the
     * flag and the style is rebuilt with or without the overlay.
     */
    override fun toggleOverlay(enabled: Boolean): Boolean {
        if (!mapBoxPresenter.isLoggedIn()) {
            requireLogin()
            return false
        }
        mapBoxPresenter.setOverlayEnabled(enabled)
        reloadSelectedStyle()
        return true
    }

    override fun enterFullScreen() {
        dismissMoreMapActions()
        enterFullScreenMode()
    }

    /**
     * Sets the screen up in order: the map view listeners before onCreate, so the first style load
     * is caught, then the asynchronous map request, which ends in onMapReady. A screen opened for
     * a stored map selects the default style and loads that map first. The touch switch, search,
     * panels, presenter, location service, buttons and download panel follow.
     */
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        autoRecenter = DeviceUtils.hasCompassSensor(startScreenActivity())
        bottomNavigation = BottomNavigation.POI

        // The no-argument Handler constructor uses the looper of the current thread, which is the
        // main thread here.
        handler = Handler()

        if (hasSelectedMap()) {
            selectDefaultStyle()
            mapBoxPresenter.loadSelectedMap(selectedMapId())
        }

        setUpMapViewListeners()
        // The map view's own saved state is not passed on (null), so the map always starts from
        // the initial style and camera.
        binding.mapView.onCreate(null)

        binding.mapView.getMapAsync { map ->
            mapboxMap = map
            onMapReady()
        }

        binding.mapView.setOnTouchListener { _, _ -> !mapTouchEnabled }
        // The long press opens the recording report screen only while AppUtils.isFeatureAvailable
        // is false.
        if (!AppUtils.isFeatureAvailable()) {
            binding.ivLocate.setOnLongClickListener {
                requireContext().startActivity(Intent(binding.ivLocate.context, RecordTourReportActivity::class.java))
                false
            }
        }

        setUpSearch()
        setUpPanels()
        mapBoxPresenter.initialize()

        // The plain location service is switched on only when neither the tour recorder nor the
        // live location service is running.
        if (!tourLocationService.isRecording() && !liveLocationService.isRunning()) {
            locationService.setActive(startScreenActivity(), true)
        }
        setUpButtons()

        binding.exitFullScreenButton.setOnClickListener { exitFullScreen() }
        poiDetailsBinding().closeButton.setOnClickListener { poiDetailsBinding().root.gone() }

        binding.moreFloatingButton.onSingleClick { showMoreMapActions() }
        binding.addFloatingButton.onSingleClick { showAddMapActions() }

        // On the keyboard's Done key, if the results list is showing and has a first entry, that
        // entry is picked and false is returned so the default handling goes on; otherwise true
        // consumes the key. Other keyboard actions return false.
        binding.searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // picks the first result when the results list is shown
                if (locationSearchAdapter?.getFirstResult() != null && binding.rvSearch.isDisplayed()) {
                    onSearchResultSelected(locationSearchAdapter?.getFirstResult())
                    false
                } else {
                    true
                }
            } else {
                false
            }
        }

        setUpDownloadPanel()
    }

    /**
     * Fits the bounds with the same margin on all four sides and moves the camera without
     * animation; null bounds do nothing.
     */
    protected fun fitBoundsWithPadding(latLngBounds: LatLngBounds?, margin: Int) {
        if (latLngBounds != null) {
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, margin, margin, margin, margin)
            if (cameraUpdate != null) {
                mapboxMap?.moveCamera(cameraUpdate)
            }
        }
    }

    protected fun poiDetailsBinding(): LayoutPoiDetailsBinding {
        return binding.poiDetailsLayout
    }

    /**
     * Animates to bounds around the points over 1300 ms with 100 pixels of padding. Fewer than two
     * points leave the camera where it is.
     */
    fun easeToLocations(latLngList: List<LatLng>) {
        if (latLngList.size > 1) {
            val latLngBounds = LatLngBounds.Builder().includes(latLngList).build()
            mapboxMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100), 1300)
        }
    }

    /**
     * Id of the stored map the screen was opened for, or -1 when there are no arguments or no such
     * id.
     */
    protected fun selectedMapId(): Long {
        return if (arguments != null) requireArguments().getLong("selected_map", -1L) else -1L
    }

    /**
     * Moves the position dot and refreshes the coordinate readout.
     */
    fun onNewLocation(newLocation: Location) {
        updateLocation(newLocation)
        updateCoordinates(newLocation.latitude, newLocation.longitude, newLocation.altitude)
    }

    override fun selectedMapStyle(): MapStyleInfo {
        return mapBoxPresenter.getSelectedMapStyle()
    }

    /**
     * Returns the presenter's selected name only while a style is loaded, otherwise an empty
     * string; selectStyle therefore always loads a style when none is loaded yet.
     */
    protected fun currentStyleName(): String {
        return if (mapboxMap?.style != null) {
            mapBoxPresenter.selectedStyleName
        } else {
            ""
        }
    }

    /**
     * Runs on every camera idle. The locate buttons and compass margins follow the tracking mode,
     * and map touch is turned back on.
     */
    protected open fun updateLocateButtons() {
        val cameraMode = locationComponent?.cameraMode
        if (cameraMode == CameraMode.TRACKING_COMPASS || cameraMode == CameraMode.TRACKING) {
            onLocationTrackingStarted()
        } else {
            onLocationTrackingStopped()
        }
        enableMapTouch()
    }

    /**
     * The stored map id is removed so the next resume doesn't open that map again, the map view is
     * paused, and the camera target and zoom are saved for the next start.
     */
    override fun onScreenPaused() {
        super.onScreenPaused()
        arguments?.remove("selected_map")

        selectedOfflineMap = null

        if (handlesMapViewLifecycle()) binding.mapView.onPause()

        val cameraPosition = mapboxMap?.cameraPosition
        if (cameraPosition != null) {
            val zoom = cameraPosition.zoom
            mapBoxPresenter.saveCameraPosition(mapboxMap?.cameraPosition?.target, zoom)
        }
    }

    /**
     * Open so subclasses can react when the map starts moving. The base version only clears the
     * search field's focus.
     */
    protected open fun onMapMoveStarted() {
        clearSearchFocus()
    }

    /**
     * The preference is always stored. The opacity changes only when the slope layer exists;
     * otherwise observeStyle applies the stored value when it adds the layer. Always returns true.
     */
    override fun setSlopeVisible(visible: Boolean): Boolean {
        mapBoxPresenter.setSlopeEnabled(visible)
        val layer = slopeLayer
        if (layer != null) {
            if (visible) {
                layer.setProperties(PropertyFactory.rasterOpacity(0.4f))
            } else {
                layer.setProperties(PropertyFactory.rasterOpacity(0.0f))
            }
        }
        return true
    }

    /**
     * A tap first goes to the tour icon check, and that runs even when clicks are disabled or
     * blocked. Only an active planning session passes the tap on to the planner. Returns false
     * each time, so the map's other click listeners still get the tap.
     */
    override fun onMapClick(point: LatLng): Boolean {
        handleTourClick(point)
        if (mapClicksDisabled) {
            return false
        }
        if (clicksBlocked) {
            return false
        }
        if (isPlanningActive()) {
            (this as TourPlanningFragment2<*, *>).onPlanningMapClick(point)
        }
        return false
    }

    /**
     * Without a network connection the app is restarted instead of resuming the map. With one, the
     * map view resumes, the toolbar is refreshed and the map data reloads. A pending recording
     * start is carried out, the style access is checked, the tracked tour is drawn if none is
     * shown, and a running navigation is restored from the first tracked tour.
     */
    override fun onScreenResumed() {
        super.onScreenResumed()
        if (DeviceUtils.isNetworkAvailable(context)) {
            if (handlesMapViewLifecycle()) {
                binding.mapView.onResume()
            }

            updateToolbar()

            if (mapboxMap == null) {
                EventBusHelper.unregister(this)
            }
            loadMapData()
        } else {
            val activity = startScreenActivity()
            activity?.restartApp()
        }

        if (startRecordingPending) {
            startTourRecording()
            startRecordingPending = false
        }

        checkStyleAccess()
        if (!showingTour && mapboxMap != null) {
            showSavedTour()
        }

        if (startScreenActivity().isNavigating()) {
            val savedCollection = startScreenActivity().getTrackedTours()
            if (savedCollection.isNotEmpty()) {
                mapBoxPresenter.restoreNavigation(savedCollection[0])
            }
        }
    }

    /**
     * One-time setup once the map has its first style: the loading view hides, zoom limits come
     * from the app's configuration file, EventBus starts delivering location events, click and
     * move listeners are added and the map data loads. Subclasses extend it and call the super
     * method first.
     */
    protected open fun onMapLoaded(map: MapboxMap?) {
        binding.mapLoadingView.visibility = View.GONE
        binding.layersButton.visibility = View.VISIBLE
        mapboxMap = map
        configureMap(map)
        map?.setMinZoomPreference(whiteConfigFile.minZoom)
        map?.setMaxZoomPreference(whiteConfigFile.maxZoom)

        EventBusHelper.register(this)

        if (handlesMapClicks()) {
            map?.addOnMapClickListener(this)
            map?.addOnCameraMoveListener(this)
        }

        showSelectedMapIfNeeded()
        loadMapData()

        mapInitialised = true
    }

    /**
     * Returns early like onMapClick, otherwise hands the long press to the planner, which shows
     * the point in the location panel. Returning false lets the map's other listeners see it too.
     */
    override fun onMapLongClick(point: LatLng): Boolean {
        if (mapClicksDisabled) {
            return false
        }
        if (clicksBlocked) {
            return false
        }
        (this as TourPlanningFragment2<*, *>).onPlanningMapLongClick(point)
        return false
    }

    protected fun tourDetailsTransportBinding(): LayoutTourDetailsTransportBinding {
        return binding.tourDetailsTransportLayout
    }

    /**
     * Public entry to applyMapPadding for the activity.
     */
    fun refreshMapPadding(move: Boolean) {
        applyMapPadding(move)
    }

    /**
     * Like fitBounds but eased over 2000 ms; null bounds do nothing.
     */
    protected fun animateToBounds(latLngBounds: LatLngBounds?) {
        val mapMargin = resources.getDimensionPixelOffset(R.dimen.map_margin)
        if (latLngBounds != null) {
            mapboxMap?.easeCamera(
                CameraUpdateFactory.newLatLngBounds(latLngBounds, mapMargin, mapMargin, mapMargin, mapMargin),
                2000,
            )
        }
    }

    /**
     * Same selection as zoomToSavedTours, but the camera is animated there through
     * easeToLocations.
     */
    protected fun fitSavedTours() {
        val savedTrackingTours: List<CollectionItemDb> = startScreenActivity().getSavedTours()

        if (toursLayerVisible && savedTrackingTours.isNotEmpty()) {
            val latLngList = mutableListOf<LatLng>()

            for (collectionItem in savedTrackingTours) {
                val points = collectionItem.points
                if (points.isNotEmpty()) {
                    val firstPoint: LocationDb? = collectionItem.points[0]
                    val coordinates = firstPoint?.let { LatLng(it.latitude, it.longitude) }

                    coordinates?.let { latLngList.add(it) }
                }
            }

            easeToLocations(latLngList)
        }
    }

    override fun showError(error: String) {
        toast(error)
    }

    /**
     * The tapped row's position indexes the adapter's items, and the item is cast to a location
     * result before it is handled like any other pick.
     */
    override fun onSearchResultClick(v: View, position: Int) {
        if (isViewDestroyed) return

        val locationResult = locationSearchAdapter?.getItems()?.get(position) as SearchLocationResult.LocationResult?
        onSearchResultSelected(locationResult)
    }

    override fun openLegend() {
        dismissMoreMapActions()

        logEvent("open_legend")
        startScreenActivity().openLegend(currentStyleName())
    }

    protected fun setMapClicksDisabled(disabled: Boolean) {
        mapClicksDisabled = disabled
    }

    /**
     * Fills the adapter with the presenter's results and the query, shows the list and stops the
     * progress bar. While the adapter is null, only the list and progress bar change.
     */
    fun showSearchResults(searchLocationResult: SearchLocationResult, query: String?) {
        locationSearchAdapter?.setQuery(query)
        locationSearchAdapter?.setItems(searchLocationResult.features)
        binding.rvSearch.visibility = View.VISIBLE
        hideSearchProgress()
    }

    fun handleImportResult(data: Intent) {
        importGpx(data)
    }

    /** A GPX file (or ZIP) opened with the app, handed on by the main screen. */
    fun importFromIntent(intent: Intent) = handleImportResult(intent)

    /**
     * True when the arguments hold a stored map id other than -1. Without arguments it is false.
     */
    protected fun hasSelectedMap(): Boolean {
        if (arguments != null) {
            val args = arguments
            if (args == null || args.getLong("selected_map", -1L) != -1L) {
                return true
            }
        }
        return false
    }

    protected fun setClicksBlocked(blocked: Boolean) {
        clicksBlocked = blocked
    }

    /**
     * Only latitude and longitude are copied, so the pushed position carries no altitude.
     */
    fun updateUserLocation(latLng: LatLng) {
        val location = Location("")
        location.latitude = latLng.latitude
        location.longitude = latLng.longitude

        updateLocation(location)
    }

    /**
     * Turning live services on restarts the 60 s poll with an immediate first load; turning them
     * off clears their POIs and cancels the poll.
     */
    override fun setLiveServicesVisible(showingTours: Boolean) {
        mapBoxPresenter.setLiveServicesEnabled(showingTours)
        if (showingTours) {
            liveServiceHandler.removeCallbacksAndMessages(null)
            liveServiceHandler.post(liveServiceRunnable)
        } else {
            mapBoxPresenter.clearLiveServicePois()
            liveServiceHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Removes both route lines from the map, then draws the tracked tour only when exactly one
     * tour is tracked; with none or several, nothing is drawn.
     */
    protected fun showSavedTour() {
        val savedCollection = startScreenActivity().getTrackedTours()

        tourRoutePolyline?.let {
            mapboxMap?.removePolyline(it)
        }
        navigationRoutePolyline?.let {
            mapboxMap?.removePolyline(it)
        }

        if (savedCollection.isEmpty()) {
            return
        }
        if (savedCollection.size == 1) {
            showTour(savedCollection[0])
            showingTour = true
        }
    }

    /**
     * Opens the system document picker for any openable file. Only outside scoped storage is a
     * missing picker activity caught and reported with a toast.
     */
    protected open fun openGpxFilePicker() {
        val storageIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        storageIntent.addCategory(Intent.CATEGORY_OPENABLE)
        storageIntent.type = "*/*"

        if (DeviceUtils.isScopedStorage()) {
            gpxImportLauncher.launch(storageIntent)
        } else {
            try {
                gpxImportLauncher.launch(storageIntent)
            } catch (e: ActivityNotFoundException) {
                toast(getString(R.string.selecting_file_not_supported))
            }
        }
    }

    /**
     * The flag is consumed in onScreenResumed, and the argument records the request too.
     */
    fun requestMapRecordingStart() {
        startRecordingPending = true
        arguments?.putBoolean("start_map_recording_key", true)
    }

    fun onSearchFinished() {
        hideSearchProgress()
    }

    /**
     * Switches to the topo style and turns the overlay on; without login the overlay step asks for
     * login instead.
     */
    fun selectDefaultStyle() {
        selectStyle("hkf_topo")
        enableOverlay()
    }

    protected fun setSelectedItemId(id: Int) {
        selectedItemId = id
    }

    protected fun showNoPosition() {
        binding.coordinatesPanel.showNoPosition()

        binding.coordinatesText.text = requireContext().getString(R.string.no_current_position)
        binding.altitudeText.text = ""
    }

    /**
     * Ends a running navigation: the presenter is told the id of the first tracked tour, the drawn
     * tour is cleared and the activity leaves navigation mode. Returns whether a navigation was
     * running.
     */
    protected fun stopNavigationIfActive(): Boolean {
        if (startScreenActivity().isNavigating()) {
            val savedCollection = startScreenActivity().getTrackedTours()
            if (savedCollection.isNotEmpty()) {
                mapBoxPresenter.stopNavigation(savedCollection[0].id)
            }
            clearShownTour()
            startScreenActivity().stopNavigation()
            startScreenActivity().setNavigating(false)
            return true
        }
        return false
    }

    /**
     * A pro layer without a subscription offers the subscription and returns false. Otherwise the
     * zoom limit is set before the style is selected, so the new style opens with that limit.
     */
    protected fun applyMapLayer(proMapFeature: Boolean, mapStyle: String, maxVisibleZoom: Double): Boolean {
        if (proMapFeature && !mapBoxPresenter.isPro()) {
            showProFeatureDialog()
            return false
        }

        mapboxMap?.setMaxZoomPreference(maxVisibleZoom)
        selectStyle(mapStyle)

        return true
    }

    override fun onLoginRequired() {
        showLoginDialog()
    }

    /**
     * Topo, winter and OSM are free layers, each limited to zoom 15; any other name is ignored.
     */
    protected fun selectFreeLayer(mapLayerType: String) {
        when (mapLayerType) {
            "hkf_topo", "hkf_winter", "hkf_osm" -> applyMapLayer(false, mapLayerType, 15.0)
        }
    }

    /**
     * Removes every polygon the map holds, not only the highlighted ones, then the highlighted
     * list and the area outlines. Nothing happens without a map.
     */
    protected fun clearHighlightedPolygons() {
        val map = mapboxMap
        if (map != null) {
            if (!AppUtils.isListEmpty(map.polygons)) {
                for (polygon in map.polygons) {
                    map.removePolygon(polygon)
                }
            }

            if (!AppUtils.isListEmpty(highlightedPolygons)) {
                val polygons = highlightedPolygons
                if (polygons != null) {
                    for (polygon in polygons) {
                        if (polygon != null) {
                            map.removePolygon(polygon)
                        }
                    }
                    highlightedPolygons?.clear()
                    highlightedPolygons = null
                }
            }
            clearAreaPolygons()
        }
    }

    /**
     * Maps each pro layer to its zoom limit (cycling, satellite and outdoors 18; bike classic and
     * classic 15). An unknown name throws IllegalStateException, so callers must pass one of these
     * five names.
     */
    protected fun selectProLayer(mapLayerType: String): Boolean {
        return when (mapLayerType) {
            "tf_cycling" -> applyMapLayer(true, mapLayerType, 18.0)
            "hkf_satellite" -> applyMapLayer(true, mapLayerType, 18.0)
            "tf_outdoors" -> applyMapLayer(true, mapLayerType, 18.0)
            "hkf_bike_classic" -> applyMapLayer(true, mapLayerType, 15.0)
            "hkf_classic" -> applyMapLayer(true, mapLayerType, 15.0)
            else -> throw IllegalStateException("Selected layer is not a pro layer")
        }
    }

    /**
     * Resource id 0 shows nothing.
     */
    fun showMessage(messageRes: Int) {
        if (messageRes != 0) toast(getString(messageRes))
    }

    /**
     * Removes the marker that belongs to the way the panel was opened. A search bar result also
     * clears the search field and its focus; other panel types leave the map as it is.
     */
    override fun onLocationPanelClosed(locationPanelSearchType: LocationPanelSearchType) {
        when (locationPanelSearchType) {
            LocationPanelSearchType.SEARCH_BAR_RESULT -> {
                appSymbolManager.delete(searchMarker)
                searchMarker = null
                binding.searchEditText.setText("")
                clearSearchFocus()
            }
            LocationPanelSearchType.MAP_VIEW_LONG_PRESS -> {
                appSymbolManager.delete(longClickMarker)
                longClickMarker = null
            }
            LocationPanelSearchType.DEEP_LINK_COORDINATES -> {
                appSymbolManager.delete(searchMarker)
                searchMarker = null
            }
            else -> {}
        }
    }

    /**
     * Shows the tapped point in the location panel, makes it the presenter's selected point and
     * loads its details.
     */
    protected fun showPointDetails(point: LatLng) {
        binding.locationPanel.showPoint(point)
        mapBoxPresenter.setSelectedPoint(point)
        mapBoxPresenter.loadLocationDetails(point)
    }

    /**
     * Tears down in order: orientation back to portrait, the presenter's location cleared, the
     * search stream disposed, the map view destroyed (a NullPointerException there is recorded,
     * not thrown), the map listeners removed, references cleared, EventBus unregistered, the plain
     * location service stopped unless a recorder or live service still runs, and pending delayed
     * work dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        mapBoxPresenter.updateLocation(null, true)

        toast = null
        searchDisposable?.dispose()

        if (handlesMapViewLifecycle() && binding.mapView != null) {
            try {
                binding.mapView.removeOnDidFinishLoadingStyleListener(styleLoadedListener)
                binding.mapView.removeCallbacks(null)
                binding.mapView.onDestroy()
            } catch (e: NullPointerException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Timber.e(e)
            }
        }
        val map = mapboxMap
        if (map != null) {
            map.removeOnCameraIdleListener(this)
            map.removeOnMapClickListener(this)
            map.removeOnCameraMoveListener(this)
            map.removeOnMapLongClickListener(this)
        }
        locationSearchAdapter?.clear()
        // The map and location component references are cleared after listeners are removed. Code
        // that runs later sees null and does nothing.
        mapboxMap = null
        locationComponent = null
        mapInitialised = false
        EventBusHelper.unregister(this)
        if (!tourLocationService.isRecording() && !liveLocationService.isRunning() && startScreenActivity() != null) {
            locationService.setActive(startScreenActivity(), false)
        }
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * EventBus delivers location events only between register in onMapLoaded and unregister in
     * onDestroyView. Events are used only while neither the tour recorder nor the live location
     * service runs.
     */
    @Subscribe
    fun onEvent(event: LocationChangedEvent) {
        if (!tourLocationService.isRecording() && !liveLocationService.isRunning()) {
            Timber.d("LocationChangedEvent")
            mapBoxPresenter.updateLocation(event.location, false)

            onNewLocation(event.location)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()

        if (handlesMapViewLifecycle()) binding.mapView.onLowMemory()
    }

    /**
     * onScreenPaused runs from here only while the fragment is hidden.
     */
    override fun onPause() {
        super.onPause()
        if (isHidden) {
            onScreenPaused()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (handlesMapViewLifecycle()) {
            binding.mapView.onSaveInstanceState(outState)
        }
    }

    /**
     * The map view is made visible 400 ms after start if it isn't already. When live services are
     * enabled, the poll restarts with its first load after 1000 ms.
     */
    override fun onStart() {
        super.onStart()

        binding.mapView.postDelayed(
            {
                if (binding.mapView != null && binding.mapView.visibility != View.VISIBLE) {
                    binding.mapView.visibility = View.VISIBLE
                }
            },
            400L,
        )
        if (handlesMapViewLifecycle()) binding.mapView.onStart()
        if (mapBoxPresenter.isLiveServicesEnabled()) {
            liveServiceHandler.removeCallbacksAndMessages(null)
            liveServiceHandler.postDelayed(liveServiceRunnable, 1000L)
        }
    }

    /**
     * Stops the map view and cancels the live service poll, which onStart starts again.
     */
    override fun onStop() {
        super.onStop()
        if (handlesMapViewLifecycle()) {
            binding.mapView.onStop()
        }

        liveServiceHandler.removeCallbacksAndMessages(null)
    }

    protected fun disableMapTouch() {
        mapTouchEnabled = false
    }

    /**
     * Maps the presenter's download state to one of the panel's four layouts. While the map is
     * being sent, the close button hides, so the panel can't be left from there.
     */
    protected fun updateDownloadState(downloadState: DownloadState) {
        when (downloadState) {
            DownloadState.DOWNLOADED -> {
                showDownloadState(DownloadState2.DOWNLOAD_FINISHED)
            }
            DownloadState.NOT_DOWNLOADED -> {
                showDownloadState(DownloadState2.DOWNLOAD_AVAILABLE)
            }
            DownloadState.IN_PROGRESS -> {
                binding.downloadMapLayout.exitDownloadMap.visible()
                showDownloadState(DownloadState2.DOWNLOAD_IN_PROGRESS)
            }
            DownloadState.SENDING_MAP_IN_PROGRESS -> {
                showDownloadState(DownloadState2.DOWNLOAD_IN_PROGRESS)
                binding.downloadMapLayout.exitDownloadMap.gone()
            }
        }
    }

    /**
     * Dismisses the add actions sheet when it is showing; the tag must match the one used in
     * showAddMapActions.
     */
    protected fun dismissAddMapActions() {
        val fragment = childFragmentManager.findFragmentByTag("AddMapActionsDialogFragment.Fragment.Tag")
        if (fragment != null) {
            (fragment as BottomSheetDialogFragment).dismiss()
        }
    }

    /**
     * Dismisses the more actions sheet when it is showing; the tag must match the one used in
     * showMoreMapActions.
     */
    protected fun dismissMoreMapActions() {
        val fragment = childFragmentManager.findFragmentByTag("MoreMapActionsDialogFragment.Fragment.Tag")
        if (fragment != null) {
            (fragment as BottomSheetDialogFragment).dismiss()
        }
    }

    /**
     * Jumps to the position without animation; null is ignored.
     */
    fun moveToCameraPosition(cameraPosition: CameraPosition?) {
        if (cameraPosition != null) {
            mapboxMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    /**
     * Compass margins for the default layout, from scaleBarBottomMargin. It has to run after the
     * views are measured to give a useful margin.
     */
    protected fun applyDefaultMapPadding() {
        val scaleBarBottomPadding = scaleBarBottomMargin()
        val scaleBarStartPadding =
            requireContext().resources.getDimensionPixelOffset(R.dimen.scale_bar_start_margin)
        mapboxMap?.uiSettings?.setCompassMargins(
            scaleBarStartPadding,
            scaleBarBottomPadding,
            scaleBarStartPadding,
            0,
        )
        mapboxMap?.uiSettings?.setCompassGravity(R.drawable.ic_scale_bar_top)
    }

    /**
     * Applies the visibility after 400 ms. The hint shows only when the button is GONE: VISIBLE
     * hides the hint and INVISIBLE hides both.
     */
    protected fun setPoiInfoVisibility(visibility: Int) {
        poiInfoVisibility = visibility

        handler?.postDelayed(
            {
                if (!isViewDestroyed) {
                    locateShareButtons().poiInfoButton.visibility = poiInfoVisibility
                    when (poiInfoVisibility) {
                        View.VISIBLE -> locateShareButtons().poiHintView.visibility = View.GONE
                        View.GONE -> locateShareButtons().poiHintView.visibility = View.VISIBLE
                        else -> locateShareButtons().poiHintView.visibility = View.GONE
                    }
                }
            },
            400L,
        )
    }

    protected open fun showOfflineMap(offlineMapDb: OfflineMapDb?) {
        if (offlineMapDb != null) {
            showOfflineMapDetails(offlineMapDb.isDownloaded, offlineMapDb.name, offlineMapDb.mapMemory)
        }
    }

    /**
     * The camera came to rest, so the locate buttons are brought in line with the tracking mode.
     */
    override fun onCameraIdle() {
        updateLocateButtons()
    }

    protected fun applyNavigationMapPadding() {
        val scaleBarBottomPadding = scaleBarNavigationMargin()

        val scaleBarStartPadding =
            requireContext().resources.getDimensionPixelOffset(R.dimen.scale_bar_start_margin)
        mapboxMap?.uiSettings?.setCompassMargins(
            scaleBarStartPadding,
            scaleBarBottomPadding,
            scaleBarStartPadding,
            0,
        )
        mapboxMap?.uiSettings?.setCompassGravity(R.drawable.ic_scale_bar_top)
    }

    /**
     * Subclasses return false to keep picked search results off the map; onSearchResultSelected
     * then deletes the search marker.
     */
    protected open fun showsSearchMarker(): Boolean {
        return true
    }

    protected fun enableMapTouch() {
        mapTouchEnabled = true
    }

    /**
     * Each call shows a new short toast.
     */
    protected fun toast(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    protected open fun onDownloadPanelOpened() {
        binding.downloadInfoView.fadeOut()
    }

    /**
     * Adds the tour clusters to the current style, then the four icon images their layers name; a
     * drawable that can't be turned into a bitmap is skipped. Unless zoomToTours is true, the
     * camera is left alone when the product has its own bounds, and otherwise jumps to fit the
     * saved tours. For example, the reload from applyStyle passes false and so zooms only for
     * products without bounds.
     */
    protected fun showTours(tours: List<CollectionItemDb>, zoomToTours: Boolean) {
        mapboxMap?.getStyle { style ->
            addTourClusters(style, tours)

            val easyIcon = BitmapUtils.getBitmapFromDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_tour_xmarker_green),
            )
            val clusterMarkerIcon = BitmapUtils.getBitmapFromDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_circle),
            )
            val mediumIcon = BitmapUtils.getBitmapFromDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_tour_xmarker_orange),
            )
            val difficultIcon = BitmapUtils.getBitmapFromDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_tour_xmarker_red),
            )

            if (easyIcon != null) style.addImage("tour-icon-easy-id", easyIcon)
            if (clusterMarkerIcon != null) style.addImage("cluster-marker-id", clusterMarkerIcon)
            if (mediumIcon != null) style.addImage("tour-icon-medium-id", mediumIcon)
            if (difficultIcon != null) style.addImage("tour-icon-difficult-id", difficultIcon)

            if (!zoomToTours && startScreenActivity().getProductDetails()?.bounds != null) {
                return@getStyle
            }
            zoomToSavedTours()
        }
    }

    /**
     * Asks whether the visible area can be downloaded, only while the download panel is open and
     * neither the loading nor the done state is showing, so a running or finished download keeps
     * its state.
     */
    protected fun checkVisibleArea() {
        if (downloadPanelVisible) {
            if (!downloadLayout().downloadActionLoadingLayout.isDisplayed()) {
                if (!downloadLayout().downloadDoneLoadingLayout.isDisplayed()) {
                    mapBoxPresenter.checkAreaDownloadable(
                        mapboxMap?.projection?.visibleRegion?.latLngBounds,
                        true,
                        currentZoom(),
                    )
                }
            }
        }
    }

    /**
     * Updates both the recording panel's position fields and the coordinate text on the map.
     */
    protected fun updateCoordinates(lat: Double, long: Double, alt: Double) {
        binding.coordinatesPanel.updateCoordinates(lat, long, alt)
        showCoordinates(lat, long, alt)
    }

    /**
     * Opens the download panel: the more button hides, the overlay comes on, the camera zooms out,
     * rotation gestures stop and enableLocationComponent sets the camera mode to NONE, so tracking
     * no longer follows the user. The panel starts in the "available" state and the visible area
     * is checked right away.
     */
    fun openDownloadPanel() {
        binding.moreFloatingButton.invisible()
        logScreen("map_download")
        enableOverlay()
        onDownloadPanelOpened()

        mapboxMap?.moveCamera(CameraUpdateFactory.zoomTo(0.0))

        mapboxMap?.uiSettings?.setRotateGesturesEnabled(false)

        enableLocationComponent()

        downloadLayout().downloadInfoText.text = getString(R.string.panel_download_info_default)
        downloadLayout().root.visible()

        showDownloadState(DownloadState2.DOWNLOAD_AVAILABLE)

        downloadPanelVisible = true

        checkVisibleArea()
    }

    fun enableOverlay() {
        toggleOverlay(true)
    }

    /**
     * Called each time setUpSymbols has attached the symbol manager and its listeners.
     */
    abstract fun onSymbolsReady()

    /**
     * Implemented by TourPlanningFragment2, which forwards it to onMapRefresh.
     */
    abstract fun onMapContentChanged()
}

// The map's panels as its layers name them (their views are in fragment_map).

internal val FragmentMapBinding.locationPanel: SearchLocationPanel get() = root.findViewById<SearchLocationPanel>(R.id.locationPanel)!!
/**
 * Each panel is looked up by id on every access, and !! throws NullPointerException when the
 * layout lacks it. coordinatesPanel returns the very same view as recordingStats.
 */
internal val FragmentMapBinding.routePlanningPanel: PlanningPointsFloatingPanel get() = root.findViewById<PlanningPointsFloatingPanel>(R.id.routePlanningPanel)!!
internal val FragmentMapBinding.tourPlanningPanel: PlanningInstructionsFloatingPanel get() = root.findViewById<PlanningInstructionsFloatingPanel>(R.id.tourPlanningPanel)!!
internal val FragmentMapBinding.recordingStats: RecordingFloatingPanel get() = root.findViewById<RecordingFloatingPanel>(R.id.recordingStats)!!
internal val FragmentMapBinding.coordinatesPanel: RecordingFloatingPanel get() = recordingStats
internal val FragmentMapBinding.searchBar: MotionLayout get() = searchBarMotionLayout
internal val FragmentMapBinding.poiCard: LayoutPoiDetailsBinding get() = poiDetailsLayout

/**
 * The main screen starts over (a fresh start screen in a new task), as the map asks when it resumes
 * without a network connection.
 */
internal fun StartScreenActivity.restartApp() = Navigator.openMain(this)

/** The search bar closes back to its button. */
internal fun MotionLayout.collapse() = transitionToStart()

/**
 * The recording panel as the map binds it: its buttons reach the map's recording layer
 * (RecordingDialogListener) under the panel's own names. The button shown while recording (onResume)
 * and the stop button (onFinish) pause the tour and offer resume (onPause), save and discard.
 */
internal fun RecordingFloatingPanel.bindCallbacks(map: MapFragmentCallbacks, panelSize: OnPanelSizeChangedInterface) {
    // The map must also implement RecordingDialogListener; otherwise the cast throws
    // ClassCastException when the panel is bound. The panel's buttons map to it as follows: start
    // starts, pause clears, resume and finish stop (resume also shows the finished state),
    // secondary pauses and tertiary asks before stopping.
    val recording = map as RecordingDialogListener
    initPanel(object : RecordingPanelInterface {
        override fun onStart() = recording.onRecordingStart()

        override fun onPause() = recording.onRecordingCleared()

        override fun onResume() {
            recording.onRecordingStopped()
            showFinishedState()
        }

        override fun onFinish() = recording.onRecordingStopped()

        override fun onSecondary() = recording.onRecordingPaused()

        override fun onTertiary() = recording.confirmStopRecording()
    }, panelSize)
}

/**
 * Attaches the panel's own callbacks; setUpCoordinatesPanel calls it after bindCallbacks.
 */
internal fun RecordingFloatingPanel.start() = attachCallbacks()

/**
 * Clears the panel's position fields when there is no fix.
 */
internal fun RecordingFloatingPanel.showNoPosition() = resetRecordingDisplay()

/**
 * Writes a new position into the panel's fields.
 */
internal fun RecordingFloatingPanel.updateCoordinates(latitude: Double, longitude: Double, altitude: Double) =
    updateRecordingPosition(latitude, longitude, altitude)

/**
 * The map's planning layer, between the map (BaseMapFragment) and its recording layer
 * (RecordingMapFragment): a tour planned from start, via and end points (tapped on the map, taken
 * from the location panel or a place search, or the user's position), its profile and routing
 * options, the route with its distance and the planning panels, saving it; the route to a point
 * and the navigation along a tour; the location panel's actions; the map's screen cycle and the
 * answers to its layers and "more" sheets.
 */
abstract class TourPlanningFragment2<V : BaseView, P : BasePresenter> : BaseMapFragment<V, P>(), TourView {

    // Tour being planned, created by mapPresenter.createTour in startPlanning. Its wayPoints list
    // is read and changed in place by the marker, hint, status and removal code.
    private var planningTour: TourDb? = null
    // Last route calculated for the plan. It is passed to the panel again when the route is
    // reversed and cleared whenever the route line goes.
    private var planningRouting: Routing? = null
    // Planned route on the map, also reused for an imported GPX track. Each new route removes the
    // previous line first.
    private var planningLine: Polyline? = null
    // Markers of the valid waypoints, in list order, so the i-th marker belongs to the i-th valid
    // waypoint; onTourPlanningMarkerClick relies on that order.
    private val planningMarkers = ArrayList<MapMarker>()
    // Line of a route calculated to a single point, kept apart from the planning line so each can
    // be cleared on its own.
    private var pointRouteLine: Polyline? = null
    // Last point shown in the location panel, set by showLocationDetails. navigationTarget uses it
    // before falling back to the tracked tour.
    private var pointRouteTarget: LatLng? = null

    /** The map's presenter as the planning, recording and POI layers use it. */
    internal val mapPresenter: TourPlannerContract
        get() = presenter as TourPlannerContract

    // Short names for the injected symbol manager and the POI details layout, for the layers above
    // this one.
    protected val symbolManager: AppSymbolManager
        get() = appSymbolManager

    protected val poiDetailsLayout: LayoutPoiDetailsBinding
        get() = poiDetailsBinding()

    /** While the download panel is open the map shows no POIs. */
    protected val isDownloadMode: Boolean
        get() = downloadPanelVisible

    /** A map opened to show a tour (its transport mode) shows no POIs either. */
    protected fun hasMapView(): Boolean = arguments?.getBoolean(TOUR_MAP_KEY) == true

    // The screen cycle

    override fun initLayout(inflater: LayoutInflater, container: ViewGroup?) = inflateBinding(inflater, container)

    override fun getLayoutRoot(): View = rootView()

    override fun getScreenName(): String = screenName()

    // After the base setup, the search, back, cancel and planning buttons are wired; the
    // my-location button just replays a tap on the locate button.
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        binding.searchFloatingButton.onSingleClick { openSearch() }
        binding.searchBackButton.setOnClickListener { closeSearch() }
        binding.searchCancelButton.setOnClickListener { closeSearch() }
        binding.myLocationButton.setOnClickListener { binding.ivLocate.performClick() }
        binding.planningButton.onSingleClick { startPlanning() }
    }

    // Becoming active or inactive runs the same visibility and resume or pause steps as the base
    // screen cycle.
    override fun onActive() {
        super.onActive()
        onVisibilityChanged(true)
        onScreenResumed()
    }

    override fun onInactive() {
        super.onInactive()
        onVisibilityChanged(false)
        onScreenPaused()
    }

    /** The map is ready (its style loaded for the first time): the layers draw on it from now. */
    override fun onMapLoaded(map: MapboxMap?) {
        // initializeMap runs only with a real map; the base guard makes this run once per view.
        super.onMapLoaded(map)
        if (map != null) {
            initializeMap(map)
        }
    }

    // The start planning flag is removed before planning starts, so a later map load for the same
    // arguments doesn't start it again.
    open fun initializeMap(mapboxMap: MapboxMap) {
        if (arguments?.getBoolean(START_PLANNING_KEY) == true) {
            arguments?.remove(START_PLANNING_KEY)
            startPlanning()
        }
    }

    // After the base locate-button update, the POI layer hook runs at each camera idle.
    override fun onCameraIdle() {
        super.onCameraIdle()
        onFocusReset()
    }

    override fun onMapContentChanged() = onMapRefresh()

    /** The map's view of its content settled (camera at rest); the POI layer refreshes then. */
    open fun onFocusReset() {
    }

    /** The map's content was drawn again (style change, new symbols). */
    open fun onMapRefresh() {
    }

    /** The view goes: the layers drop what they drew and observe. */
    abstract fun onDetachView()

    // The layers drop their drawings before the base class clears the map reference, so they can
    // still reach the map while doing so.
    override fun onDestroyView() {
        onDetachView()
        super.onDestroyView()
    }

    open fun updateLocationUi() {
        updateLocateButtons()
    }

    // Moves the position dot (without altitude) and updates the coordinate readouts with all three
    // values.
    protected fun updateLocation(latitude: Double, longitude: Double, altitude: Double) {
        updateUserLocation(LatLng(latitude, longitude, altitude))
        updateCoordinates(latitude, longitude, altitude)
    }

    protected fun showLocationError() {
        showNoPosition()
    }

    protected fun setMapControlsVisibility(visibility: Int) {
        binding.mapActionsLayout.visibility = visibility
    }

    /** The position readout sits close to the top while the recording panel shows, lower otherwise. */
    protected fun applyGpsInfoSmallMargin() = setGpsInfoTopMargin(R.dimen.small_margin)

    protected fun applyGpsInfoTopMargin() = setGpsInfoTopMargin(R.dimen.map_margin)

    // The margin is set on the coordinate text's parent view and takes effect only when that
    // parent's layout params support margins; other layout params are left unchanged.
    private fun setGpsInfoTopMargin(dimen: Int) {
        val info = binding.coordinatesText.parent as View
        (info.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = resources.getDimensionPixelOffset(dimen)
            info.layoutParams = it
        }
    }

    /** Back from the recording to the map with its actions. */
    protected fun handleBackToTours() {
        // Leaves planning if it is on and brings the map's action bar back.
        exitPlanningMode()
        setMapControlsVisibility(View.VISIBLE)
    }

    /** Recording needs a logged-in user: the controls go back to rest and the login is asked for. */
    protected fun cancelRecordingStart() {
        // The recording panel returns to its idle state before the login is asked for.
        binding.recordingStats.showIdleState()
        showLoginRequired()
    }

    // An active plan is cancelled first; only without one does the back press go to the base chain
    // in handleBackPressed. Subclasses can override this and still be reached, since
    // handleBackPressed below forwards here.
    open fun handleBackPress(): Boolean {
        if (isPlanningActive()) {
            cancelPlanning()
            return true
        }
        return super.handleBackPressed()
    }

    override fun handleBackPressed(): Boolean = handleBackPress()

    // The hooks the map itself calls

    override fun showLoginDialog() = showLoginRequired()

    /** A pro feature: the user is offered the subscription. */
    override fun showProFeatureDialog() {
        // The subscription screen opens only when the dialog is confirmed; cancel just closes it.
        object : InputDialog(requireActivity(), R.string.pro_feature_title, R.string.pro_feature_message,
            R.string.pro_feature_upgrade, R.string.cancel, false) {
            override fun onConfirm(inputValue: String) {
                super.onConfirm(inputValue)
                IntentLauncher.openPayment(requireContext())
            }
        }.show()
    }

    override fun updateToolbar() {
        requireActivity().setLightSystemBars()
    }

    // The action number is appended to the event name, so action 7 is logged as "map_action_7".
    override fun trackMapAction(action: Int) = trackAction("map_action_$action")

    override fun isSlopeLayerAllowed(): Boolean = mapBoxPresenter.isPro()

    override fun setFirstPlanningPoint(location: SearchLocationResult.LocationResult) = setStartPoint(location)

    override fun setSecondPlanningPoint(location: SearchLocationResult.LocationResult) = setFinishPoint(location)

    override fun onPanelExpanded(panel: View) = setMapControlsVisibility(View.GONE)

    override fun onPanelCollapsed(panel: View) = setMapControlsVisibility(View.VISIBLE)

    /** The map keeps its scale bar and compass above the part of the panel that shows. */
    override fun getHeightChange(heightChange: Float, bottomSheet: View) =
        setMapBottomOffset(((1 - heightChange).coerceIn(0f, 1f) * bottomSheet.height).toInt())

    // The search bar

    private fun openSearch() {
        // Expands the search bar, focuses the field and opens the soft keyboard for it.
        binding.searchBarMotionLayout.transitionToEnd()
        binding.searchEditText.requestFocus()
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(binding.searchEditText, 0)
    }

    // The planning tag is cleared first, so the next search result counts as a plain search.
    private fun closeSearch() {
        setPlanningPointTag("")
        requireActivity().hideKeyboard()
        resetSearch()
    }

    // The layers sheet

    override fun isSlopeLayerAvailable(): Boolean = isSlopeLayerAllowed()

    // Locked layers offer the subscription. Free layers go through selectFreeLayer, pro layers
    // through selectProLayer, which throws for unknown names.
    override fun onLockedLayerClicked() = showProFeatureDialog()

    override fun setMapLayer(layer: String) = selectFreeLayer(layer)

    override fun canSelectMapLayer(layer: String): Boolean = selectProLayer(layer)

    override fun onMapLayerSelected() = trackAction("map_layer_selected")

    override fun showStyle(styleBuilder: Style.Builder?) = applyStyle(styleBuilder)

    // Bounds of what the map shows now, or null without a map.
    override fun visibleBounds(): LatLngBounds? = mapboxMap?.projection?.visibleRegion?.latLngBounds

    // Planning

    /** Planning starts with a new tour of an empty start and end, the planning panel shown. */
    protected fun startPlanning() {
        // Does nothing while a plan is active, so setPoint and addToRoute can call it freely. A
        // new tour is created without a route, its activity type goes to the panel, both planning
        // panels show with the first hint, and the map's actions hide.
        if (isPlanningActive()) {
            return
        }
        val tour = mapPresenter.createTour()
        planningTour = tour
        planningRouting = null
        routeEditing = true
        binding.routePlanningPanel.visible()
        binding.routePlanningPanel.showTour(tour, null)
        binding.routePlanningPanel.setPlanningActivityType(tour.activityType)
        binding.tourPlanningPanel.visible()
        showPlanningHint()
        binding.locationPanel.enterPlanningMode()
        setMapControlsVisibility(View.GONE)
        logEvent("planning_started")
    }

    /** Planning ends: its panels, points and route go, the map's actions come back. */
    protected fun exitPlanningMode() {
        // Returns early when no plan exists and no planning panel is active. Otherwise the
        // presenter is reset, the plan and its route are forgotten, the line and markers are
        // removed, both panels hide and the location panel leaves planning mode.
        if (planningTour == null && !isPlanningActive()) {
            return
        }
        mapPresenter.reset()
        planningTour = null
        planningRouting = null
        routeEditing = false
        clearPlanningDrawing()
        binding.routePlanningPanel.clearAndHide()
        binding.routePlanningPanel.gone()
        binding.tourPlanningPanel.gone()
        binding.locationPanel.exitPlanningMode()
        setMapControlsVisibility(View.VISIBLE)
    }

    // Removes the planning line and every planning marker, which leaves the list empty for the
    // next drawPlanningMarkers.
    private fun clearPlanningDrawing() {
        planningLine?.let { mapboxMap?.removePolyline(it) }
        planningLine = null
        for (marker in planningMarkers) {
            symbolManager.delete(marker)
        }
        planningMarkers.clear()
    }

    /** A tap on the map while planning sets the next point: start, end, else a via point. */
    fun onPlanningMapClick(point: LatLng) {
        // The panel decides which waypoint the tap fills and returns it, and the presenter gives
        // that waypoint the tapped coordinates.
        val waypoint = binding.routePlanningPanel.addWaypoint(point)
        mapPresenter.onMapClicked(point, waypoint)
    }

    /** A long press shows the place under the finger in the location panel. */
    fun onPlanningMapLongClick(point: LatLng) {
        // Reuses the long-press marker when there is one, so one such marker shows at a time.
        val marker = longClickMarker
        if (marker == null) {
            longClickMarker = symbolManager.createMarker(point, R.drawable.ic_search_marker, "longClickMarker")
        } else {
            marker.setLatLng(point)
            symbolManager.update(marker)
        }
        showPointDetails(point)
    }

    // Starts planning if needed, then gives the chosen waypoint of the tour the location's
    // coordinates through the presenter. A tour without that waypoint (for example an empty list)
    // leaves the plan unchanged.
    private fun setPoint(location: SearchLocationResult.LocationResult, waypoint: (TourDb) -> WaypointDb?) {
        startPlanning()
        val tour = planningTour ?: return
        val point = LatLng(location.geometry.latitude, location.geometry.longitude)
        val target = waypoint(tour) ?: return
        mapPresenter.onMapClicked(point, target)
    }

    // The hint follows the waypoints. With none valid it asks for the start; with the last one
    // empty it asks for the end; otherwise it offers via points. For example, [A, empty] asks for
    // the end and [A, B] offers a via point, and so does [empty, B].
    private fun showPlanningHint() {
        val waypoints = planningTour?.wayPoints ?: return
        val hint = when {
            waypoints.none { it.isWayPointValid() } -> R.string.planning_hint_start
            !waypoints.last().isWayPointValid() -> R.string.planning_hint_end
            else -> R.string.planning_hint_via
        }
        binding.tourPlanningPanel.binding.detailsPanel.binding.bodyText.setText(hint)
    }

    /** The tour's points on the map: start, via points and end, each a marker. */
    private fun drawPlanningMarkers() {
        // Rebuilds every marker from the waypoints. The icon depends on the position in the whole
        // list (first start, last destination, others via), and empty waypoints get no marker. A
        // one-point list uses the start icon. A marker the manager fails to create is left out of
        // the list.
        for (marker in planningMarkers) {
            symbolManager.delete(marker)
        }
        planningMarkers.clear()
        val waypoints = planningTour?.wayPoints ?: return
        waypoints.forEachIndexed { index, waypoint ->
            if (waypoint.isWayPointValid()) {
                val icon = when (index) {
                    0 -> R.drawable.details_start
                    waypoints.size - 1 -> R.drawable.details_destination
                    else -> R.drawable.ic_plus
                }
                symbolManager.createMarker(LatLng(waypoint.latitude, waypoint.longitude), icon, "tourPlanningMarker")
                    ?.let { planningMarkers.add(it) }
            }
        }
    }

    /** A planning point was tapped: the location panel shows it, with its delete button. */
    fun onTourPlanningMarkerClick(marker: MapMarker) {
        // The marker's index in the list selects the matching valid waypoint, whose position in
        // the full list gives its type. Example: waypoints [A, empty, C] give markers [A, C];
        // tapping the second marker picks C at position 2, the last one, so the panel shows it as
        // the end point. An unknown marker is ignored.
        val index = planningMarkers.indexOf(marker)
        val waypoints = planningTour?.wayPoints ?: return
        val validPoints = waypoints.filter { it.isWayPointValid() }
        if (index < 0 || index >= validPoints.size) {
            return
        }
        val waypoint = validPoints[index]
        val position = waypoints.indexOf(waypoint)
        val type = when (position) {
            0 -> WaypointType.START_WAYPOINT
            waypoints.size - 1 -> WaypointType.END_WAYPOINT
            else -> WaypointType.INTERMEDIARY_WAYPOINT
        }
        binding.locationPanel.showWaypointDetails(type, LatLng(waypoint.latitude, waypoint.longitude), position)
    }

    // The planner's view

    override fun refreshWayPoints() {
        // Called after the presenter changes waypoints: the panel, markers and hint are refreshed,
        // and a route is calculated as soon as the presenter reports that one can be.
        binding.routePlanningPanel.showWaypoints()
        drawPlanningMarkers()
        showPlanningHint()
        if (mapPresenter.canRecalculate()) {
            mapPresenter.calculateRoute()
        }
    }

    // The panel shows its calculating state until hideProgress or showRoute stops it.
    override fun showCalculating() = binding.routePlanningPanel.startEditing()

    // Stops the panel's calculating state and then runs TourView's own hideProgress too.
    override fun hideProgress() {
        binding.routePlanningPanel.stopEditing()
        super<TourView>.hideProgress()
    }

    // Only the first path of the route is drawn, replacing the previous planning line. The panel
    // gets the route and the updated tour, and its calculating state ends.
    override fun showRoute(routing: Routing) {
        planningRouting = routing
        planningLine?.let { mapboxMap?.removePolyline(it) }
        val points = MapHelper.coordinatesToLatLngs(routing.paths?.firstOrNull()?.points?.coordinates)
        planningLine = MapHelper.drawPolyline(mapboxMap, points, context)
        binding.routePlanningPanel.setRouting(routing)
        binding.routePlanningPanel.updateTour(planningTour, routing)
        binding.routePlanningPanel.stopEditing()
    }

    // Removes the route line and forgets the route, in the panel too, while the waypoints stay.
    override fun clearRoute() {
        planningLine?.let { mapboxMap?.removePolyline(it) }
        planningLine = null
        planningRouting = null
        binding.routePlanningPanel.clearRoute()
    }

    // Clears the panel's route so it shows its route button, and refreshes the hint.
    override fun showRouteButton() {
        binding.routePlanningPanel.setRouting(null)
        showPlanningHint()
    }

    override fun showResourceMessage(messageRes: Int) = toast(getString(messageRes))

    override fun showValidationError() = toast(getString(R.string.err_not_valid_line))

    /** A saved plan goes on to the save-tour screen. */
    override fun openPlannedTour(tourKey: String) {
        // Leaves planning (which resets the presenter) before the save screen opens with the
        // tour's key.
        exitPlanningMode()
        IntentLauncher.navigator.openSaveTour(requireActivity(), tourKey)
    }

    /** An imported GPX track is drawn on the map and the camera fits it. */
    override fun openImportedTour(tourKey: String) {
        // Draws the presenter's current tour in the planning line's place and fits the camera to
        // it. A track with fewer than two points isn't drawn, but the import toast still shows.
        val points = MapHelper.locationDbsToLatLngs(mapPresenter.currentTour()?.points)
        if (points.size > 1) {
            planningLine?.let { mapboxMap?.removePolyline(it) }
            planningLine = MapHelper.drawPolyline(mapboxMap, points, context)
            fitBounds(LatLngBounds.Builder().includes(points).build())
        }
        toast(getString(R.string.gpx_imported))
    }

    // A route to a point (navigation to it)

    override fun showRouteLoaded(routing: Routing) {
        // Replaces the previous point route with the first path of the new one, and fits the
        // camera only when the path has at least two points.
        pointRouteLine?.let { mapboxMap?.removePolyline(it) }
        val points = MapHelper.coordinatesToLatLngs(routing.paths?.firstOrNull()?.points?.coordinates)
        pointRouteLine = MapHelper.drawPolyline(mapboxMap, points, context)
        if (points.size > 1) {
            fitBounds(LatLngBounds.Builder().includes(points).build())
        }
    }

    // Shows distance in km and duration in hours and minutes as one short toast.
    override fun showRouteSummary(label: String, time: Long, distance: Double) {
        toast(getString(R.string.route_summary, formatDistanceKm(distance.toFloat(), requireContext()),
            formatHoursMinutes(time, requireContext())))
    }

    // Removes the point route line; stopping navigation calls this too.
    override fun clearRouteSummary() {
        pointRouteLine?.let { mapboxMap?.removePolyline(it) }
        pointRouteLine = null
    }

    /** The point navigation leads to: the navigated tour's start, else the point shown in the panel. */
    protected fun navigationTarget(): LatLng? {
        // A point shown in the location panel wins. Only without one does the first point of the
        // first tracked tour serve, and null comes back when there is neither.
        pointRouteTarget?.let { return it }
        val start = startScreenActivity().getTrackedTours().firstOrNull()?.points?.firstOrNull()
        return start?.let { LatLng(it.latitude, it.longitude) }
    }

    // The location panel

    override fun onLocationDetailsShown() = requireActivity().hideKeyboard()

    // The first waypoint counts as the start, and the last one counts as the end only when there
    // are at least two. Examples: [A, empty] gives END_POINT_REQUIRED, [empty, B] gives
    // START_POINT_REQUIRED, [A] gives END_POINT_REQUIRED and no plan gives NO_POINT_DEFINED.
    override fun getPlanningStatus(): PlanningStatus {
        val waypoints = planningTour?.wayPoints ?: return PlanningStatus.NO_POINT_DEFINED
        val start = waypoints.firstOrNull()?.isWayPointValid() == true
        val end = waypoints.size > 1 && waypoints.last().isWayPointValid()
        return when {
            start && end -> PlanningStatus.BOTH_POINTS_DEFINED
            start -> PlanningStatus.END_POINT_REQUIRED
            end -> PlanningStatus.START_POINT_REQUIRED
            else -> PlanningStatus.NO_POINT_DEFINED
        }
    }

    override fun onPlanningButtonClicked() = startPlanning()

    // Fills the first waypoint, or the last one in setFinishPoint below; both start planning if
    // needed.
    override fun setStartPoint(location: SearchLocationResult.LocationResult) =
        setPoint(location) { it.wayPoints.firstOrNull() }

    override fun setFinishPoint(location: SearchLocationResult.LocationResult) =
        setPoint(location) { it.wayPoints.lastOrNull() }

    // Starts planning if needed and lets the panel choose the waypoint slot for the point, the
    // same way as a map tap.
    override fun addToRoute(location: SearchLocationResult.LocationResult) {
        startPlanning()
        val point = LatLng(location.geometry.latitude, location.geometry.longitude)
        mapPresenter.onMapClicked(point, binding.routePlanningPanel.addWaypoint(point))
    }

    // The panel's sheet removes the row; onWaypointRemoved brings the tour in line with it.
    override fun deleteWaypoint(index: Int) = binding.routePlanningPanel.binding.sheet.removeWaypointAt(index)

    /** The tour search opens at the place. */
    override fun findTours(coordinates: LatLng, placeName: String) =
        startScreenActivity().openDestination(SearchDestination(coordinates, placeName))

    override fun shareLocation(text: String) =
        IntentLauncher.shareText(requireActivity(), text, getString(R.string.share_location))

    // Copies the coordinate text to the clipboard and confirms with a toast.
    override fun onCoordinatesClicked(coordinatesText: String) {
        copyToClipboard(requireContext(), "SEARCH_LOCATION_LABEL", coordinatesText)
        toast(getString(R.string.coordinates_copied))
    }

    override fun onPlanningPanelExpanded() = setMapControlsVisibility(View.GONE)

    // The map's actions come back only when no plan is active, since planning keeps them hidden.
    override fun onPlanningPanelCollapsed() {
        if (!isPlanningActive()) {
            setMapControlsVisibility(View.VISIBLE)
        }
    }

    override fun onFindToursPanelExpanded() = setMapControlsVisibility(View.GONE)

    override fun onFindToursPanelCollapsed() = setMapControlsVisibility(View.VISIBLE)

    // Opens the location panel on the user's position with its altitude in whole metres.
    override fun showUserLocation(location: Location) = binding.locationPanel.showUserLocationLongPress(
        true, location.altitude.toInt(), LatLng(location.latitude, location.longitude)
    )

    // Remembers the shown point as the navigation target before handing the details to the panel.
    override fun showLocationDetails(location: SearchLocationResult.LocationResult) {
        pointRouteTarget = LatLng(location.geometry.latitude, location.geometry.longitude)
        binding.locationPanel.setFetchedLocationDetails(location)
    }

    override fun showAltitude(altitude: Int) = binding.locationPanel.setFetchedAltitude(altitude)

    // The planning panels and sheets

    override fun selectStartPoint(pointNotSetYet: Boolean) =
        PlanningPointOptionsDialogFragment.newInstance(FIRST_POINT, pointNotSetYet)
            .show(childFragmentManager, "PlanningPointOptionsDialogFragment.Fragment.Tag")

    override fun selectEndPoint(pointNotSetYet: Boolean) =
        PlanningPointOptionsDialogFragment.newInstance(SECOND_POINT, pointNotSetYet)
            .show(childFragmentManager, "PlanningPointOptionsDialogFragment.Fragment.Tag")

    /**
     * The sheet removed the point from its list; the tour follows: with only start and end the
     * slot empties, else the point goes. The route is planned again when it still can be.
     */
    override fun onWaypointRemoved(index: Int) {
        // An index outside the list is ignored. With only start and end, the slot is emptied
        // rather than removed, so a tour always keeps those two. With three or more, the waypoint
        // is removed: [A, V, B] losing index 1 becomes [A, B], while [A, B] losing index 1 becomes
        // [A, empty].
        val waypoints = planningTour?.wayPoints ?: return
        if (index !in waypoints.indices) {
            return
        }
        if (waypoints.size == 2) {
            waypoints[index] = WaypointDb()
        } else {
            waypoints.removeAt(index)
        }
        // The sheet takes the tour's points again, so that the next tap fills the tour's empty slot.
        binding.routePlanningPanel.showTour(planningTour, null)
        drawPlanningMarkers()
        showPlanningHint()
        // The route is recalculated when the points still allow one; otherwise the old route line
        // is removed so it doesn't show a path through the deleted point.
        if (mapPresenter.canRecalculate()) {
            mapPresenter.calculateRoute()
        } else {
            clearRoute()
        }
    }

    // Saves the plan through the presenter, passing false.
    override fun saveTour() = mapPresenter.saveTour(false)

    override fun cancelPlanning() = exitPlanningMode()

    // The planning sheets open under their own fragment tags.
    override fun onPlanningSecondaryAction() =
        PlanningMoreActionsDialogFragment().show(childFragmentManager, "PlanningMoreActionsDialogFragment.Fragment.Tag")

    override fun onInstructionsPrimaryAction() = binding.tourPlanningPanel.expand()

    override fun onInstructionsSecondaryAction() = binding.tourPlanningPanel.collapse()

    override fun closeInstructions() = binding.tourPlanningPanel.gone()

    /** Search a place for the point. */
    override fun onFirstOptionSelected(dialogType: String) {
        // The option's dialog type becomes the planning tag; it is one of the two
        // AddPlanningPointDialogFragment tags that onSearchResultSelected checks, so the picked
        // place fills that point.
        setPlanningPointTag(dialogType)
        openSearch()
    }

    /** The user's position as the point. */
    override fun onSecondOptionSelected(dialogType: String) {
        // Uses the tour recorder's last fix as the point; without one a "no position" message
        // shows. Any dialog type other than FIRST_POINT fills the end point.
        val location = tourLocationService.lastLocation ?: run {
            showMessage(R.string.no_current_position)
            return
        }
        val place = SearchLocationResult.LocationResult()
        place.setCoordinates(LatLng(location.latitude, location.longitude))
        if (dialogType == FIRST_POINT) setStartPoint(place) else setFinishPoint(place)
    }

    // The panel learns which point the user wants to remove.
    override fun onRemovePointSelected(dialogType: String) = binding.routePlanningPanel.setDialogType(dialogType)

    // Reversing is offered only when the presenter reports valid waypoints.
    override fun isReverseRouteAvailable(): Boolean = mapPresenter.hasValidWayPoints()

    // The presenter reverses the waypoints in place, and the panel and markers are redrawn with
    // the stored route.
    override fun onReverseRouteSelected() {
        mapPresenter.reverseWayPoints()
        binding.routePlanningPanel.showTour(planningTour, planningRouting)
        drawPlanningMarkers()
    }

    // The sheet opens on the tour's routing type, or "all" when there is no plan or no type.
    override fun onSecondActionSelected() =
        RouteCalculationFragment.newInstance(planningTour?.routingType ?: "all")
            .show(childFragmentManager, "RouteCalculationFragment.Fragment.Tag")

    override fun onThirdActionSelected() =
        ActivityTypeDialog.newInstance(planningTour?.activityType).show(childFragmentManager, ActivityTypeDialog.TAG)

    // A new routing type or activity type is stored on the plan and triggers a recalculation when
    // one is possible; without a plan the value is dropped.
    override fun onRoutingOptionSelected(option: String) {
        planningTour?.routingType = option
        if (mapPresenter.canRecalculate()) mapPresenter.calculateRoute()
    }

    /** The tour's profile (hike, bike, mountain bike, race bike); the route follows it. */
    override fun onActivityTypeSelected(selectedStyle: String) {
        planningTour?.activityType = selectedStyle
        binding.routePlanningPanel.setPlanningActivityType(selectedStyle)
        if (mapPresenter.canRecalculate()) mapPresenter.calculateRoute()
    }

    // Navigation along a tour and to a point

    /** Navigation along the tour: recorded as it goes, with the tour drawn for navigation. */
    override fun onOptionOneSelected() {
        // Navigation is marked as running before showSavedTour, so showTour draws the tour in the
        // navigation style.
        startScreenActivity().setNavigating(true)
        startTourRecording()
        showSavedTour()
    }

    /** The way to the tour: how to get there is asked for. */
    override fun onOptionTwoSelected() =
        TourNavigationDialogFragment().show(childFragmentManager, "TourNavigationDialogFragment.Fragment.Tag")

    /** "external" hands over to another app; hike, bike and car get a route from here. */
    override fun onNavigationTypeSelected(navigationType: String) {
        // Dialogs close first. Without a target a "no position" message shows. The "external" type
        // hands the target to another app; every other type asks the presenter for a route from
        // the current position.
        val target = navigationTarget()
        dismissDialogs()
        if (target == null) {
            showMessage(R.string.no_current_position)
            return
        }
        if (navigationType == "external") {
            IntentLauncher.openExternalNavigation(requireContext(), target)
        } else {
            mapPresenter.routeFromCurrentLocation(target, navigationType)
        }
    }

    // Dismisses the navigation type sheet when it is showing.
    override fun dismissDialogs() {
        (childFragmentManager.findFragmentByTag("TourNavigationDialogFragment.Fragment.Tag") as? BottomSheetDialogFragment)?.dismiss()
    }

    override fun onCloseSelected() {
    }

    // Opens the details of the first tracked tour; with none tracked nothing happens.
    override fun onTourDetailsSelected() {
        startScreenActivity().getTrackedTours().firstOrNull()?.let { Navigator.openTourDetails(requireContext(), it.id) }
    }

    // Stops any running navigation and removes the point route line.
    override fun onStopNavigationSelected() {
        stopNavigationIfActive()
        clearRouteSummary()
    }

    // START_PLANNING_KEY equals the key written by requestTourPlanningStart, and FIRST_POINT and
    // SECOND_POINT equal the planning tags that isPlanningPointSearch checks, so these values must
    // stay in step with those literals.
    companion object {
        const val TOUR_MAP_KEY = "isTourMapFragment.key"
        const val START_PLANNING_KEY = "start_tour_planning_key"
        const val FIRST_POINT = "AddPlanningPointDialogFragment.First"
        const val SECOND_POINT = "AddPlanningPointDialogFragment.Second"
    }
}
