/*
 * Returns the user repository's Single of unlocked products with no further processing; params
 * must be null, because any non-null value fails the Void cast.
 */
package app.usecase

import app.repository.UserRepository
import io.reactivex.Single

class UnlockedProductsUseCase(private val userRepository: UserRepository): UseCase() {
    override fun execute(params: Any?): Single<*> {
        return fetchUnlockedProducts(params as Void?)
    }

    protected fun fetchUnlockedProducts(params: Void?): Single<*> {
        return userRepository.getUserUnlockedProducts()
    }
}
