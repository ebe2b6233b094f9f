/*
 * Ignores its params and hands on the repository's Single of stored categories, which execute runs
 * on the io thread.
 */
package app.usecase

import app.repository.UserRepository
import eu.ixmero.kompass.model.ProductCategoriesDb
import io.reactivex.Single

/**
 * The product categories stored on the device.
 */
class GetDatabaseUserCategoriesUseCase(private val userRepository: UserRepository) : UseCase() {

    override fun execute(params: Any?): Single<List<ProductCategoriesDb>> = userRepository.getStoredProductCategories()
}
