package eu.ixmero.kompass.model

/**
 * Reply of GET v2/inspiration/tourcollection.
 */
data class StartScreenToursCollectionsResponse(val data: ArrayList<StartScreenToursCollection>)
