/*
 * Loads weather for one WeatherInfoPoint and shows it in a WeatherView. A progress indicator is
 * shown first, then connectivity is checked, and only then is TourWeatherInteractor run. Every
 * outcome (no connection, success or error) hides the progress again.
 */
package app.presenter

import app.base.BasePresenter
import app.remote.ErrorMessageResolver
import app.tour.WeatherInfoPoint
import app.util.DeviceUtils
import app.contract.WeatherContract
import app.repository.PublicRepository
import app.contract.WeatherView
import evlarix.TourWeatherInteractor
import android.content.Context
import eu.ixmero.kompass.model.WeatherInformationResponse
import app.interactor.InteractorCallback
import javax.inject.Inject

class WeatherPresenter : BasePresenter<WeatherView>(), WeatherContract {

    @Inject
    lateinit var tourWeatherInteractor: TourWeatherInteractor

    @Inject
    lateinit var weatherDataSource: PublicRepository

    @Inject
    lateinit var networkErrorHandler: ErrorMessageResolver

    override fun loadWeather(context: Context, weatherInfoPoint: WeatherInfoPoint) {

        // Progress is shown before the connectivity check, which is why the offline path must also
        // call hideProgress.
        dispatchToView { view -> showLoading(view) }

        // When offline, no request is made; the view instead receives showNoConnection.
        if (checkConnectionOrNotify(context)) {
            tourWeatherInteractor.execute(object : InteractorCallback<WeatherInformationResponse>() {
                override fun onSuccess(weatherInformationResponse: WeatherInformationResponse) {
                    super.onSuccess(weatherInformationResponse)
                    dispatchToView {
                        it.hideProgress()
                        it.showWeather(weatherInformationResponse)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dispatchToView {
                        it.hideProgress()
                        it.showError(networkErrorHandler.getErrorMessage(e))
                    }
                }

            }, TourWeatherInteractor.createParams(weatherInfoPoint))
        }
    }

    /**
     * Returns false after notifying the view when DeviceUtils reports no network, and true
     * otherwise; the caller only needs the boolean to decide whether to fetch.
     */
    private fun checkConnectionOrNotify(context: Context): Boolean {
        return if (!DeviceUtils.isNetworkAvailable(context)) {
            dispatchToView { view -> onNoConnection(view) }
            false
        } else {
            true
        }
    }

    private fun onNoConnection(view: WeatherView) {
        view.showNoConnection()
        view.hideProgress()
    }

    private fun showLoading(view: WeatherView) {
        view.showProgress()
    }

    /**
     * Disposes the weather interactor so that pending callbacks no longer reach the view.
     */
    override fun cancelRequests() {
        tourWeatherInteractor.dispose()
    }

}
