package offlinemap

import E5.w_2
import eu.ixmero.kompass.exceptions.UserNotLoggedInException
import repository.UserRepository
import app.usecase.UseCase

class GetStoredOfflineMapsUseCase(
        private var userRepository: UserRepository
) : UseCase() {

    override fun execute(params: Any?): w_2<*> {
        return fetchStoredOfflineMaps(params as Void?)
    }

    protected fun fetchStoredOfflineMaps(params: Void?): w_2<*> {
        // The login check runs when execute is called, so a logged-out user gets
        // UserNotLoggedInException without reading any stored maps.
        if (!userRepository.isLoggedIn) {
            return w_2.l<Any>(UserNotLoggedInException())
        }
        return userRepository.getStoredUserOfflineMaps()
    }

}
