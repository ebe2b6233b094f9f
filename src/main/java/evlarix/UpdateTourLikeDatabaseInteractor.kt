/*
 * The id and the wanted state both travel in Params from Factory.create; execute casts the
 * argument once and passes the two to the repository, whose Single of Boolean comes back as is.
 */
package evlarix

import app.repository.UserRepository
import app.usecase.UseCase
import io.reactivex.Single

/**
 * Stores on the device whether the user likes a tour.
 */
class UpdateTourLikeDatabaseInteractor(private val userRepository: UserRepository) : UseCase() {

    class Params private constructor(val tourId: String, val liked: Boolean) {
        companion object Factory {
            @JvmStatic
            fun create(tourId: String, liked: Boolean): Params = Params(tourId, liked)
        }
    }

    override fun execute(params: Any?): Single<Boolean> =
            (params as Params).let { userRepository.saveTourLiked(it.tourId, it.liked) }
}
