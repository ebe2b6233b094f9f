/*
 * Static helpers that write one dependency each into a TourMapPresenter field: saved tour ids,
 * reverse geocoding, last map position, location search and tour search. Nothing is returned or
 * checked, and each setter overwrites its field on every call, so the last call for a field wins.
 */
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
    public static void injectCollectionDownloadedToursInteractor(TourMapPresenter tourMapPresenter, GetSavedTourIdsOfUserUseCase getSavedTourIdsOfUserUseCase) {
        // The use case that gets a user's saved tour ids is what fills
        // collectionDownloadedToursInteractor.
        tourMapPresenter.collectionDownloadedToursInteractor = getSavedTourIdsOfUserUseCase;
    }

    public static void injectGetDataByReverseGeoCodingInteractor(TourMapPresenter tourMapPresenter, ReverseGeoCodingInteractor reverseGeoCodingInteractor) {
        tourMapPresenter.getDataByReverseGeoCodingInteractor = reverseGeoCodingInteractor;
    }

    public static void injectGetLastMapPositionInteractor(TourMapPresenter tourMapPresenter, LastMapPositionInteractor lastMapPositionInteractor) {
        // The last map position interactor comes from the offlinemap package, unlike the other
        // dependencies here.
        tourMapPresenter.getLastMapPositionInteractor = lastMapPositionInteractor;
    }

    public static void injectGetLocationsBySearchTermInteractor(TourMapPresenter tourMapPresenter, LocationSearchInteractor locationSearchInteractor) {
        tourMapPresenter.getLocationsBySearchTermInteractor = locationSearchInteractor;
    }

    public static void injectTourCollectionInteractor(TourMapPresenter tourMapPresenter, SearchToursUseCase searchToursUseCase) {
        tourMapPresenter.tourCollectionInteractor = searchToursUseCase;
    }
}
