/*
 * Carries the offline map counters and the kind of the pending download. isMapProduct is true only
 * for exactly "product", so "tour", null or "Product" give false.
 */
package eu.ixmero.kompass.model

/**
 * How many offline maps the user has started, by kind, and the kind of the map about to be
 * downloaded ("tour" or "product"); the limits for users without a subscription apply per kind.
 */
data class MapCount(
    val tourMapCounter: Long,
    val mapProductCounter: Long,
    val mapDownloadType: String?
) {

    fun isMapProduct(type: String?): Boolean = type == "product"

    fun isMapProduct(): Boolean = isMapProduct(mapDownloadType)
}
