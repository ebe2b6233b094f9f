/*
 * Loads the start screen products from the public repository, saves their product list, and emits
 * the full response unchanged.
 */
package app.usecase

import eu.ixmero.kompass.model.StartScreenProductsResponse
import app.repository.PublicRepository
import io.reactivex.Single

class FetchStartScreenProductsUseCase (
    private val publicRepository: PublicRepository
) : SingleUseCase<StartScreenProductsResponse, Void?>() {

    override fun buildUseCaseSingle(v: Void?): Single<StartScreenProductsResponse> {
        return publicRepository.fetchStartScreenProducts().flatMap {
            cacheStartScreenProducts(it)
        }
    }

    private fun cacheStartScreenProducts(startScreenProducts: StartScreenProductsResponse): Single<StartScreenProductsResponse> {
        // Saving happens before the response is passed downstream, and only for a successful
        // fetch.
        publicRepository.saveProducts(startScreenProducts.products)
        return Single.just(startScreenProducts)
    }
}
