package eu.ixmero.kompass.model

import okhttp3.ResponseBody

/**
 * The loaded marker image of one live position; null when it could not be loaded.
 */
class LiveTrackingImageModelResponse(
    val livePositionGeneratedId: Int,
    val bitmapResponseBody: ResponseBody?
)
