/*
 * Three factories, Params.create, Params.of and the class's params, all build the same Params; the
 * type may be null and reaches countUserOfflineMaps as given. execute returns the repository's
 * MapCount Single unchanged.
 */
package offlinemap

import app.repository.MapRepository
import app.usecase.UseCase
import eu.ixmero.kompass.model.MapCount
import io.reactivex.Single

/**
 * How many tour and product maps the user keeps on the device, for the free users' limit; the
 * type names the kind of map about to be downloaded.
 */
class GetRedownloadedMapsCount(private val mapRepository: MapRepository) : UseCase() {

    class Params private constructor(val type: String?) {
        companion object Factory {
            @JvmStatic
            fun create(type: String?): Params = Params(type)

            @JvmStatic
            fun of(type: String?): Params = Params(type)
        }
    }

    companion object {
        @JvmStatic
        fun params(type: String?): Params = Params.create(type)
    }

    /**
     * A value other than Params fails the cast before anything is counted.
     */
    override fun execute(params: Any?): Single<MapCount> = mapRepository.countUserOfflineMaps((params as Params).type)
}
