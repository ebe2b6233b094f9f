/*
 * Gson fills Routing and Path from the routing reply. Points also crosses component boundaries as
 * a Parcelable, and writeToParcel and the Parcel constructor share one layout that must change in
 * both places together.
 */
package eu.ixmero.kompass.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A route computed by the routing service: one or more alternative paths, the first the best.
 */
data class Routing(val paths: List<Path>?) {

    /**
     * time in ms, distance in m, ascend and descend in m.
     */
    data class Path(
        val points: Points?,
        val time: Long,
        val distance: Double,
        val ascend: Double,
        val descend: Double
    )

    /**
     * A line as [longitude, latitude(, altitude)] points; also a tour's track.
     */
    data class Points(val coordinates: List<DoubleArray>?) : Parcelable {

        /**
         * Reads the flag first, then the count, then that many arrays, matching writeToParcel.
         * Example: two points are written as 1, 2, array, array. A flag of 0 gives null
         * coordinates, and a null array read back becomes an empty one.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcel.createDoubleArray() ?: DoubleArray(0) }
        )

        /**
         * A presence flag (0 = no coordinates), then the number of points and each point.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (coordinates == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(coordinates.size)
                coordinates.forEach { parcel.writeDoubleArray(it) }
            }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Points> {
            override fun createFromParcel(parcel: Parcel): Points = Points(parcel)

            override fun newArray(size: Int): Array<Points?> = arrayOfNulls(size)
        }
    }
}
