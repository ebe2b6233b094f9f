/*
 * Holds a product record that Gson parses from JSON, with each field name mapped through
 * SerializedName, and turns it into an UnlockedProductDb entry. getDescription chooses between the
 * two description fields. toGoVistaProduct copies identity, title, category, image and download
 * fields into a new database object.
 */
package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

import eu.ixmero.kompass.model.db_models.UnlockedProductDb

/**
 * subtitle has no SerializedName, so Gson matches it by its own field name.
 */
data class ScannedProduct(
    @SerializedName("product_id")           var id : Int,
    @SerializedName("product_isbn")         var isbn : String,
    @SerializedName("product_gpx_url")      val downloadGpxUrl : String,
    @SerializedName("shop_link")            val shopLink : String,
    @SerializedName("description")          private val description: String?,
    @SerializedName("product_type_description") private val productDescription: String?,
    @SerializedName("product_name")         var title : String?,
    @SerializedName("typeId")               var categoryId : String?,
    @SerializedName("product_cover_url")    var productImage : String?,
    @SerializedName("bannerImageUrl")       val bannerImageUrl : String?,
                                            val subtitle : String?,
    @SerializedName("unlocked")             val unlocked : Boolean,
    @SerializedName("downloadType")         val downloadType : String?,
    @SerializedName("product_key")          val publishNumber : String?,
    @SerializedName("geo_data")             var geoData : MultiPolygon?,
    @SerializedName("staticMapImageUrl")    var staticMapImageUrl : String?,
    @SerializedName("area")                 var mapArea : Long,
    @SerializedName("memory")               var memory : Float,
    @SerializedName("channelId")            var channelId : String?,
    @SerializedName("editionId")            var editionId: String?
)
{
    // Prefers the product type description, falls back to the plain description
    fun getDescription(): String =
        productDescription?.takeIf { !it.isBlank() } ?: (description ?: "")

    /**
     * Copies only some fields. Geo data, area, memory, static map, links, channel, edition and
     * both descriptions are not carried over.
     */
    fun toGoVistaProduct() : UnlockedProductDb {
        val newProduct = UnlockedProductDb()
        // The numeric id is stored as text, for example 42 becomes "42".
        newProduct.productId = id.toString()
        newProduct.productIsbn = isbn
        newProduct.title = title
        newProduct.categoryId = categoryId
        newProduct.coverUrl = productImage
        newProduct.bannerImageUrl = bannerImageUrl
        newProduct.downloadType = downloadType
        newProduct.publishNumber = publishNumber
        // Always set to true, whatever the parsed unlocked value is.
        newProduct.unlocked = true
        return newProduct
    }
}
