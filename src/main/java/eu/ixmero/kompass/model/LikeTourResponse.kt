/*
 * Gson reads the reply to a like request, with isTourLiked taken from the liked key.
 */
package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

data class LikeTourResponse(
    @SerializedName("liked")
    val isTourLiked: Boolean,
)
