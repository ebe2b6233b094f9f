package app.usecase

import E5.w_2
import app.repository.PublicRepository

/**
 * Use case for storing maps.
 */
class SaveMapsUseCase(private val publicRepository: PublicRepository): UseCase() {
    override fun execute(param: Any?): w_2<Void> = executeWith((param as SaveMapsParams))

    protected fun executeWith(params: SaveMapsParams): w_2<Void> = publicRepository.saveMaps(params.maps)

    /**
     * maps may be null and reaches saveMaps unchanged, with no null or empty check.
     */
    class SaveMapsParams private constructor(val maps: ArrayList<*>?) {
        companion object SaveMapsParamsFactory {
            fun create(maps: ArrayList<*>?): SaveMapsParams = SaveMapsParams(maps)
        }
    }
}
