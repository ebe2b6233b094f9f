/*
 * Shows a user's favourite tours from local storage and the server, and handles likes and tour map
 * downloads. When the view is ready, saved favourites are shown first. The server list is then
 * fetched, and after it succeeds the saved favourites are read and shown again. When the view
 * resumes, downloaded favourites are loaded instead. A like toggle goes to the server first, then
 * the returned state is written to the database, which reloads the list. A NoDbEntryException
 * always means an empty state rather than an error. Network errors from the server,
 * database-update and like calls only hide progress.
 */
package app.presenter

import app.usecase.FetchUserTourFavouritesUseCase
import app.usecase.GetDownloadedFavouriteToursOfUserUseCase
import app.usecase.GetSavedFavouriteToursOfUserUseCase
import app.util.AppUtils
import app.util.DeviceUtils
import app.interactor.InteractorCallback
import app.contract.UserFavouritesPresenter as TourFavouritesListener
import eu.ixmero.kompass.exceptions.NoDbEntryException
import eu.ixmero.kompass.model.FetchingToursDetailsModel
import eu.ixmero.kompass.model.LikeTourResponse
import eu.ixmero.kompass.model.MainTourDetailsModel
import eu.ixmero.kompass.model.OfflineRegionModel
import eu.ixmero.kompass.model.TourDetailsResponse
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import evlarix.LikeTourInteractor
import evlarix.UpdateTourLikeDatabaseInteractor

class TourFavouritesPresenter : NetworkAwarePresenter(), TourFavouritesListener {

    @Inject
    lateinit var userFavouriteToursInteractor: GetSavedFavouriteToursOfUserUseCase

    @Inject
    lateinit var downloadedToursInteractor: GetDownloadedFavouriteToursOfUserUseCase

    @Inject
    lateinit var userFavouritesToursServerInteractor: FetchUserTourFavouritesUseCase

    @Inject
    lateinit var toggleLikeTourInteractor: LikeTourInteractor

    @Inject
    lateinit var updateTourLikeDatabaseInteractor: UpdateTourLikeDatabaseInteractor

    /**
     * Runs on every resume. An empty list and a NoDbEntryException both end in the empty state,
     * and any other error shows the resolved message.
     */
    private fun loadDownloadedTours() {
        downloadedToursInteractor.execute(object : InteractorCallback<ArrayList<MainTourDetailsModel>>() {
            override fun onSuccess(tours: ArrayList<MainTourDetailsModel>) {
                super.onSuccess(tours)
                dispatchToView {
                    if (!AppUtils.isListEmpty(tours)) {
                        showTours(tours)
                    } else {
                        dispatchToView { showEmptyState() }
                    }
                    hideProgress()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                when (e) {
                    is NoDbEntryException -> dispatchToView {
                        showEmptyState()
                    }
                    else -> {
                        dispatchToView {
                            showErrorMessage(networkErrorHandler.getErrorMessage(e))
                        }
                    }
                }
            }

        }, null)
    }

    /**
     * Runs once per onViewReady. The server fetch is chained from both success and error, so it
     * always follows the local read whatever that read returns.
     */
    private fun loadUserFavouriteTours() {
        userFavouriteToursInteractor.execute(object : InteractorCallback<ArrayList<MainTourDetailsModel>>() {
            override fun onSuccess(tours: ArrayList<MainTourDetailsModel>) {
                super.onSuccess(tours)
                dispatchToView {
                    if (!AppUtils.isListEmpty(tours)) {
                        showTours(tours)
                    } else {
                        dispatchToView { showEmptyState() }
                    }
                    hideProgress()
                }
                // Starts only after the local list is dispatched, so stored favourites are on
                // screen before the server answers.
                loadServerFavouriteTours()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                when (e) {
                    is NoDbEntryException -> {
                        dispatchToView {
                            showEmptyState()
                        }
                    }
                    else -> dispatchToView {
                        showErrorMessage(networkErrorHandler.getErrorMessage(e))
                    }
                }
                // A missing local entry or a failed read still leads to the server fetch, so a
                // first sync can fill an empty screen.
                loadServerFavouriteTours()
            }

        }, null)
    }

    /**
     * The fetched model is never shown directly. On success, the saved favourites are read again
     * through loadFavouriteTours, and that result is what the view gets.
     */
    private fun loadServerFavouriteTours() {
        userFavouritesToursServerInteractor.execute(object : InteractorCallback<FetchingToursDetailsModel>() {
            override fun onSuccess(tours: FetchingToursDetailsModel) {
                super.onSuccess(tours)
                dispatchToView {
                    loadFavouriteTours()
                    hideProgress()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // A network failure only hides progress and leaves whatever list is already shown,
                // with no message.
                if (DeviceUtils.isNetworkError(e)) {
                    dispatchToView {
                        hideProgress()
                    }
                } else {
                    dispatchToView {
                        showErrorMessage(networkErrorHandler.getErrorMessage(e))
                    }
                }
            }

        }, null)
    }

    /**
     * Uses the same use case as loadUserFavouriteTours but does not chain to the server, so a
     * server success or a like update that calls it cannot start another fetch.
     */
    private fun loadFavouriteTours() {
        userFavouriteToursInteractor.execute(object : InteractorCallback<ArrayList<MainTourDetailsModel>>() {
            override fun onSuccess(tours: ArrayList<MainTourDetailsModel>) {
                super.onSuccess(tours)
                dispatchToView {
                    if (!AppUtils.isListEmpty(tours))
                        showTours(tours)
                    else
                        showEmptyState()

                    hideProgress()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                when (e) {
                    is NoDbEntryException -> dispatchToView {
                        showEmptyState()
                    }
                    else -> dispatchToView { showErrorMessage(networkErrorHandler.getErrorMessage(e)) }
                }
            }

        }, null)
    }

    /**
     * After the like state is written, the favourites are read again, so the list matches what
     * storage now holds.
     */
    private fun updateTourLikeDatabase(tourId: String, liked: Boolean) {
        updateTourLikeDatabaseInteractor.execute(object : InteractorCallback<Boolean>() {
            override fun onSuccess(success: Boolean) {
                super.onSuccess(success)
                dispatchToView {
                    loadFavouriteTours()
                    hideProgress()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (DeviceUtils.isNetworkError(e)) {
                    dispatchToView {
                        hideProgress()
                    }
                } else {
                    dispatchToView {
                        showErrorMessage(networkErrorHandler.getErrorMessage(e))
                    }
                }
            }
        }, UpdateTourLikeDatabaseInteractor.Params.create(tourId, liked))

    }


    /**
     * The local read starts the server fetch from its callbacks, so one call here gives two list
     * updates when both succeed.
     */
    override fun onViewReady() {
        dispatchToView { refreshContent() }
        loadUserFavouriteTours()
    }

    override fun onViewResumed() {
        dispatchToView { refreshContent() }
        loadDownloadedTours()

    }

    /**
     * The new state comes from the server's isTourLiked, not from flipping a local value. For
     * example, if the server returns false, the database is written with false and
     * setTourLiked(tourId, false) is dispatched. The database write starts before the view update,
     * and neither waits for the other.
     */
    override fun toggleTourLike(tourId: String) {
        toggleLikeTourInteractor.execute(object : InteractorCallback<LikeTourResponse>() {
            override fun onSuccess(tour: LikeTourResponse) {
                super.onSuccess(tour)

                // Runs only after a successful server call, so a failed toggle leaves both the
                // database and the view unchanged.
                updateTourLikeDatabase(tourId, tour.isTourLiked)
                dispatchToView {
                    setTourLiked(tourId, tour.isTourLiked)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (DeviceUtils.isNetworkError(e)) {
                    dispatchToView {
                        hideProgress()
                    }
                } else {
                    dispatchToView {
                        showErrorMessage(networkErrorHandler.getErrorMessage(e))
                    }
                }
            }
        }, LikeTourInteractor.Params.create(tourId))
    }

    /**
     * Releases the use cases this presenter executes.
     */
    override fun disposeInteractors() {
        userFavouriteToursInteractor.dispose()
        userFavouriteToursInteractor.dispose()
        downloadedToursInteractor.dispose()
        userFavouritesToursServerInteractor.dispose()
    }

    /**
     * A favourite's map: the tour's details give the area around its points, which the screen
     * downloads (asking first off Wi-Fi when showOfflineDialog is set).
     */
    override fun downloadTourMap(tourId: String, showOfflineDialog: Boolean) {
        // Fetched on the RxJava io scheduler and handled on the Android main thread, so the
        // callbacks can touch the view state directly.
        userRepository.getTourDetails(tourId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : InteractorCallback<TourDetailsResponse>() {
                override fun onSuccess(response: TourDetailsResponse) {
                    val tour = response.tour
                    // Must run before points is read, as it fills the point list from the tour's
                    // geometry.
                    tour.setPointsFromGeoObject()
                    // A null point list becomes empty and null points are dropped. For example,
                    // three points with one null leave two LatLng values.
                    val points = tour.points.orEmpty().filterNotNull().map { LatLng(it.latitude, it.longitude) }
                    // The Mapbox bounds builder needs at least two points, so a tour with fewer is
                    // skipped without any message.
                    if (points.size < 2) return
                    // The current time in milliseconds becomes the region's id, so each request
                    // makes a new region even for the same tour.
                    val region = OfflineRegionModel(System.currentTimeMillis(), tour.title, "Kompass")
                    region.tourId = tour.id
                    val bounds = LatLngBounds.Builder().includes(points).build()
                    // Only isTourPublic equal to 1 is passed as public; any other value counts as
                    // not public.
                    dispatchToView { onMapDownloadRequested(tour.isTourPublic == 1, bounds, region, tour.id, showOfflineDialog) }
                }

                override fun onError(e: Throwable) {
                    dispatchToView { showErrorMessage(networkErrorHandler.getErrorMessage(e)) }
                }
            })
    }
}
