package eu.ixmero.kompass.model

import app.usecase.DownloadedTourModel

/**
 * The user's saved tours, each with whether its map is downloaded.
 */
typealias SavedTourIdsResponse = List<DownloadedTourModel>
