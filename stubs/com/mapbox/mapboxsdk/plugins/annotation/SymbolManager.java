// Stand-in for the map SDK's annotation plugin (no renderer): creates, updates and deletes the Symbols of
// one map and style and keeps them by id with the listeners. A symbol must have a position. Nothing is
// drawn and no tap or drag is detected, so the listeners are only kept.
package com.mapbox.mapboxsdk.plugins.annotation;

import androidx.collection.LongSparseArray;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SymbolManager {

    private final MapboxMap mapboxMap;
    private final Style style;
    private final LongSparseArray<Symbol> annotations = new LongSparseArray<>();
    private final List<OnSymbolClickListener> clickListeners = new CopyOnWriteArrayList<>();
    private final List<OnSymbolLongClickListener> longClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnSymbolDragListener> dragListeners = new CopyOnWriteArrayList<>();
    private long currentId;
    private Boolean iconAllowOverlap;

    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style) {
        this.mapboxMap = mapboxMap;
        this.style = style;
    }

    public Symbol create(SymbolOptions options) {
        if (options.getLatLng() == null) {
            throw new IllegalArgumentException("latLng is required to create a Symbol");
        }
        Symbol symbol = new Symbol(currentId++, options);
        annotations.put(symbol.getId(), symbol);
        return symbol;
    }

    /**
     * This stub matches symbols by id alone and silently ignores an unknown one, whereas the SDK
     * checks that the same object is active, logs an error when it is not, and redraws the layer
     * on a successful update.
     */
    public void update(Symbol symbol) {
        if (annotations.containsKey(symbol.getId())) {
            annotations.put(symbol.getId(), symbol);
        }
    }

    public void delete(Symbol symbol) {
        annotations.remove(symbol.getId());
    }

    public void setIconAllowOverlap(Boolean value) {
        iconAllowOverlap = value;
    }

    public void addClickListener(OnSymbolClickListener listener) {
        clickListeners.add(listener);
    }

    public void addLongClickListener(OnSymbolLongClickListener listener) {
        longClickListeners.add(listener);
    }

    public void addDragListener(OnSymbolDragListener listener) {
        dragListeners.add(listener);
    }
}
