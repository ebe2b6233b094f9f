/*
 * Changes the logged-in user's username on the server, then rewrites the stored user from the
 * tokens the server sends back. execute casts its argument and hands it to executeWith.
 * executeWith chains three steps, each starting only after the previous Single succeeds: the
 * repository's changeUsername call, the lookup of the stored logged-in user, and the user update.
 * The values written to the stored user come from the new token's decoded contents, not from the
 * request model, and any failure along the chain reaches the subscriber as an error.
 */
package app.usecase

import io.reactivex.Single
import app.repository.UserRepository
import app.util.AuthTokenParser
import com.google.gson.Gson
import eu.ixmero.kompass.model.ChangeUsernameModel
import eu.ixmero.kompass.model.ChangeUsernameResponse
import eu.ixmero.kompass.model.UserTokenModel
import eu.ixmero.kompass.model.db_models.UserDb
import java.io.Serializable

class ChangeUsernameUseCase(private var userRepository: UserRepository) : UseCase() {

    override fun execute(param: Any?): Single<Boolean> = executeWith((param as ChangeUsernameParams))

    protected fun executeWith(params: ChangeUsernameParams): Single<Boolean> {
        return userRepository.changeUsername(params.model)
                .flatMap { resolveUpdatedUser(it) }
                .flatMap { toTrueResult(it) }
    }

    private fun resolveUpdatedUser(response: ChangeUsernameResponse): Single<out Serializable> {
        val db = userRepository.getLoggedUserDb()

        // If no logged-in user is stored, an IllegalStateException goes to Single.error and nothing is
        // updated.
        if (db == null) {
            return Single.error(IllegalStateException("Logged in user is null"))
        } else {
            return updateUserWithTokens(db, response.newToken, response.refreshToken)
        }
    }

    /**
     * Whatever updateUser emits is discarded and every success becomes true, so false is never
     * emitted and failures show up only as errors.
     */
    private fun toTrueResult(it: Serializable): Single<Boolean> = Single.just(true)

    private fun updateUserWithTokens(db: UserDb, token: String, refreshToken: String): Single<out Serializable> {
        // The decoded payload of the new access token supplies the username, id, picture and email
        // written below, so the stored user follows the token rather than the request.
        val model = Gson().fromJson<UserTokenModel>(AuthTokenParser.parse(token), UserTokenModel::class.java)
        db.apply {
            this.username = model.username
            this.id = model.userId
            this.imageUrl = model.picture
            this.contactMail = model.email
            this.token = token
            this.refreshToken = refreshToken

            // A sign-in provider that is already stored is kept. It is only filled from the token
            // when absent, and it stays null if the token carries no firebaseInformation.
            if (db.signInProvider == null) {
                this.signInProvider = model.firebaseInformation?.signInProvider
            }
        }

        return userRepository.updateUser(db)
    }

    class ChangeUsernameParams private constructor(val model: ChangeUsernameModel) {
        companion object ChangeUsernameParamsFactory {
            fun create(changeUsernameModel: ChangeUsernameModel): ChangeUsernameParams = ChangeUsernameParams(changeUsernameModel)
        }

    }
}
