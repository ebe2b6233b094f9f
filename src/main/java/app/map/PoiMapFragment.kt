package app.map

import android.location.Location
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

/**
 * Markers are keyed by the model objects, so deciding whether a marker already exists depends on
 * how PoiDb and LiveServiceModelPositionDetails define equality.
 */
abstract class PoiMapFragment<V : BaseView, P : BasePresenter> : RecordingMapFragment<V, P>() {

    private var selectedPoi: PoiDb? = null
    private var zoomSubject: PublishSubject<Double>? = null
    private val poiMarkers: HashMap<PoiDb, com.mapbox.mapboxsdk.plugins.annotation.Symbol> = HashMap()
    private val positionMarkers: HashMap<LiveServiceModelPositionDetails, com.mapbox.mapboxsdk.plugins.annotation.Symbol> = HashMap()
    private var markerIconModel = PlanningTourMarkersIconModel()
    private val mainHandler3 = Handler(Looper.getMainLooper())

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
                // If no zoom can be read, 12.0 is used, which is exactly the threshold, so POIs
                // are still requested.
                val zoom = mapboxMap?.getCameraPosition()?.zoom ?: 12.0
                updateForZoom(zoom)
            }
        }
    }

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

    private fun refreshPoiPanel() {
        if (mapboxMap != null && canShowMarkers()) {
            mapPresenter.onPoiMapReady()
        }
    }

    /**
     * Entries are matched by generatedId rather than by key equality. Removal goes through the
     * iterator so the map isn't changed while it is being looped over.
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

    private fun refreshZoomSubscription() {
        if (canShowMarkers() && mapboxMap != null) {
            subscribeZoom()
            // This pushes the current zoom right away so POIs refresh without waiting for a camera
            // change.
            if (zoomSubject?.hasObservers() == true) {
                zoomSubject?.onNext(mapboxMap?.getCameraPosition()?.zoom ?: 12.0)
            }
        }
    }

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

    private fun clearPoiMarkers() {
        if (poiMarkers.size > 0) {
            for ((_, value) in poiMarkers) {
                symbolManager.deleteSymbol(value)
            }
            poiMarkers.clear()
        }
    }

    private fun showPoiCard(poi: PoiDb?) {
        // The card is only filled when hasMapView() is false and a POI is given.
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

    private fun setCardVisible(visible: Boolean) {
        if (!visible) {
            binding.poiCard.root.setGone()
            setMapActionsVisibility(4)
        } else {
            // The card is shown only when a POI is selected. Otherwise the method returns and the
            // card's visibility stays as it was.
            val poi = selectedPoi ?: return
            showPoiCard(poi)
            setMapActionsVisibility(3)
        }
    }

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

    private fun canShowMarkers(): Boolean {
        return !isDownloadMode && !hasMapView()
    }

    private fun subscribeZoom() {
        // The subject is created once and reused until unsubscribeZoom drops it.
        if (zoomSubject == null) {
            zoomSubject = PublishSubject.create()
            // throttleLast delivers only the last zoom in each 800 ms window. A quick pinch
            // therefore triggers one update per window, not one per frame.
            zoomSubject?.throttleLast(800L, TimeUnit.MILLISECONDS)
                ?.subscribeOn(AndroidSchedulers.mainThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(zoomObserver)
        }
    }

    private fun unsubscribeZoom() {
        zoomObserver.dispose()
        zoomSubject = null
    }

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

    fun onResumeMap() {
        if (FeatureFlags.isPoiLayerDisabled()) {
            return
        }
        // Existing POI markers are removed first, so the requested POIs are drawn from an empty
        // set.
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

    override fun onDetachView() {
        unsubscribeZoom()
        clearPoiMarkers()
        poiDetailsLayout.root.setGone()
        selectedPoi = null
    }

    fun showPois(pois: List<PoiDb>, isOnline: Boolean) {
        if (!canShowMarkers()) {
            return
        }
        var nearestPoi: PoiDb? = null
        var currentLocation: Location? = null
        // -1.0 means no highlighted POI has been measured yet. Real distances are never negative.
        var minDistance = -1.0
        if (isOnline) {
            val currentLatLng = mapboxMap?.getProjection()?.getVisibleRegion()?.latLngBounds?.getCenter()
            currentLocation = MapHelper.latLngToLocation(currentLatLng)
        }
        for (poi in pois) {
            // Markers are only added here. POIs missing from pois keep the markers they already
            // have.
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
                // currentLocation is set whenever isOnline is true, so this only runs when a
                // location was derived.
                val distance = currentLocation!!.distanceTo(MapHelper.toLocation(poi.lat, poi.lon)).toDouble()
                if (minDistance == -1.0 || distance < minDistance) {
                    minDistance = distance
                    nearestPoi = poi
                }
            }
        }
        if (isOnline) {
            // The card is only touched when the nearest highlight changes, so repeated results
            // with the same POI don't rebuild it.
            if (nearestPoi != selectedPoi) {
                selectedPoi = nearestPoi
                setCardVisible(nearestPoi != null)
            }
        } else {
            selectedPoi = null
            setCardVisible(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passing null drops every pending callback and message posted to this handler.
        mainHandler3.removeCallbacksAndMessages(null)
        unsubscribeZoom()
    }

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
                // A marker is moved and updated only when a coordinate differs. The !! calls throw
                // if the new latitude or longitude is null.
                if (oldMarker != null && (newLatitude != oldMarker.getLatLng().getLatitude() || newLongitude != oldMarker.getLatLng().getLongitude())) {
                    oldMarker.setLatLng(LatLng(newLatitude!!, newLongitude!!))
                    symbolManager.updateMarker(oldMarker)
                    positionMarkers[positionDetails] = oldMarker
                }
            }
        }
        // This runs after adds and moves, so markers whose generatedId is missing from pois get
        // removed.
        removeStaleMarkers(pois)
    }
}
