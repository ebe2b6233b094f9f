/*
 * Runs the tour-details actions of a screen: fetching a tour, saving it on the device with an
 * optional waypoint graph image, liking it, deleting it and starting an offline map region. A
 * details request fetches the tour, then the graph bitmap, and both outcomes lead to
 * saveTourWithImage or saveTourWithoutImage. Each save path stores a collection item, runs the
 * download check, sends a like and shows saved step 2. The download check may first read the
 * redownloaded-map count, then asks the view to start an offline region bounded by the tour
 * points. The injected interactors are disposed in onDestroy.
 */
package app.presenter

import android.content.Context
import android.graphics.Bitmap
import app.base.BasePresenter
import app.contract.TourActionsPresenter
import app.interactor.InteractorCallback
import app.remote.ErrorMessageResolver
import app.repository.MapRepository
import app.repository.UserRepository
import app.usecase.GetTourDetailsUseCase
import app.usecase.TourWaypointsImageUseCase
import app.util.AppUtils
import app.util.DeviceUtils
import app.util.ImageUtils
import app.contract.TourDetailsView
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import eu.ixmero.kompass.model.BaseNetworkModel
import eu.ixmero.kompass.model.DownloadState
import eu.ixmero.kompass.model.LikeTourResponse
import eu.ixmero.kompass.model.MapCount
import eu.ixmero.kompass.model.OfflineRegionModel
import eu.ixmero.kompass.model.TourDetailsModel
import eu.ixmero.kompass.model.TourDetailsResponse
import offlinemap.GetRedownloadedMapsCount
import evlarix.DeleteStoredTourInteractor
import evlarix.DeleteTourFromProfileInteractor
import evlarix.LikeTourInteractor

/**
 * Base presenter for any view of type TourDetailsView; subclasses get the shared save, like,
 * delete and offline-download flows.
 */
abstract class TourDetailsPresenter2<V : TourDetailsView> : BasePresenter<V>(),
    TourActionsPresenter {

    /**
     * Every lateinit field here must be assigned before a handler that uses it runs, because
     * reading an unset lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit internal var tourDetailsInteractor: GetTourDetailsUseCase

    lateinit internal var likeTourInteractor: LikeTourInteractor

    lateinit internal var deleteStoredTourInteractor: DeleteStoredTourInteractor

    lateinit internal var deleteTourFromProfileInteractor: DeleteTourFromProfileInteractor

    lateinit internal var tourWaypointsImageInteractor: TourWaypointsImageUseCase

    lateinit internal var mapRepository: MapRepository

    /**
     * Read only by the SDK storage check in onTourSelected.
     */
    lateinit internal var context: Context

    lateinit internal var imageUtils: ImageUtils

    lateinit internal var networkErrorHandler: ErrorMessageResolver

    lateinit internal var getRedownloadedMapsCount: GetRedownloadedMapsCount

    /**
     * Does nothing for a tour that is already downloaded. If the user is not logged in, it only
     * hides progress, and if storage is unusable it resets the download state. Otherwise it saves
     * with the caller's bitmap, so a null bitmap skips the repository write but still runs the
     * download check, the like and step 2.
     */
    override fun onTourSelected(tourDetailsModel: TourDetailsModel, toLike:Boolean, bitmap: Bitmap?) {
        if (!tourDetailsModel.isDownloaded) {
            if (!isLoggedIn()) { onView { it.hideProgress() } }
            else if (!DeviceUtils.canUseSdkStorage(context)) onView { showDownloadError(it) }
            else {
                saveTourWithImage(tourDetailsModel, bitmap, toLike)
            }
        }

    }

    /**
     * Same flow as onTourSelected, but without the SDK storage check.
     */
    override fun onTourSaveRequested(tourDetailsModel: TourDetailsModel, toLike: Boolean, bitmap: Bitmap?) {
        if (!tourDetailsModel.isDownloaded) {
            if (!isLoggedIn()) { onView { it.hideProgress() } }
            else {
                saveTourWithImage(tourDetailsModel, bitmap, toLike)
            }
        }
    }

    override fun onTourDetailsRequested(tourId: String, toLike: Boolean) {
        if (!isLoggedIn()) { onView { it.hideProgress() } }
        else {

            // A successful fetch does not save right away; it goes on to download the graph image,
            // and that result decides which save path runs.
            tourDetailsInteractor.execute(object : InteractorCallback<TourDetailsResponse>() {
                override fun onSuccess(tourDetailsModel: TourDetailsResponse) {
                    super.onSuccess(tourDetailsModel)
                    downloadGraphImage(tourDetailsModel.tour, toLike)

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    onView { it.showError(networkErrorHandler.getErrorMessage(e)) }
                }
            }, GetTourDetailsUseCase.GetTourDetailsParams.create(tourId))
        }
    }

    /**
     * Always sends a like request for tourId. On success it shows saved step 3 only when the
     * response reports the tour as liked. The repository write sits inside the onView block,
     * together with the view update.
     */
    override fun onTourLikeChanged(isLiked: Boolean, tourId: String, update: Boolean) {
        if (!isLoggedIn()) { onView { it.hideProgress() } }
        else {
            likeTourInteractor.execute(object : InteractorCallback<LikeTourResponse>() {
                override fun onSuccess(likeTourResponse: LikeTourResponse) {
                    super.onSuccess(likeTourResponse)
                    onView {
                        it.updateLikeState(likeTourResponse.isTourLiked, tourId)
                        if (likeTourResponse.isTourLiked) it.showTourSavedStep(3)
                        userRepository.setTourLiked(likeTourResponse.isTourLiked, tourId)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    onView { it.showError(networkErrorHandler.getErrorMessage(e)) }
                }
            }, LikeTourInteractor.Params.create(tourId))
        }
    }

    /**
     * Same request as onTourLikeChanged, but it never shows a saved step.
     */
    override fun onTourLikeRequested(isLiked: Boolean, tourId: String) {
        if (!isLoggedIn()) { onView { it.hideProgress() } }
        else {
            likeTourInteractor.execute(object : InteractorCallback<LikeTourResponse>() {
                override fun onSuccess(likeTourResponse: LikeTourResponse) {
                    super.onSuccess(likeTourResponse)
                    onView {
                        it.updateLikeState(likeTourResponse.isTourLiked, tourId)
                        userRepository.setTourLiked(likeTourResponse.isTourLiked, tourId)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    onView { it.showError(networkErrorHandler.getErrorMessage(e)) }
                }
            }, LikeTourInteractor.Params.create(tourId))
        }
    }

    // Likes the tour only if it isn't liked yet
    private fun sendTourLike(tourId: String, isLiked: Boolean) {
        // In the save paths isLiked comes from tour.isLiked. Unlike the public like handlers, this
        // path checks no login and hides the loading indicator on both success and error.
        if (!isLiked) {
            likeTourInteractor.execute(object : InteractorCallback<LikeTourResponse>() {
                override fun onSuccess(likeTourResponse: LikeTourResponse) {
                    super.onSuccess(likeTourResponse)
                    onView {
                        it.updateLikeState(likeTourResponse.isTourLiked, tourId)
                        userRepository.setTourLiked(likeTourResponse.isTourLiked, tourId)
                        it.hideLoading()

                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    onView {
                        it.showError(networkErrorHandler.getErrorMessage(e))
                        it.hideLoading()
                    }
                }
            }, LikeTourInteractor.Params.create(tourId))

        }
    }

    /**
     * The profile removal must succeed before the stored copy is deleted, so a failed remote
     * delete leaves the local tour and its image in place.
     */
    override fun onTourDeleted(tourId: String) {
        deleteTourFromProfileInteractor.execute(object : InteractorCallback<BaseNetworkModel>() {
            override fun onSuccess(baseNetworkModel: BaseNetworkModel) {
                super.onSuccess(baseNetworkModel)
                onView { it.onTourRemoved() }
                deleteStoredTour(tourId)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                onView { it.showError(networkErrorHandler.getErrorMessage(e)) }
            }
        }, DeleteTourFromProfileInteractor.Params.create(tourId))
    }

    /**
     * The interactor returns the stored image path of the tour. After a success the view marks the
     * tour NOT_DOWNLOADED, whether or not there was an image.
     */
    override fun deleteStoredTour(tourId: String) {
        deleteStoredTourInteractor.execute(object : InteractorCallback<String>() {
            override fun onSuccess(imgPath: String) {
                super.onSuccess(imgPath)
                // An empty path means the tour has no stored graph image, so deleteImage is only
                // called for a non-empty path.
                if (imgPath.isNotEmpty())
                    imageUtils.deleteImage(imgPath)
                onView { it.setDownloadState(DownloadState.NOT_DOWNLOADED, tourId) }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                onView {
                    it.showError(networkErrorHandler.getErrorMessage(e))
                    it.hideLoading()
                }
            }

        }, DeleteStoredTourInteractor.Params.create(tourId))
    }

    /**
     * Fetches the waypoint graph bitmap by tour id. When that fails, the tour is still saved with
     * an empty image path and the error is shown afterwards, so a missing image never stops the
     * download.
     */
    private fun downloadGraphImage(tourDetailsModel: TourDetailsModel, toLike: Boolean) {
        tourWaypointsImageInteractor.execute(object : InteractorCallback<Bitmap>() {
            override fun onSuccess(graphImage: Bitmap) {
                super.onSuccess(graphImage)
                saveTourWithImage(tourDetailsModel, graphImage, toLike)
            }
            override fun onError(e: Throwable) {
                super.onError(e)
                saveTourWithoutImage(tourDetailsModel,toLike)
                onView {
                    it.showError(networkErrorHandler.getErrorMessage(e))
                }
            }
        }, TourWaypointsImageUseCase.Params.create(tourDetailsModel.id))
    }

    /**
     * When graphImage is null, nothing is written to the repository here. saveTourWithoutImage, by
     * contrast, writes an item with an empty path.
     */
    private fun saveTourWithImage(tour: TourDetailsModel, graphImage: Bitmap?, toLike: Boolean) {
        graphImage?.let {
            // Stores the bitmap under the tour id in "ToursGraphDirectory"; a null result becomes
            // an empty path through orEmpty.
            val path = imageUtils.saveBitmapToInternalStorage(graphImage, tour.id, "ToursGraphDirectory")
            userRepository.updateCollectionItem(tour.toCollectionItemDb(path.orEmpty()), false)
        }
        // The download check and the like request are each started here; step 2 is shown right
        // after, without waiting for either of them to finish.
        checkDownloadState(tour, toLike)
        sendTourLike(tour.id, tour.isLiked)
        onView { showDownloadedWithImage(it) }
    }

    private fun saveTourWithoutImage(tour: TourDetailsModel, toLike: Boolean) {
        userRepository.updateCollectionItem(tour.toCollectionItemDb(""), false)
        checkDownloadState(tour, toLike)
        sendTourLike(tour.id, tour.isLiked)
        onView { showDownloadedWithoutImage(it) }
    }

    /**
     * When DeviceUtils.isFeatureEnabled() is true, the map-count limit is checked before
     * downloading; otherwise the download starts directly.
     */
    private fun checkDownloadState(tour: TourDetailsModel, toLike: Boolean) {
        if (DeviceUtils.isFeatureEnabled())
            checkRedownloadedMaps(tour,toLike)
        else startOfflineDownload(tour, toLike)
    }

    /**
     * The guards run in order: a logged-out user only gets progress hidden, and an offline device
     * gets view.onOnline(). Null or empty points produce no view call at all.
     */
    private fun startOfflineDownload(tour: TourDetailsModel, toLike: Boolean) {
        if (!userRepository.isUserLoggedIn())
            onView {
                showMapCountError(it)
            }
        else if (!userRepository.isOnline())
            onView { showOffline(it) }
        else {
            tour.points?.let {
                if (!AppUtils.isListEmpty(it)) {
                    // Null points are dropped before mapping. For example, points [A, null, B]
                    // give two LatLng values, and the bounds become the smallest box containing A
                    // and B.
                    val locations = it.filterNotNull().map { LatLng(it.latitude, it.longitude) }
                    val bounds = LatLngBounds.Builder().includes(locations).build()
                    // The region gets the current time in milliseconds, the tour title and the
                    // fixed string "Kompass", and it is tagged with the tour id.
                    val region = OfflineRegionModel(System.currentTimeMillis(),tour.title,"Kompass")
                    region.tourId = tour.id
                    onView{ onOfflineRegionRequested(it,bounds,region,tour,toLike)}
                }
            }
        }
    }

    /**
     * Counts redownloaded maps for the tour's type. If DeviceUtils.isMapCountReached returns true,
     * the view shows the count and no download starts. On error, the message is shown and progress
     * is hidden.
     */
    private fun checkRedownloadedMaps(tour: TourDetailsModel, toLike: Boolean){
        getRedownloadedMapsCount.execute(object : InteractorCallback<MapCount>(){
            override fun onSuccess(mapCounter: MapCount) {
                super.onSuccess(mapCounter)
                if(DeviceUtils.isMapCountReached(mapCounter)) onView { it.showMapCount(mapCounter) }
                else startOfflineDownload(tour,toLike)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                onView {
                    it.showError(networkErrorHandler.getErrorMessage(e))
                    it.hideProgress()
                }
            }
        },GetRedownloadedMapsCount.Params.create(tour.tourType))
    }

    /**
     * Shows no message; it only resets the view's download state.
     */
    private fun showDownloadError(view: V) {
        view.resetDownloadState()

    }

    private fun showDownloadedWithImage(view: V) {
        view.showTourSavedStep(2)
    }
    /**
     * Produces the same result as showDownloadedWithImage: saved step 2.
     */
    private fun showDownloadedWithoutImage(view: V) {
        view.showTourSavedStep(2)

    }
    /**
     * The offline case is reported to the view through onOnline().
     */
    private fun showOffline(view: V) {
        view.onOnline()
    }

    private fun onOfflineRegionRequested(view: V, bounds: LatLngBounds, region: OfflineRegionModel, tour: TourDetailsModel, toLike: Boolean){
        view.startOfflineRegion(true,bounds,region,tour.id,toLike)
    }

    /**
     * Used when the user is logged out; it only hides progress.
     */
    private fun showMapCountError(view: V){
        view.hideProgress()
    }

    /**
     * The base cleanup runs first, then each of the six interactors is disposed.
     */
    override fun onDestroy() {
        super.onDestroy()
        tourDetailsInteractor.dispose()
        likeTourInteractor.dispose()
        deleteStoredTourInteractor.dispose()
        deleteTourFromProfileInteractor.dispose()
        tourWaypointsImageInteractor.dispose()
        getRedownloadedMapsCount.dispose()
    }

    /**
     * The signed-in user's session: the user repository under the name the tour presenters use.
     */
    internal val userSession: UserRepository
        get() = userRepository

    /**
     * Asks the repository on every read; the value is not cached.
     */
    internal val isOnline: Boolean
        get() = userRepository.isOnline()

    /**
     * A subscription counts as present exactly when the repository reports a pro user.
     */
    override fun hasSubscription(): Boolean = userRepository.isProUser()
}
