package eu.ixmero.kompass.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One page of a tour search: the tours and the total number of matching tours, which may be
 * larger than the page.
 */
data class FetchingToursModel(
    val numberOfTours: Int,
    val tours: ArrayList<MainTourDetailsModel>
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.createTypedArrayList(MainTourDetailsModel.CREATOR) ?: ArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(numberOfTours)
        parcel.writeTypedList(tours)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FetchingToursModel> {

        /**
         * No tours at all.
         */
        @JvmField
        val NULL_OBJECT = FetchingToursModel(0, ArrayList())

        override fun createFromParcel(parcel: Parcel): FetchingToursModel = FetchingToursModel(parcel)

        override fun newArray(size: Int): Array<FetchingToursModel?> = arrayOfNulls(size)
    }
}
