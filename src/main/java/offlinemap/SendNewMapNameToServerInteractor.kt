/*
 * The map, carrying its new name, is wrapped by Params.create or the class's params, which build
 * the same thing; execute casts it back and calls createMap, returning its Observable of the
 * server's answer unchanged.
 */
package offlinemap

import app.repository.MapRepository
import app.usecase.CompletableUseCase
import eu.ixmero.kompass.model.GeneralProductMapResponse
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import io.reactivex.Observable

/**
 * Sends a map's new name (with its server id) to the server; the stored map is replaced by the
 * server's.
 */
class SendNewMapNameToServerInteractor(private val mapRepository: MapRepository) : CompletableUseCase() {

    class Params private constructor(val map: OfflineMapDb) {
        companion object Factory {
            @JvmStatic
            fun create(map: OfflineMapDb): Params = Params(map)
        }
    }

    companion object {
        @JvmStatic
        fun params(map: OfflineMapDb): Params = Params.create(map)
    }

    override fun execute(params: Any?): Observable<GeneralProductMapResponse> = mapRepository.createMap((params as Params).map)
}
