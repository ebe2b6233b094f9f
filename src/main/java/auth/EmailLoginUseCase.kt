/*
 * Turns an e-mail and password into the signed-in UserDb as an RxJava Single. execute casts its
 * untyped argument, login sends the credentials through UserRepository.loginBasic, and
 * loggedInUser reads the user from the token in the response. That last function is internal and
 * shared with the social log-ins, so every log-in path builds its user the same way from the
 * access token and the refresh token.
 */
package auth

import app.repository.UserRepository
import app.usecase.UseCase
import app.util.AuthTokenParser
import app.util.Preconditions
import eu.ixmero.kompass.model.LoginResponse
import eu.ixmero.kompass.model.db_models.UserDb
import eu.ixmero.kompass.model.login.BasicLoginBody
import io.reactivex.Single

/**
 * Log-in with e-mail and password: signs in at the server and gives the user the returned token
 * describes.
 */
class EmailLoginUseCase(
        private val userRepository: UserRepository
) : UseCase() {

    class EmailLoginParams private constructor(
            internal val email: String,
            internal val password: String
    ) {
        companion object Factory {
            @JvmStatic
            fun create(email: String, password: String): EmailLoginParams {
                return EmailLoginParams(email, password)
            }
        }
    }

    /**
     * The cast throws ClassCastException for any other parameter type.
     */
    override fun execute(params: Any?): Single<UserDb> = login(params as EmailLoginParams)

    private fun login(params: EmailLoginParams): Single<UserDb> {
        Preconditions.validate(params)
        // The response is cast to LoginResponse inside flatMap. A failure of the request or of
        // that cast reaches the subscriber as an error of the returned Single.
        return userRepository.loginBasic(BasicLoginBody(params.email, params.password))
                .flatMap { loggedInUser(it as LoginResponse) }
    }
}

/**
 * The user of a log-in, read from the access token itself (as at registration); a token that
 * can't be read fails the log-in.
 */
internal fun loggedInUser(loginResponse: LoginResponse): Single<UserDb> {
    // A null result from parseUserJson becomes an error Single and not an exception. Otherwise the
    // UserDb is built from the token, the refresh token and the parsed JSON together.
    return AuthTokenParser.parseUserJson(loginResponse.token)
            ?.let { Single.just(UserDb.fromJSON(loginResponse.token, loginResponse.refreshToken, it)) }
            ?: Single.error(IllegalStateException("Log-in failed: the access token can't be read"))
}

/**
 * The account screen's name for the e-mail log-in.
 */
typealias LoginInteractor = EmailLoginUseCase
