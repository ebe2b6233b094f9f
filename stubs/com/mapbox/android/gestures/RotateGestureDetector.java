// Stand-in for the map SDK's gestures library (no renderer, no touch handling): the rotate gesture and the
// angle (degrees) a rotation must pass before the map starts to turn.
package com.mapbox.android.gestures;

public class RotateGestureDetector {

    private float angleThreshold = 15.3f;

    public RotateGestureDetector() {
    }

    public float getAngleThreshold() {
        return angleThreshold;
    }

    public void setAngleThreshold(float angleThreshold) {
        this.angleThreshold = angleThreshold;
    }
}
