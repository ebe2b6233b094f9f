/*
 * Places bitmap icons on a Mapbox map as symbols, gives each image a unique id built from its type
 * and coordinates, and keeps live-service label symbols attached to their marker symbols.
 * initialize must run first: it creates the SymbolManager and stores the map, and until then the
 * listener setters do nothing and creating a symbol fails on the unset map. Each create path
 * renders or receives a bitmap, then goes through addImageAndSymbol, which adds the image to the
 * style, caches it and creates the symbol. Removal and deletion drop the cache entry again,
 * reloadImages replays the cache into a style, and getIconCategory recovers a symbol's type from
 * the type text inside its id.
 */
package app.di.billing

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.util.ImageUtils
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import eu.ixmero.kompass.R
import eu.ixmero.kompass.view.views.FiraTextView
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolDragListener
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions

/**
 * Caches every bitmap it adds to the style, keyed by image id, so the bitmaps can be added again
 * after a style reload. Labels are keyed by the symbol's getIconImage() value.
 */
class MapSymbolManager : AppSymbolManager {
    /**
     * Null until initialize or reloadImages runs; every call through it uses ?. so calls made
     * earlier are silently skipped.
     */
    private var symbolManager: SymbolManager? = null
    /**
     * Set only by initialize; addImageAndSymbol reads its style, so creating a symbol before
     * initialize throws.
     */
    private lateinit var mapboxMap: MapboxMap
    private val bitmapCache = HashMap<String, Bitmap>()
    /**
     * An entry whose symbolLabel is null means the label text is known but no label symbol is
     * shown.
     */
    private val labels = HashMap<String, LiveServiceSymbolLabel>()

    /**
     * Both must be assigned from outside before createTextSymbol or createSymbolFromImage runs,
     * because those methods read them.
     */
    lateinit var imageUtils: ImageUtils
    lateinit var context: Context

    override fun initialize(mapView: MapView, mapboxMap: MapboxMap, mapStyle: Style) {
        symbolManager = SymbolManager(mapView, mapboxMap, mapStyle)
        symbolManager?.setIconAllowOverlap(true)
        this.mapboxMap = mapboxMap
    }

    /**
     * Creates the manager only if none exists, then adds every cached bitmap under its id to the
     * given map's style; when that map has no style loaded, nothing is re-added.
     */
    override fun reloadImages(mapView: MapView, mapboxMap: MapboxMap, mapStyle: Style) {
        if (symbolManager == null) {
            initialize(mapView, mapboxMap, mapStyle)
        }

        if (mapboxMap.style != null) {
            for (imageName in bitmapCache.keys) {
                bitmapCache[imageName]?.let {
                    mapboxMap.style?.addImage(imageName, it)
                }
            }
        }
    }

    /**
     * Each setter adds a listener rather than replacing one, so each call registers one more.
     */
    override fun setDragFinishedListener(onDragActionFinished: OnSymbolDragListener) {
        symbolManager?.addDragListener(onDragActionFinished)
    }

    override fun setSymbolClickListener(handleSymbolsClickAction: (Symbol) -> Unit) {
        // Returns true so the click counts as handled by the symbol layer.
        symbolManager?.addClickListener {
            handleSymbolsClickAction(it)
            true
        }
    }

    override fun setSymbolLongClickListener(handleSymbolsClickAction: (Symbol) -> Unit) {
        symbolManager?.addLongClickListener {
            handleSymbolsClickAction(it)
            true
        }
    }

    /**
     * Inflates the layout, styles its first child, which must be a FiraTextView, and renders the
     * whole frame to a bitmap; returns null when rendering yields no bitmap.
     */
    override fun createTextSymbol(coordinates: LatLng, backgroundRes: Int, text: String, symbolType: String): Symbol? {
        val textSymbolView = LayoutInflater.from(context).inflate(R.layout.view_text_symbol, null) as FrameLayout
        textSymbolView.getChildAt(0).setBackgroundResource(backgroundRes)
        (textSymbolView.getChildAt(0) as FiraTextView).text = text
        textSymbolView.getChildAt(0).requestLayout()
        val bitmap = imageUtils.viewToBitmap(textSymbolView)
        bitmap?.let {
            return addSymbol(coordinates, bitmap, symbolType)
        } ?: return null
    }

    override fun createLiveServiceMarker(
        coordinates: LatLng,
        image: Bitmap,
        userName: String,
        index: Int
    ): Symbol? {
        // The built id is then passed on as the type, so addImageAndSymbol builds a second id on
        // top of it; the final icon id still contains "liveServiceMarker", which getIconCategory
        // matches on.
        val imageId = buildImageId("liveServiceMarker", coordinates)
        val symbol = addSymbol(coordinates, image, imageId)
        symbol?.run {
            // Only the text is stored here; the label symbol stays null until one is attached.
            labels[getIconImage()] = LiveServiceSymbolLabel(null, userName)
        }
        return symbol
    }

    override fun createSymbolFromImage(coordinates: LatLng, imageRes: Int, symbolType: String): Symbol? {
        val bitmap = imageUtils.getDrawableBitmap(imageRes, 2)
        bitmap?.let {
            return addImageAndSymbol(coordinates, bitmap, symbolType)
        } ?: return null
    }

    /**
     * Pushes the symbol's changed properties to the map; unlike updateSymbol, it does not move an
     * attached label.
     */
    override fun refreshSymbol(symbol: Symbol?) {
        symbol?.let {
            symbolManager?.update(it)
        }
    }

    override fun removeSymbol(symbol: Symbol?) {
        symbol?.let {
            // Deletes any shown label symbol but keeps its text in labels, then deletes the symbol
            // and frees its cached bitmap so reloadImages no longer restores it.
            removeLabel(it)
            symbolManager?.delete(symbol)
            bitmapCache.remove(it.getIconImage())
        }
    }

    override fun updateSymbol(symbol: Symbol?) {
        symbol?.let {
            symbolManager?.update(it)

            // Any attached label is moved to the symbol's current position and updated as well.
            val labelSymbol = labels[symbol.getIconImage()]?.symbolLabel
            labelSymbol?.let {
                labelSymbol.setLatLng(symbol.getLatLng())
                symbolManager?.update(labelSymbol)
            }
        }
    }

    override fun getIconCategory(symbol: Symbol?): String {
        symbol?.let {
            if (it.getIconImage().contains("liveServiceMarker")) {
                return "liveServiceMarker"
            }

            if (it.getIconImage().contains("liveServiceLabel")) {
                return "liveServiceLabel"
            }

            if (it.getIconImage().contains("tourPlanningMarker")) {
                return "tourPlanningMarker"
            }

            if (it.getIconImage().contains("planningMarkerLongClick")) {
                return "planningMarkerLongClick"
            }

            if (it.getIconImage().contains("mapTourDetailsMarker")) {
                return "mapTourDetailsMarker"
            }

            if (it.getIconImage().contains("tourDetailsMarker")) {
                return "tourDetailsMarker"
            }

            if (it.getIconImage().contains("advertisementMarker")) {
                return "advertisementMarker"
            }

            if (it.getIconImage().contains("searchMarker")) {
                return "searchMarker"
            }
        }
        return ""
    }

    fun addSymbol(coordinates: LatLng, image: Bitmap, symbolType: String): Symbol? {
        return addImageAndSymbol(coordinates, image, symbolType)
    }

    /**
     * Returns null when the style is not loaded. The image is added and cached before the symbol
     * is created, so with no SymbolManager the bitmap stays cached while null is returned.
     */
    private fun addImageAndSymbol(coordinates: LatLng, image: Bitmap, symbolType: String): Symbol? {
        val imageId = buildImageId(symbolType, coordinates)
        return mapboxMap.style?.run {
            addImage(imageId, image)
            bitmapCache[imageId] = image

            return@run symbolManager?.create(
                SymbolOptions()
                    .withLatLng(coordinates)
                    .withIconImage(imageId)
            )
        }
    }

    private fun buildImageId(symbolType: String, coordinates: LatLng): String {
        // Joins the type and three coordinate parts without separators. While that id is already
        // cached, a "*" is added so every earlier bitmap keeps its key.
        var imageId = symbolType + coordinates.getLatitude() + coordinates.getLongitude() + coordinates.getAltitude()
        while (bitmapCache.containsKey(imageId)) {
            imageId += "*"
        }
        return imageId
    }

    private fun removeLabel(symbol: Symbol) {
        val iconImage = symbol.getIconImage()
        val label = labels[iconImage]
        val labelSymbol = label?.symbolLabel
        val labelText = label?.labelText ?: ""
        // Acts only when a label symbol is shown; the entry is then replaced with a null symbol
        // and the same text instead of being removed.
        labelSymbol?.let {
            deleteSymbol(labelSymbol)
            labels[iconImage] = LiveServiceSymbolLabel(null, labelText)
        }
    }

    /**
     * Unlike removeSymbol, leaves any label symbol and its labels entry in place.
     */
    override fun deleteSymbol(symbol: Symbol?) {
        symbol?.let {
            symbolManager?.delete(symbol)
            bitmapCache.remove(symbol.getIconImage())
        }
    }

    /**
     * Pairs an optional label symbol with the text it shows.
     */
    data class LiveServiceSymbolLabel(val symbolLabel: Symbol?, val labelText: String)
}
