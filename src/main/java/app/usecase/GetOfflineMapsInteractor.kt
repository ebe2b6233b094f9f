/*
 * Ignores its params; the repository's Observable is what CompletableUseCase.execute runs and
 * hands to the observer.
 */
package app.usecase

import app.repository.MapRepository
import io.reactivex.Observable

/**
 * The logged-in user's stored offline maps together with the regions the map SDK keeps for them.
 */
class GetOfflineMapsInteractor(private val mapRepository: MapRepository) : CompletableUseCase() {

    override fun execute(params: Any?): Observable<*> = mapRepository.loadUserMaps()
}
