/*
 * Searches tours through the public repository with the query from the params. Before the result
 * is emitted, every tour in it fills in its points from its geo object. The tours are changed in
 * place, so the emitted model is the same instance the repository returned.
 */
package app.usecase

import app.repository.PublicRepository
import eu.ixmero.kompass.model.FetchingToursModel
import eu.ixmero.kompass.model.SearchToursQuery
import io.reactivex.Single
import io.reactivex.SingleSource

class SearchToursUseCase(private val publicRepository: PublicRepository) : UseCase() {
    override fun execute(params: Any?): Single<*> {
        return fetchSearchTours(params as SearchToursParams)
    }

    protected fun fetchSearchTours(params: SearchToursParams): Single<*> {
        return publicRepository.getSearchTours(params.query).flatMap { markPointsFromGeoObjects(it) }
    }

    private fun markPointsFromGeoObjects(it: FetchingToursModel): SingleSource<*> {
        // An empty tours list leaves the model untouched and still emits it.
        it.tours.forEach { it.setPointsFromGeoObject() }
        return Single.just(it)
    }


    class SearchToursParams private constructor(val query: SearchToursQuery) {
        companion object SearchToursParamsFactory {
            fun create(searchToursQuery: SearchToursQuery): SearchToursParams {
                return SearchToursParams(searchToursQuery)
            }
        }
    }
}
