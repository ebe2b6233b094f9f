/*
 * Params is built through its Factory, passed to execute as Any? and cast back; the repository's
 * Single is returned unchanged, so a null or another type fails the cast before any deletion
 * starts.
 */
package evlarix

import app.repository.UserRepository
import app.usecase.UseCase
import io.reactivex.Single

/**
 * Removes a downloaded tour from the user's saved tours on the device; gives the path of its
 * elevation image, or "" when it has none.
 */
class DeleteStoredTourInteractor(private val userRepository: UserRepository) : UseCase() {

    class Params private constructor(val tourId: String) {
        companion object Factory {
            @JvmStatic
            fun create(tourId: String): Params = Params(tourId)
        }
    }

    override fun execute(params: Any?): Single<String> = userRepository.deleteSavedTour((params as Params).tourId)
}
