/*
 * Loads a user's tours of a given type, marks which of them have a downloaded map, and hands the
 * list to the view. loadTours asks userToursInteractor for the tours and converts each one to
 * MainTourDetailsModel. showTours then either shows the empty state or runs
 * collectionDownloadedToursInteractor, whose TourDownloadedStatusCallback sets isTourDownloaded on
 * each matching tour before display. When the first request fails with a network error, the
 * locally stored tours are used instead: the planned-and-imported list for type "planned", and the
 * saved tours of that type otherwise. Privacy changes and deletions go through their own
 * interactors; deleteStoredTourInteractor, imageUtils, onTourDeleted and networkErrorHandler are
 * inherited, not declared here.
 */
package app.presenter

import app.interactor.InteractorCallback
import app.contract.ToursListView
import app.contract.ToursPresenterContract
import app.usecase.DownloadedTourModel
import app.usecase.GetSavedTourIdsOfUserUseCase
import app.usecase.GetSavedToursOfUserUseCase
import app.usecase.PlannedAndImportedToursUseCase
import app.usecase.UserToursUseCase
import app.util.AppUtils
import app.util.DeviceUtils
import eu.ixmero.kompass.exceptions.NoDbEntryException
import eu.ixmero.kompass.model.FetchingToursDetailsModel
import eu.ixmero.kompass.model.FetchingToursModel
import eu.ixmero.kompass.model.MainTourDetailsModel
import eu.ixmero.kompass.model.PrivacyTourChangedModel
import javax.inject.Inject
import evlarix.DeleteStoredTourInteractor
import evlarix.UpdateTourPrivacyInteractor

class ToursPresenter : TourDetailsPresenter2<ToursListView>(), ToursPresenterContract {
    @Inject
    internal lateinit var userToursInteractor: UserToursUseCase
    @Inject
    internal lateinit var userDownloadedToursInteractor: GetSavedToursOfUserUseCase
    @Inject
    internal lateinit var userPlannedToursInteractor: PlannedAndImportedToursUseCase
    @Inject
    internal lateinit var collectionDownloadedToursInteractor: GetSavedTourIdsOfUserUseCase
    @Inject
    internal lateinit var updateTourPrivacyInteractor: UpdateTourPrivacyInteractor

    private fun showTours(toursFetchingModel: FetchingToursModel) {
        // Either check alone yields the empty state, so a model with numberOfTours 5 and an empty
        // list still shows as empty. The download-status lookup runs only when the view is
        // attached, and the tours stay hidden until its callback finishes.
        if (toursFetchingModel.tours.isEmpty() || toursFetchingModel.numberOfTours == 0) {
            dispatchToView { view ->
                view.hideLoading()
                view.showEmptyState()
            }
        } else {

            if (isViewAttached) {
                collectionDownloadedToursInteractor.execute(TourDownloadedStatusCallback(toursFetchingModel, this), null)
            }
        }
    }

    /**
     * The type string chooses the local source: exactly "planned" goes to the planned-and-imported
     * use case, and every other value is passed on as the parameter of the saved-tours lookup.
     */
    private fun loadToursByType(type: String) {

        if ("planned" == type) {
            loadPlannedTours()
        } else {
            userDownloadedToursInteractor.execute(object : InteractorCallback<ArrayList<MainTourDetailsModel>>() {
                override fun onSuccess(tours: ArrayList<MainTourDetailsModel>) {
                    super.onSuccess(tours)
                    dispatchToView { view ->
                        if (!AppUtils.isListEmpty(tours)) {
                            val fetchingToursModel = FetchingToursModel(tours.size, tours)
                            view.showTours(fetchingToursModel)
                        }
                    }
                }

                override fun onError(exception: Throwable) {
                    super.onError(exception)
                    // NoDbEntryException just means nothing is stored, so it leads to the empty
                    // state with no error message. Any other failure shows its message first and
                    // then the empty state.
                    if (exception !is NoDbEntryException) {
                        dispatchToView { view -> view.showError(networkErrorHandler.getErrorMessage(exception)) }
                    }
                    dispatchToView { view -> view.showEmptyState() }
                }
            }, GetSavedToursOfUserUseCase.GetSavedToursOfUserParams.create(type))
        }
    }

    private fun loadPlannedTours() {
        userPlannedToursInteractor.execute(object : InteractorCallback<ArrayList<MainTourDetailsModel>>() {
            override fun onSuccess(tours: ArrayList<MainTourDetailsModel>) {
                super.onSuccess(tours)
                dispatchToView { view ->
                    if (!AppUtils.isListEmpty(tours)) {
                        val fetchingToursModel = FetchingToursModel(tours.size, tours)
                        view.showTours(fetchingToursModel)
                    }
                }
            }

            override fun onError(exception: Throwable) {
                super.onError(exception)
                if (exception !is NoDbEntryException) {
                    dispatchToView { view -> view.showError(networkErrorHandler.getErrorMessage(exception)) }
                }
                dispatchToView { view -> view.showEmptyState() }
            }
        }, null)
    }

    /**
     * The incoming arguments come in as privacy then id, while updateTourPrivacy takes id then
     * privacy. Keep that order in mind when changing either signature.
     */
    override fun onTourPrivacyChanged(currentPrivacy: String, tourId: String, tourPosition: Int) {
        updateTourPrivacy(tourId, currentPrivacy, tourPosition)
    }

    private fun updateTourPrivacy(tourId: String, currentPrivacy: String, tourPosition: Int) {
        // The tourId captured here, not a field of the result, tells the view which row to update.
        updateTourPrivacyInteractor.execute(object : InteractorCallback<PrivacyTourChangedModel>() {
            override fun onSuccess(privacyTourChangedModel: PrivacyTourChangedModel) {
                super.onSuccess(privacyTourChangedModel)
                dispatchToView { view ->
                    view.updatePrivacy(privacyTourChangedModel, tourId)
                }

            }

            override fun onError(exception: Throwable) {
                super.onError(exception)
                dispatchToView { view ->
                    view.showError(networkErrorHandler.getErrorMessage(exception))
                    view.hideLoading()
                }
            }
        }, UpdateTourPrivacyInteractor.Params.create(tourId, currentPrivacy, tourPosition))
    }


    override fun deleteTour(tourId: String) {
        // The stored image is deleted only when the returned path is non-empty. onTourDeleted runs
        // on both success and failure, so the view is told the tour is gone even if the stored
        // delete failed.
        deleteStoredTourInteractor.execute(object : InteractorCallback<String>() {
            override fun onSuccess(imageToDeletePath: String) {
                super.onSuccess(imageToDeletePath)
                if (imageToDeletePath.isNotEmpty()) {
                    imageUtils.deleteImage(imageToDeletePath)

                }
                onTourDeleted(tourId)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                onTourDeleted(tourId)
            }
        }, DeleteStoredTourInteractor.Params.create(tourId))
    }

    override fun loadTours(fragmentType: String) {
        loadTourDetails(fragmentType)
    }

    override fun onDestroy() {
        super.onDestroy()
        userDownloadedToursInteractor.clear()
        userPlannedToursInteractor.clear()
        collectionDownloadedToursInteractor.clear()
        updateTourPrivacyInteractor.clear()
    }


    private fun loadTourDetails(type: String) {
        dispatchToView { view ->
            view.showLoading()
        }

        userToursInteractor.execute(object : InteractorCallback<FetchingToursDetailsModel>() {
            override fun onSuccess(toursFromServer: FetchingToursDetailsModel) {
                super.onSuccess(toursFromServer)
                // numberOfTours is taken from the server response rather than from the converted
                // list's size, and showTours weighs both when deciding on the empty state.
                dispatchToView { view ->
                    val tourDetailsModels = ArrayList<MainTourDetailsModel>()
                    for (i in toursFromServer.tours) {
                        tourDetailsModels.add(i.toMainTourDetailModel())
                    }
                    val fetchingToursModel = FetchingToursModel(toursFromServer.numberOfTours, tourDetailsModels)
                    showTours(fetchingToursModel)
                }
            }

            override fun onError(exception: Throwable) {
                super.onError(exception)
                // without network, fall back to the locally stored tours
                if (DeviceUtils.isNetworkError(exception)) {
                    loadToursByType(type)
                } else {
                    dispatchToView { view -> view.showError(networkErrorHandler.getErrorMessage(exception)) }
                }
            }
        }, UserToursUseCase.Params.create(type))

    }

    /**
     * Receives the stored download records for a result that already passed the emptiness check in
     * showTours. It copies each tour's map-download flag into that result and then shows it.
     */
    inner class TourDownloadedStatusCallback(private val resultModel: FetchingToursModel, private val presenter: ToursPresenter) : InteractorCallback<List<DownloadedTourModel>>() {

        override fun onError(exception: Throwable) {
            super.onError(exception)
            presenter.dispatchToView { view ->
                if (exception is NoDbEntryException) {
                    view.showTours(resultModel)
                } else {
                    view.showError(networkErrorHandler.getErrorMessage(exception))
                }
                view.hideLoading()
            }
        }

        override fun onSuccess(savedDownloadedTours: List<DownloadedTourModel>) {

            super.onSuccess(savedDownloadedTours)
            // Every tour is compared with every record by id, so when two records share a tour id
            // the later one in the list sets the flag. Tours without a matching record keep the
            // isTourDownloaded value they already had.
            for (mainTourDetailsModel in resultModel.tours) {
                for (savedTours in savedDownloadedTours) {
                    if (mainTourDetailsModel.id == savedTours.tourId) {
                        mainTourDetailsModel.isTourDownloaded = savedTours.isTourMapDownloaded
                    }
                }
            }
            presenter.dispatchToView { view ->
                view.showTours(resultModel)
                view.hideLoading()
            }
        }
    }

}
