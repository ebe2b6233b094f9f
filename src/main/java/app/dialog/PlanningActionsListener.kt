/*
 * One callback carrying the picked style as a string.
 */
package app.dialog

/**
 * Told which tour style (activity type, e.g. "HikingTrail") the user picked; the style sheet calls
 * it onTourStyleSelected.
 */
interface PlanningActionsListener {
    fun onActivityTypeSelected(selectedStyle: String)

    /**
     * Unless overridden, both names run the same handler.
     */
    fun onTourStyleSelected(selectedStyle: String) = onActivityTypeSelected(selectedStyle)
}
