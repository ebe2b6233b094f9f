/*
 * Works like the Facebook variant but with provider "google.com". execute rewraps the token of
 * TokenLoginParams into SocialLoginParams and hands it to the inherited login, and any other
 * argument type fails the cast.
 */
package auth

import app.repository.UserRepository
import eu.ixmero.kompass.model.db_models.UserDb
import io.reactivex.Single

/**
 * Log-in with the id token of a Google sign-in.
 */
class TokenLoginUseCase(userRepository: UserRepository) : SocialLoginUseCase(userRepository) {

    class TokenLoginParams private constructor(internal val token: String) {
        companion object Factory {
            @JvmStatic
            fun create(token: String): TokenLoginParams {
                return TokenLoginParams(token)
            }
        }
    }

    override fun execute(params: Any?): Single<UserDb> =
            login(SocialLoginParams.create("google.com", (params as TokenLoginParams).token))
}
