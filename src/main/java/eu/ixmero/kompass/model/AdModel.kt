package eu.ixmero.kompass.model

/**
 * Reply of GET advertising. link is the URL of the ad image, hash changes whenever the image does,
 * redirectLink is opened when the ad is tapped. All are absent when there is no ad.
 */
data class AdModel(
    val hash: String?,
    val link: String?,
    val redirectLink: String?
)
