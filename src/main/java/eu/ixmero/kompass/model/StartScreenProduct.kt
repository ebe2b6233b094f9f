/*
 * Describes a start-screen product that Gson parses from JSON, and converts it into a
 * StartScreenProductDb.
 */
package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

import eu.ixmero.kompass.model.db_models.StartScreenProductDb

data class StartScreenProduct(
        @SerializedName("id") val id: String,
        @SerializedName("title") val title: String,
        @SerializedName("image") val imageUrl: String,
        @SerializedName("type") val type: String,
        @SerializedName("price") val price: Double,
        @SerializedName("url") val url: String
) {
    /**
     * Passes the fields by position, so the StartScreenProductDb constructor must take them in
     * this same order.
     */
    fun toStartScreenProductDb() = StartScreenProductDb(id, title, imageUrl, type, price, url)
}
