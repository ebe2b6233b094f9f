/*
 * Maps two rows of the shared more-options sheet onto map actions; the other rows are left to
 * MoreOptionsListener and its implementers.
 */
package app.contract

import app.dialog.MoreOptionsListener

/**
 * The map's answers to the "more" sheet: its first row opens the legend, its last the full-screen
 * map.
 */
interface MoreActionsListener : MoreOptionsListener {
    fun openLegend()

    fun enterFullScreen()

    override fun onFirstTextClicked() = openLegend()

    override fun onFifthTextClicked() = enterFullScreen()
}
