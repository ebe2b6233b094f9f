package eu.ixmero.kompass.model

/**
 * Reply of GET v2/user/{userId}/maparea.
 */
data class UserMapsData(val mapList: List<UserMapsResponse.UserMap>?)
