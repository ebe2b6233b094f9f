/*
 * Lets the offline maps presenter speak to the list in its own names. The abstract methods are
 * what the list implements, and every default forwards to one of them or to a BaseView member.
 * Nothing is buffered or checked in between, so a presenter call reaches the list's handler at
 * once and on the caller's thread.
 */
package app.contract

import app.base.BaseView
import app.maps.adapter.DisplayableMap
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import eu.ixmero.kompass.model.MapCount
import eu.ixmero.kompass.model.OfflineRegionModel

/**
 * The offline maps list (UserMapsFragment) as its presenter (OfflineMapsPresenter) sees it; the
 * presenter's names hand on to the list's.
 */
interface MapsView : BaseView {
    fun showMigrationNotice(offlineMapsNotMigrated: HashMap<*, *>)

    fun onOfflineRegionCreated(bounds: List<LatLngBounds>, offlineRegionModel: OfflineRegionModel)

    fun showSearchEmpty()

    fun showMaps(displayableMaps: List<DisplayableMap>)

    fun onLoadingCompleted()

    fun onLoadFailed(error: Throwable?)

    fun onStateChanged(enabled: Boolean)

    fun showEmptyMapsState()

    fun removeMapFromList(mapId: Long)

    fun showNetworkSettings()

    fun showNoInternetDialog()

    fun onMapDownloadRequested(currentDownloadInProgress: Boolean, mapId: Long)

    /**
     * The list is cleared by showing an empty list through showMaps, not through a hook of its
     * own.
     */
    fun clearUserMaps() = showMaps(emptyList())

    fun showEmptyState() = showEmptyMapsState()

    /**
     * Both arguments reach onOfflineRegionCreated unchanged; bounds is a list, so one region model
     * can carry several areas.
     */
    fun downloadRegion(bounds: List<LatLngBounds>, offlineRegion: OfflineRegionModel) =
        onOfflineRegionCreated(bounds, offlineRegion)

    fun showMapsNotFound() = showSearchEmpty()

    fun showConnectionError() = showNetworkSettings()

    fun startDownload(currentDownloadInProgress: Boolean, mapId: Long) =
        onMapDownloadRequested(currentDownloadInProgress, mapId)

    fun updateMapsCounter(mapId: Long) = removeMapFromList(mapId)

    /**
     * onMapCount is not declared here, so it comes from BaseView.
     */
    fun showMapCount(mapCount: MapCount) = onMapCount(mapCount)

    fun showOfflineMaps(offlineMapsNotMigrated: HashMap<*, *>) = showMigrationNotice(offlineMapsNotMigrated)

    fun showMigrationPrompt() = showNoInternetDialog()

    /**
     * Overrides BaseView's hideLoading, so the presenter's end of loading reaches the list's
     * onLoadingCompleted.
     */
    override fun hideLoading() = onLoadingCompleted()
}
