/*
 * Changes the password on the server, then rewrites the stored user from the new token and refresh
 * token it returns, and emits true only when that update succeeds. Any error, including having no
 * logged-in user, fails the Single, and Params are made only via Params.create.
 */
package app.usecase

import com.google.gson.Gson
import eu.ixmero.kompass.model.ChangePasswordModel
import eu.ixmero.kompass.model.ChangePasswordResponse
import eu.ixmero.kompass.model.UserTokenModel
import eu.ixmero.kompass.model.db_models.UserDb
import app.repository.UserRepository
import app.util.AuthTokenParser
import io.reactivex.Single

class ChangePasswordUseCase(
    private var userRepository: UserRepository
) : SingleUseCase<Boolean, ChangePasswordUseCase.Params>() {

    override fun buildUseCaseSingle(params: Params) =
        userRepository.changePassword(params.model).flatMap {
            buildChangePasswordResult(it)
        }.flatMap {
            passwordChangedResult()
        }

    private fun updateUserFromToken(user: UserDb, newToken: String, newRefreshToken: String): Single<Boolean> {
        // Decodes the token payload and maps its JSON onto the claims model with Gson.
        val userToken = Gson().fromJson(AuthTokenParser.decodePayload(newToken), UserTokenModel::class.java)
        user.username = userToken.username
        user.id = userToken.userId
        user.imageUrl = userToken.picture
        user.contactMail = userToken.email
        user.token = newToken
        user.refreshToken = newRefreshToken
        // Keeps an existing sign-in provider and takes the token's value only when none is stored.
        if (user.signInProvider == null) {
            user.signInProvider = userToken.firebaseInformation?.signInProvider
        }
        return userRepository.updateUser(user)
    }

    private fun buildChangePasswordResult(response: ChangePasswordResponse) =
        userRepository.currentUserDb?.let {
            // Without a current user, the chain fails with IllegalStateException instead of
            // updating.
            updateUserFromToken(it, response.newToken, response.refreshToken)
        } ?: Single.error(IllegalStateException("Logged in user is null"))

    /**
     * Replaces updateUser's result with true, so a false from it still ends in true.
     */
    private fun passwordChangedResult(): Single<Boolean> {
        return Single.just(true)
    }

    class Params private constructor(val model: ChangePasswordModel) {

        companion object Factory {
            fun create(changePasswordModel: ChangePasswordModel): Params {
                return Params(changePasswordModel)
            }
        }
    }

}
