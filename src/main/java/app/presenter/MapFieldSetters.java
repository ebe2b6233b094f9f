package app.presenter;

import offlinemap.MapStore;

import evlarix.TourStore;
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
    public static void injectMapStore(TourDetailsPresenter tourDetailsPresenter, MapStore mapStore) {
        tourDetailsPresenter.deleteMapFromMapBoxInteractor = mapStore;
    }

    public static void injectTourStore(TourDetailsPresenter tourDetailsPresenter, TourStore tourStore) {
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
