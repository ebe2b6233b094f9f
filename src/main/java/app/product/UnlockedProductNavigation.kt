/*
 * Parcelable product record with hand-written equality, hash code and text form. It can be built
 * from explicit fields, as an empty default through the no-argument constructor, or from a Parcel.
 * writeToParcel and the Parcel constructor share one positional layout. equals and hashCode cover
 * every field, so instances with equal fields match in sets and maps. Because unlocked is a var,
 * changing it after an instance enters a hashed collection changes its hash.
 */
package app.product

import android.os.Parcel
import android.os.Parcelable
import app.util.AppConstants
import eu.ixmero.kompass.model.MultiPolygon
import java.util.ArrayList

/**
 * The parameters are positional, and the Parcel constructor relies on this exact order.
 */
class UnlockedProductNavigation(
    val categoryId: String,
    val publishNumber: String,
    val isbn: String,
    val productImageUrl: String,
    val title: String,
    var unlocked: Boolean,
    val productId: String,
    val shopLink: String,
    val downloadGpxUrl: String,
    val description: String,
    val productBackgroundImageUrl: String,
    val productType: String,
    val productMemory: Float,
    val area: Long,
    val geoData: MultiPolygon?,
    val downloaded: Int,
    val staticImageUrl: String?,
    val editionId: String?,
    val channelId: String?
) : Parcelable {

    /**
     * Empty default: blank strings, false, zero memory and area, and downloaded set to
     * AppConstants.StateCodes.stateNone. geoData is a MultiPolygon with an empty string and an
     * empty list rather than null. The three trailing nullable fields are empty strings here, not
     * null.
     */
    constructor() : this(
        "",
        "",
        "",
        "",
        "",
        false,
        "",
        "",
        "",
        "",
        "",
        "",
        0f,
        0L,
        MultiPolygon("", ArrayList()),
        AppConstants.StateCodes.stateNone,
        "",
        "",
        ""
    )

    /**
     * Reads in writeToParcel order. The eleven strings read with !! throw NullPointerException if
     * a null was written at their position. The last three strings may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readLong(),
        if (parcel.readInt() == 0) null else MultiPolygon.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Returns 0, so the CONTENTS_FILE_DESCRIPTOR bit is not set.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Identity short-circuits first. Any other type fails, including subclasses that are not
     * UnlockedProductNavigation. After that, every field must match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnlockedProductNavigation) return false

        if (categoryId != other.categoryId) return false
        if (publishNumber != other.publishNumber) return false
        if (isbn != other.isbn) return false
        if (productImageUrl != other.productImageUrl) return false
        if (title != other.title) return false
        if (unlocked != other.unlocked) return false
        if (productId != other.productId) return false
        if (shopLink != other.shopLink) return false
        if (downloadGpxUrl != other.downloadGpxUrl) return false
        if (description != other.description) return false
        if (productBackgroundImageUrl != other.productBackgroundImageUrl) return false
        if (productType != other.productType) return false
        // compareTo on Float compares like Float.compare, so NaN equals NaN and 0.0f differs from
        // -0.0f. This matches the productMemory hash below.
        if (productMemory.compareTo(other.productMemory) != 0) return false
        if (area != other.area) return false
        // Delegates to MultiPolygon's own equals.
        if (geoData != other.geoData) return false
        if (downloaded != other.downloaded) return false
        if (staticImageUrl != other.staticImageUrl) return false
        if (editionId != other.editionId) return false
        if (channelId != other.channelId) return false

        return true
    }

    /**
     * Folds the same fields as equals with multiplier 31, with null fields adding 0 and downloaded
     * added as its Int value. Example: if only categoryId differs, the two results differ by the
     * difference of the categoryId hashes times 31^18. Int arithmetic wraps silently.
     */
    override fun hashCode(): Int {
        var result = categoryId.hashCode()
        result = 31 * result + publishNumber.hashCode()
        result = 31 * result + isbn.hashCode()
        result = 31 * result + productImageUrl.hashCode()
        result = 31 * result + title.hashCode()
        // A Boolean hashes to 1231 for true and 1237 for false.
        result = 31 * result + unlocked.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + shopLink.hashCode()
        result = 31 * result + downloadGpxUrl.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + productBackgroundImageUrl.hashCode()
        result = 31 * result + productType.hashCode()
        result = 31 * result + productMemory.hashCode()
        result = 31 * result + area.hashCode()
        result = 31 * result + (geoData?.hashCode() ?: 0)
        result = 31 * result + downloaded
        result = 31 * result + (staticImageUrl?.hashCode() ?: 0)
        result = 31 * result + (editionId?.hashCode() ?: 0)
        result = 31 * result + (channelId?.hashCode() ?: 0)
        return result
    }

    /**
     * The labels use UnlockedProductDetailsNavigationObject, isUnlocked and isDownloaded instead
     * of the class and property names.
     */
    override fun toString(): String {
        return "UnlockedProductDetailsNavigationObject(categoryId=$categoryId, publishNumber=$publishNumber, isbn=$isbn, productImageUrl=$productImageUrl, title=$title, isUnlocked=$unlocked, productId=$productId, shopLink=$shopLink, downloadGpxUrl=$downloadGpxUrl, description=$description, productBackgroundImageUrl=$productBackgroundImageUrl, productType=$productType, productMemory=$productMemory, area=$area, geoData=$geoData, isDownloaded=$downloaded, staticImageUrl=$staticImageUrl, editionId=$editionId, channelId=$channelId)"
    }

    /**
     * This is the parcel layout, so any change must be mirrored in the Parcel constructor.
     * downloaded is written as a plain Int, and the trailing nullable strings may be null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryId)
        parcel.writeString(publishNumber)
        parcel.writeString(isbn)
        parcel.writeString(productImageUrl)
        parcel.writeString(title)
        parcel.writeInt(if (unlocked) 1 else 0)
        parcel.writeString(productId)
        parcel.writeString(shopLink)
        parcel.writeString(downloadGpxUrl)
        parcel.writeString(description)
        parcel.writeString(productBackgroundImageUrl)
        parcel.writeString(productType)
        parcel.writeFloat(productMemory)
        parcel.writeLong(area)
        // A 0/1 marker tells the reader whether a MultiPolygon follows; a null geoData writes only
        // the 0.
        if (geoData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            geoData.writeToParcel(parcel, flags)
        }
        parcel.writeInt(downloaded)
        parcel.writeString(staticImageUrl)
        parcel.writeString(editionId)
        parcel.writeString(channelId)
    }

    /**
     * Naming the companion CREATOR makes it the static creator the framework looks up. newArray
     * returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<UnlockedProductNavigation> {


        override fun createFromParcel(parcel: Parcel): UnlockedProductNavigation {
            return UnlockedProductNavigation(parcel)
        }

        override fun newArray(size: Int): Array<UnlockedProductNavigation?> {
            return arrayOfNulls(size)
        }
    }
}
