/*
 * Fetches product categories from the public repository. On success, and before the Single emits,
 * it converts each category into a database row and stores the whole list. The subscriber receives
 * the original response model, not the stored rows.
 */
package app.usecase

import app.repository.PublicRepository
import eu.ixmero.kompass.model.ProductCategoriesDb
import eu.ixmero.kompass.model.ProductsCategories
import io.reactivex.Single

class ProductCategoriesUseCase(private var publicRepository: PublicRepository): UseCase() {
    override fun execute(params: Any?): Single<*> {
        return fetchProductCategories(params as Void?)
    }

    protected fun fetchProductCategories(params: Void?): Single<ProductsCategories> {
        // doOnSuccess runs the save as a side effect; an exception thrown while saving turns the
        // Single into an error.
        return publicRepository.getProductCategories().doOnSuccess { categoriesResponse ->
            handleCategories(categoriesResponse)
        }
    }

    private fun handleCategories(categoriesResponse: ProductsCategories) {
        saveProductCategories(categoriesResponse)
    }

    private fun saveProductCategories(productCategories: ProductsCategories) {
        // One row is built per category, so an empty category list stores an empty list.
        val mappedCategories = productCategories.categories.map {
            val categoryDb = ProductCategoriesDb()
            categoryDb.imageUrl = it.imageUrl
            categoryDb.id = it.id
            categoryDb.productCount = it.productCount
            categoryDb.name = it.name
            // The row's description is filled from the category's short description.
            categoryDb.description = it.shortDescription
            categoryDb.mapStyle = it.mapStyle
            categoryDb
        }

        publicRepository.storeProductCategories(mappedCategories)
    }
}
