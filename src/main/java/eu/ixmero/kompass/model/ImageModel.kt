/*
 * A tour image that can travel in a Parcel. The name is written before the url, and the parcel
 * constructor reads them back in that order; either value may be null.
 */
package eu.ixmero.kompass.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An image of a tour: its name and where to load it from.
 */
data class ImageModel(
    val name: String?,
    val url: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ImageModel> {
        override fun createFromParcel(parcel: Parcel): ImageModel = ImageModel(parcel)

        override fun newArray(size: Int): Array<ImageModel?> = arrayOfNulls(size)
    }
}
