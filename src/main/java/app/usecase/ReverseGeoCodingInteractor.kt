/*
 * Takes a point wrapped in Params and hands on the repository's Single of the addresses found
 * there.
 */
package app.usecase

import app.repository.PublicRepository
import eu.ixmero.kompass.model.ReverseGeoCodingModel
import io.reactivex.Single

/**
 * The addresses the geocoder knows at a point.
 */
class ReverseGeoCodingInteractor(private val publicRepository: PublicRepository) : UseCase() {

    /**
     * Longitude comes first, as reverseGeocode takes it; create and of build the same Params.
     */
    class Params private constructor(val longitude: Double, val latitude: Double) {
        companion object Factory {
            @JvmStatic
            fun create(longitude: Double, latitude: Double): Params = Params(longitude, latitude)

            @JvmStatic
            fun of(longitude: Double, latitude: Double): Params = Params(longitude, latitude)
        }
    }

    override fun execute(params: Any?): Single<ReverseGeoCodingModel> =
            (params as Params).let { publicRepository.reverseGeocode(it.longitude, it.latitude) }
}
