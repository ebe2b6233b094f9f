package eu.ixmero.kompass.model

/**
 * Body of a map style request: the features to style and the layer style to apply.
 */
data class UserMapsLayerStyleBody(
    val features: List<*>?,
    val layerStyle: String?
)
