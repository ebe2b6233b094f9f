/*
 * Adds POI and live-position markers to the recording map, and builds the map tab on top of them.
 * PoiMapFragment feeds camera zoom into a throttled subject and asks the presenter for POIs from
 * zoom 12 on. The presenter's answer arrives in showPois, which keeps one symbol per POI in
 * poiMarkers and shows the nearest highlighted POI in a card. Live positions sit in
 * positionMarkers and are added, moved or dropped on each update. TourPlanningFragment routes the
 * presenter's view calls to these methods, answers the sheets, downloads, search and GPX import,
 * and keeps deep-link coordinates in its arguments until initializeMap has run.
 */
package app.map

import android.location.Location
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.contract.TourPlannerContract
import app.di.FragmentInjector
import app.dialogs.StartRouteOptionsFragment
import app.dialogs.TourRecordingMoreActionsDialogFragment
import app.ui.extensions.gone
import app.ui.extensions.visible
import app.util.Navigator
import app.view.TourView
import com.mapbox.mapboxsdk.annotations.Polygon
import com.mapbox.mapboxsdk.annotations.PolygonOptions
import com.mapbox.mapboxsdk.plugins.annotation.Symbol as MapMarker
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.DownloadState
import eu.ixmero.kompass.model.db_models.CollectionItemDb
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import eu.ixmero.kompass.services.OfflineMapDownloader
import eu.ixmero.kompass.view.activity.ChooseGpxFileActivity
import android.os.Handler
import android.os.Looper
import app.base.BasePresenter2 as BasePresenter
import app.base.BaseView
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import app.config.FeatureFlags
import eu.ixmero.kompass.model.LiveServiceModelPositionDetails
import eu.ixmero.kompass.model.PlanningTourMarkersIconModel
import eu.ixmero.kompass.model.db_models.PoiDb
import app.ui.extensions.loadUrl
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.interactor.OfflineMapsObserver
import app.util.IntentLauncher
import app.util.MapHelper
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

abstract class PoiMapFragment<V : BaseView, P : BasePresenter> : RecordingMapFragment<V, P>() {

    /**
     * The POI whose card shows. It is set by selectPoiBySymbol or by showPois's nearest highlight,
     * and cleared below zoom 12, when offline and on detach.
     */
    private var selectedPoi: PoiDb? = null
    /**
     * Created lazily by subscribeZoom and nulled by unsubscribeZoom, so a non-null value means the
     * throttled chain to zoomObserver has been built.
     */
    private var zoomSubject: PublishSubject<Double>? = null
    /**
     * One map symbol per POI already drawn. showPois checks it so that a POI received again gets
     * no second symbol; lookups depend on PoiDb's equals and hashCode.
     */
    private val poiMarkers: HashMap<PoiDb, com.mapbox.mapboxsdk.plugins.annotation.Symbol> = HashMap()
    /**
     * Live-position symbols keyed by their details objects. removeStaleMarkers prunes them by
     * generatedId, not by key equality.
     */
    private val positionMarkers: HashMap<LiveServiceModelPositionDetails, com.mapbox.mapboxsdk.plugins.annotation.Symbol> = HashMap()
    private var markerIconModel = PlanningTourMarkersIconModel()
    /**
     * onDestroyView drops every callback and message still queued on this handler.
     */
    private val mainHandler3 = Handler(Looper.getMainLooper())

    /**
     * Receives throttled zoom values on the main thread. On subscribe it also applies the current
     * camera zoom at once, so the POI layer matches the view without waiting for the first zoom
     * value.
     */
    private val zoomObserver = object : OfflineMapsObserver<Double>() {
        public override fun onNext(zoom: Double) {
            updateForZoom(zoom)
        }

        public override fun onError(e: Throwable) {
            Timber.e(e)
        }

        public override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            if (mapboxMap != null) {
                // Falls back to 12.0 when the camera position is missing, which is exactly the
                // threshold, so POIs are requested.
                val zoom = mapboxMap?.getCameraPosition()?.zoom ?: 12.0
                updateForZoom(zoom)
            }
        }
    }

    /**
     * Does nothing while the POI layer flag is set. Example: zoom 13.4 asks the presenter for
     * POIs, which come back through showPois; zoom 11.9 drops the selection, every POI symbol and
     * the card.
     */
    private fun updateForZoom(zoom: Double) {
        if (FeatureFlags.isPoiLayerDisabled()) {
            return
        }
        // POIs are only requested from zoom level 12 on; below that the markers are cleared
        if (zoom >= 12.0) {
            mapPresenter.requestPois()
        } else {
            selectedPoi = null
            clearPoiMarkers()
            binding.poiCard.root.setGone()
        }
    }

    /**
     * Runs both when the fragment becomes active and after map initialization, since either may
     * come last; it only reaches the presenter once a map exists and markers may show.
     */
    private fun refreshPoiPanel() {
        if (mapboxMap != null && canShowMarkers()) {
            mapPresenter.onPoiMapReady()
        }
    }

    /**
     * Drops each live marker whose generatedId is absent from the latest list. Example: markers
     * for ids A, B and C with a list holding A and C remove B's symbol and entry. Removing through
     * the iterator keeps the HashMap iteration valid.
     */
    private fun removeStaleMarkers(positionDetailsList: List<LiveServiceModelPositionDetails>) {
        var shouldRemoveFromList: Boolean
        val iterator = positionMarkers.keys.iterator()
        while (iterator.hasNext()) {
            val marker = iterator.next()
            shouldRemoveFromList = true
            for (positionDetails in positionDetailsList) {
                if (positionDetails.generatedId == marker.generatedId) {
                    shouldRemoveFromList = false
                    break
                }
            }
            if (shouldRemoveFromList) {
                val symbol = positionMarkers.get(marker)
                if (symbol != null) {
                    symbolManager.removeMarker(symbol)
                }
                iterator.remove()
            }
        }
    }

    /**
     * Makes sure the zoom subject exists, then, only if the chain has a subscriber, pushes the
     * current camera zoom (12.0 if unknown) so the POI layer is re-evaluated.
     */
    private fun refreshZoomSubscription() {
        if (canShowMarkers() && mapboxMap != null) {
            subscribeZoom()
            if (zoomSubject?.hasObservers() == true) {
                zoomSubject?.onNext(mapboxMap?.getCameraPosition()?.zoom ?: 12.0)
            }
        }
    }

    /**
     * Here and in onMapRefresh the base class runs first, and the POI zoom handling is skipped
     * while the POI layer flag is set.
     */
    override fun onFocusReset() {
        super.onFocusReset()
        if (FeatureFlags.isPoiLayerDisabled()) {
            return
        }
        refreshZoomSubscription()
    }

    override fun onMapRefresh() {
        super.onMapRefresh()
        if (FeatureFlags.isPoiLayerDisabled()) {
            return
        }
        refreshZoomSubscription()
    }

    /**
     * Deletes every POI symbol from the symbol manager before emptying the map, so no drawn symbol
     * is left without an entry.
     */
    private fun clearPoiMarkers() {
        if (poiMarkers.size > 0) {
            for ((_, value) in poiMarkers) {
                symbolManager.deleteSymbol(value)
            }
            poiMarkers.clear()
        }
    }

    /**
     * Fills the card with title, first image and click handlers, and does nothing when a tour is
     * shown on the map or the POI is null. The card itself and its details button both open the
     * same POI details.
     */
    private fun showPoiCard(poi: PoiDb?) {
        if (hasMapView() || poi == null) {
            return
        }
        binding.poiCard.root.setVisible()
        poiDetailsLayout.titleTextView.text = poi.title
        val poiImage = poiDetailsLayout.poiImageView
        poiImage.loadUrl(poi.getFirstImageUrl())
        binding.poiCard.root.setOnClickListener { IntentLauncher.openPoiDetails(requireContext(), poi) }
        poiDetailsLayout.detailsButton.setOnClickListener { IntentLauncher.openPoiDetails(requireContext(), poi) }
        poiDetailsLayout.closeButton.setOnClickListener { binding.poiCard.root.setGone() }
    }

    /**
     * Hides or shows the card together with the map actions. Showing needs a selected POI; without
     * one nothing changes, not even the map actions.
     */
    private fun setCardVisible(visible: Boolean) {
        if (!visible) {
            binding.poiCard.root.setGone()
            setMapActionsVisibility(4)
        } else {
            val poi = selectedPoi ?: return
            showPoiCard(poi)
            setMapActionsVisibility(3)
        }
    }

    /**
     * Finds the POI a tapped symbol belongs to by a linear scan of poiMarkers and shows its card.
     * A symbol that is no POI marker leaves the selection as it is.
     */
    fun selectPoiBySymbol(symbol: com.mapbox.mapboxsdk.plugins.annotation.Symbol) {
        if (!canShowMarkers()) return
        var matchedPoi: PoiDb? = null
        for ((key, value) in poiMarkers) {
            if (value == symbol) {
                matchedPoi = key
                break
            }
        }
        matchedPoi ?: return
        selectedPoi = matchedPoi
        setCardVisible(true)
    }

    /**
     * False in download mode or when a tour is shown on the map; most POI paths return early on
     * false.
     */
    private fun canShowMarkers(): Boolean {
        return !isDownloadMode && !hasMapView()
    }

    /**
     * Builds the chain only once. throttleLast passes on only the latest zoom in each 800 ms
     * window: zooming through 12.3, 12.8 and 13.1 within one window gives a single update, with
     * 13.1.
     */
    private fun subscribeZoom() {
        if (zoomSubject == null) {
            zoomSubject = PublishSubject.create()
            zoomSubject?.throttleLast(800L, TimeUnit.MILLISECONDS)
                ?.subscribeOn(AndroidSchedulers.mainThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(zoomObserver)
        }
    }

    /**
     * Disposes the observer's subscription and forgets the subject, so the next subscribeZoom
     * creates a new subject.
     */
    private fun unsubscribeZoom() {
        zoomObserver.dispose()
        zoomSubject = null
    }

    /**
     * Entries are cleared even when there is no map; symbols are only removed while mapboxMap is
     * set.
     */
    fun clearPositionMarkers() {
        if (positionMarkers.size > 0) {
            for ((_, value) in positionMarkers) {
                if (mapboxMap != null) {
                    symbolManager.removeMarker(value)
                }
            }
            positionMarkers.clear()
        }
    }

    /**
     * Rebuilds the POI symbols from scratch: clears them, then, when markers may show, asks the
     * presenter again, whose reply arrives through showPois.
     */
    fun onResumeMap() {
        if (FeatureFlags.isPoiLayerDisabled()) {
            return
        }
        clearPoiMarkers()
        if (canShowMarkers()) {
            mapPresenter.requestPois()
        }
    }

    override fun onActive() {
        super.onActive()
        refreshPoiPanel()
    }

    override fun initializeMap(mapboxMap: MapboxMap) {
        super.initializeMap(mapboxMap)
        refreshPoiPanel()
    }

    /**
     * Stops zoom updates, removes POI symbols, hides the details layout and forgets the selection;
     * live-position markers are not touched here.
     */
    override fun onDetachView() {
        unsubscribeZoom()
        clearPoiMarkers()
        poiDetailsLayout.root.setGone()
        selectedPoi = null
    }

    /**
     * Adds symbols only for POIs not yet drawn, so symbols for POIs missing from this list stay on
     * the map. When online, it also chooses the card's POI.
     */
    fun showPois(pois: List<PoiDb>, isOnline: Boolean) {
        if (!canShowMarkers()) {
            return
        }
        var nearestPoi: PoiDb? = null
        var currentLocation: Location? = null
        // -1.0 means no highlighted POI has been measured yet. Example: highlights 300 m and 120 m
        // away leave minDistance at 120 and that POI as nearestPoi.
        var minDistance = -1.0
        if (isOnline) {
            // The centre of the visible bounds, not the user's position, is the reference point
            // for the distances below.
            val currentLatLng = mapboxMap?.getProjection()?.getVisibleRegion()?.latLngBounds?.getCenter()
            currentLocation = MapHelper.latLngToLocation(currentLatLng)
        }
        for (poi in pois) {
            if (!poiMarkers.containsKey(poi)) {
                val symbol = symbolManager.addSymbol(
                    LatLng(poi.lat, poi.lon),
                    markerIconModel.getIcon(poi.category),
                    "advertisementMarker"
                )
                poiMarkers.put(poi, symbol)
            }
            // Pick the highlighted POI closest to the visible map area
            if (isOnline && poi.isHighlight) {
                val distance = currentLocation!!.distanceTo(MapHelper.toLocation(poi.lat, poi.lon)).toDouble()
                if (minDistance == -1.0 || distance < minDistance) {
                    minDistance = distance
                    nearestPoi = poi
                }
            }
        }
        if (isOnline) {
            // The card is only touched when the nearest highlight changes, so an answer with the
            // same POI does not reopen a card the user closed. With no highlight, nearestPoi is
            // null and the card hides.
            if (nearestPoi != selectedPoi) {
                selectedPoi = nearestPoi
                setCardVisible(nearestPoi != null)
            }
        } else {
            // Offline, the selection is dropped and no card shows, though the symbols above were
            // still added.
            selectedPoi = null
            setCardVisible(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passing null removes every callback and message queued on the handler, so none of them
        // runs after the view is gone.
        mainHandler3.removeCallbacksAndMessages(null)
        unsubscribeZoom()
    }

    /**
     * Adds a marker for each unseen position, moves a known one when its coordinates changed, then
     * removes markers whose generatedId is gone. Whether a details object counts as seen depends
     * on its class's equals and hashCode.
     */
    fun updateLivePositions(pois: List<LiveServiceModelPositionDetails>) {
        Timber.tag("LiveServiceTag").d("getLiveServicePoisHandler setLivePois")
        for (positionDetails in pois) {
            if (!positionMarkers.containsKey(positionDetails)) {
                val latitude = positionDetails.getGeoData().getGeometry().getLatitude()
                val longitude = positionDetails.getGeoData().getGeometry().getLongitude()
                var marker = symbolManager.addLiveMarker(
                    LatLng(latitude!!, longitude!!),
                    positionDetails.getBitmapImage(),
                    positionDetails.getNickname(),
                    positionDetails.getGeneratedId()
                )
                positionMarkers[positionDetails] = marker
                Timber.tag("LiveServiceTag").d("getLiveServicePoisHandler put marker")
            } else {
                val oldMarker = positionMarkers[positionDetails]
                var newLatitude = positionDetails.geoData.geometry.latitude
                var newLongitude = positionDetails.geoData.geometry.longitude
                // The marker is rewritten only when latitude or longitude differ, so unchanged
                // positions cause no map update.
                if (oldMarker != null && (newLatitude != oldMarker.getLatLng().getLatitude() || newLongitude != oldMarker.getLatLng().getLongitude())) {
                    oldMarker.setLatLng(LatLng(newLatitude!!, newLongitude!!))
                    symbolManager.updateMarker(oldMarker)
                    positionMarkers[positionDetails] = oldMarker
                }
            }
        }
        // Runs after the loop, so markers just added or moved for this list share ids with it and
        // are kept.
        removeStaleMarkers(pois)
    }
}

/** The map tab under the name the map's marker clicks look for. */
typealias MainMapFragment = TourPlanningFragment

/**
 * The map tab, which MapNavigationTabs creates (StartScreenActivity also shows it for a tour on
 * the map, as MapBoxFragment): the map with its planning, recording and POI layers, and the
 * answers to the "+" and "more" sheets, the map downloads and the place search. Its presenter is
 * the map's (MapPresenter2), which it gets injected with the map's services.
 */
class TourPlanningFragment : PoiMapFragment<TourView, TourPlannerContract>(), TourView {

    /**
     * Outlines drawn by showOfflineAreas, kept so the next call can remove them before drawing
     * again.
     */
    private val offlineAreaPolygons = ArrayList<Polygon>()

    /** The GPX file picked from a ZIP is uploaded like a file picked on its own. */
    private val gpxChoiceLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val fileName = result.data?.getStringExtra(ChooseGpxFileActivity.SELECTED_FILE_RESULT)
            // The chosen name comes back as an extra and is resolved by GpxParser. Only an OK
            // result with a resolved file is imported, wrapped as a file URI in a new intent.
            val file = fileName?.let { GpxParser.unzippedFile(it, requireContext()) }
            if (result.resultCode == Activity.RESULT_OK && file != null) {
                handleImportResult(Intent().setData(Uri.fromFile(file)))
            }
        }

    override fun initDependencies() = FragmentInjector.inject(this)

    override fun createPresenter(): BasePresenter = mapBoxPresenter

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // Missing arguments or a missing key count as false, so the tours layer is off unless the
        // clustering newInstance turned it on.
        toursLayerVisible = arguments?.getBoolean(CLUSTERING_KEY) == true
        if (hasMapView()) {
            // A tour on the map: no planning or search, back leads back.
            binding.addFloatingButton.gone()
            binding.planningButton.gone()
            binding.searchFloatingButton.gone()
            binding.navigateBackButton.visible()
            binding.navigateBackButton.setOnClickListener { requireActivity().onBackPressed() }
        } else if (startScreenActivity().isNavigating()) {
            binding.navigateBackButton.visible()
            binding.navigateBackButton.setOnClickListener {
                TourRecordingMoreActionsDialogFragment.newInstance(true)
                    .show(childFragmentManager, "TourRecordingMoreActionsDialogFragment.Fragment.Tag")
            }
        }
    }

    override fun initializeMap(mapboxMap: MapboxMap) {
        super.initializeMap(mapboxMap)
        // The slope flag is removed once used, so a later initializeMap on the same arguments does
        // not turn the slope layer on again.
        if (arguments?.getBoolean(SLOPE_KEY) == true) {
            arguments?.remove(SLOPE_KEY)
            setSlopeVisible(true)
        }
        // Set before the deep link is read, so from now on setDeepLinkCoordinates and moveCameraTo
        // act at once instead of only storing coordinates.
        mapInitialized = true
        // showCoordinates removes the key from the arguments, so a pending deep link is shown
        // once.
        arguments?.getParcelable<LatLng>(DEEP_LINK_KEY)?.let { showCoordinates(it) }
        if (toursLayerVisible) {
            showTours(startScreenActivity().getSavedTours(), true)
        }
        // The start-route dialog only appears when navigation is pending, tracked tours exist and
        // the location service is not already tracking.
        if (startScreenActivity().isNavigationPending() && startScreenActivity().getTrackedTours().isNotEmpty() &&
            !tourLocationService.isTracking()) {
            StartRouteOptionsFragment().show(childFragmentManager, "StartRouteOptionsDialogFragment.Fragment.Tag")
        }
        // A GPX file opened with the app waits on the main screen until the map is ready.
        startScreenActivity().handlePendingImport()
    }

    /**
     * When the symbol manager is ready, the POI markers are rebuilt through onResumeMap.
     */
    override fun onSymbolsReady() = onResumeMap()

    /** A file opened with the app while the map is shown is imported when the screen resumes. */
    override fun onResume() {
        super.onResume()
        // Without a map, initializeMap handles the pending import once the map is there.
        if (mapboxMap != null) {
            startScreenActivity().handlePendingImport()
        }
    }

    override fun startTourRecording() = onRecordingStart()

    // The map's view for its presenter

    override fun showImages(images: List<PoiDb>, isOnline: Boolean) = showPois(images, isOnline)

    override fun showLivePositions(positions: List<LiveServiceModelPositionDetails>) = updateLivePositions(positions)

    override fun onImagesCleared() = onResumeMap()

    override fun refresh() = onMapRefresh()

    override fun showSelectedOfflineMap(offlineMap: OfflineMapDb) = showOfflineMap(offlineMap)

    /** The user's offline map areas, outlined. */
    override fun showOfflineAreas(offlineMaps: List<OfflineMapDb>) {
        // Nothing is drawn without a map. Earlier outlines are removed first, so repeated calls do
        // not stack polygons.
        val map = mapboxMap ?: return
        offlineAreaPolygons.forEach { map.removePolygon(it) }
        offlineAreaPolygons.clear()
        for (offlineMap in offlineMaps) {
            // A null bounds list counts as empty, and each bounds of a map becomes its own
            // polygon.
            for (bounds in offlineMap.latLngBoundsForDownload.orEmpty()) {
                // The corners run NE, NW, SW, SE. Example: north 47, south 46, east 12, west 11
                // gives (47,12), (47,11), (46,11), (46,12).
                val corners = listOf(
                    bounds.northEast, LatLng(bounds.latNorth, bounds.lonWest),
                    bounds.southWest, LatLng(bounds.latSouth, bounds.lonEast),
                )
                offlineAreaPolygons.add(map.addPolygon(PolygonOptions().addAll(corners)
                    .fillColor(ContextCompat.getColor(requireContext(), R.color.offline_area_fill))
                    .strokeColor(ContextCompat.getColor(requireContext(), R.color.offline_area_stroke))))
            }
        }
    }

    override fun showDownloadSize(sizeMegabytes: Double) {
        downloadLayout().downloadInfoText.text = getString(R.string.download_area_size, sizeMegabytes)
        updateDownloadState(DownloadState.NOT_DOWNLOADED)
    }

    /** The navigated tour, with its track, is the one the map shows (drawn once the map has its style). */
    override fun showNavigatedTour(tour: CollectionItemDb) {
        startScreenActivity().selectedCollection = tour
        // Without a loaded style, the tour is only stored on the main screen.
        if (mapboxMap?.style != null) showSavedTour()
    }

    /**
     * The file map goes into the intent as one extra, and the choice comes back through
     * gpxChoiceLauncher.
     */
    override fun chooseGpxFile(files: HashMap<String, List<String>>) = gpxChoiceLauncher.launch(
        Intent(requireContext(), ChooseGpxFileActivity::class.java).putExtra(ChooseGpxFileActivity.GPX_FILES_LIST_KEY, files)
    )

    /**
     * Suspends while the file is loaded on the IO dispatcher and handed to the presenter.
     */
    override suspend fun uploadGpxFile(data: Intent) = GpxUploadCoroutine(data, this).upload()

    // The "+" sheet: plan, record, import

    override fun onFirstOption() {
        // Each "+" option closes the sheet before it acts.
        dismissAddMapActions()
        startPlanning()
    }

    override fun onSecondOption() {
        dismissAddMapActions()
        onRecordingStart()
    }

    override fun onThirdOption() {
        dismissAddMapActions()
        openGpxFilePicker()
    }

    // The "more" sheet: my maps, download, share

    override fun onSecondTextClicked() {
        dismissMoreMapActions()
        Navigator.openOfflineMaps(requireContext())
    }

    override fun onMyMapsClicked() {
        dismissMoreMapActions()
        openDownloadPanel()
    }

    /** The map's centre, as a link to the place and its coordinates. */
    override fun onFourthTextClicked() {
        dismissMoreMapActions()
        // With no camera target nothing is shared, though the sheet is already closed. Both
        // coordinates enter the share string in their plain toString form.
        val center = mapboxMap?.cameraPosition?.target ?: return
        val link = getString(R.string.share_location_content, center.latitude.toString(), center.longitude.toString())
        IntentLauncher.shareText(requireActivity(), link, getString(R.string.share_location))
    }

    // The area download

    override fun onDownloadCompleted(task: OfflineMapDownloader) = updateDownloadState(DownloadState.DOWNLOADED)

    /**
     * Cancelled and aborted downloads both put the panel back to not downloaded.
     */
    override fun onDownloadCancelled(task: OfflineMapDownloader) = updateDownloadState(DownloadState.NOT_DOWNLOADED)

    override fun onDownloadAborted(task: OfflineMapDownloader) = updateDownloadState(DownloadState.NOT_DOWNLOADED)

    // The search bar

    override fun onSearch(query: String) = mapBoxPresenter.searchLocation(query)

    override fun onClose() = resetSearch()

    /** A POI's marker: its card shows. */
    fun onAdvertisementMarkerClick(marker: MapMarker) = selectPoiBySymbol(marker)

    // What the main screen asks of its map tab

    /** The offline map with that id is shown (-1: none); the transport names how it was reached. */
    fun selectMap(mapId: Long, transport: String?) {
        // With -1, the arguments are left untouched.
        if (mapId == -1L) {
            return
        }
        // The map id and transport stay in the arguments. If a view already exists, the default
        // style is selected and the map is loaded at once.
        arguments = (arguments ?: Bundle()).apply {
            putLong("selected_map", mapId)
            putString(TRANSPORT_KEY, transport)
        }
        if (view != null) {
            selectDefaultStyle()
            mapBoxPresenter.loadSelectedMap(mapId)
        }
    }

    fun startRecording() = requestMapRecordingStart()

    fun setStartTourPlanningArg() {
        requestTourPlanningStart()
        // Without a map only requestTourPlanningStart runs. With one, START_PLANNING_KEY is
        // dropped from the arguments and planning starts at once.
        if (mapboxMap != null) {
            arguments?.remove(START_PLANNING_KEY)
            startPlanning()
        }
    }

    fun setDeepLinkCoordinates(coordinates: LatLng) {
        // Before map initialization the coordinates only wait in the arguments, where
        // initializeMap reads them; afterwards they are shown at once.
        arguments = (arguments ?: Bundle()).apply { putParcelable(DEEP_LINK_KEY, coordinates) }
        if (mapInitialized) {
            showCoordinates(coordinates)
        }
    }

    /** Deep-linked coordinates: marked, centred and shown with their place and height. */
    private fun showCoordinates(coordinates: LatLng) {
        // The key is removed first, so the coordinates are shown only once whichever path led
        // here.
        arguments?.remove(DEEP_LINK_KEY)
        showSearchMarker(coordinates)
        moveCameraPosition(coordinates)
        binding.locationPanel.showDeepLinkCoordinates(coordinates)
        mapBoxPresenter.setSelectedPoint(coordinates)
        mapBoxPresenter.loadLocationDetails(coordinates)
    }

    // Set once the map and its symbols are ready (initializeMap).
    private var mapInitialized = false

    fun updateMapPadding(move: Boolean) = refreshMapPadding(move)

    /** A map opened on one offline map (a peak map) shows that map only. */
    fun isPeakMapMode(): Boolean = hasSelectedMap()

    /** Until the map has loaded, the coordinates wait as the deep link's. */
    fun moveCameraTo(coordinates: LatLng) {
        // Before the map is ready the call takes the deep-link path, which on initialization also
        // fills the location panel and loads location details. Afterwards only the marker and the
        // camera move.
        if (!mapInitialized) return setDeepLinkCoordinates(coordinates)
        showSearchMarker(coordinates)
        moveCameraPosition(coordinates)
    }

    companion object {
        private const val SLOPE_KEY = "slope_checked_key"
        private const val DEEP_LINK_KEY = "open_map_with_deep_link_coordinates"
        private const val TRANSPORT_KEY = "transport_type"
        private const val CLUSTERING_KEY = "isTourClusteringMapFragment.key"

        /** The map tab, on an offline map (its id, -1 for none), at coordinates, with the slope layer. */
        fun newInstance(
            tourId: Long = -1L,
            mapName: String = "",
            coordinates: LatLng? = null,
            isSlopeChecked: Boolean = false,
        ) = TourPlanningFragment().apply {
            arguments = Bundle().apply {
                // With -1, "selected_map" is left out. mapName is stored under the transport key,
                // and null coordinates are stored as a null parcelable.
                if (tourId != -1L) putLong("selected_map", tourId)
                putString(TRANSPORT_KEY, mapName)
                putParcelable(DEEP_LINK_KEY, coordinates)
                putBoolean(SLOPE_KEY, isSlopeChecked)
            }
        }

        /**
         * Only the coordinates are set: no selected map, an empty transport string and the slope
         * layer off.
         */
        fun newInstanceWithLocation(coordinates: LatLng?) = newInstance(coordinates = coordinates)

        /** A tour on the map (StartScreenActivity's tour mode), its tours clustered or not. */
        fun newInstance(transportType: String?, enableClustering: Boolean) = TourPlanningFragment().apply {
            arguments = Bundle().apply {
                // This instance always carries the tour-map flag, plus the clustering choice that
                // onViewReady reads back.
                putBoolean(TOUR_MAP_KEY, true)
                putString(TRANSPORT_KEY, transportType)
                putBoolean(CLUSTERING_KEY, enableClustering)
            }
        }
    }
}
