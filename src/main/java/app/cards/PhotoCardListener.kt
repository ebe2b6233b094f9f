/*
 * Routes the base onItemClick to onItemViewClick, so implementers write only onItemViewClick and
 * both kinds of call arrive there.
 */
package app.cards

import android.view.View
import app.base.PresenterView

/**
 * The save screen's receiver of clicks on its photo, add-photo and badge rows: the row's view that
 * was tapped and its position.
 */
interface PhotoCardListener : PresenterView {
    fun onItemViewClick(view: View, position: Int)

    override fun onItemClick(view: View, position: Int) = onItemViewClick(view, position)
}
