package eu.ixmero.kompass.model

/**
 * A product the user owns, named by its key.
 */
data class Product(val productKey: String)
