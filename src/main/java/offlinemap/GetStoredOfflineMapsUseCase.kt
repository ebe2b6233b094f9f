/*
 * Returns the repository's stored offline maps when a user is logged in, otherwise a Single
 * failing with UserNotLoggedInException; params is ignored.
 */
package offlinemap

import io.reactivex.Single
import eu.ixmero.kompass.exceptions.UserNotLoggedInException
import app.repository.UserRepository
import app.usecase.UseCase

class GetStoredOfflineMapsUseCase(
        private var userRepository: UserRepository
) : UseCase() {

    override fun execute(params: Any?): Single<*> {
        return fetchStoredOfflineMaps(params as Void?)
    }

    protected fun fetchStoredOfflineMaps(params: Void?): Single<*> {
        // The login check runs when execute is called, not on subscription.
        if (!userRepository.isLoggedIn) {
            return Single.error<Any>(UserNotLoggedInException())
        }
        return userRepository.getStoredUserOfflineMaps()
    }

}
