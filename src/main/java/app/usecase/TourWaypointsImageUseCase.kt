/*
 * Fetches a tour's elevation image as a Bitmap from the public repository by tour ID, passing it
 * through unchanged.
 */
package app.usecase

import io.reactivex.Single
import app.repository.PublicRepository
import android.graphics.Bitmap

class TourWaypointsImageUseCase(private val publicRepository: PublicRepository) : SingleUseCase<Bitmap, TourWaypointsImageUseCase.Params>() {
    class Params private constructor(val tourId: String) {
        /**
         * Factory for [Params]
         */
        companion object Factory {
            fun of(tourId: String) = Params(tourId)

            /**
             * This is the same as of, and both factories build identical Params.
             */
            fun create(tourId: String) = Params(tourId)
        }
    }

    override fun run(params: Params): Single<Bitmap> {
        return publicRepository.fetchTourElevationImage(params.tourId)
    }
}
