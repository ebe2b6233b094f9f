/*
 * Saves a user row and then signals the save to the repository, emitting true once both calls
 * return.
 */
package app.usecase

import io.reactivex.Single
import eu.ixmero.kompass.model.db_models.UserDb
import app.repository.UserRepository

class SaveUserUseCase(private val userRepository: UserRepository) : SingleUseCase<Boolean, SaveUserUseCase.Params>() {

    class Params private constructor(val userDb: UserDb) {
        /**
         * Factory for [Params]
         */
        companion object Factory {
            fun of(userDb: UserDb) = Params(userDb)
        }
    }

    override fun run(params: Params): Single<Boolean> {
        // Both calls run on subscription, not when run is called, and an exception thrown by
        // either reaches the subscriber as an error.
        return Single.create {
            userRepository.saveUser(params.userDb)
            userRepository.onUserSaved()
            it.onSuccess(true)
        }
    }
}
