/*
 * Three calls without arguments, one for each action of the sheet.
 */
package app.dialogs

/**
 * The map behind the navigation "more" sheet (TourRecordingMoreActionsDialogFragment).
 */
interface TourRecordingMoreActionsDialogFragmentInterface {
    fun onCloseSelected()

    fun onTourDetailsSelected()

    fun onStopNavigationSelected()
}
