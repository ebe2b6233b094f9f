/*
 * Takes a map style name and a box and gives the repository's size as a Double, delivered through
 * the UseCase base.
 */
package app.usecase

import app.repository.PublicRepository
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import io.reactivex.Single

/**
 * The memory a map area of a map style takes once downloaded (GET tools/tiledb/size).
 */
class MapDownloadSizeInteractor(private val publicRepository: PublicRepository) : UseCase() {

    class Params private constructor(val map: String, val bounds: LatLngBounds) {
        companion object Factory {
            @JvmStatic
            fun create(map: String, bounds: LatLngBounds): Params = Params(map, bounds)
        }
    }

    /**
     * The repository receives the edges in this order: west and east longitudes, then north and
     * south latitudes.
     */
    override fun execute(params: Any?): Single<Double> = (params as Params).let {
        publicRepository.getMapSize(it.map, it.bounds.lonWest, it.bounds.lonEast, it.bounds.latNorth, it.bounds.latSouth)
    }
}
