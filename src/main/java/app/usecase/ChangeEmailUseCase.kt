/*
 * Changes the user's email on the server, then refreshes the stored user from the returned token
 * and saves the new address, emitting true once all steps succeed. An error in any step fails the
 * whole Single, and Params can only be built through Params.create.
 */
package app.usecase

import com.google.gson.Gson
import eu.ixmero.kompass.model.ChangeEmailModel
import eu.ixmero.kompass.model.ChangeEmailResponse
import eu.ixmero.kompass.model.UserTokenModel
import eu.ixmero.kompass.model.db_models.UserDb
import app.repository.UserRepository
import app.util.AuthTokenParser
import io.reactivex.Single

class ChangeEmailUseCase(
    private var userRepository: UserRepository
) : SingleUseCase<Boolean, ChangeEmailUseCase.Params>() {

    override fun buildUseCaseSingle(params: Params) =
        userRepository.changeEmail(params.model).flatMap {
            buildChangeEmailResult(it)
        }.flatMap {
            updateEmail(params)
        }

    private fun updateUserFromToken(user: UserDb, newToken: String, newRefreshToken: String): Single<Boolean> {
        // Decodes the token's payload and parses it as JSON into the claims copied below.
        val userToken = Gson().fromJson(AuthTokenParser.decodePayload(newToken), UserTokenModel::class.java)
        user.username = userToken.username
        user.id = userToken.userId
        user.imageUrl = userToken.picture
        user.contactMail = userToken.email
        user.token = newToken
        user.refreshToken = newRefreshToken
        // An already stored sign-in provider is kept, and only a missing one is filled from the
        // token.
        if (user.signInProvider == null) {
            user.signInProvider = userToken.firebaseInformation?.signInProvider
        }
        return userRepository.updateUser(user)
    }

    private fun buildChangeEmailResult(response: ChangeEmailResponse) =
        userRepository.currentUserDb?.let {
            // Null tokens are passed on as empty strings, and having no logged-in user yields an
            // IllegalStateException error.
            updateUserFromToken(it, response.newToken ?: "", response.refreshToken ?: "")
        } ?: Single.error(IllegalStateException("Logged in user is null"))

    private fun updateEmail(params: Params): Single<Boolean> {
        // Runs only after updateUser succeeded, and the upstream Boolean is ignored.
        userRepository.saveNewEmail(params.model.newEmail)
        return Single.just(true)
    }

    class Params private constructor(val model: ChangeEmailModel) {

        companion object Factory {
            fun create(changeEmailModel: ChangeEmailModel): Params {
                return Params(changeEmailModel)
            }
        }
    }

}
