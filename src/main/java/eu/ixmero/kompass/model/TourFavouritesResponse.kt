package eu.ixmero.kompass.model

/**
 * The user's favourite tours as the server lists them.
 */
typealias TourFavouritesResponse = FetchingToursDetailsModel
