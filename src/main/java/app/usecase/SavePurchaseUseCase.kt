/*
 * Stores a purchase by passing a subscription id and a purchase token to
 * UserRepository.savePurchase, returning its Boolean Single unchanged.
 */
package app.usecase

import io.reactivex.Single
import app.repository.UserRepository

class SavePurchaseUseCase(private var userRepository: UserRepository) : UseCase() {

    override fun execute(param: Any?): Single<Boolean> = executeWith(param as SavePurchaseParams)

    protected fun executeWith(params: SavePurchaseParams): Single<Boolean> = userRepository.savePurchase(params.subscriptionId, params.purchaseToken)

    /**
     * Both values are non-null Strings passed in declaration order, subscription id first.
     * Swapping them at create would not be caught, since they share a type.
     */
    class SavePurchaseParams private constructor(val subscriptionId: String,
                                                 val purchaseToken: String) {
        companion object SavePurchaseParamsFactory {
            fun create(subscriptionId: String, purchaseToken: String) = SavePurchaseParams(subscriptionId, purchaseToken)
        }
    }
}
