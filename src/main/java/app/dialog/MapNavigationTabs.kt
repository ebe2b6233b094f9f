/*
 * Builds five bottom tabs and gives the fragment for the selected tab to MapTabCallbacks. Each
 * fragment is created on first use and reused after that. Public show methods store a one-shot
 * request in a field, then select a tab. The selection listener runs the matching get*TabFragment
 * method, which applies the request to a new or existing fragment and clears it. TabLayout runs
 * the listener while select() runs, so a request must be stored before its tab is selected.
 * Reselecting the current tab goes through the same path. Icons swap between plain and coloured
 * drawables on every selection, and the map tab can carry a badge.
 */
package app.dialog

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.R
import app.binding2.FilterToursResultFragment
import app.binding2.SearchDestination
import app.map.TourPlanningFragment
import app.profile.ProfileFragment
import app.profile.StartScreenFragment
import app.ui.extensions.setBottomMarginDimen
import com.google.android.material.tabs.TabLayout
import com.mapbox.mapboxsdk.geometry.LatLng
import eu.ixmero.kompass.model.FetchingToursModel
import eu.ixmero.kompass.model.FilterToursQueryModel
import products.categories.ProductsTabsFragment

/**
 * Manages the navigation tabs.
 * Each tab displays a different fragment: Map, Settings, Tours, etc
 * Handles tab selection and fragment instantiation.
 */
class MapNavigationTabs (
    private val tabLayout: TabLayout,
    private val tabListener: MapTabCallbacks,
    private val context: Context
) {
    // Tab fragments
    private var tourSearchFragment: FilterToursResultFragment? = null
    /**
     * Shared by the plain, slope, all-tours and location paths of the map tab. Each path creates
     * it only while it is null; otherwise it sends its request to the existing instance.
     */
    private var mapFragment: TourPlanningFragment? = null
    private var trailsFragment: ProductsTabsFragment? = null
    private var layersFragment: Fragment? = null
    private var settingsFragment: Fragment? = null

    // Pending requests for the map tab
    private var shouldShowSlopeMap = false
    /**
     * Read only when getSlopeFragment has to create the map fragment. True makes the new fragment
     * start with isSlopeChecked set and clears this flag.
     */
    private var pendingSlopeDeepLink = false
    /**
     * Set by showAllTours and consumed by getMapTabFragment, which then routes through
     * getAllToursFragment.
     */
    private var shouldOpenSearchTab = false
    /**
     * Non-null means a location is waiting for the map tab; getLocationMapFragment clears it after
     * use.
     */
    private var deepLinkLocation: LatLng? = null
    /**
     * -1 means no tour is pending. The map tab passes the value on and resets it to -1, so each id
     * is applied once.
     */
    private var pendingTourId: Long = -1
    // Pending requests for the other tabs
    private var filterQuery: FilterToursQueryModel? = null
    private var fetchingModel: FetchingToursModel? = null
    private var fetchFilteredResults: Boolean = false
    /**
     * Highest-priority request for the search tab; it is checked before filters and coordinates.
     */
    private var activityTypeToFilter: String? = null
    private var shouldGoDirectlyToTrails: Boolean = false
    private var deepLinkSearchCoordinates: SearchDestination? = null
    /**
     * Last value given to setIconTint.
     */
    private var isMapIconSelected: Boolean = false

    // Tab titles and icons
    private val titles = arrayOf(
        R.string.map,
        R.string.settings,
        R.string.title_tours,
        R.string.my_trails,
        R.string.layer_title
    )
    /**
     * Index i of titles, iconResId and iconResIdColoured all describe tab position i, and
     * onTabSelected uses the same positions. setUpTabs walks titles.indices, so the arrays must
     * keep the same length and order.
     */
    private val iconResId = intArrayOf(
        R.drawable.tab_map_selector,
        R.drawable.tab_settings_selector,
        R.drawable.tab_tours_selector,
        R.drawable.tab_trails_selector,
        R.drawable.tab_layers_selector
    )

    /**
     * setTabIcon draws this icon for the selected tab; every other tab uses iconResId.
     */
    private val iconResIdColoured = intArrayOf(
        R.drawable.tab_map_activate_selector,
        R.drawable.tab_settings_activate_selector,
        R.drawable.tab_tours_activate_selector,
        R.drawable.tab_trails_activate_selector,
        R.drawable.tab_layers_activate_selector,
    )

    // Listen when the user selects a tab
    private fun setUpTabListener() {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Icons are swapped before the fragment is looked up. A null tab skips the swap,
                // but its null position then falls into the else branch and throws.
                tab?.let { setIcons(it.position) }
                when(tab?.position) {
                    // Each getter builds or reuses the fragment for its position and may consume a
                    // pending request before the callback receives the fragment.
                    0 -> getListener().onMapTabSelected(getMapTabFragment())
                    1 -> getListener().onExploreTabSelected(getSettingsTabFragment())
                    2 -> getListener().onToursTabSelected(getSearchTabFragment())
                    3 -> getListener().onProductsTabSelected(getTrailsTabFragment())
                    4 -> getListener().onProfileTabSelected(getLayersTabFragment())
                    else -> {
                        throw IndexOutOfBoundsException()
                    }
                }
            }

            // A request for the tab already shown (a map id, a location, filters) is applied too.
            override fun onTabReselected(tab: TabLayout.Tab?) = onTabSelected(tab)

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }

    // Create the 5 tabs: Map, Settings, Tours, Trails, Layers
    private fun setUpTabs() {
        // GRAVITY_FILL makes the five tabs share the full width of the bar.
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        setBottomMarginDimen(tabLayout, R.dimen.bottom_navigation_height)
        titles.indices.forEach {
            val newTab = tabLayout.newTab()
            newTab.setText(titles[it])
            newTab.setIcon(iconResId[it])
            // Tabs are added with setSelected false, so none is selected yet. initialize selects
            // tab 0 only after the listener exists, so the first map fragment is delivered.
            tabLayout.addTab(newTab, false)
        }
    }



    // FRAGMENT INSTANTIATION (lazy initialization) //

    // Tab 0: Map Fragment
    private fun getMapTabFragment(): Fragment? {
        // Requests are checked in a fixed order, and only the first match is served: slope map,
        // then all tours, then a location, then a pending tour id. A flag is cleared before its
        // helper runs, so the next selection falls through to the later cases.
        return when {
            shouldShowSlopeMap -> {
                shouldShowSlopeMap = false
                getSlopeFragment()
            }
            shouldOpenSearchTab -> {
                shouldOpenSearchTab = false
                getAllToursFragment()
            }
            deepLinkLocation != null ->
                getLocationMapFragment()
            mapFragment == null -> {
                // A new map fragment receives the pending tour id through newInstance, and the id
                // is then reset to -1.
                mapFragment = TourPlanningFragment.newInstance(
                    tourId = pendingTourId,
                    mapName = "",
                    coordinates = deepLinkLocation
                )
                clearPendingTourId()
                mapFragment
            }
            else -> {
                // An existing map fragment receives the pending id through selectMap, including -1
                // when nothing is pending.
                mapFragment?.selectMap(pendingTourId, "")
                clearPendingTourId()
                mapFragment
            }
        }
    }

    // Tab 3: Trails Fragment
    private fun getTrailsTabFragment(): Fragment? {
        // Unlike the other requests, this flag is not reset here, so every selection of this tab
        // takes the alternate path while it is true.
        return if (shouldGoDirectlyToTrails) {
            getAlternateTrailsFragment()
        } else {
            if (trailsFragment == null) trailsFragment = ProductsTabsFragment()
            trailsFragment
        }
    }

    // Tab 4: Layers Fragment
    private fun getLayersTabFragment(): Fragment? {
        if (layersFragment == null) layersFragment = ProfileFragment()
        return layersFragment
    }


    // Tab 1: Settings Fragment
    private fun getSettingsTabFragment(): Fragment? {
        // The Settings tab is served by a StartScreenFragment, created on first use and reused.
        if (settingsFragment == null) settingsFragment = StartScreenFragment()
        return settingsFragment
    }

    // Tab 2: Tour Search Fragment
    private fun getSearchTabFragment(): Fragment? {
        // Priority is activity type, then a complete filter request, then search coordinates. With
        // none pending, the existing fragment is returned or a plain one is created. Only one
        // request is served per selection; the others stay stored until the tab is selected again.
        when {
            activityTypeToFilter != null -> {
                return getActivitySearchFragment(activityTypeToFilter!!)
            }

            filterQuery != null && fetchingModel != null -> {
                return getFilteredSearchFragment()
            }

            deepLinkSearchCoordinates != null -> {
                tourSearchFragment = getCoordinateSearchFragment()
            }

            tourSearchFragment == null -> {
                tourSearchFragment = FilterToursResultFragment()
            }

            else -> {}
        }
        return tourSearchFragment
    }

    // Loads the search fragment filtered by an activity type
    private fun getActivitySearchFragment(activityToFilter: String): FilterToursResultFragment? {
        // A new fragment gets the activity type through its factory; an existing one is asked to
        // search by it, so the tab keeps a single instance.
        if (tourSearchFragment == null) {
            tourSearchFragment = FilterToursResultFragment.createWithActivityType(activityToFilter)
        } else {
            tourSearchFragment?.searchByActivityType(activityToFilter)
        }
        // Cleared so the next selection of tab 2 does not repeat the activity search.
        activityTypeToFilter = null
        return tourSearchFragment
    }

    // Loads the search fragment with the pending filters
    private fun getFilteredSearchFragment(): FilterToursResultFragment? {
        // With both models set, a new fragment is built from them and an existing one restores
        // them.
        if (tourSearchFragment == null) {
            tourSearchFragment =
                if (filterQuery != null && fetchingModel != null) {
                    FilterToursResultFragment.createWithFilter(
                        filterQuery!!,
                        fetchingModel!!,
                        fetchFilteredResults
                    )
                } else {
                    null
                }
        } else {
            if (filterQuery != null && fetchingModel != null) {
                tourSearchFragment?.restoreState(
                    filterQuery!!,
                    fetchingModel!!,
                    fetchFilteredResults
                )
            }
        }
        // All three fields are reset together, with fetchFilteredResults back to false. Example:
        // showFilteredTours(q, m, true) selects tab 2, this method passes (q, m, true) on, and the
        // fields become null, null, false.
        filterQuery = null
        fetchingModel = null
        fetchFilteredResults = false
        return tourSearchFragment
    }

    // Loads the coordinate search fragment or updates it if it's already loaded
    private fun getCoordinateSearchFragment(): FilterToursResultFragment? {
        // A new fragment gets the coordinates through createWithCoordinates, and an existing one
        // navigates to them. The request is cleared in both cases.
        tourSearchFragment =
            if (tourSearchFragment == null) {
                if (deepLinkSearchCoordinates != null) {
                    FilterToursResultFragment.createWithCoordinates(deepLinkSearchCoordinates!!)
                } else null
            } else {
                deepLinkSearchCoordinates?.let {
                    tourSearchFragment?.navigateToCoordinates(deepLinkSearchCoordinates!!)
                }
                tourSearchFragment
            }
        deepLinkSearchCoordinates = null
        return tourSearchFragment
    }



    // SPECIAL CONDITIONS //

    private fun getAllToursFragment(): Fragment? {
        // With no map fragment yet, a default TourPlanningFragment is created; otherwise the
        // existing one is asked to start recording and is returned.
        if (mapFragment == null)
            mapFragment = TourPlanningFragment.newInstance()
        else
           mapFragment?.startRecording()
        return mapFragment
    }

    // a. Slope and special cases

    private fun getSlopeFragment(): Fragment? {
        // Only a fragment created here reads pendingSlopeDeepLink. An existing fragment gets
        // setStartTourPlanningArg instead.
        when {
            mapFragment == null -> {
                if (pendingSlopeDeepLink) {
                    pendingSlopeDeepLink = false
                    mapFragment = TourPlanningFragment.newInstance(isSlopeChecked = true)
                } else {
                    mapFragment = TourPlanningFragment.newInstance(isSlopeChecked = false)
                }
            }
            else -> {
                mapFragment?.setStartTourPlanningArg()
            }
        }
        return mapFragment
    }

    private fun getLocationMapFragment(): Fragment? {
        // A new fragment takes the location through newInstanceWithLocation; an existing one gets
        // setDeepLinkCoordinates. The location is cleared afterwards either way.
        when {
            mapFragment == null -> {
                mapFragment = TourPlanningFragment.newInstanceWithLocation(deepLinkLocation)
            }
            deepLinkLocation != null -> {
                deepLinkLocation?.let {
                    mapFragment?.setDeepLinkCoordinates(deepLinkLocation!!)
                }
            }
        }
        deepLinkLocation = null
        return mapFragment
    }

    // b. Open trails with alternate tab
    private fun getAlternateTrailsFragment(): Fragment? {
        // A new fragment is built with newInstance(true); an existing one gets
        // setShowFirstTabArgument instead.
        if (trailsFragment == null) {
            trailsFragment = ProductsTabsFragment.newInstance(true)
        } else trailsFragment?.setShowFirstTabArgument()
        return trailsFragment
    }



    // PUBLIC FUNCTIONS //

    // Callbacks that receive the tab fragments
    fun getListener(): MapTabCallbacks {
        return tabListener
    }

    // Select a tab by position
    fun selectTab(position: Int) {
        // Positions outside 0..4 are ignored. select() runs the listener at once, or
        // onTabReselected for the current tab, so callers must store their request first.
        when (position) {
            0,1,2,3,4 -> tabLayout.getTabAt(position)?.select()
        }
    }

    // Tour to select the next time the map tab is shown
    fun setPendingTourId(tourId: Long) {
        // Only stores the id and selects nothing. The id is used the next time the map tab asks
        // for its fragment.
        pendingTourId = tourId
    }

    // Reset the pending tour id
    fun clearPendingTourId() {
        pendingTourId = -1
    }

    // Set up and show the tabs
    fun initialize() {
        // Tabs must exist before the listener can select them, and the listener must exist before
        // selectTab(0) so that tab 0's fragment reaches the callbacks.
        setUpTabs()
        setUpTabListener()
        // A null tint lets the selector drawables show their own colours instead of one shared
        // tint.
        tabLayout.tabIconTint = null
        selectTab(0)
    }



    // Show a location on the map tab
    fun showLocation(coordinates: LatLng?) {
        // Stored before selectTab(0), because the selection runs getMapTabFragment at once.
        deepLinkLocation = coordinates
        selectTab(0)
    }

    // Open the map tab with the slope map
    fun showSlopeMap(isSlopeDeepLink: Boolean) {
        shouldShowSlopeMap = true
        // Only a true argument changes pendingSlopeDeepLink, so a false argument keeps an earlier
        // true.
        if (isSlopeDeepLink)
            pendingSlopeDeepLink = true
        selectTab(0)
    }

    fun showAllTours() {
        // The flag routes the map tab through getAllToursFragment on the selection below.
        shouldOpenSearchTab = true
        selectTab(0)
    }

    // Open the tour search tab filtered by an activity type
    fun showActivityType(activityType: String) {
        // Stored first, so the selection of tab 2 below sees it.
        activityTypeToFilter = activityType
        selectTab(2)
    }

    fun showSearchCoordinates(coordinates: SearchDestination) {
        // getSearchTabFragment consumes the coordinates during the selection below.
        deepLinkSearchCoordinates = coordinates
        selectTab(2)
    }


    // Open the tour search tab with the given filters
    fun showFilteredTours(
        filterToursQueryModel: FilterToursQueryModel,
        fetchingToursModel: FetchingToursModel,
        isFilteredSearch: Boolean
    ) {
        // All three values are stored before selectTab(2) because the selection consumes them at
        // once.
        fetchingModel = fetchingToursModel
        filterQuery = filterToursQueryModel
        fetchFilteredResults = isFilteredSearch
        selectTab(2)
    }

    fun setIconTint(clickDeepLink: Boolean) {
        isMapIconSelected = clickDeepLink
        // The value is stored even before initialize, but the badge changes only once tab 0
        // exists. True shows a badge on the map tab; false removes it.
        if (tabLayout.getTabAt(0) != null) {
            if (isMapIconSelected) tintFirstTabIcon() else deselectFirstTab()
        }
    }

    /** Colour the first tab's indicator in the accent colour. */
    private fun tintFirstTabIcon() {
        // getOrCreateBadge reuses an existing badge, so repeated calls only recolour it.
        tabLayout.getTabAt(0)?.getOrCreateBadge()?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_accent_green_default))
    }

    private fun deselectFirstTab() {
        tabLayout.getTabAt(0)?.removeBadge()
    }

    /** Swap the tab icons to indicate the selected tab. */
    fun setIcons(position: Int) {
        // The range includes tabCount, and getTabAt gives null for that index, so let skips it.
        // Every other tab gets its plain icon, so only one coloured icon shows.
        for (index in 0..tabLayout.tabCount) {
            if (index == position) {
                tabLayout.getTabAt(index)?.let { setTabIcon(it, true) }
            } else {
                tabLayout.getTabAt(index)?.let { setTabIcon(it, false) }
            }
        }
    }

    private fun setTabIcon(tab: TabLayout.Tab, isSelected: Boolean) {
        // tab.position indexes both icon arrays, so it must stay below their length of five.
        tab.setIcon(if (isSelected) iconResIdColoured[tab.position] else iconResId[tab.position])
    }

    companion object

}
