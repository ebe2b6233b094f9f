// Stand-in for the map SDK (no renderer): told when the location camera mode changes or tracking ends.
package com.mapbox.mapboxsdk.location;

public interface OnCameraTrackingChangedListener {

    void onCameraTrackingDismissed();

    void onCameraTrackingChanged(int currentMode);
}
