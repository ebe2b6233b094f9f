/*
 * Serialized as GeoJSON. features starts empty and callers fill it in place.
 */
package eu.ixmero.kompass.model

/**
 * The tours on the map as a GeoJSON feature collection, which the map clusters.
 */
class ToursClusteringData {
    val type = "FeatureCollection"
    val features: MutableList<ClusterData> = ArrayList()
}
