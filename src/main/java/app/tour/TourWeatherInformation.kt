/*
 * A Parcelable pair of a nullable tour title and a WeatherInfoPoint, written and read in a fixed
 * order.
 */
package app.tour

import android.os.Parcel
import android.os.Parcelable

data class TourWeatherInformation(val tourTitle: String?, val firstPoint: WeatherInfoPoint) : Parcelable {

    /**
     * The fields are read in the order writeToParcel writes them, title then point, and the cast
     * throws if the parcel holds a null point.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readParcelable<Parcelable>(WeatherInfoPoint::class.java.classLoader) as WeatherInfoPoint) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tourTitle)
        parcel.writeParcelable(firstPoint, flags)
    }

    override fun describeContents(): Int {
        // Zero means the parcel carries no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TourWeatherInformation> {
        override fun createFromParcel(parcel: Parcel): TourWeatherInformation {
            return TourWeatherInformation(parcel)
        }

        override fun newArray(size: Int): Array<TourWeatherInformation?> {
            return arrayOfNulls(size)
        }
    }
}
