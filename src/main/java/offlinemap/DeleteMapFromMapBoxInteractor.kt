/*
 * The map id goes into Params through Params.forMap or the class's own params, which gives the
 * same result; execute casts it back and returns the repository's Observable unchanged, with its
 * item type left open.
 */
package offlinemap

import app.repository.MapRepository
import app.usecase.CompletableUseCase
import io.reactivex.Observable

/**
 * Deletes the offline region of a stored map from the map SDK's offline store.
 */
class DeleteMapFromMapBoxInteractor(private val mapRepository: MapRepository) : CompletableUseCase() {

    class Params private constructor(val mapId: Long) {
        companion object Factory {
            @JvmStatic
            fun forMap(mapId: Long): Params = Params(mapId)
        }
    }

    companion object {
        @JvmStatic
        fun params(mapId: Long): Params = Params.forMap(mapId)
    }

    override fun execute(params: Any?): Observable<*> = mapRepository.deleteMap((params as Params).mapId)
}
