/*
 * Parcelable product record, built either from a ScannedProduct plus unlock and error details or
 * read back from a Parcel. The ScannedProduct constructor turns absent values of several string
 * fields into empty strings so that the non-null properties hold. writeToParcel and the Parcel
 * constructor share one positional layout, and CREATOR joins them for the Android Parcelable
 * framework.
 */
package app.product

import android.os.Parcel
import android.os.Parcelable
import eu.ixmero.kompass.model.MultiPolygon
import eu.ixmero.kompass.model.ScannedProduct

class ProductDetails(
    val id: Int,
    val categoryId: String,
    val publishNumber: String?,
    val isbn: String,
    val title: String?,
    val productImage: String?,
    val subtitle: String?,
    val unlocked: Boolean,
    val downloadable: Boolean,
    val downloadType: String?,
    val errorLink: String?,
    val errorMessage: String?,
    val downloadGpxUrl: String,
    val shopLink: String,
    val description: String,
    val bannerImageUrl: String,
    val geoData: MultiPolygon?,
    val staticMapImageUrl: String,
    val mapArea: Long,
    val memory: Float,
    val channelId: String,
    val editionId: String,
) : Parcelable {

    /**
     * The unlocked argument sets unlocked, while the product's own unlocked flag becomes
     * downloadable. Null categoryId, downloadGpxUrl, bannerImageUrl, staticMapImageUrl, channelId
     * and editionId become empty strings, while nullable fields such as publishNumber, title and
     * subtitle pass through unchanged.
     */
    constructor(
        product: ScannedProduct,
        unlocked: Boolean,
        errorMessage: String,
        errorLink: String,
    ) : this(
        id = product.id,
        categoryId = product.categoryId ?: "",
        publishNumber = product.publishNumber,
        isbn = product.isbn,
        title = product.title,
        productImage = product.productImage,
        subtitle = product.subtitle,
        unlocked = unlocked,
        downloadable = product.unlocked,
        downloadType = product.downloadType,
        errorLink = errorLink,
        errorMessage = errorMessage,
        downloadGpxUrl = product.downloadGpxUrl ?: "",
        shopLink = product.shopLink,
        description = product.getDescription(),
        bannerImageUrl = product.bannerImageUrl ?: "",
        geoData = product.geoData,
        staticMapImageUrl = product.staticMapImageUrl ?: "",
        mapArea = product.mapArea,
        memory = product.memory,
        channelId = product.channelId ?: "",
        editionId = product.editionId ?: ""
    )


    /**
     * Reads in exactly the order writeToParcel writes. Each !! read matches a non-null property,
     * so a null read at one of those positions throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        categoryId = parcel.readString()!!,
        publishNumber = parcel.readString(),
        isbn = parcel.readString()!!,
        title = parcel.readString(),
        productImage = parcel.readString(),
        subtitle = parcel.readString(),
        unlocked = parcel.readInt() != 0,
        downloadable = parcel.readInt() != 0,
        downloadType = parcel.readString(),
        errorLink = parcel.readString(),
        errorMessage = parcel.readString(),
        downloadGpxUrl = parcel.readString()!!,
        shopLink = parcel.readString()!!,
        description = parcel.readString()!!,
        bannerImageUrl = parcel.readString()!!,
        geoData = if (parcel.readInt() == 0) null else MultiPolygon.CREATOR.createFromParcel(parcel),
        staticMapImageUrl = parcel.readString()!!,
        mapArea = parcel.readLong(),
        memory = parcel.readFloat(),
        channelId = parcel.readString()!!,
        editionId = parcel.readString()!!

    ) {

    }

    /**
     * Returns 0, so the CONTENTS_FILE_DESCRIPTOR bit is not set.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the parcel layout. Adding, removing or reordering a field needs the same
     * change in the Parcel constructor, or every later value is read from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(categoryId)
        parcel.writeString(publishNumber)
        parcel.writeString(isbn)
        parcel.writeString(title)
        parcel.writeString(productImage)
        parcel.writeString(subtitle)
        // Booleans are written as 1 or 0 and read back as != 0.
        parcel.writeInt(if (unlocked) 1 else 0)
        parcel.writeInt(if (downloadable) 1 else 0)
        parcel.writeString(downloadType)
        parcel.writeString(errorLink)
        parcel.writeString(errorMessage)
        parcel.writeString(downloadGpxUrl)
        parcel.writeString(shopLink)
        parcel.writeString(description)
        parcel.writeString(bannerImageUrl)
        // A 0/1 marker comes before geoData so the reader knows whether a MultiPolygon follows; a
        // null geoData writes only the 0.
        if (geoData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The MultiPolygon is written inline and read back through MultiPolygon.CREATOR.
            geoData.writeToParcel(parcel, flags)
        }
        parcel.writeString(staticMapImageUrl)
        parcel.writeLong(mapArea)
        parcel.writeFloat(memory)
        parcel.writeString(channelId)
        parcel.writeString(editionId)
    }

    /**
     * Naming the companion CREATOR makes it the static creator the framework looks up. newArray
     * returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ProductDetails> {
        override fun createFromParcel(parcel: Parcel): ProductDetails {
            return ProductDetails(parcel)
        }

        override fun newArray(size: Int): Array<ProductDetails?> {
            return arrayOfNulls(size)
        }
    }
}
