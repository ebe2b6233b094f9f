package app.util

/**
 * The comma-separated filter values of the tour search, as FilterToursActivity reads them back.
 */
object FilterTextUtils {

    /**
     * "HikingTrail", "BikeTrail", both as "HikingTrail,BikeTrail", or "" for neither.
     */
    @JvmStatic
    fun activityType(hikingTrail: Boolean, bikeTrail: Boolean): String =
        listOfNotNull("HikingTrail".takeIf { hikingTrail }, "BikeTrail".takeIf { bikeTrail }).joinToString(",")

    /**
     * The difficulty codes checked: 40 easy, 60 medium, 80 hard, e.g. "40,80"; "" for none.
     */
    @JvmStatic
    fun difficulty(easy: Boolean, medium: Boolean, hard: Boolean): String =
        listOfNotNull("40".takeIf { easy }, "60".takeIf { medium }, "80".takeIf { hard }).joinToString(",")
}
