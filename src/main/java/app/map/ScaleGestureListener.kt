package app.map

import com.mapbox.android.gestures.RotateGestureDetector
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.mapboxsdk.maps.MapboxMap

/**
 * onScaleBegin and onScaleEnd apply the same 25.0f value to the controller taken from the map at
 * construction. onScale does nothing.
 */
class ScaleGestureListener internal constructor(mapboxMap: MapboxMap) : MapboxMap.OnScaleListener {
    private val cameraController: RotateGestureDetector
    init {
        cameraController = mapboxMap.getGesturesManager().getRotateGestureDetector()
    }
    override fun onScaleBegin(detector: StandardScaleGestureDetector) {
        cameraController.setAngleThreshold(25.0f)
    }

    override fun onScaleEnd(detector: StandardScaleGestureDetector) {
        cameraController.setAngleThreshold(25.0f)
    }

    override fun onScale(detector: StandardScaleGestureDetector) {
    }
}
