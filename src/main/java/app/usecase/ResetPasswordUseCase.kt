/*
 * Asks UserRepository to reset a password from a ResetPasswordModel and emits the ResponseCode the
 * repository returns, unchanged.
 */
package app.usecase

import io.reactivex.Single
import app.repository.UserRepository
import eu.ixmero.kompass.model.ResetPasswordModel
import eu.ixmero.kompass.model.ResponseCode

class ResetPasswordUseCase(private var userRepository: UserRepository) : UseCase() {
    /**
     * A null argument, or one of another type, makes the cast throw before the repository is
     * called.
     */
    override fun execute(param: Any?): Single<ResponseCode> = executeWith((param as ResetPasswordParams))

    protected fun executeWith(params: ResetPasswordParams): Single<ResponseCode> = userRepository.resetPassword(params.model)

    /**
     * Params can only be made through create, because the constructor is private.
     */
    class ResetPasswordParams private constructor(val model: ResetPasswordModel) {
        companion object ResetPasswordParamsFactory {
            fun create(resetPasswordModel: ResetPasswordModel): ResetPasswordParams = ResetPasswordParams(resetPasswordModel)
        }
    }
}
