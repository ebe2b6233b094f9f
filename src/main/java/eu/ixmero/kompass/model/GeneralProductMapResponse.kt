package eu.ixmero.kompass.model

/**
 * Reply of POST user/{id}/maparea: the stored map area. code -1 marks a reply made up locally for
 * a failed request.
 */
class GeneralProductMapResponse(
    var code: Int = 0,
    var isSuccess: Boolean = false,
    var mapAreas: UserMapsResponse.UserMap? = null
)
