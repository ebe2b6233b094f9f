package eu.ixmero.kompass.model

/**
 * A live-tracking update: the device's id, where it is and the name shown to followers.
 */
data class LiveServiceModel(
    val guid: String?,
    val geoData: GeoData,
    val nickname: String?
)
