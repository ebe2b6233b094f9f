// Stand-in for the map SDK (no renderer): an annotation made of a list of points (a line or an area).
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePointCollection extends Annotation {

    private List<LatLng> points = new ArrayList<>();
    private float alpha = 1.0f;

    protected BasePointCollection() {
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    /**
     * Nothing is redrawn here; in the SDK, changing the points or alpha of an annotation already
     * on the map updates the map.
     */
    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void addPoint(LatLng point) {
        points.add(point);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
