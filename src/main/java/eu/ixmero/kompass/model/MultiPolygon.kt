/*
 * Stores a product area's outline and carries it between screens as a Parcelable. writeToParcel
 * flattens the three list levels into counts, each followed by its items. readPolygons rebuilds
 * them with nested repeat loops driven by the same counts. Example: one polygon with one ring of
 * four points writes 1, 1 and 4, then four double arrays.
 */
package eu.ixmero.kompass.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A product's area as a GeoJSON MultiPolygon: polygons, each a list of rings (the first the
 * outline), each ring a list of [longitude, latitude] points.
 */
data class MultiPolygon(
    val type: String,
    val coordinates: ArrayList<ArrayList<ArrayList<DoubleArray>>>
) : Parcelable {

    /**
     * Reads what writeToParcel writes: the type, then each level as its size followed by its items.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", readPolygons(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(coordinates.size)
        for (polygon in coordinates) {
            parcel.writeInt(polygon.size)
            for (ring in polygon) {
                parcel.writeInt(ring.size)
                ring.forEach { parcel.writeDoubleArray(it) }
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MultiPolygon> {

        /**
         * Lives in the companion because the secondary constructor's arguments are built before
         * the object exists, so they cannot call instance members.
         */
        private fun readPolygons(parcel: Parcel): ArrayList<ArrayList<ArrayList<DoubleArray>>> {
            val polygons = ArrayList<ArrayList<ArrayList<DoubleArray>>>()
            repeat(parcel.readInt()) {
                val polygon = ArrayList<ArrayList<DoubleArray>>()
                repeat(parcel.readInt()) {
                    val ring = ArrayList<DoubleArray>()
                    // A null array becomes an empty one, so every point entry stays non-null.
                    repeat(parcel.readInt()) { ring.add(parcel.createDoubleArray() ?: DoubleArray(0)) }
                    polygon.add(ring)
                }
                polygons.add(polygon)
            }
            return polygons
        }

        override fun createFromParcel(parcel: Parcel): MultiPolygon = MultiPolygon(parcel)

        override fun newArray(size: Int): Array<MultiPolygon?> = arrayOfNulls(size)
    }
}
