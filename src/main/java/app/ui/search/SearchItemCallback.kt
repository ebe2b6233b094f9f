/*
 * A screen has to implement only the four abstract methods; the four defaults are the names the
 * row calls, and a screen that overrides a default replaces its forwarding.
 */
package app.ui.search

import com.mapbox.mapboxsdk.geometry.LatLng

/**
 * What the start screen's search row (SearchResultViewHolder) asks of its screen. The row's names
 * hand on to the screen's.
 */
interface SearchItemCallback {

    /** The search was submitted: go to the top place found, or search the text as a place. */
    fun navigateToSearchResult(destination: String)

    /** The text changed: search places named so. */
    fun onDestinationSelected(destination: String)

    /** A place of the list was picked. */
    fun navigateToCoordinates(coordinates: LatLng, destination: String)

    /**
     * The row's settings entry, openSettings, lands here too.
     */
    fun onShowMoreClicked()

    fun openSettings() = onShowMoreClicked()

    fun onSearchSubmitted(query: String) = navigateToSearchResult(query)

    fun onSearchTextChanged(query: String) = onDestinationSelected(query)

    fun onLocationSelected(coordinates: LatLng, name: String) = navigateToCoordinates(coordinates, name)
}
