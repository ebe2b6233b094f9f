/*
 * Wraps the repository's route search for a whole tour as a single-result use case. Params carries
 * only the tour, and run hands it on unchanged. isRunning is simply the negation of the base
 * class's idle check.
 */
package app.routing

import app.repository.PublicRepository
import app.usecase.SingleUseCase
import eu.ixmero.kompass.model.Routing
import eu.ixmero.kompass.model.db_models.TourDb
import io.reactivex.Single

/**
 * Plans the route through a tour's valid waypoints, in their order, for its activity and routing
 * type (the backend's routing).
 */
class RouteCalculator(private val repository: PublicRepository) : SingleUseCase<Routing, RouteCalculator.Params>() {

    class Params private constructor(val tour: TourDb) {
        companion object {
            @JvmStatic
            fun create(tour: TourDb): Params = Params(tour)
        }
    }

    /** True while a route is being calculated. */
    fun isRunning(): Boolean = !isIdle()

    @Suppress("UNCHECKED_CAST")
    override fun run(params: Params): Single<out Routing> = repository.searchToursByRoute(params.tour) as Single<Routing>
}
