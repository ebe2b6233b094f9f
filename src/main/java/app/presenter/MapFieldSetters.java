/*
 * Static helpers that fill the TourDetailsPresenter fields for map deletion, saved tour details,
 * the downloaded-state check and tour weather, one field per call. They keep no state and do no
 * checks, so a null argument leaves its field null.
 */
package app.presenter;

import offlinemap.DeleteMapFromMapBoxInteractor;

import evlarix.FetchSavedTourDetailsInteractor;
import evlarix.TourWeatherInteractor;

import app.usecase.IsTourDownloadedUseCase;

/**
 * Dependency injector (field setter) for the TourDetailsPresenter dependencies.
 */
public abstract class MapFieldSetters {
    public static void injectDeleteMapFromMapBoxInteractor(TourDetailsPresenter tourDetailsPresenter, DeleteMapFromMapBoxInteractor deleteMapFromMapBoxInteractor) {
        // The delete interactor is stored under the same name it is passed in with.
        tourDetailsPresenter.deleteMapFromMapBoxInteractor = deleteMapFromMapBoxInteractor;
    }

    public static void injectFetchSavedTourDetailsInteractor(TourDetailsPresenter tourDetailsPresenter, FetchSavedTourDetailsInteractor fetchSavedTourDetailsInteractor) {
        tourDetailsPresenter.fetchSavedTourDetailsInteractor = fetchSavedTourDetailsInteractor;
    }

    public static void injectTourDownloadedInteractor(TourDetailsPresenter tourDetailsPresenter, IsTourDownloadedUseCase isTourDownloadedUseCase) {
        // The is-downloaded use case is stored as tourDownloadedInteractor.
        tourDetailsPresenter.tourDownloadedInteractor = isTourDownloadedUseCase;
    }

    public static void injectTourWeatherInteractor(TourDetailsPresenter tourDetailsPresenter, TourWeatherInteractor tourWeatherInteractor) {
        tourDetailsPresenter.tourWeatherInteractor = tourWeatherInteractor;
    }
}
