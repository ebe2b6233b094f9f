package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

/**
 * A product category and how many products it holds.
 */
data class ProductsCategory(
    val id: String,
    val imageUrl: String?,
    val name: String?,
    @SerializedName("description") val shortDescription: String?,
    val mapStyle: String?,
    val productCount: Int?
)
