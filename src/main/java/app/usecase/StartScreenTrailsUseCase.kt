/*
 * Fetches start screen trails for the location that the map repository supplies for this screen.
 * It stores the response data, then emits the response.
 */
package app.usecase

import android.location.Location
import app.repository.MapRepository
import app.repository.PublicRepository
import eu.ixmero.kompass.model.StartScreenTrailsResponse
import io.reactivex.Single

class StartScreenTrailsUseCase(private val publicRepository: PublicRepository, private val mapRepository: MapRepository) : UseCase() {
    override fun execute(params: Any?): Single<*> {
        return fetchStartScreenTrails(params as Void?)
    }

    protected fun fetchStartScreenTrails(params: Void?): Single<*> {
        // The location is typed non-null, and unlike the tours use case there is no fallback here.
        val location: Location = mapRepository.getStartScreenTrailsLocation()
        return publicRepository.getStartScreenTrails(location)
                .flatMap { saveStartScreenTrails(it) }
    }

    private fun saveStartScreenTrails(it: StartScreenTrailsResponse) =
            with(it) {
                // The store call runs before Single.just, so the data is written before anything
                // is emitted.
                publicRepository.storeStartScreenTrails(data)
                Single.just(this)
            }
}
