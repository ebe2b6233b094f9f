// Stand-in for the map SDK's scale bar plugin (no renderer): puts a ScaleBarWidget over the map view; a new
// create replaces the previous widget. setEnabled shows or hides it.
package com.mapbox.pluginscalebar;

import android.view.View;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public class ScaleBarPlugin {

    private final MapView mapView;
    private ScaleBarWidget scaleBarWidget;
    private boolean enabled = true;

    /**
     * The map is ignored, so no camera listener is added and the bar never follows zoom as the
     * plugin's does.
     */
    public ScaleBarPlugin(MapView mapView, MapboxMap mapboxMap) {
        this.mapView = mapView;
    }

    public ScaleBarWidget create(ScaleBarOptions options) {
        if (scaleBarWidget != null) {
            mapView.removeView(scaleBarWidget);
        }
        scaleBarWidget = options.build();
        scaleBarWidget.setVisibility(enabled ? View.VISIBLE : View.GONE);
        mapView.addView(scaleBarWidget);
        return scaleBarWidget;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (scaleBarWidget != null) {
            scaleBarWidget.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }
}
