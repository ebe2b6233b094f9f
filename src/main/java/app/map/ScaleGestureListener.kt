package app.map

import Y3.l_2
import Y3.p_2
import com.mapbox.mapboxsdk.maps.MapboxMap

/**
 * a and c apply the same 25.0f value to the controller taken from the map at construction. b does
 * nothing.
 */
class ScaleGestureListener internal constructor(mapboxMap: MapboxMap) : MapboxMap.s_2 {
    private val cameraController: l_2
    init {
        cameraController = mapboxMap.u().d()
    }
    override fun a(detector: p_2) {
        cameraController.H(25.0f)
    }

    override fun c(detector: p_2) {
        cameraController.H(25.0f)
    }

    override fun b(detector: p_2) {
    }
}
