/*
 * Callbacks from the chooser back to its screen, plus one alias.
 */
package app.dialog

/**
 * The screen behind the navigation-type chooser: told which way to navigate ("hike", "bike",
 * "car" or "external") and asked to close the chooser.
 */
interface DialogHost {
    fun onNavigationTypeSelected(navigationType: String)

    fun dismissDialogs()

    /**
     * closeNavigation does nothing of its own: unless overridden, it is dismissDialogs.
     */
    fun closeNavigation() = dismissDialogs()
}
