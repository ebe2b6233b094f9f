/*
 * Saves a GeneralProductMapResponse as a user map through MapRepository.saveUserMap and emits the
 * stored OfflineMapDb that the repository returns.
 */
package app.usecase

import io.reactivex.Single
import app.repository.MapRepository
import eu.ixmero.kompass.model.GeneralProductMapResponse
import eu.ixmero.kompass.model.db_models.OfflineMapDb

/**
 * Use case for saving [GeneralProductMapResponse] as a user map.
 */
class SaveUserMapUseCase(private val mapRepository: MapRepository) : UseCase() {

    /**
     * The argument must be SaveUserMapParams; anything else makes the cast throw.
     */
    override fun execute(param: Any?): Single<OfflineMapDb> = executeWith((param as SaveUserMapParams))

    protected fun executeWith(params: SaveUserMapParams): Single<OfflineMapDb> = mapRepository.saveUserMap(params.response)

    class SaveUserMapParams private constructor(val response: GeneralProductMapResponse) {
        companion object SaveUserMapParamsFactory {
            /**
             * The parameter named productId holds the whole GeneralProductMapResponse. create and
             * of build identical params.
             */
            fun create(productId: GeneralProductMapResponse): SaveUserMapParams
                    = SaveUserMapParams(productId)

            fun of(response: GeneralProductMapResponse): SaveUserMapParams = SaveUserMapParams(response)
        }
    }
}
