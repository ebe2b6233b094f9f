/*
 * Wraps the repository's unlocked-products call as a use case. Callers pass
 * Params.create(categoryId), and execute returns the repository's Observable unchanged.
 */
package app.interactor

import app.repository.PublicRepository
import app.usecase.CompletableUseCase
import eu.ixmero.kompass.model.GoVistaResponse
import io.reactivex.Observable

/**
 * The products of a category that the user has unlocked, from the server.
 */
class FetchUnlockedUserProductsByCategoryInteractor(private val publicRepository: PublicRepository) : CompletableUseCase() {

    class Params private constructor(val categoryId: String) {
        companion object Factory {
            @JvmStatic
            fun create(categoryId: String): Params = Params(categoryId)
        }
    }

    /**
     * params must be a Params; null or another type fails the cast.
     */
    override fun execute(params: Any?): Observable<GoVistaResponse> = publicRepository.getUnlockedCategoryProducts((params as Params).categoryId)
}
