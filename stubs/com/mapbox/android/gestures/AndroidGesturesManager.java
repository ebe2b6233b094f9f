// Stand-in for the map SDK's gestures library (no renderer, no touch handling): holds the map's gesture
// detectors so their settings can be changed.
package com.mapbox.android.gestures;

import android.content.Context;

public class AndroidGesturesManager {

    private final RotateGestureDetector rotateGestureDetector = new RotateGestureDetector();

    /**
     * The context is ignored here; the library builds its gesture detectors from it.
     */
    public AndroidGesturesManager(Context context) {
    }

    public RotateGestureDetector getRotateGestureDetector() {
        return rotateGestureDetector;
    }
}
