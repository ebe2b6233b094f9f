package app.di.billing

import android.graphics.Bitmap
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolDragListener
import com.mapbox.mapboxsdk.plugins.annotation.Symbol

/**
 * The symbols (markers, text labels, live positions) the app draws on a map: creating, updating,
 * removing them and reacting to taps and drags. Implemented by MapSymbolManager.
 */
interface AppSymbolManager {

    fun initialize(mapView: MapView, mapboxMap: MapboxMap, mapStyle: Style)

    fun reloadImages(mapView: MapView, mapboxMap: MapboxMap, mapStyle: Style)

    fun setDragFinishedListener(onDragActionFinished: OnSymbolDragListener)

    fun setSymbolClickListener(handleSymbolsClickAction: (Symbol) -> Unit)

    fun setSymbolLongClickListener(handleSymbolsClickAction: (Symbol) -> Unit)

    fun createTextSymbol(coordinates: LatLng, backgroundRes: Int, text: String, symbolType: String): Symbol?

    fun createLiveServiceMarker(coordinates: LatLng, image: Bitmap, userName: String, index: Int): Symbol?

    fun createSymbolFromImage(coordinates: LatLng, imageRes: Int, symbolType: String): Symbol?

    fun refreshSymbol(symbol: Symbol?)

    fun removeSymbol(symbol: Symbol?)

    fun updateSymbol(symbol: Symbol?)

    fun getIconCategory(symbol: Symbol?): String

    fun deleteSymbol(symbol: Symbol?)
}
