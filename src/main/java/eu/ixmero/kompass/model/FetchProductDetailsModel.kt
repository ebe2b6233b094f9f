/*
 * Carries the identifiers and map bounds needed to request one product's details, and lets Android
 * pass them between components as a Parcel.
 */
package eu.ixmero.kompass.model

import android.os.Parcel
import android.os.Parcelable
import com.mapbox.mapboxsdk.geometry.LatLngBounds

data class FetchProductDetailsModel(
    val publishNumber: String,
    val isbn: String,
    val editionId: String?,
    val channelId: String?,
    val isGoVista: Boolean,
    var bounds: LatLngBounds? = null
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing either order
     * alone shifts every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable<LatLngBounds>(LatLngBounds::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(publishNumber)
        parcel.writeString(isbn)
        parcel.writeString(editionId)
        parcel.writeString(channelId)
        // The Boolean travels as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        parcel.writeByte(if (isGoVista) 1 else 0)
        parcel.writeParcelable(bounds, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FetchProductDetailsModel> {
        override fun createFromParcel(parcel: Parcel): FetchProductDetailsModel {
            return FetchProductDetailsModel(parcel)
        }

        override fun newArray(size: Int): Array<FetchProductDetailsModel?> {
            return arrayOfNulls(size)
        }
    }
}
