package eu.ixmero.kompass.model

/**
 * Reply of GET livetracking: the positions of the users being followed.
 */
data class LiveServicePositionsModel(val positionsList: List<LiveServiceModelPositionDetails>)
