package app.usecase

import E5.n_2
import app.repository.MapRepository

/**
 * Use case for sending the map of a product to the server.
 */
class SendProductMapToServerUseCase(private val mapRepository: MapRepository) : CompletableUseCase() {
    /**
     * Throws if param is null or not SendProductMapToServerParams.
     */
    override fun execute(param: Any?): n_2 = executeWith((param as SendProductMapToServerParams))

    protected fun executeWith(params: SendProductMapToServerParams): n_2 =
            mapRepository.sendProductMapToServer(params.productId)

    /**
     * productId is passed on unchecked, and only create can build these params.
     */
    class SendProductMapToServerParams private constructor(val productId: String) {
        companion object SendProductMapToServerParamsFactory {
            fun create(productId: String): SendProductMapToServerParams = SendProductMapToServerParams(productId)
        }
    }
}
