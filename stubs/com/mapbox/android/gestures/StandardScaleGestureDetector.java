// Stand-in for the map SDK's gestures library (no renderer, no touch handling): the two-finger scale
// gesture passed to MapboxMap.OnScaleListener.
package com.mapbox.android.gestures;

public class StandardScaleGestureDetector {

    public StandardScaleGestureDetector() {
    }
}
