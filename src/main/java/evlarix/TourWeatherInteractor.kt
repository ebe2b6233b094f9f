/*
 * The point is wrapped in Params, either through Params.create or the interactor's own
 * createParams, which builds the same thing; execute casts it back and returns the repository's
 * weather Single unchanged.
 */
package evlarix

import app.repository.PublicRepository
import app.tour.WeatherInfoPoint
import app.usecase.UseCase
import eu.ixmero.kompass.model.WeatherInformationResponse
import io.reactivex.Single

/**
 * The current, hourly and daily weather at a point of a tour.
 */
class TourWeatherInteractor(private val publicRepository: PublicRepository) : UseCase() {

    class Params private constructor(val point: WeatherInfoPoint) {
        companion object Factory {
            @JvmStatic
            fun create(point: WeatherInfoPoint): Params = Params(point)
        }
    }

    companion object {
        @JvmStatic
        fun createParams(point: WeatherInfoPoint): Params = Params.create(point)
    }

    override fun execute(params: Any?): Single<WeatherInformationResponse> = publicRepository.getWeather((params as Params).point)
}
