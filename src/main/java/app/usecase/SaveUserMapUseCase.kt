package app.usecase

import E5.w_2
import app.repository.MapRepository
import eu.ixmero.kompass.model.GeneralProductMapResponse

/**
 * Use case for saving [GeneralProductMapResponse] as a user map.
 */
class SaveUserMapUseCase(private val mapRepository: MapRepository) : UseCase() {

    /**
     * Throws if param is null or not SaveUserMapParams.
     */
    override fun execute(param: Any?): w_2<Boolean> = executeWith((param as SaveUserMapParams))

    protected fun executeWith(params: SaveUserMapParams): w_2<Boolean> = mapRepository.saveUserMap(params.response)

    class SaveUserMapParams private constructor(val response: GeneralProductMapResponse) {
        companion object SaveUserMapParamsFactory {
            /**
             * The whole GeneralProductMapResponse is kept and passed to saveUserMap unchanged.
             */
            fun create(productId: GeneralProductMapResponse): SaveUserMapParams
                    = SaveUserMapParams(productId)
        }
    }
}
