package eu.ixmero.kompass.model

/**
 * A hiking map found by a product search: the scanned-product model.
 */
typealias HikingMapProduct = ScannedProduct
