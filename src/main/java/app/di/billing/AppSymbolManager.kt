/*
 * Each alias method forwards to one primary method, so an implementation writes only the abstract
 * methods and both sets of names behave alike. The create methods may return null symbols.
 * addSymbol and addLiveMarker turn that null into an IllegalStateException for callers that expect
 * a symbol.
 */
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

    /**
     * Click and long-click take plain Kotlin functions of the tapped symbol, while drag completion
     * takes the plugin's listener type.
     */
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

    // The names the map fragments call these by.

    fun setUp(mapView: MapView, mapboxMap: MapboxMap, mapStyle: Style) = initialize(mapView, mapboxMap, mapStyle)

    fun reloadStyle(mapView: MapView, mapboxMap: MapboxMap, mapStyle: Style) = reloadImages(mapView, mapboxMap, mapStyle)

    fun addClickListener(listener: (Symbol) -> Unit) = setSymbolClickListener(listener)

    fun addLongClickListener(listener: (Symbol) -> Unit) = setSymbolLongClickListener(listener)

    fun createMarker(coordinates: LatLng, imageRes: Int, symbolType: String): Symbol? =
        createSymbolFromImage(coordinates, imageRes, symbolType)

    fun createTextMarker(coordinates: LatLng, backgroundRes: Int, text: String, symbolType: String): Symbol? =
        createTextSymbol(coordinates, backgroundRes, text, symbolType)

    /**
     * getTag is getIconCategory under another name and adds no mapping of its own.
     */
    fun getTag(symbol: Symbol?): String = getIconCategory(symbol)

    fun update(symbol: Symbol?) = updateSymbol(symbol)

    /**
     * None of the aliases forwards to deleteSymbol: delete and removeMarker both go to
     * removeSymbol.
     */
    fun delete(symbol: Symbol?) = removeSymbol(symbol)

    /** A POI marker: the map is set up by then, so the symbol exists. */
    fun addSymbol(coordinates: LatLng, imageRes: Int, symbolType: String): Symbol =
        checkNotNull(createSymbolFromImage(coordinates, imageRes, symbolType)) { "The map's symbols are not set up" }

    /**
     * A null image fails with IllegalStateException before the manager is asked. A null name
     * becomes an empty string and a null index becomes 0, so addLiveMarker(pos, bmp, null, null)
     * is createLiveServiceMarker(pos, bmp, "", 0) checked for null.
     */
    fun addLiveMarker(coordinates: LatLng, image: Bitmap?, userName: String?, index: Int?): Symbol =
        checkNotNull(createLiveServiceMarker(coordinates, checkNotNull(image), userName ?: "", index ?: 0)) {
            "The map's symbols are not set up"
        }

    /**
     * updateMarker and update are both updateSymbol under other names.
     */
    fun updateMarker(symbol: Symbol?) = updateSymbol(symbol)

    fun removeMarker(symbol: Symbol?) = removeSymbol(symbol)
}
