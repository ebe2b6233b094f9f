// Stand-in for the map SDK (no renderer): a filled area on the map with its fill and stroke colours; kept,
// not drawn.
package com.mapbox.mapboxsdk.annotations;

public final class Polygon extends BasePointCollection {

    private int fillColor = 0xff000000;
    private int strokeColor = 0xff000000;

    Polygon() {
    }

    public int getFillColor() {
        return fillColor;
    }

    /**
     * Only stored here; the SDK redraws a polygon already on the map when its colours change.
     */
    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }
}
