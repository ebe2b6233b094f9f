/*
 * Loads start screen tour collections near the device's last known location. It stores the
 * returned data in the public repository, then passes the whole response on.
 */
package app.usecase

import app.repository.MapRepository
import app.repository.PublicRepository
import eu.ixmero.kompass.model.CoordinatesModel
import eu.ixmero.kompass.model.StartScreenToursCollectionsResponse
import io.reactivex.Single

class StartScreenToursUseCase(private val publicRepository: PublicRepository, private val mapRepository: MapRepository) : UseCase() {
    override fun execute(params: Any?): Single<*> {
        return fetchStartScreenTours(params as Void?)
    }

    protected fun fetchStartScreenTours(params: Void?): Single<*> {
        val location = mapRepository.getLastLocation()
        // When there is no last location, the request uses a default CoordinatesModel instead of
        // failing.
        val coordinates = if (location == null) {
            CoordinatesModel()
        } else {
            // Longitude is passed first and latitude second.
            CoordinatesModel(location.longitude, location.latitude)
        }

        return publicRepository.getStartScreenTours(coordinates).flatMap {
            saveStartScreenTours(it)
        }
    }

    private fun saveStartScreenTours(it: StartScreenToursCollectionsResponse) =
            with(it) {
                // Storing runs synchronously inside flatMap, so it finishes before subscribers see
                // the response.
                publicRepository.storeStartScreenTours(data)
                Single.just(this)
            }
}
