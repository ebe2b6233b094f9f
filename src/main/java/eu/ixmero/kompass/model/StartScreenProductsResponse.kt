package eu.ixmero.kompass.model

/**
 * Reply of GET v2/inspiration/product.
 */
data class StartScreenProductsResponse(val products: ArrayList<StartScreenProduct>)
