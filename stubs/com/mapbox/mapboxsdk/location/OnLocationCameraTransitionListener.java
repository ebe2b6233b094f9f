// Stand-in for the map SDK (no renderer): told when the camera has moved to the location for a new camera
// mode.
package com.mapbox.mapboxsdk.location;

/**
 * The SDK also declares onLocationCameraTransitionCanceled, which this stub lacks.
 */
public interface OnLocationCameraTransitionListener {

    void onLocationCameraTransitionFinished(int cameraMode);
}
