/*
 * Takes no parameters: execute ignores its argument and hands back the repository's Observable, so
 * any failure comes from the repository.
 */
package offlinemap

import app.repository.MapRepository
import app.usecase.CompletableUseCase
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import io.reactivex.Observable

/**
 * The logged-in user's offline maps stored on the device; fails when nobody is logged in.
 */
class GetOfflineMapsDbInteractor(private val mapRepository: MapRepository) : CompletableUseCase() {

    override fun execute(params: Any?): Observable<List<OfflineMapDb>> = mapRepository.observeUserMaps()
}
