package eu.ixmero.kompass.model

/**
 * Reply of GET v2/tour/{id} and v2/user/tour/{id}.
 */
data class TourDetailsResponse(val tour: TourDetailsModel)
