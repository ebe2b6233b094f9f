/*
 * Callers wrap the tour id with Params.create; execute casts the Any? back and returns the
 * repository's Single as is, so the server's BaseNetworkModel answer reaches the subscriber
 * untouched.
 */
package evlarix

import app.repository.UserRepository
import app.usecase.UseCase
import eu.ixmero.kompass.model.BaseNetworkModel
import io.reactivex.Single

/**
 * Deletes one of the user's own tours on the server (DELETE v2/user/tour/{id}).
 */
class DeleteTourFromProfileInteractor(private val userRepository: UserRepository) : UseCase() {

    class Params private constructor(val tourId: String) {
        companion object Factory {
            @JvmStatic
            fun create(tourId: String): Params = Params(tourId)
        }
    }

    override fun execute(params: Any?): Single<BaseNetworkModel> = userRepository.deleteProfileTour((params as Params).tourId)
}
