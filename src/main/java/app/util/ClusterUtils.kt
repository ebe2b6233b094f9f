package app.util

import eu.ixmero.kompass.model.ClusterData

/**
 * Groups tour points for the map's clusters.
 */
object ClusterUtils {

    /**
     * The points by their position (latitude, longitude), in the order they first appear; points
     * without coordinates are left out.
     */
    @JvmStatic
    fun groupByLocation(points: List<ClusterData>): Map<Pair<Double, Double>, List<ClusterData>> =
        points.filter { it.geometry.coordinates.size >= 2 }
            .groupBy { Pair(it.geometry.coordinates[1], it.geometry.coordinates[0]) }
}
