package app.presenter;

import app.usecase.GetSavedTourIdsOfUserUseCase;
import app.usecase.ReverseGeoCodingInteractor;
import app.usecase.LocationSearchInteractor;
import app.usecase.SearchToursUseCase;

import offlinemap.LastMapPositionInteractor;

/**
 * Dependency injector (field setter) for the TourMapPresenter dependencies.
 */
public abstract class ListPresenterFieldSetters {
    /**
     * Each setter writes one TourMapPresenter field. The names do not describe the targets. This
     * one stores the saved tour ids use case as collectionDownloadedToursInteractor.
     */
    public static void injectAnalytics(TourMapPresenter tourMapPresenter, GetSavedTourIdsOfUserUseCase getSavedTourIdsOfUserUseCase) {
        tourMapPresenter.collectionDownloadedToursInteractor = getSavedTourIdsOfUserUseCase;
    }

    public static void injectLocationStore(TourMapPresenter tourMapPresenter, ReverseGeoCodingInteractor reverseGeoCodingInteractor) {
        tourMapPresenter.getDataByReverseGeoCodingInteractor = reverseGeoCodingInteractor;
    }

    /**
     * Sets the last map position interactor.
     */
    public static void injectTourRepository(TourMapPresenter tourMapPresenter, LastMapPositionInteractor lastMapPositionInteractor) {
        tourMapPresenter.getLastMapPositionInteractor = lastMapPositionInteractor;
    }

    /**
     * Sets the location search interactor used for search terms.
     */
    public static void injectGeoCoder(TourMapPresenter tourMapPresenter, LocationSearchInteractor locationSearchInteractor) {
        tourMapPresenter.getLocationsBySearchTermInteractor = locationSearchInteractor;
    }

    /**
     * A SearchToursUseCase is stored as tourCollectionInteractor.
     */
    public static void injectUserStore(TourMapPresenter tourMapPresenter, SearchToursUseCase searchToursUseCase) {
        tourMapPresenter.tourCollectionInteractor = searchToursUseCase;
    }
}
