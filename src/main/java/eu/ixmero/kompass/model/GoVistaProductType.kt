package eu.ixmero.kompass.model

/**
 * Body of an unlock that names the product's type.
 */
data class GoVistaProductType(val type: String)
