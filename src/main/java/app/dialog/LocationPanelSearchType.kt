/*
 * Plain enum with no data; each value names a source of the panel's place, such as a search result
 * or a long press.
 */
package app.dialog

/**
 * What the location panel shows a place for; the map is told which one the panel left or closed.
 */
enum class LocationPanelSearchType {
    UNINITIALIZED,
    SEARCH_BAR_RESULT,
    MAP_VIEW_LONG_PRESS,
    DEEP_LINK_COORDINATES,
    USER_LOCATION_LONG_PRESS,
    WAYPOINT_DETAILS
}
