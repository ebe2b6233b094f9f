// Stand-in for the map SDK (no renderer): a camera change, turned into the new CameraPosition for a
// given map (its current camera, view size and zoom limits).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {

    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
