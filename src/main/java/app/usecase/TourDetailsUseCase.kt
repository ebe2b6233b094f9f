/*
 * Fetches tour details from one of two public repository calls, chosen by the isGoVista flag of
 * the details model. It then turns each returned tour into a collection item and hands those items
 * to the user repository under the requested product's publish number. Both branches then emit the
 * fetched details model unchanged. The params wrap only the details model and can be built with
 * create or of, which behave the same.
 */
package app.usecase

import app.repository.PublicRepository
import app.repository.UserRepository
import eu.ixmero.kompass.model.FetchProductDetailsModel
import eu.ixmero.kompass.model.FetchingToursDetailsModel
import io.reactivex.Single

class TourDetailsUseCase(private val publicRepository: PublicRepository, private val userRepository: UserRepository) : UseCase() {
    override fun execute(params: Any?): Single<*> {
        return fetchTourDetails(params as ProductDetailsParams)
    }

    protected fun fetchTourDetails(params: ProductDetailsParams): Single<*> {

        // GoVista products use their own details call; every other product uses the regular tour
        // details call.
        return if (params.details.isGoVista) {
            publicRepository.getGoVistaTourDetails(params.details).flatMap {
                addToursToCollection(params, it)
            }
        } else {
            publicRepository.getTourDetails(params.details).flatMap {
                addToursToCollectionFromDetails(params, it)
            }
        }

    }

    private fun addToursToCollectionFromDetails(params: ProductDetailsParams, it: FetchingToursDetailsModel) =
            with(it) {
                // This produces one collection item per tour; an empty tour list still calls
                // addCollectionItems with an empty list.
                it.tours.map {
                    it.toCollectionItemDb().newProductIdToAdd = it.publishNumber
                    it.toCollectionItemDb()
                }
                        .run { userRepository.addCollectionItems(params.details.publishNumber, this) }

                Single.just(it)
            }

    private fun addToursToCollection(params: ProductDetailsParams, it: FetchingToursDetailsModel) =
            with(it) {
                // Follows the same steps as the non-GoVista branch: one item per tour, stored
                // under the requested publish number.
                it.tours.map {
                    it.toCollectionItemDb().newProductIdToAdd = it.publishNumber
                    it.toCollectionItemDb()
                }
                        .run { userRepository.addCollectionItems(params.details.publishNumber, this) }

                Single.just(it)
            }

    class ProductDetailsParams private constructor(val details: FetchProductDetailsModel) {
        companion object ProductDetailsParamsFactory {
            fun create(fetchProductDetailsModel: FetchProductDetailsModel) = ProductDetailsParams(fetchProductDetailsModel)

            /**
             * Builds exactly what create builds.
             */
            fun of(fetchProductDetailsModel: FetchProductDetailsModel) = ProductDetailsParams(fetchProductDetailsModel)
        }
    }
}
