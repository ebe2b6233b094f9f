/*
 * Fetches product categories, converts each to a ProductCategoriesDb record and saves the whole
 * list, while emitting the fetched categories unchanged.
 */
package app.usecase

import eu.ixmero.kompass.model.ProductCategoriesDb
import eu.ixmero.kompass.model.ProductsCategories
import app.repository.PublicRepository
import io.reactivex.Single

class SaveProductCategoriesUseCase(
    private var publicRepository: PublicRepository
) : SingleUseCase<ProductsCategories, Void?>() {

    override fun buildUseCaseSingle(v: Void?): Single<ProductsCategories> {
        // doOnSuccess runs the save as a side effect, so subscribers get the original categories,
        // not the records.
        return publicRepository.categories.doOnSuccess {
            mapAndStoreCategories(it)
        }
    }

    private fun mapAndStoreCategories(categories: ProductsCategories) {
        val categoriesDb = ArrayList<ProductCategoriesDb>()
        for (category in categories.categories) {
            val db = ProductCategoriesDb()
            db.imageUrl = category.imageUrl
            db.id = category.id
            db.productCount = category.productCount
            db.name = category.name
            // The record's description comes from the category's short description.
            db.description = category.shortDescription
            db.mapStyle = category.mapStyle
            categoriesDb.add(db)
        }
        publicRepository.saveProductCategories(categoriesDb)
    }
}
