/*
 * One callback per tab, each given the tab's fragment. That fragment may be null, so
 * implementations must handle a call without one.
 */
package app.dialog

import androidx.fragment.app.Fragment

/**
 * The main screen: MapNavigationTabs hands it the fragment of the tab the user selects (map,
 * start screen, tour search, products, profile).
 */
interface MapTabCallbacks {
    fun onMapTabSelected(fragment: Fragment?)

    fun onExploreTabSelected(fragment: Fragment?)

    fun onToursTabSelected(fragment: Fragment?)

    fun onProductsTabSelected(fragment: Fragment?)

    fun onProfileTabSelected(fragment: Fragment?)
}
