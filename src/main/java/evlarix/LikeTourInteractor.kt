/*
 * Execute unwraps the tour id from Params, which only Factory.create can build, and returns the
 * repository's Single unchanged, so the server's answer reaches the subscriber as sent.
 */
package evlarix

import app.repository.UserRepository
import app.usecase.UseCase
import eu.ixmero.kompass.model.LikeTourResponse
import io.reactivex.Single

/**
 * Likes a tour on the server, or takes the like back; the answer says whether it is liked now.
 */
class LikeTourInteractor(private val userRepository: UserRepository) : UseCase() {

    class Params private constructor(val tourId: String) {
        companion object Factory {
            @JvmStatic
            fun create(tourId: String): Params = Params(tourId)
        }
    }

    override fun execute(params: Any?): Single<LikeTourResponse> = userRepository.likeTour((params as Params).tourId)
}
