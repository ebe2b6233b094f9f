package app.trails

/**
 * Told by the trails section of the start screen which trail type the user picked
 * ("HikingTrail" or "BikeTrail").
 */
interface TrailsListener {

    fun selectActivityType(activityType: String)

    fun onActivityTypeSelected(activityType: String) = selectActivityType(activityType)
}
