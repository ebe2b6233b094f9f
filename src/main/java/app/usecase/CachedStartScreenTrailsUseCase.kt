/*
 * Reads the start screen trails cached by the public repository and converts each stored row into
 * a start screen trail. It emits the converted list as one Single and makes no network call of its
 * own.
 */
package app.usecase

import app.repository.PublicRepository
import eu.ixmero.kompass.model.db_models.StartScreenTrailDb
import io.reactivex.Single

class CachedStartScreenTrailsUseCase(private val publicRepository: PublicRepository) : UseCase() {

    override fun execute(params: Any?): Single<*> {
        return fetchCachedStartScreenTrails(params as Void?);
    }

    protected fun fetchCachedStartScreenTrails(params: Void?): Single<*> {
        return publicRepository.getCachedStartScreenTrails().flatMap {
            mapTrailsToStartScreen(it)
        }
    }

    /**
     * Wraps a list that is already mapped, so an empty cache yields an empty list rather than an
     * error.
     */
    private fun mapTrailsToStartScreen(trailsDb: List<StartScreenTrailDb>) = Single.just(
            trailsDb.map {
                it.toStartScreenTrail()
            }
    )
}
