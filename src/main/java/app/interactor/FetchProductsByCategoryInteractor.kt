/*
 * Wraps one repository call as a use case. The caller builds Params from a category id, and
 * execute returns the repository's Observable unchanged; anything but a Params, null included,
 * fails the cast.
 */
package app.interactor

import app.repository.PublicRepository
import app.usecase.CompletableUseCase
import eu.ixmero.kompass.model.GoVistaResponse
import io.reactivex.Observable

/**
 * The products of a category from the server, each marked downloaded or downloading by the maps
 * stored on the device.
 */
class FetchProductsByCategoryInteractor(private val publicRepository: PublicRepository) : CompletableUseCase() {

    class Params private constructor(val categoryId: String) {
        companion object Factory {
            @JvmStatic
            fun create(categoryId: String): Params = Params(categoryId)
        }
    }

    override fun execute(params: Any?): Observable<GoVistaResponse> = publicRepository.getCategoryProducts((params as Params).categoryId)
}
