/*
 * Presenter that connects a map-based tour filter view to five interactors and forwards view
 * requests to them, sending every view update through runView. loadTours runs a tour search. For a
 * logged-in user, markDownloadedTours then loads the user's saved tours and flags the downloaded
 * ones before the view gets the page. searchLocations and onCurrentLocationRequested drive the
 * location search and reverse geocoding. subscribeToMapPosition streams camera positions into the
 * view. The map getters read mapRepository directly. Every interactor must be assigned before
 * first use, and onDestroy disposes all five.
 */
package app.presenter

import app.usecase.DownloadedTourModel
import app.usecase.GetSavedTourIdsOfUserUseCase
import app.usecase.LocationSearchInteractor
import app.usecase.ReverseGeoCodingInteractor
import app.usecase.SearchToursUseCase
import offlinemap.LastMapPositionInteractor
import app.contract.FilterToursPresenter
import app.contract.FilterToursView2
import app.interactor.InteractorCallback
import app.interactor.OfflineMapsObserver
import eu.ixmero.kompass.exceptions.NoDbEntryException
import eu.ixmero.kompass.model.FetchingToursModel
import eu.ixmero.kompass.model.FilterToursQueryModel
import eu.ixmero.kompass.model.ReverseGeoCodingModel
import eu.ixmero.kompass.model.SearchLocationResult
import android.location.Location
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng

class TourMapPresenter: TourDetailsPresenter2<FilterToursView2>(), FilterToursPresenter {

    /**
     * Like the other lateinit interactors, reading this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getLastMapPositionInteractor: LastMapPositionInteractor

    lateinit var getLocationsBySearchTermInteractor: LocationSearchInteractor

    lateinit var getDataByReverseGeoCodingInteractor: ReverseGeoCodingInteractor

    lateinit var tourCollectionInteractor: SearchToursUseCase

    lateinit var collectionDownloadedToursInteractor: GetSavedTourIdsOfUserUseCase

    override fun getZoom(): Double {
        return mapRepository.getMaxZoom()
    }

    override fun getCurrentLocation(): Location? {
        return mapRepository.getLastKnownLocation()
    }

    override fun getLastToursSearchMapPosition2(): LatLng {
        return mapRepository.getMapCenter()
    }

    override fun moveCamera(position: LatLng, zoom: Double) {
        mapRepository.setMapCenterAndZoom(position, zoom)
    }

    override fun loadTours(searchToursQueryModel: FilterToursQueryModel) {
        // A request goes ahead when no search is running or when it asks for page 1 or lower. In
        // that case the runView block shows loading and disposes any running search. For example,
        // page 3 requested while a search is running hits the return and is dropped, while page 1
        // restarts the search.
        if (isTourCollectionIdle() || searchToursQueryModel.page<=1) runView {
            it.showToursLoading()
            tourCollectionInteractor.dispose()
        }
        else return
        // The query includes the last known location, which may be null. A result that is not a
        // FetchingToursModel makes the cast throw.
        tourCollectionInteractor.execute(object : InteractorCallback<Any>() {
            override fun onSuccess(result: Any) {
                val toursFilterList = result as FetchingToursModel
                super.onSuccess(toursFilterList)
                runView {
                    // Logged-out users get the page at once. Logged-in users get it only from
                    // markDownloadedTours, after the saved-tour lookup finishes.
                    if (!isUserLoggedIn())
                        it.showTours(toursFilterList, searchToursQueryModel.page)
                    else
                        markDownloadedTours(toursFilterList, searchToursQueryModel.page)
                }
                runView { it.hideToursLoading()}
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                runView { it.hideToursLoading() }
                runView {
                    it.showErrorMessage(networkErrorHandler.getErrorMessage(e))
                    it.hideToursLoading()
                }
                runView { it.handleError(e) }
            }
        }, SearchToursUseCase.SearchToursParams.create(searchToursQueryModel.toSearchQuery(mapRepository.getLastKnownLocation())))
    }

    /**
     * "Idle" here means no search of the interactor is running.
     */
    private fun isTourCollectionIdle() = tourCollectionInteractor.isIdle()

    /**
     * Called only from loadTours' success path. It mutates the tours of the passed model in place
     * and then hands the same model to the view.
     */
    private fun markDownloadedTours(model: FetchingToursModel, page:Int) {
        if (isUserLoggedIn())
        collectionDownloadedToursInteractor.execute(object : InteractorCallback<Any>() {

            override fun onSuccess(result: Any) {
                @Suppress("UNCHECKED_CAST")
                val savedDownloadedTours = result as List<DownloadedTourModel>
                super.onSuccess(savedDownloadedTours)
                // Flag the tours whose map has already been downloaded
                for (tour in model.tours){
                    for (j in savedDownloadedTours){
                        // Every saved entry is checked against every tour. If two saved entries
                        // share a tourId, the later one's flag wins. Tours with no match keep
                        // whatever flag they already had.
                        if (tour.id == j.tourId) {
                            tour.isTourDownloaded = j.isTourMapDownloaded
                        }
                    }
                }

                runView { it.showTours(model, page) }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                runView {
                    // A missing database entry counts as having nothing saved, so the tours are
                    // shown unflagged. Any other error shows a message and never shows this page.
                    if(e is NoDbEntryException)
                        it.showTours(model, page)
                    else
                        it.showErrorMessage(networkErrorHandler.getErrorMessage(e))
                }
            }
        }, null)
    }

    override fun subscribeToMapPosition() {
        // Each emission moves the view's camera, so the view follows the stream until the
        // interactor is disposed. Errors are left to the observer's default handling.
        getLastMapPositionInteractor.execute(object : OfflineMapsObserver<Any>() {
            override fun onNext(value: Any) {
                val cameraPosition = value as CameraPosition
                super.onNext(cameraPosition)
                runView { it.setCameraPosition(cameraPosition) }
            }
        }, null)
    }

    override fun getBearing(): Double {
        return mapRepository.getMinZoom()
    }

    /**
     * With no last known location nothing happens: no loading indicator and no geocoding request.
     */
    override fun onCurrentLocationRequested() {
        val currentLocation = mapRepository.getLastKnownLocation()
        if (currentLocation != null)
            reverseGeocodeLocation(currentLocation)
    }

    override fun searchLocations(term: String) {
        // Disposing before the empty check means that clearing the term also cancels a search in
        // flight. Otherwise its stale results could still reach the view.
        getLocationsBySearchTermInteractor.dispose()
        if (term.isEmpty())
            return

        getLocationsBySearchTermInteractor.execute(object : InteractorCallback<Any>() {
            override fun onSuccess(searchResultModel: Any) {
                val searchResult = searchResultModel as SearchLocationResult
                super.onSuccess(searchResult)
                runView {
                    // A null list and an empty list both lead to the no-results state.
                    if (searchResult.features != null && searchResult.features!!.isNotEmpty())
                        it.showLocationResults(searchResult, term)
                    else
                        it.showNoLocationResults()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Failures look the same to the user as a search that found nothing.
                runView { it.showNoLocationResults() }
            }
        }, LocationSearchInteractor.Params.of(term, 5))
    }

    /**
     * Disposes every interactor so that no callback reaches the view after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        getLocationsBySearchTermInteractor.dispose()
        getDataByReverseGeoCodingInteractor.dispose()
        collectionDownloadedToursInteractor.dispose()
        getLastMapPositionInteractor.dispose()
        tourCollectionInteractor.dispose()
    }

    /**
     * The loading indicator is hidden on both success and error. The shown position always comes
     * from the device location, with altitude. Geocoding supplies only the name, which is an empty
     * string on error.
     */
    private fun reverseGeocodeLocation(location: Location) {
        runView { it.showLocationLoading() }

        // Params take longitude before latitude, the reverse of the LatLng order used in the
        // callbacks.
        getDataByReverseGeoCodingInteractor.execute(object : InteractorCallback<Any>() {
            override fun onSuccess(result: Any) {
                val geoCodingModel = result as ReverseGeoCodingModel
                super.onSuccess(geoCodingModel)
                runView {
                    it.hideLocationLoading()
                    val position = LatLng(location.latitude, location.longitude, location.altitude)
                    it.showCurrentLocation(position, geoCodingModel.firstLocationName)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                runView {
                    it.hideLocationLoading()
                    it.showCurrentLocation(LatLng(location.latitude, location.longitude, location.altitude), "")
                }
                runView { it.handleError(e) }
            }
        }, ReverseGeoCodingInteractor.Params.of(location.longitude, location.latitude))
    }
}
