package eu.ixmero.kompass.model

import android.graphics.Bitmap

/**
 * The decoded marker image of one live position.
 */
data class LiveTrackingImageModel(
    val livePositionGeneratedId: Int,
    val bitmapImage: Bitmap?
)
