/*
 * Passes a product id to MapRepository.sendProductMapToServer and returns the resulting Observable
 * unchanged, as a CompletableUseCase.
 */
package app.usecase

import io.reactivex.Observable
import app.repository.MapRepository

/**
 * Use case for sending the map of a product to the server.
 */
class SendProductMapToServerUseCase(private val mapRepository: MapRepository) : CompletableUseCase() {
    /**
     * A null argument, or one that is not SendProductMapToServerParams, makes the cast throw
     * before anything is sent.
     */
    override fun execute(param: Any?): Observable<*> = executeWith((param as SendProductMapToServerParams))

    protected fun executeWith(params: SendProductMapToServerParams): Observable<*> =
            mapRepository.sendProductMapToServer(params.productId)

    class SendProductMapToServerParams private constructor(val productId: String) {
        companion object SendProductMapToServerParamsFactory {
            fun create(productId: String): SendProductMapToServerParams = SendProductMapToServerParams(productId)

            /**
             * of and create build identical params from the same product id.
             */
            fun of(productId: String): SendProductMapToServerParams = SendProductMapToServerParams(productId)
        }
    }
}
