/*
 * Returns the repository's unSendPurchases Single as the use case's result, without change.
 */
package app.usecase

import app.repository.UserRepository
import eu.ixmero.kompass.model.UnsentPurchases

class GetUnsentPurchasesUseCase(
    private var userRepository: UserRepository
) : SingleUseCase<UnsentPurchases, Void?>() {

    override fun buildUseCaseSingle(v: Void?) = userRepository.unSendPurchases
}
