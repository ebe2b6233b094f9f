/*
 * Carries a search result's map coordinates and place name between Android components as a
 * Parcelable. The parcel constructor reads fields in the same order writeToParcel writes them:
 * first the coordinates as a nullable Parcelable, then the name, and a null name is read back as
 * an empty string. Equality and hash code cover both fields, so instances with equal coordinates
 * and names are interchangeable as map or set keys.
 */
package app.binding2

import android.os.Parcel
import android.os.Parcelable

import com.mapbox.mapboxsdk.geometry.LatLng

class SearchDestination(val coordinates: LatLng?, val locationName: String) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchDestination> = object : Parcelable.Creator<SearchDestination> {
            override fun createFromParcel(parcel: Parcel) = SearchDestination(parcel)

            override fun newArray(size: Int): Array<SearchDestination?> = arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readParcelable(LatLng::class.java.classLoader),
        parcel.readString().orEmpty()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(coordinates, flags)
        parcel.writeString(locationName)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchDestination) return false

        if (coordinates != other.coordinates) return false
        if (locationName != other.locationName) return false

        return true
    }

    override fun hashCode(): Int {
        // Null coordinates hash to 0, so a destination without coordinates still hashes by its
        // name alone.
        var result = coordinates?.hashCode() ?: 0
        result = 31 * result + locationName.hashCode()
        return result
    }

    override fun toString(): String {
        return "SearchCoordinatesNavigationObject(coordinates=$coordinates, locationName=$locationName)"
    }
}
