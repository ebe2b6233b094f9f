package app.usecase

import E5.w_2
import repository.PublicRepository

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
    override fun run(params: Params): w_2<ResponseBody> {
        return publicRepository.fetchTourWaypointsImage(params.tourId)
    }
}
