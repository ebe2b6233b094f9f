// Stand-in for the map SDK's annotation plugin (no renderer): an icon placed at a
// LatLng by a SymbolManager. Changes are kept; SymbolManager.update publishes them.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Symbol {

    private final long id;
    private LatLng latLng;
    private String iconImage;
    private boolean draggable;

    /**
     * A new symbol here is never draggable, while the SDK takes this setting from
     * SymbolOptions.withDraggable, which this stub does not have.
     */
    Symbol(long id, SymbolOptions options) {
        this.id = id;
        this.latLng = options.getLatLng();
        this.iconImage = options.getIconImage();
    }

    public long getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getIconImage() {
        return iconImage;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }
}
