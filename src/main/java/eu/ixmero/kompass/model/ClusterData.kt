/*
 * Describes one tour as a point for map clustering. Callers fill the string properties and add the
 * coordinates, while the type fields stay fixed. The coordinates start as an empty list until
 * callers add them.
 */
package eu.ixmero.kompass.model

/**
 * A tour as a GeoJSON point feature for the map's tour clusters: the tour's id, name, number
 * (index) and difficulty, at its first track point.
 */
class ClusterData {
    val type = "Feature"
    val properties = Properties()
    val geometry = Geometry()

    class Properties {
        var id: String? = null
        var name: String? = null
        var index: String? = null
        var difficulty: String? = null
    }

    /** A point: longitude, latitude and altitude. */
    class Geometry {
        val type = "Point"
        val coordinates: MutableList<Double> = ArrayList()
    }
}
