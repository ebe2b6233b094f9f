package app.usecase

import E5.w_2
import eu.ixmero.kompass.model.StartScreenProduct
import eu.ixmero.kompass.model.db_models.StartScreenProductDb
import repository.PublicRepository

import java.util.ArrayList

class StartScreenProductsUseCase(private val publicRepository: PublicRepository) : UseCase<List<StartScreenProduct>, Void?>() {

    override fun run(params: Void?): w_2<List<StartScreenProduct>> {
        // Each stored product is converted one to one, keeping its order; an empty list gives an
        // empty result, not an error.
        return publicRepository.getStartScreenProducts().n { productsDbList: List<StartScreenProductDb> ->
            val startScreenProductsList = ArrayList<StartScreenProduct>()
            for (recommendedProduct in productsDbList) {
                startScreenProductsList.add(recommendedProduct.toStartScreenProduct())
            }
            return@n w_2.o(startScreenProductsList)
        }
    }
}
