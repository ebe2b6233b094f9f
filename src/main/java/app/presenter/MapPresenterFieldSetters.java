/*
 * Static helpers that set the weather interactor, the public repository used as weather data
 * source, and the error message resolver on a WeatherPresenter. MapPresenterFactory calls all
 * three after building the presenter.
 */
package app.presenter;

import app.remote.ErrorMessageResolver;

import evlarix.TourWeatherInteractor;

import app.repository.PublicRepository;

/**
 * Dependency injector (field setter) for the WeatherPresenter dependencies.
 */
public abstract class MapPresenterFieldSetters {
  /**
   * Setters assign fields directly.
   */
  public static void injectNetworkErrorHandler(WeatherPresenter weatherPresenter,
      ErrorMessageResolver networkErrorHandler) {
    weatherPresenter.networkErrorHandler = networkErrorHandler;
  }

  public static void injectWeatherDataSource(WeatherPresenter weatherPresenter,
      PublicRepository weatherDataSource) {
    // The PublicRepository instance is stored under the name weatherDataSource.
    weatherPresenter.weatherDataSource = weatherDataSource;
  }

  public static void injectTourWeatherInteractor(WeatherPresenter weatherPresenter,
      TourWeatherInteractor tourWeatherInteractor) {
    weatherPresenter.tourWeatherInteractor = tourWeatherInteractor;
  }
}
