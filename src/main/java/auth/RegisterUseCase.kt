/*
 * Registers a user through UserRepository and turns the returned tokens into a UserDb. execute
 * casts its untyped params to RegisterParams and registerUser sends them as a RegisterBody. Each
 * response then goes through mapRegisterResponse by flatMap, which either parses the user from the
 * access token or fails the Single.
 */
package auth

import io.reactivex.Single
import com.google.firebase.crashlytics.FirebaseCrashlytics
import eu.ixmero.kompass.exceptions.PurchaseException
import eu.ixmero.kompass.model.RegisterResponse
import eu.ixmero.kompass.model.db_models.UserDb
import eu.ixmero.kompass.model.login.RegisterBody
import app.util.AuthTokenParser
import app.repository.UserRepository
import app.usecase.UseCase
import app.util.Preconditions

/**
 * Use case for user registration
 */
class RegisterUseCase(
        private val userRepository: UserRepository
) : UseCase() {
    /**
     * The private constructor means instances come only from Factory.create, and the fields are
     * internal, so only this module reads them.
     */
    class RegisterParams private constructor(
            internal val nickname: String,
            internal val email: String,
            internal val password: String
    ) {
        companion object Factory {
            @JvmStatic
            fun create(nickname: String, email: String, password: String): RegisterParams {
                return RegisterParams(nickname, email, password)
            }
        }
    }

    /**
     * A null or differently typed params throws at this cast, synchronously, instead of arriving
     * as a Single error.
     */
    override fun execute(params: Any?): Single<UserDb> = registerUser(params as RegisterParams)

    /**
     * registers user an returns Single of UserDb
     */
    protected fun registerUser(params: RegisterParams): Single<UserDb> {
        // Validation runs when registerUser is called, before any repository request is built.
        Preconditions.validate(params)
        return userRepository.register(RegisterBody(params.nickname, params.email, params.password))
                .flatMap(this::mapRegisterResponse)
    }

    private fun mapRegisterResponse(registerResponse: RegisterResponse): Single<UserDb> {
        // If parseUserJson returns null, control falls to the run block; otherwise the parsed
        // value goes to UserDb.fromJSON together with both tokens.
        return AuthTokenParser.parseUserJson(registerResponse.token)
                ?.let {
                    Single.just(
                            UserDb.fromJSON(
                                    registerResponse.token,
                                    registerResponse.refreshToken,
                                    it
                            )
                    )
                }
                ?: kotlin.run {
                    // The failure is reported to Crashlytics, while subscribers only see an
                    // IllegalStateException with no message.
                    FirebaseCrashlytics.getInstance()
                            .recordException(PurchaseException("Registration failed JWT token is null"))
                    Single.error(IllegalStateException())
                }
    }
}
