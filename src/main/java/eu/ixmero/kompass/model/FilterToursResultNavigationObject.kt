/*
 * Bundles the chosen filters with their first result page, so both pass to the next screen as one
 * Parcelable.
 */
package eu.ixmero.kompass.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The result of the tour filter screen: the filters and the first page of tours they found.
 */
class FilterToursResultNavigationObject(
    val filterToursQueryModel: FilterToursQueryModel,
    val fetchingToursModel: FetchingToursModel
) : Parcelable {

    constructor(parcel: Parcel) : this(
        FilterToursQueryModel.CREATOR.createFromParcel(parcel),
        FetchingToursModel.CREATOR.createFromParcel(parcel)
    )

    /**
     * The two parts are written back to back with no marker between them, so the parcel
     * constructor must read them in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        filterToursQueryModel.writeToParcel(parcel, flags)
        fetchingToursModel.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up.
     */
    companion object CREATOR : Parcelable.Creator<FilterToursResultNavigationObject> {
        override fun createFromParcel(parcel: Parcel): FilterToursResultNavigationObject =
            FilterToursResultNavigationObject(parcel)

        override fun newArray(size: Int): Array<FilterToursResultNavigationObject?> = arrayOfNulls(size)
    }
}
