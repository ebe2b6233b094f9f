package app.usecase

import io.reactivex.Single
import app.repository.PublicRepository

class TourWaypointsImageUseCase(private val publicRepository: PublicRepository) : UseCase<ResponseBody, TourWaypointsImageUseCase.Params>() {
    class Params private constructor(val tourId: String) {
        /**
         * Factory for [Params]
         */
        companion object Factory {
            fun of(tourId: String) = Params(tourId)
        }
    }

    /**
     * Reads from the public repository rather than the user one, passing the tour id as a String.
     */
    override fun run(params: Params): Single<ResponseBody> {
        return publicRepository.fetchTourWaypointsImage(params.tourId)
    }
}
