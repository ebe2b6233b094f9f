package eu.ixmero.kompass.model

/**
 * Reply of GET v2/inspiration/trails.
 */
data class StartScreenTrailsResponse(val data: ArrayList<StartScreenTrail>)
