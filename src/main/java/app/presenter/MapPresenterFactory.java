/*
 * Builds WeatherPresenter instances for Dagger from four providers that the factory keeps. Each
 * get() creates a fresh presenter, pulls one value from each provider and writes it into the
 * presenter through the field setters. The user repository goes in through the shared base
 * presenter setter. The weather interactor, the weather data source and the error resolver go
 * through MapPresenterFieldSetters.
 */
package app.presenter;

import app.base.BasePresenterFieldSetters;

import app.remote.ErrorMessageResolver;

import evlarix.TourWeatherInteractor;

import app.repository.PublicRepository;
import app.repository.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
/**
 * Dependency injector (constructor) for the WeatherPresenter dependencies.
 */
public final class MapPresenterFactory implements Factory {
  /**
   * These are raw Provider types, so the value type of each provider is checked only by the casts
   * in createInjected.
   */
  private final Provider userRepositoryProvider;

  private final Provider tourWeatherInteractorProvider;

  private final Provider publicRepositoryProvider;

  private final Provider errorMessageResolverProvider;

  /**
   * Only stores the providers; nothing is fetched from them until a presenter is built.
   */
  public MapPresenterFactory(Provider userRepositoryProvider,
      Provider tourWeatherInteractorProvider, Provider publicRepositoryProvider,
      Provider errorMessageResolverProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.tourWeatherInteractorProvider = tourWeatherInteractorProvider;
    this.publicRepositoryProvider = publicRepositoryProvider;
    this.errorMessageResolverProvider = errorMessageResolverProvider;
  }

  public static MapPresenterFactory create(Provider userRepositoryProvider,
      Provider tourWeatherInteractorProvider, Provider publicRepositoryProvider,
      Provider errorMessageResolverProvider) {
    return new MapPresenterFactory(userRepositoryProvider, tourWeatherInteractorProvider, publicRepositoryProvider, errorMessageResolverProvider);
  }

  /**
   * Calls get() on every provider once per presenter. If a provider yields an object of another
   * type, its cast throws ClassCastException before the presenter is returned.
   */
  public static WeatherPresenter createInjected(Provider userRepositoryProvider,
      Provider tourWeatherInteractorProvider, Provider publicRepositoryProvider,
      Provider errorMessageResolverProvider) {
    final WeatherPresenter it = new WeatherPresenter();
    BasePresenterFieldSetters.injectUserRepository(it, (UserRepository) userRepositoryProvider.get());
    MapPresenterFieldSetters.injectTourWeatherInteractor(it, (TourWeatherInteractor) tourWeatherInteractorProvider.get());
    MapPresenterFieldSetters.injectWeatherDataSource(it, (PublicRepository) publicRepositoryProvider.get());
    MapPresenterFieldSetters.injectNetworkErrorHandler(it, (ErrorMessageResolver) errorMessageResolverProvider.get());
    return it;
  }

  @Override
  public WeatherPresenter get() {
    return createInjected(userRepositoryProvider, tourWeatherInteractorProvider, publicRepositoryProvider, errorMessageResolverProvider);
  }
}
