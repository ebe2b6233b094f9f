/*
 * Requests purchase histories from the user repository for the PurchaseHistories value carried in
 * a params object, and returns that Single as it is.
 */
package app.usecase

import app.repository.UserRepository
import eu.ixmero.kompass.model.PurchaseHistories
import io.reactivex.Single

class PurchaseHistoriesUseCase(private val userRepository: UserRepository) : UseCase() {
    override fun execute(params: Any?): Single<*> {
        // Callers must pass a PurchaseHistoriesParams built by create; anything else fails the
        // cast.
        return fetchPurchaseHistories(params as PurchaseHistoriesParams)
    }

    protected fun fetchPurchaseHistories(params: PurchaseHistoriesParams): Single<*> {
        return userRepository.getPurchaseHistories(params.histories)
    }

    class PurchaseHistoriesParams private constructor(val histories: PurchaseHistories) {
        companion object PurchaseHistoriesParamsFactory {
            fun create(purchaseHistory: PurchaseHistories) = PurchaseHistoriesParams(purchaseHistory)
        }
    }
}
