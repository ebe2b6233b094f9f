/*
 * Fetches the user's tours of one type, accepting only "planned" or "tracked" and widening a
 * planned request to also include imported tours.
 */
package app.usecase

import io.reactivex.Single
import app.repository.UserRepository

class UserToursUseCase(private val userRepository: UserRepository) : SingleUseCase<TourMobileResponse, UserToursUseCase.Params>() {


    override fun run(params: Params): Single<TourMobileResponse> {
        val fetchTypes = listOf("planned", "tracked")
        // Any other value, matched case-sensitively, throws as soon as run is called, before any
        // Single exists.
        if (!fetchTypes
                        .contains(params.fetchTourType)) throw IllegalStateException()

        var fetchTourType = params.fetchTourType
        if (fetchTourType.equals("planned")) {
            // For example, "planned" becomes "planned,imported", while "tracked" is sent as is.
            fetchTourType += ",imported"
        }

        return userRepository.fetchUserTours(fetchTourType)
    }

    class Params private constructor(var fetchTourType: String) {
        /**
         * Factory for [Params]
         */
        companion object Factory {
            fun of(fetchTourType: String) = Params(fetchTourType)

            fun create(fetchTourType: String) = Params(fetchTourType)
        }
    }
}
