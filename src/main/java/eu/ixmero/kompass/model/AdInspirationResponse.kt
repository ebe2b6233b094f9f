package eu.ixmero.kompass.model

/**
 * Inspiration from an advertiser.
 */
class AdInspirationResponse {

    /** How to reach the advertiser. */
    class AdInspiration(
        val phone: String?,
        val web: String?,
        val mail: String?
    )
}
