/*
 * Unwraps the code from VoucherParams and hands on the repository's Single of the server's reply
 * model.
 */
package app.usecase

import app.repository.UserRepository
import eu.ixmero.kompass.model.BaseNetworkModel
import io.reactivex.Single

/**
 * Redeems a voucher code for the user (POST premium/voucher/redeem/{code}).
 */
class SendVoucherToServerInteractor(private val userRepository: UserRepository) : UseCase() {

    /**
     * The private constructor leaves create() the only way in; the code is passed on as given and
     * is not checked here.
     */
    class VoucherParams private constructor(val code: String) {
        companion object Factory {
            @JvmStatic
            fun create(code: String): VoucherParams = VoucherParams(code)
        }
    }

    /**
     * The repository sends the voucher under the name deleteRemoteTour.
     */
    override fun execute(params: Any?): Single<BaseNetworkModel> = userRepository.deleteRemoteTour((params as VoucherParams).code)
}
