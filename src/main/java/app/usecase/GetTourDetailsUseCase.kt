/*
 * Loads a tour's details by id. Before emitting, it fills the tour's points from its geo object
 * and sets a fixed default author when the author is empty.
 */
package app.usecase

import io.reactivex.Single
import app.repository.UserRepository
import eu.ixmero.kompass.model.TourDetailsResponse

class GetTourDetailsUseCase(private val userRepository: UserRepository) : UseCase() {
    override fun execute(param: Any?): Single<TourDetailsResponse> = executeWith((param as GetTourDetailsParams))

    protected fun executeWith(params: GetTourDetailsParams): Single<TourDetailsResponse> =
            userRepository.getTourDetails(params.tourId).flatMap { prepareTourDetails(it) }

    private fun prepareTourDetails(response: TourDetailsResponse): Single<TourDetailsResponse> {
        // The response is changed in place and the same object is emitted. A blank but non-empty
        // author, such as a single space, is kept, because only isEmpty is checked.
        with(response.tour) {
            setPointsFromGeoObject()
            if (author.isEmpty()) {
                author = "Example Maps"
            }
        }

        return Single.just(response)
    }


    /**
     * The private constructor means the tour id can only be supplied through create.
     */
    class GetTourDetailsParams private constructor(val tourId: String) {
        companion object GetTourDetailsParamsFactory {
            fun create(tourId: String): GetTourDetailsParams = GetTourDetailsParams(tourId)
        }
    }
}
