/*
 * Adapts a Facebook token to the shared provider log-in. execute rewraps it as SocialLoginParams
 * with provider "facebook.com" and calls the inherited login, so the server call and the reading
 * of the user are SocialLoginUseCase's.
 */
package auth

import app.repository.UserRepository
import eu.ixmero.kompass.model.db_models.UserDb
import io.reactivex.Single

/**
 * Log-in with the access token of a Facebook login.
 */
class FacebookLoginUseCase(userRepository: UserRepository) : SocialLoginUseCase(userRepository) {

    class FacebookLoginParams private constructor(internal val token: String) {
        companion object Factory {
            @JvmStatic
            fun create(token: String): FacebookLoginParams {
                return FacebookLoginParams(token)
            }
        }
    }

    override fun execute(params: Any?): Single<UserDb> =
            login(SocialLoginParams.create("facebook.com", (params as FacebookLoginParams).token))
}
