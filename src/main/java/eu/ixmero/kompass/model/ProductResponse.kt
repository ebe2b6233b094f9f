package eu.ixmero.kompass.model

/**
 * Reply of GET v2/user/list/products.
 */
data class ProductResponse(val products: List<Product>?)
