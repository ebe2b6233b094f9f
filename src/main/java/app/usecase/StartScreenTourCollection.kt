package app.usecase

import eu.ixmero.kompass.model.StartScreenToursCollection

/**
 * A tour collection of the start screen.
 */
typealias StartScreenTourCollection = StartScreenToursCollection
