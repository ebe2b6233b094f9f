/*
 * Unwraps the model from Params and hands on the repository's Boolean update result, delivered on
 * the main thread by the UseCase base.
 */
package app.usecase

import app.repository.UserRepository
import eu.ixmero.kompass.model.LiveServiceModel
import io.reactivex.Single

/**
 * Sends the user's position to the live tracking entry registered for them.
 */
class SendLocationUseCase(private val userRepository: UserRepository) : UseCase() {

    /**
     * of() is the only way to build Params, as the constructor is private.
     */
    class Params private constructor(val model: LiveServiceModel) {
        companion object Factory {
            @JvmStatic
            fun of(model: LiveServiceModel): Params = Params(model)
        }
    }

    override fun execute(params: Any?): Single<Boolean> = userRepository.updateLiveService((params as Params).model)
}
