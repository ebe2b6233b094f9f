package eu.ixmero.kompass.model

/**
 * The marker image to load for one live position.
 */
data class LiveTrackingImageModelRequest(
    val livePositionGeneratedId: Int,
    val imageUrl: String?
)
