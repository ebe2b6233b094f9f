package app.presenter;

import offlinemap.DeleteMapFromMapBoxInteractor;

import evlarix.FetchSavedTourDetailsInteractor;
import evlarix.TourWeatherInteractor;

import app.usecase.IsTourDownloadedUseCase;

/**
 * Dependency injector (field setter) for the TourDetailsPresenter dependencies.
 */
public abstract class MapFieldSetters {
    /**
     * The setter names do not describe the targets. A MapStore is stored in
     * deleteMapFromMapBoxInteractor, and a TourStore in fetchSavedTourDetailsInteractor.
     */
    public static void injectMapStore(TourDetailsPresenter tourDetailsPresenter, DeleteMapFromMapBoxInteractor mapStore) {
        tourDetailsPresenter.deleteMapFromMapBoxInteractor = mapStore;
    }

    public static void injectTourStore(TourDetailsPresenter tourDetailsPresenter, FetchSavedTourDetailsInteractor tourStore) {
        tourDetailsPresenter.fetchSavedTourDetailsInteractor = tourStore;
    }

    /**
     * injectLocationProvider sets the tour-downloaded check, and injectMessenger sets the weather
     * interactor.
     */
    public static void injectLocationProvider(TourDetailsPresenter tourDetailsPresenter, IsTourDownloadedUseCase isTourDownloadedUseCase) {
        tourDetailsPresenter.tourDownloadedInteractor = isTourDownloadedUseCase;
    }

    public static void injectMessenger(TourDetailsPresenter tourDetailsPresenter, TourWeatherInteractor tourWeatherInteractor) {
        tourDetailsPresenter.tourWeatherInteractor = tourWeatherInteractor;
    }
}
