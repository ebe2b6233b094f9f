/*
 * Takes a user id wrapped in ProductParams and hands on the repository's Single, delivered through
 * the UseCase base on the main thread.
 */
package app.usecase

import app.repository.UserRepository
import io.reactivex.Single

/**
 * Fetches the products of a user from the server and merges them into the stored user.
 */
class ProductFetchUseCase(private val userRepository: UserRepository) : UseCase() {

    class ProductParams private constructor(val userId: String) {
        companion object Factory {
            @JvmStatic
            fun create(userId: String): ProductParams = ProductParams(userId)
        }
    }

    override fun execute(params: Any?): Single<*> = userRepository.fetchProducts((params as ProductParams).userId)
}
