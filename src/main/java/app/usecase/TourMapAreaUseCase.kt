/*
 * Asks the map repository for the map area of a tour identified by a numeric ID and emits its
 * Boolean result unchanged.
 */
package app.usecase

import io.reactivex.Single
import app.repository.MapRepository

class TourMapAreaUseCase(private val mapRepository: MapRepository) : SingleUseCase<Boolean, TourMapAreaUseCase.Params>() {
    class Params private constructor(val tourId: Long) {
        /**
         * Factory for [Params]
         */
        companion object Factory {
            fun of(tourId: Long) = Params(tourId)
        }
    }

    override fun run(params: Params): Single<Boolean> {
        return mapRepository.getTourMapArea(params.tourId)
    }
}
