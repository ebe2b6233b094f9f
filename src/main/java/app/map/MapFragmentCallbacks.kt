/*
 * Splits the map fragment into a shared base and a concrete screen: most members must be
 * implemented, but the visibility and resume/pause hooks have empty defaults. Panel size changes
 * come through the inherited OnPanelSizeChangedInterface.
 */
package app.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.OnPanelSizeChangedInterface
import eu.ixmero.kompass.model.SearchLocationResult

/**
 * The map fragment's own cycle and hooks, as its base (BaseMapFragment) calls them and its layers
 * answer them: its layout, its screen shown or hidden, the login and pro gates, the planning points
 * a place search fills, a recording started from the map; and the map behind its floating panels
 * (planning points, instructions, recording), told when they grow or shrink.
 */
interface MapFragmentCallbacks : OnPanelSizeChangedInterface {
    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?)

    fun rootView(): View

    fun screenName(): String

    /**
     * Empty defaults let an implementer override only the hooks it needs; the same holds for
     * onScreenResumed and onScreenPaused.
     */
    fun onVisibilityChanged(visible: Boolean) {
    }

    fun onScreenResumed() {
    }

    fun onScreenPaused() {
    }

    fun updateToolbar()

    fun showLoginDialog()

    fun showProFeatureDialog()

    fun trackMapAction(action: Int)

    fun isSlopeLayerAllowed(): Boolean

    fun setFirstPlanningPoint(location: SearchLocationResult.LocationResult)

    fun setSecondPlanningPoint(location: SearchLocationResult.LocationResult)

    fun startTourRecording()
}
