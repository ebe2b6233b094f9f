package app.startscreen

import app.cards.ListItem
import eu.ixmero.kompass.model.StartScreenTour

/**
 * A tour collection card in a start-screen collection row.
 */
data class StartScreenTourItem(val tour: StartScreenTour?) : ListItem(tour)
