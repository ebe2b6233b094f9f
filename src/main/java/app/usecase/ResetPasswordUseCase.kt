package app.usecase

import E5.w_2
import app.repository.UserRepository
import eu.ixmero.kompass.model.ResetPasswordModel
import eu.ixmero.kompass.model.ResponseCode

class ResetPasswordUseCase(private var userRepository: UserRepository) : UseCase() {
    /**
     * Throws if param is null or not ResetPasswordParams; the repository result is returned
     * unchanged.
     */
    override fun execute(param: Any?): w_2<ResponseCode> = executeWith((param as ResetPasswordParams))

    protected fun executeWith(params: ResetPasswordParams): w_2<ResponseCode> = userRepository.resetPassword(params.model)

    /**
     * Only create can build these params.
     */
    class ResetPasswordParams private constructor(val model: ResetPasswordModel) {
        companion object ResetPasswordParamsFactory {
            fun create(resetPasswordModel: ResetPasswordModel): ResetPasswordParams = ResetPasswordParams(resetPasswordModel)
        }
    }
}
