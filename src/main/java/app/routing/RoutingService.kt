/*
 * Asks the repository for a route through the given points for one transport type, as a
 * single-result use case; run forwards both Params values unchanged and in order.
 */
package app.routing

import app.repository.PublicRepository
import app.usecase.SingleUseCase
import eu.ixmero.kompass.model.Routing
import io.reactivex.Single

/**
 * A route between "latitude,longitude" points for a transport type (hike, bike or car), as the
 * navigation to a point asks for it.
 */
class RoutingService(private val repository: PublicRepository) : SingleUseCase<Routing, RoutingService.Params>() {

    class Params private constructor(val points: List<String>, val transportType: String) {
        companion object {
            fun create(points: List<String>, transportType: String): Params = Params(points, transportType)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun run(params: Params): Single<out Routing> =
        repository.getRoutingWithOptions(params.points, params.transportType) as Single<Routing>
}
