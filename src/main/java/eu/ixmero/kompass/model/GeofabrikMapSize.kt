package eu.ixmero.kompass.model

/**
 * Reply of GET tools/tiledb/size: the size of an area's map data (MB).
 */
data class GeofabrikMapSize(val memory: Float)
