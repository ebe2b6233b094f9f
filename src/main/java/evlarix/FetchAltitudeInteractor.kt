/*
 * A LatLng goes into Params through Factory.create, because the constructor is private; execute
 * casts it back and hands the point to the public repository, returning its Single unchanged.
 * Passing anything other than Params fails the cast.
 */
package evlarix

import app.repository.PublicRepository
import app.usecase.UseCase
import com.mapbox.mapboxsdk.geometry.LatLng
import eu.ixmero.kompass.model.AltitudeInformationResponse
import io.reactivex.Single

/**
 * The elevation of a point (GET elevation).
 */
class FetchAltitudeInteractor(private val publicRepository: PublicRepository) : UseCase() {

    class Params private constructor(val point: LatLng) {
        companion object Factory {
            @JvmStatic
            fun create(point: LatLng): Params = Params(point)
        }
    }

    override fun execute(params: Any?): Single<AltitudeInformationResponse> = publicRepository.getAltitudeInformation((params as Params).point)
}
