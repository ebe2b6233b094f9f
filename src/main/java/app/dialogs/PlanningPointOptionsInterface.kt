/*
 * The dialog type string lets a single implementer tell which of the two points an option was
 * chosen for.
 */
package app.dialogs

/**
 * The map behind the start/end point sheet (PlanningPointOptionsDialogFragment); each call names
 * the point's dialog type ("AddPlanningPointDialogFragment.First" or ".Second").
 */
interface PlanningPointOptionsInterface {
    fun onFirstOptionSelected(dialogType: String)

    fun onSecondOptionSelected(dialogType: String)

    fun onRemovePointSelected(dialogType: String)
}
