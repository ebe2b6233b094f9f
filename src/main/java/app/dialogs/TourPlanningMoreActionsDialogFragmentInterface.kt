/*
 * isReverseRouteAvailable answers a question, while each of the other three reports one picked
 * action.
 */
package app.dialogs

/**
 * The map behind the planning "more" sheet (PlanningMoreActionsDialogFragment).
 */
interface TourPlanningMoreActionsDialogFragmentInterface {
    fun isReverseRouteAvailable(): Boolean

    fun onReverseRouteSelected()

    fun onSecondActionSelected()

    fun onThirdActionSelected()
}
