/*
 * Every method has a default, so a screen overrides only what its row uses, and an event it does
 * not handle is ignored.
 */
package app.ui.topbuttons

/**
 * What a screen's top row asks of its screen: back, close and a search. The start screen has no
 * way back; close there closes its place search.
 */
interface SearchListener {

    fun hasBackNavigation(): Boolean = false

    fun onBack() {}

    /**
     * Close forwards, so a screen that overrides onSearchClosed alone hears both.
     */
    fun onClose() = onSearchClosed()

    fun onSearchClosed() {}

    fun onSearch(query: String) {}

    /**
     * The search field's text changed (a product's tour search filters as the user types).
     */
    fun onTourTitleChanged(tourTitle: String) {}
}
