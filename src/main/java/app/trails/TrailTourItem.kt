package app.trails

import app.cards.ListItem
import eu.ixmero.kompass.model.StartScreenTrailTour

/**
 * A tour card in a start-screen trails row.
 */
data class TrailTourItem(val tour: StartScreenTrailTour?) : ListItem(tour)
