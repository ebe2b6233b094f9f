// Stand-in for the map SDK (no renderer): a line on the map with its colour and width; kept, not drawn.
package com.mapbox.mapboxsdk.annotations;

public final class Polyline extends BasePointCollection {

    private int color = 0xff000000;
    private float width = 10;

    Polyline() {
    }

    public int getColor() {
        return color;
    }

    /**
     * Only stored here; the SDK redraws a line already on the map when its colour or width
     * changes.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
