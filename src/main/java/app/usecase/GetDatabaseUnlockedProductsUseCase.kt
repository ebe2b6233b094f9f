/*
 * Returns every unlocked product held in the local database by delegating to
 * UserRepository.getDatabaseUnlockedProducts. The argument must pass the cast to Void?, so callers
 * pass null.
 */
package app.usecase

import io.reactivex.Single
import app.repository.UserRepository
import eu.ixmero.kompass.model.db_models.UnlockedProductDb

class GetDatabaseUnlockedProductsUseCase(private var userRepository: UserRepository) : UseCase() {
    override fun execute(param: Any?): Single<MutableList<UnlockedProductDb>?> = loadDatabaseUnlockedProducts(param as Void?)

    protected fun loadDatabaseUnlockedProducts(params: Void?): Single<MutableList<UnlockedProductDb>?> =
            userRepository.getDatabaseUnlockedProducts()
}
