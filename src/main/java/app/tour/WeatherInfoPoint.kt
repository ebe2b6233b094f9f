/*
 * A Parcelable latitude and longitude pair that is written to a parcel as two doubles.
 */
package app.tour

import android.os.Parcel
import android.os.Parcelable

class WeatherInfoPoint(
    val latitude: Double,
    val longitude: Double,
) : Parcelable {

    /**
     * Latitude is read before longitude because writeToParcel writes them in that order, so a swap
     * would silently exchange the coordinates.
     */
    constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readDouble())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WeatherInfoPoint> {
        override fun createFromParcel(parcel: Parcel): WeatherInfoPoint {
            return WeatherInfoPoint(parcel)
        }

        override fun newArray(size: Int): Array<WeatherInfoPoint?> {
            return arrayOfNulls(size)
        }
    }
}
