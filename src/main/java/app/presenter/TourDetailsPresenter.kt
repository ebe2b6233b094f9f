/*
 * Loads and shows one tour's details, waypoint graph image, weather and downloaded state on the
 * attached view. loadTour uses the server request when online and the locally saved tour when
 * offline. A network failure of the server request also falls back to the saved copy, and the
 * waypoints image is requested in every case. Each successful details load triggers
 * checkTourDownloaded, whose result goes to setTourLiked. The details and image use cases, the
 * user session and the error-message handler are not declared in this class and come from the
 * superclass. onDestroy runs the superclass first and then unsubscribes the delete-map, weather
 * and saved-tour use cases.
 */
package app.presenter

import android.graphics.Bitmap
import android.net.Uri
import app.base.BaseView
import app.interactor.InteractorCallback
import offlinemap.DeleteMapFromMapBoxInteractor
import app.tour.WeatherInfoPoint
import evlarix.FetchSavedTourDetailsInteractor
import evlarix.TourWeatherInteractor
import app.usecase.GetTourDetailsUseCase
import app.usecase.IsTourDownloadedUseCase
import app.usecase.TourWaypointsImageUseCase
import app.util.DeviceUtils
import app.logging.Logger
import app.contract.TourDetailsView
import app.contract.TourDetailsView2
import eu.ixmero.kompass.model.TourDetailsModel
import eu.ixmero.kompass.model.TourDetailsResponse
import eu.ixmero.kompass.model.WeatherInformationResponse
import eu.ixmero.kompass.model.db_models.CollectionItemDb
import java.io.File
import javax.inject.Inject

class TourDetailsPresenter : TourDetailsPresenter2<TourDetailsView2>(), app.contract.TourDetailsPresenter {

    /*
     * A use case that loads a locally saved tour
     * */
    @Inject
    lateinit var fetchSavedTourDetailsInteractor: FetchSavedTourDetailsInteractor

    /*
     * An interactor that fetches weather information
     * */
    @Inject
    lateinit var tourWeatherInteractor: TourWeatherInteractor

    /*
    * An interactor that deletes tour map from MapBox
    * */
    @Inject
    lateinit var deleteMapFromMapBoxInteractor: DeleteMapFromMapBoxInteractor

    /**
     * Reports whether a tour is stored on the device; checkTourDownloaded uses it after each
     * successful details load.
     */
    @Inject lateinit var tourDownloadedInteractor : IsTourDownloadedUseCase

    override fun attachView(view: BaseView) {
        // Casts the view to TourDetailsView2 before passing it up, so attaching any other BaseView
        // throws ClassCastException here.
        super.attachView(view as TourDetailsView2)
    }

    override fun onDestroy() {
        super.onDestroy()
        deleteMapFromMapBoxInteractor.unsubscribe()
        tourWeatherInteractor.unsubscribe()
        fetchSavedTourDetailsInteractor.unsubscribe()
    }

    override fun loadTour(tourId: String) {
        if (isOnline) {
            loadTourOnline(tourId)
        } else {
            fetchSavedTour(tourId)
        }

        // Requested regardless of connectivity and independently of which details path was taken.
        loadTourImage(tourId)
    }

    // Falls back to the locally saved tour when the request fails with a network error
    private fun loadTourOnline(c: String) {
        // Keeps the tour id for the callbacks below, which use it for the downloaded check and the
        // offline fallback.
        val s: String = c
        tourDetailsInteractor.execute(object : InteractorCallback<TourDetailsResponse>() {
            override fun onSuccess(tourDetailsModel: TourDetailsResponse) {
                super.onSuccess(tourDetailsModel)
                callView({ view ->
                    view as TourDetailsView

                    // Starts the downloaded check before showing the details; its result arrives
                    // later through its own callback.
                    checkTourDownloaded(s)
                    view.showTourDetails(tourDetailsModel.tour, isCurrentUserOwner(tourDetailsModel.tour))
                })
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Example: a dropped connection during the request shows the saved tour instead of
                // an error, while any error that isNetworkError rejects is shown through the
                // handler's message.
                if (DeviceUtils.isNetworkError(e)) {
                    fetchSavedTour(s)
                } else {
                    callView({ view ->
                        view as TourDetailsView

                        view.showError(networkErrorHandler.getErrorMessage(e))
                    })
                }
            }
        }, GetTourDetailsUseCase.GetTourDetailsParams.create(s))

    }
    private fun fetchSavedTour(c: String) {
        fetchSavedTourDetailsInteractor.execute(object : InteractorCallback<CollectionItemDb>() {
            override fun onSuccess(collectionItemDb: CollectionItemDb) {
                super.onSuccess(collectionItemDb)
                callView({ view ->
                    view as TourDetailsView
                    // Converts the stored item to the same model type the online path shows, so
                    // showTourDetails and the ownership check treat both sources alike.
                    val tour = collectionItemDb.toTourModel()
                    checkTourDownloaded(c)
                    // A graph is set only when a photo path was stored; the URI points at a local
                    // file, so this path works offline.
                    if (collectionItemDb.waypointsGraphPhotoPath != null){
                       val uri = Uri.fromFile(File(collectionItemDb.waypointsGraphPhotoPath))
                        view.setWaypointsGraph( uri)
                    }

                    view.showTourDetails(tour, isCurrentUserOwner(tour))
                })
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // A failed local load is only logged, so the view gets no error and stays as it
                // was.
                Logger.log(networkErrorHandler.getErrorMessage(e))
            }
        }, FetchSavedTourDetailsInteractor.Params.create(c))
    }

    private fun loadTourDetails( s:String) {
        tourDetailsInteractor.execute(object : InteractorCallback<TourDetailsResponse>() {
            override fun onSuccess(tourDetailsModel: TourDetailsResponse) {
                super.onSuccess(tourDetailsModel)
                callView({ view ->
                    view as TourDetailsView
                    view.showTourDetails(tourDetailsModel.tour, isCurrentUserOwner(tourDetailsModel.tour))
                })
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                callView({ view ->
                    view as TourDetailsView

                    view.showError(networkErrorHandler.getErrorMessage(e))
                })
            }
        }, GetTourDetailsUseCase.GetTourDetailsParams.create(s))
    }

    fun loadTourImage(tourId: String){

        // Any failure here shows an error message on the view, the same as a failed details load.
        tourWaypointsImageInteractor.execute(object : InteractorCallback<Bitmap>() {
            override fun onSuccess(graphImage: Bitmap) {
                super.onSuccess(graphImage)
                callView({ view ->
                    view as TourDetailsView
                    view.showWaypointsImage(graphImage)
                })
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                callView({ view ->
                    view as TourDetailsView

                    view.showError(networkErrorHandler.getErrorMessage(e))
                })
            }
        }, TourWaypointsImageUseCase.Params.create(tourId))
        
    }



    override fun shareTour(id: String, title: String) {
        callView({ view ->
            view as TourDetailsView
            // A null auth token is replaced by an empty string, so shareTourLink always gets a
            // non-null token together with the current online state.
            val accessToken = userSession.authToken ?: ""
            view.shareTourLink(id, title, accessToken, this@TourDetailsPresenter.isOnline)
        })
    }

    override fun isUserLoggedIn(): Boolean = userSession.isLoggedIn

    private fun isCurrentUserOwner(tour: TourDetailsModel): Boolean {
        // The && short-circuits, so currentUser is read only while a session is logged in; the
        // user owns the tour only when the ids are equal.
        return userSession.isLoggedIn && userSession.currentUser.id == tour.userId
    }

    override fun loadWeatherInfo(weatherInfoPoint: WeatherInfoPoint) {
        tourWeatherInteractor.execute(object : InteractorCallback<WeatherInformationResponse>() {
            override fun onSuccess(weatherInformationResponse: WeatherInformationResponse) {
                super.onSuccess(weatherInformationResponse)
                callView({ view ->
                    view as TourDetailsView
                    // Only the daily list from the response is passed on to the view.
                    view.showDailyWeather(weatherInformationResponse.weatherInformation.dailyWeatherInformationList)
                })
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                callView({ view ->
                    view as TourDetailsView
                    view.showError(networkErrorHandler.getErrorMessage(e))
                })
            }
        }, TourWeatherInteractor.Params.create(weatherInfoPoint))
    }



    private fun checkTourDownloaded(s: String) {

        tourDownloadedInteractor.execute(object : InteractorCallback<Boolean>() {
            override fun onSuccess(downloaded: Boolean) {
                super.onSuccess(downloaded)
                callView({ view ->
                    view as TourDetailsView
                    // The downloaded flag is passed to setTourLiked; on failure the error is only
                    // logged and that state is left unchanged.
                    view.setTourLiked(downloaded)
                })
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                Logger.log(networkErrorHandler.getErrorMessage(e))
            }
        }, IsTourDownloadedUseCase.Params.create(s))
    }
}
