/*
 * Passes a map style, layer type and bounds list straight to UserRepository.getUserMapsLayer and
 * returns its Single unchanged.
 */
package offlinemap

import io.reactivex.Single
import app.repository.UserRepository
import app.usecase.UseCase

class GetUserMapsLayerUseCase(
        private var userRepository: UserRepository
) : UseCase() {

    /**
     * Built only through Factory.create; mapBounds is an untyped list, and its element type is
     * left to the repository.
     */
    class MapLayerParams private constructor(
            internal val mapStyle: String,
            internal val mapLayerType: String,
            internal val mapBounds: List<*>
    ) {
        companion object Factory {
            fun create(mapStyle: String, mapLayerType: String, mapBounds: List<*>): GetUserMapsLayerUseCase.MapLayerParams {
                return GetUserMapsLayerUseCase.MapLayerParams(mapStyle, mapLayerType, mapBounds)
            }
        }
    }

    /**
     * Any params that is not a MapLayerParams throws at this cast.
     */
    override fun execute(params: Any?): Single<*> = fetchUserMapsLayer(params as MapLayerParams)

    protected fun fetchUserMapsLayer(params: GetUserMapsLayerUseCase.MapLayerParams): Single<*> {
        return userRepository.getUserMapsLayer(params.mapStyle, params.mapLayerType, params.mapBounds)

    }

}
