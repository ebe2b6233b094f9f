package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

/**
 * The plain reply of calls that only report their outcome. isSuccess reads the "success" key.
 * id carries the server id of a created item, such as an uploaded tour.
 */
data class BaseNetworkModel(
    @SerializedName("code") var code: Int = 0,
    @SerializedName("success") var isSuccess: Boolean = false,
    @SerializedName("id") var id: String? = null
)
