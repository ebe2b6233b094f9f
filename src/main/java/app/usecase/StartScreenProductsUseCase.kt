/*
 * Loads the start-screen product rows from the public repository and maps each one to a
 * StartScreenProduct in the same order, emitting the converted list.
 */
package app.usecase

import io.reactivex.Single
import eu.ixmero.kompass.model.StartScreenProduct
import eu.ixmero.kompass.model.db_models.StartScreenProductDb
import app.repository.PublicRepository

import java.util.ArrayList

class StartScreenProductsUseCase(private val publicRepository: PublicRepository) : SingleUseCase<List<StartScreenProduct>, Void?>() {

    override fun run(params: Void?): Single<List<StartScreenProduct>> {
        return publicRepository.getStartScreenProducts().flatMap { productsDbList: List<StartScreenProductDb> ->
            val startScreenProductsList = ArrayList<StartScreenProduct>()
            // Each row is converted on its own, and an empty input emits an empty list.
            for (recommendedProduct in productsDbList) {
                startScreenProductsList.add(recommendedProduct.toStartScreenProduct())
            }
            return@flatMap Single.just(startScreenProductsList)
        }
    }
}
