/*
 * Each of the sheet's two options has its own call.
 */
package app.dialogs

/**
 * The map behind the route start sheet (StartRouteOptionsFragment).
 */
interface StartRouteOptionsDialogFragmentInterface {
    fun onOptionOneSelected()

    fun onOptionTwoSelected()
}
