/*
 * Plain enum that getPlanningStatus in SearchLocationInterface reports to the location panel.
 */
package app.dialog

/**
 * How far a route plan is: which of its start and end points are still missing.
 */
enum class PlanningStatus {
    NO_POINT_DEFINED,
    START_POINT_REQUIRED,
    END_POINT_REQUIRED,
    BOTH_POINTS_DEFINED
}
