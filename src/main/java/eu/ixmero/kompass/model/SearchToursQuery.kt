package eu.ixmero.kompass.model

/**
 * A tour search: the map area (sw and ne corners), the ranges of duration, ascent and distance
 * (-1 = any), difficulty, tags, activity types, the ordering ("nearby" uses userPos), a radius
 * around geoJson (-1 = none) and the page.
 */
data class SearchToursQuery(
    val sw: String? = null,
    val ne: String? = null,
    val durationMin: Long = -1,
    val durationMax: Long = -1,
    val ascentMin: Long = -1,
    val ascentMax: Long = -1,
    val distanceMin: Long = -1,
    val distanceMax: Long = -1,
    val difficulty: String? = null,
    val tagKeys: String? = null,
    val userPos: String? = null,
    val ordering: String? = null,
    val activitiesType: String? = null,
    val radius: Int = -1,
    val geoJson: String? = null,
    val page: Int = 1,
    val limit: Int = 20
)
