/*
 * Sends a DeleteAccountModel to AccountService.deleteAccount and returns the service's Single as
 * it is, adding no mapping or error handling. The field named userRepository holds an
 * AccountService.
 */
package app.usecase

import io.reactivex.Single
import app.remote.AccountService
import eu.ixmero.kompass.model.DeleteAccountModel
import eu.ixmero.kompass.model.BaseNetworkModel

class DeleteUserAccountUseCase(private var userRepository: AccountService) : UseCase() {
    /**
     * A null argument, or one that is not DeleteUserAccountParams, makes the cast throw before the
     * service is called.
     */
    override fun execute(param: Any?): Single<BaseNetworkModel> = executeWith((param as DeleteUserAccountParams))

    /**
     * The server's answer to the deletion (success and code).
     */
    protected fun executeWith(params: DeleteUserAccountParams): Single<BaseNetworkModel> = userRepository.deleteAccount(params.model)

    class DeleteUserAccountParams private constructor(val model: DeleteAccountModel) {
        companion object DeleteUserAccountParamsFactory {
            fun create(deleteAccountModel: DeleteAccountModel): DeleteUserAccountParams = DeleteUserAccountParams(deleteAccountModel)
        }
    }
}
