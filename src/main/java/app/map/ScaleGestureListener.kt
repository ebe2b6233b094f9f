package app.map

import com.mapbox.android.gestures.RotateGestureDetector
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.mapboxsdk.maps.MapboxMap

/**
 * onScaleBegin applies a 25.0f value to the controller taken from the map at construction, and
 * onScaleEnd restores the value it held before. onScale does nothing.
 */
class ScaleGestureListener internal constructor(mapboxMap: MapboxMap) : MapboxMap.OnScaleListener {
    private val cameraController: RotateGestureDetector
    private var previousAngleThreshold: Float
    init {
        cameraController = mapboxMap.getGesturesManager().getRotateGestureDetector()
        previousAngleThreshold = cameraController.getAngleThreshold()
    }
    override fun onScaleBegin(detector: StandardScaleGestureDetector) {
        previousAngleThreshold = cameraController.getAngleThreshold()
        cameraController.setAngleThreshold(25.0f)
    }

    override fun onScaleEnd(detector: StandardScaleGestureDetector) {
        cameraController.setAngleThreshold(previousAngleThreshold)
    }

    override fun onScale(detector: StandardScaleGestureDetector) {
    }
}
