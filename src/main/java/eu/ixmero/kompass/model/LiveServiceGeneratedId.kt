package eu.ixmero.kompass.model

/**
 * Reply of POST livetracking: the id later updates go to.
 */
data class LiveServiceGeneratedId(val generatedId: String)
