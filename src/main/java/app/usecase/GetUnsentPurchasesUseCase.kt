package app.usecase

import app.repository.UserRepository

class GetUnsentPurchasesUseCase(
    private var userRepository: UserRepository
) : UseCase<Void, List<PurchaseDisplayModel>>() {

    /**
     * Takes no input. The result is the repository's unSendPurchases as is.
     */
    override fun buildUseCaseSingle(v: Void?) = userRepository.unSendPurchases
}
