/*
 * Builds ProductCategoriesPresenter instances for Dagger from four providers. Each get() makes a
 * new presenter and sets the user repository through the base presenter setter. It sets the three
 * category use cases through TourPresenterFieldSetters, pulling a fresh value from each provider
 * for each presenter.
 */
package app.presenter;

import app.base.BasePresenterFieldSetters;

import app.usecase.ProductCategoriesUseCase;
import app.usecase.SaveProductCategoriesUseCase;
import app.usecase.GetDatabaseUserCategoriesUseCase;

import app.repository.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
/**
 * Dependency injector (constructor) for the ProductCategoriesPresenter dependencies.
 */
public final class TourPresenterFactory implements Factory {
  private final Provider userRepositoryProvider;

  private final Provider saveProductCategoriesProvider;

  private final Provider productCategoriesProvider;

  /**
   * Whatever its name says, this provider supplies the database user categories use case.
   */
  private final Provider tourRepositoryProvider;

  /**
   * Only stores the providers; none of them is queried until get() runs.
   */
  public TourPresenterFactory(Provider userRepositoryProvider,
      Provider saveProductCategoriesProvider, Provider productCategoriesProvider,
      Provider tourRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.saveProductCategoriesProvider = saveProductCategoriesProvider;
    this.productCategoriesProvider = productCategoriesProvider;
    this.tourRepositoryProvider = tourRepositoryProvider;
  }

  public static TourPresenterFactory create(Provider userRepositoryProvider,
      Provider saveProductCategoriesProvider, Provider productCategoriesProvider,
      Provider tourRepositoryProvider) {
    return new TourPresenterFactory(userRepositoryProvider, saveProductCategoriesProvider, productCategoriesProvider, tourRepositoryProvider);
  }

  public static ProductCategoriesPresenter createInjected(Provider userRepositoryProvider,
      Provider saveProductCategoriesProvider, Provider productCategoriesProvider,
      Provider tourRepositoryProvider) {
    final ProductCategoriesPresenter it = new ProductCategoriesPresenter();
    // Each provider.get() result is cast to the setter's parameter type, so a provider of another
    // type throws ClassCastException here.
    BasePresenterFieldSetters.injectUserRepository(it, (UserRepository) userRepositoryProvider.get());
    // The setter names point to repositories, but these three calls pass the save-categories,
    // categories and database user categories use cases.
    TourPresenterFieldSetters.injectMapRepository(it, (SaveProductCategoriesUseCase) saveProductCategoriesProvider.get());
    TourPresenterFieldSetters.injectSearchRepository(it, (ProductCategoriesUseCase) productCategoriesProvider.get());
    TourPresenterFieldSetters.injectTourRepository(it, (GetDatabaseUserCategoriesUseCase) tourRepositoryProvider.get());
    return it;
  }

  @Override
  public ProductCategoriesPresenter get() {
    return createInjected(userRepositoryProvider, saveProductCategoriesProvider, productCategoriesProvider, tourRepositoryProvider);
  }
}
