/*
 * Gson fills this search reply, taking the product list from the exactResult key.
 */
package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

data class FindProductsResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("exactResult")
    val maps: List<HikingMapProduct>? = emptyList()
)
