/*
 * Obtains a login response from the user repository and stores it through the same repository. It
 * then emits that response unchanged to the subscriber.
 */
package app.usecase

import app.repository.UserRepository
import eu.ixmero.kompass.model.LoginResponse
import io.reactivex.Single

class LoginUseCase(private var userRepository: UserRepository) : UseCase() {
    override fun execute(params: Any?): Single<*> {
        return fetchLogin(params as Void?)
    }

    protected fun fetchLogin(params: Void?): Single<*> {
        return userRepository.getLoginResponse().flatMap { saveLoginResponse(it) }
    }

    private fun saveLoginResponse(loginResponse: LoginResponse): Single<*> {
        // Saving runs synchronously inside flatMap, before the response is emitted.
        userRepository.saveLogin(loginResponse)
        return Single.just(loginResponse)
    }
}
