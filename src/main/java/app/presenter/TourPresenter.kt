/*
 * Loads a set of tours by id for a tour collection screen and, for logged-in users, marks which of
 * them already have a downloaded map before showing them. Both fetch methods run the same use
 * case. Guests get the result shown directly. Logged-in users go through saveTourCollection, which
 * reads the user's saved tours and hands them to SavedToursCallback to merge download flags into
 * the fetched model. downloadTours requests details for each id through onTourDetailsRequested.
 */
package app.presenter

import app.interactor.InteractorCallback
import app.contract.TourCollectionPresenter
import app.contract.TourCollectionView
import app.usecase.GetSavedTourIdsOfUserUseCase
import app.usecase.SaveMapsUseCase
import eu.ixmero.kompass.exceptions.NoDbEntryException
import eu.ixmero.kompass.model.FetchingToursModel
import app.usecase.DownloadedTourModel
import javax.inject.Inject

class TourPresenter : TourDetailsPresenter2<TourCollectionView>(), TourCollectionPresenter {

    @Inject
    lateinit var tourCollectionInteractor: SaveMapsUseCase

    @Inject
    lateinit var collectionDownloadedToursInteractor: GetSavedTourIdsOfUserUseCase

    /**
     * Same flow as fetchTours, except that it never shows or hides the loading indicator.
     */
    override fun fetchTourCollection(tourIds: ArrayList<*>) {
        tourCollectionInteractor.execute(object : InteractorCallback<FetchingToursModel>() {
            override fun onSuccess(tourCollecton: FetchingToursModel) {
                super.onSuccess(tourCollecton)
                when {
                    !isLoggedIn() -> runOnView {
                        it.showTours(tourCollecton)
                    }
                    else -> saveTourCollection(tourCollecton)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                runOnView {
                    // Errors are turned into a message by networkErrorHandler before reaching the
                    // view.
                    it.showError(networkErrorHandler.getErrorMessage(e))
                }
            }
        }, SaveMapsUseCase.SaveMapsParams.of(tourIds))
    }

    override fun fetchTours(toursIds: ArrayList<*>) {

        // Loading is shown before the request and hidden on both the success and error paths.
        runOnView {
            it.showLoading()
        }

        tourCollectionInteractor.execute(object : InteractorCallback<FetchingToursModel>() {
            override fun onSuccess(tourCollecton: FetchingToursModel) {
                super.onSuccess(tourCollecton)
                runOnView {
                    it.hideLoading()
                }

                when {
                    !isLoggedIn() -> runOnView {
                        it.showTours(tourCollecton)
                    }
                    else -> saveTourCollection(tourCollecton)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                runOnView {
                    it.showError(networkErrorHandler.getErrorMessage(e))
                    it.hideLoading()
                }
            }
        }, SaveMapsUseCase.SaveMapsParams.of(toursIds))

    }

    /**
     * Merges saved download state into the fetched model in place. For each fetched tour, a saved
     * entry with the same id sets its isTourDownloaded to that entry's isTourMapDownloaded. For
     * example, fetched tours a and b with saved entry (b, true) leave a unchanged and mark b
     * downloaded. The nested loops make tours × saved entries comparisons.
     */
    class SavedToursCallback(private val fetchingToursModel: FetchingToursModel,
                             private val presenter: TourPresenter) : InteractorCallback<List<DownloadedTourModel>>() {

        override fun onSuccess(savedDownloadedTours: List<DownloadedTourModel>) {
            super.onSuccess(savedDownloadedTours)

            fetchingToursModel.tours.forEach { tour ->
                savedDownloadedTours.forEach({ downloadedTours ->
                    if (tour.id == downloadedTours.tourId) tour.isTourDownloaded = downloadedTours.isTourMapDownloaded
                })
            }

            presenter.runOnView {
                it.showTours(fetchingToursModel)
            }

        }

        override fun onError(e: Throwable) {
            super.onError(e)
            presenter.runOnView {
                // A NoDbEntryException is handled as "no saved tours", so the fetched tours are
                // shown without merging.
                when (e) {
                    is NoDbEntryException -> it.showTours(fetchingToursModel)
                    else -> {
                        it.showError(presenter.networkErrorHandler.getErrorMessage(e))
                    }
                }
            }
        }
    }

    /**
     * Reads the user's saved tour ids (the use case is given null params) and passes the result to
     * SavedToursCallback. It runs only while isLoggedIn is true.
     */
    private fun saveTourCollection(model: FetchingToursModel) {

        if (isLoggedIn()) {
            collectionDownloadedToursInteractor.execute(SavedToursCallback(model, this), null)
        }
    }

    override fun isConnected(): Boolean = isOnline

    override fun downloadTours(tourIds: ArrayList<*>) {
        // Each element is cast to String, so a non-String id throws ClassCastException; each id
        // then requests tour details with false as the second argument.
        tourIds.forEach { tourId -> (tourId as String).let { onTourDetailsRequested(it, false) } }
    }

    override fun onDestroy() {
        // Parent cleanup runs first, then both tour use cases are disposed.
        super.onDestroy()

        tourCollectionInteractor.dispose()
        collectionDownloadedToursInteractor.dispose()
    }

}
