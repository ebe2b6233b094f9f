/*
 * Saves a map style JSON string under a layer type through UserRepository and returns the
 * repository's Single unchanged.
 */
package offlinemap

import io.reactivex.Single
import app.repository.UserRepository
import app.usecase.UseCase

class SaveMapStyleUseCase(
        private var userRepository: UserRepository
) : UseCase() {

    /**
     * Only Factory.create can build these, and it takes json first.
     */
    class MapStyleParams private constructor(
            internal val json: String,
            internal val mapLayerType: String
    ) {
        companion object Factory {
            fun create(json: String, mapLayerType: String): MapStyleParams {
                return MapStyleParams(json, mapLayerType)
            }
        }
    }

    override fun execute(params: Any?): Single<*> {
        return saveMapStyle(params as MapStyleParams)
    }

    protected fun saveMapStyle(params: MapStyleParams): Single<*> {
        // saveMapStyleJson takes the layer type first, so the argument order is reversed from the
        // params constructor.
        return userRepository.saveMapStyleJson(params.mapLayerType, params.json)
    }

}
