package app.usecase

import io.reactivex.Single
import app.remote.AccountService
import eu.ixmero.kompass.model.DeleteAccountModel
import retrofit2.Response

class DeleteUserAccountUseCase(private var userRepository: AccountService) : UseCase() {
    override fun execute(param: Any?): Single<Response<Void>> = executeWith((param as DeleteUserAccountParams))

    /**
     * The raw Retrofit Response is returned, so callers read the HTTP status from it; Void means
     * no body is read.
     */
    protected fun executeWith(params: DeleteUserAccountParams): Single<Response<Void>> = userRepository.deleteUserAccount(params.model)

    class DeleteUserAccountParams private constructor(val model: DeleteAccountModel) {
        companion object DeleteUserAccountParamsFactory {
            fun create(deleteAccountModel: DeleteAccountModel): DeleteUserAccountParams = DeleteUserAccountParams(deleteAccountModel)
        }
    }
}
