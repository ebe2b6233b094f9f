/*
 * Hosts implement only onInfoDialogClosed, because the default onInfoDialogDismissed forwards to
 * it. InfoFragmentDialogCallback is another name for the same type.
 */
package app.dialogs

/**
 * The screen that shows the info sheet (InfoFragmentDialogFragment); it is told when the sheet has
 * been closed. The sheet calls it onInfoDialogDismissed.
 */
interface InfoDialogHost {
    fun onInfoDialogClosed()

    fun onInfoDialogDismissed() = onInfoDialogClosed()
}

typealias InfoFragmentDialogCallback = InfoDialogHost
