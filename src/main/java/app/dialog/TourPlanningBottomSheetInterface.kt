/*
 * Declares one callback per user action in the planning panels. The panels call them and the map
 * carries out the work, so every implementer must answer all nine.
 */
package app.dialog

/**
 * The map behind the planning panels (points panel, its sheet, the instructions panel): picking
 * and removing points, saving, cancelling, the instructions' actions.
 */
interface TourPlanningBottomSheetInterface {
    fun selectStartPoint(pointNotSetYet: Boolean)

    fun selectEndPoint(pointNotSetYet: Boolean)

    fun onWaypointRemoved(index: Int)

    fun saveTour()

    fun cancelPlanning()

    fun onPlanningSecondaryAction()

    fun onInstructionsPrimaryAction()

    fun onInstructionsSecondaryAction()

    fun closeInstructions()
}
