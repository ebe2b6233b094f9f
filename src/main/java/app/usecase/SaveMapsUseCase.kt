/*
 * Passes a possibly null ArrayList of maps to PublicRepository.saveMaps and returns the
 * FetchingToursModel Single it gives back.
 */
package app.usecase

import io.reactivex.Single
import app.repository.PublicRepository
import eu.ixmero.kompass.model.FetchingToursModel

/**
 * Use case for storing maps.
 */
class SaveMapsUseCase(private val publicRepository: PublicRepository): UseCase() {
    override fun execute(param: Any?): Single<FetchingToursModel> = executeWith((param as SaveMapsParams))

    protected fun executeWith(params: SaveMapsParams): Single<FetchingToursModel> = publicRepository.saveMaps(params.maps)

    /**
     * maps may be null and is forwarded as it is; its element type is unchecked.
     */
    class SaveMapsParams private constructor(val maps: ArrayList<*>?) {
        companion object SaveMapsParamsFactory {
            fun create(maps: ArrayList<*>?): SaveMapsParams = SaveMapsParams(maps)

            /**
             * of builds exactly the same params as create.
             */
            fun of(maps: ArrayList<*>?): SaveMapsParams = SaveMapsParams(maps)
        }
    }
}
