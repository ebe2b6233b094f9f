/*
 * Panels report whole-state changes through the first two callbacks and every slide step through
 * getHeightChange. For example, a slide offset of 0.25 arrives as 0.75.
 */
package app.dialog

import android.view.View

/**
 * Told by the floating planning and recording panels when they expand, collapse or slide.
 */
interface OnPanelSizeChangedInterface {
    fun onPanelExpanded(panel: View)

    fun onPanelCollapsed(panel: View)

    /**
     * [heightChange] is 1 - the sheet's slide offset: 0 expanded, 1 collapsed, above 1 while
     * hiding.
     */
    fun getHeightChange(heightChange: Float, bottomSheet: View)
}
