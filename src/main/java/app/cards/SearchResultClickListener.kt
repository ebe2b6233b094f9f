package app.cards

import android.view.View

/**
 * Told which row of a result list was tapped (its view and adapter position).
 */
interface SearchResultClickListener {
    fun onSearchResultClick(v: View, position: Int)
}
