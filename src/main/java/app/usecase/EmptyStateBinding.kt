/*
 * Unwraps the model from Params and hands the repository's Single on unchanged, so the id arrives
 * through the UseCase base on the main thread.
 */
package app.usecase

import app.repository.UserRepository
import eu.ixmero.kompass.model.LiveServiceGeneratedId
import eu.ixmero.kompass.model.LiveServiceModel
import io.reactivex.Single

/**
 * Registers a live tracking entry with the user's first position; the server gives its id. (The
 * live tracking service names this use case so.)
 */
class EmptyStateBinding(private val userRepository: UserRepository) : UseCase() {

    class Params private constructor(val model: LiveServiceModel) {
        companion object Factory {
            @JvmStatic
            fun of(model: LiveServiceModel): Params = Params(model)
        }
    }

    /**
     * Any other params make the cast throw, which reaches the callback as an error.
     */
    override fun execute(params: Any?): Single<LiveServiceGeneratedId> = userRepository.startLiveService((params as Params).model)
}
