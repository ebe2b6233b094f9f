package app.usecase

import E5.w_2
import app.repository.UserRepository
import eu.ixmero.kompass.model.TourDetailsResponse

class GetTourDetailsUseCase(private val userRepository: UserRepository) : UseCase() {
    override fun execute(param: Any?): w_2<TourDetailsResponse> = executeWith((param as GetTourDetailsParams))

    protected fun executeWith(params: GetTourDetailsParams): w_2<TourDetailsResponse> =
            userRepository.getTourDetails(params.tourId).n { prepareTourDetails(it) }

    /**
     * The tour is changed in place and the same response object is returned.
     */
    private fun prepareTourDetails(response: TourDetailsResponse): w_2<TourDetailsResponse> {
        with(response.tour) {
            setPointsFromGeoObject()
            // Only an empty author is replaced; a blank one such as " " is kept.
            if (author.isEmpty()) {
                author = "Example Maps"
            }
        }

        return w_2.o(response)
    }


    class GetTourDetailsParams private constructor(val tourId: String) {
        companion object GetTourDetailsParamsFactory {
            fun create(tourId: String): GetTourDetailsParams = GetTourDetailsParams(tourId)
        }
    }
}
