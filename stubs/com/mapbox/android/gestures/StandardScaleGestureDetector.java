// Stand-in for the map SDK's gestures library (no renderer, no touch handling): the two-finger scale
// gesture passed to MapboxMap.OnScaleListener.
package com.mapbox.android.gestures;

public class StandardScaleGestureDetector {

    private float scaleFactor = 1f;

    public StandardScaleGestureDetector() {
    }

    public float getScaleFactor() {
        return scaleFactor;
    }
}
