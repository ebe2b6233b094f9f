/*
 * Starts the map download service, named by its class, with an intent that carries the region, the
 * bounds of the chosen corners and a flag marking the map screen as the origin.
 */
package app.service

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import eu.ixmero.kompass.model.OfflineRegionModel

/**
 * Starts the offline download of a map area chosen on the map: the download service
 * (MapDownloadingService) gets the region and the bounds around the area's corners.
 */
class DownloadMapService(private val context: Context) {

    fun download(region: OfflineRegionModel, corners: List<LatLng>) {
        // The bounds are the smallest box around all the corners, wrapped in a one-element list.
        val intent = Intent().setClassName(context, DOWNLOAD_SERVICE)
            .setAction("start_map_download")
            .putParcelableArrayListExtra("MAP_TO_DOWNLOAD", arrayListOf<Parcelable>(LatLngBounds.Builder().includes(corners).build()))
            .putExtra("region_model", region)
            .putExtra("is_download_from_map_screen", true)
        // On Android 8 and later, the started service must then call startForeground promptly.
        ContextCompat.startForegroundService(context, intent)
    }

    private companion object {
        const val DOWNLOAD_SERVICE = "eu.ixmero.kompass.services.MapDownloadingService"
    }
}
