package app.usecase

import eu.ixmero.kompass.model.FetchingToursDetailsModel

/**
 * The user's tours as the server lists them for the app.
 */
typealias TourMobileResponse = FetchingToursDetailsModel
