package app.presenter;

import app.remote.ErrorMessageResolver;

import evlarix.TourWeatherInteractor;

import app.repository.PublicRepository;

/**
 * Dependency injector (field setter) for the WeatherPresenter dependencies.
 */
public abstract class MapPresenterFieldSetters {
  /**
   * Setters assign fields directly. injectApi sets the network error handler, injectPreferences
   * stores a PublicRepository as weatherDataSource and injectConnectivity sets the tour weather
   * interactor.
   */
  public static void injectApi(WeatherPresenter weatherPresenter,
      ErrorMessageResolver networkErrorHandler) {
    weatherPresenter.networkErrorHandler = networkErrorHandler;
  }

  public static void injectPreferences(WeatherPresenter weatherPresenter,
      PublicRepository weatherDataSource) {
    weatherPresenter.weatherDataSource = weatherDataSource;
  }

  public static void injectConnectivity(WeatherPresenter weatherPresenter,
      TourWeatherInteractor tourWeatherInteractor) {
    weatherPresenter.tourWeatherInteractor = tourWeatherInteractor;
  }
}
