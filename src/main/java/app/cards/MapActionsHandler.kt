/*
 * One callback; its productTitle argument carries the search text.
 */
package app.cards

/**
 * Told by the search bar row (SearchBarAdapter) each time its text changes.
 */
interface MapActionsHandler {
    fun onSearchTextChanged(productTitle: String)
}
