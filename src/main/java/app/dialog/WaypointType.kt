/*
 * Tells apart the start of a route, the stops between and its end.
 */
package app.dialog

/**
 * The role of a waypoint in a planned route.
 */
enum class WaypointType {
    START_WAYPOINT,
    INTERMEDIARY_WAYPOINT,
    END_WAYPOINT
}
