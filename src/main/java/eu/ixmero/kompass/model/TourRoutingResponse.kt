package eu.ixmero.kompass.model

/**
 * Reply of GET routing.
 */
data class TourRoutingResponse(val routing: Routing)
