package app.usecase

import E5.w_2
import app.repository.UserRepository
import eu.ixmero.kompass.model.db_models.UnlockedProductDb

class GetDatabaseUnlockedProductsUseCase(private var userRepository: UserRepository) : UseCase() {
    /**
     * Param must be null; the result may hold a null list, which is returned as is.
     */
    override fun execute(param: Any?): w_2<MutableList<UnlockedProductDb>?> = loadDatabaseUnlockedProducts(param as Void?)

    protected fun loadDatabaseUnlockedProducts(params: Void?): w_2<MutableList<UnlockedProductDb>?> =
            userRepository.getDatabaseUnlockedProducts()
}
