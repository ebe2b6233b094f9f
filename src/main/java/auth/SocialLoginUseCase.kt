/*
 * Sends a provider name and its token through UserRepository.loginWithProvider and builds the
 * UserDb from the response with loggedInUser, as the e-mail log-in does. The class is open and
 * login is protected so that the Facebook and Google use cases can wrap their own parameter types
 * and reuse this path. execute itself accepts only SocialLoginParams.
 */
package auth

import app.repository.UserRepository
import app.usecase.UseCase
import app.util.Preconditions
import eu.ixmero.kompass.model.LoginResponse
import eu.ixmero.kompass.model.db_models.UserDb
import eu.ixmero.kompass.model.login.LoginWithProvider
import io.reactivex.Single

/**
 * Log-in with the token of a sign-in provider ("google.com", "facebook.com"): the server checks
 * the token and signs the user in.
 */
open class SocialLoginUseCase(
        private val userRepository: UserRepository
) : UseCase() {

    class SocialLoginParams private constructor(
            internal val provider: String,
            internal val token: String
    ) {
        companion object Factory {
            @JvmStatic
            fun create(provider: String, token: String): SocialLoginParams {
                return SocialLoginParams(provider, token)
            }
        }
    }

    override fun execute(params: Any?): Single<UserDb> = login(params as SocialLoginParams)

    protected fun login(params: SocialLoginParams): Single<UserDb> {
        Preconditions.validate(params)
        return userRepository.loginWithProvider(LoginWithProvider(params.provider, params.token))
                .flatMap { loggedInUser(it as LoginResponse) }
    }
}
