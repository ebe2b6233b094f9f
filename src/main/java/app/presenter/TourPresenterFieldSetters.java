/*
 * Static helpers that set the three use case fields of a ProductCategoriesPresenter, one per call
 * and without checks. TourPresenterFactory calls all three on each new presenter.
 */
package app.presenter;

import app.usecase.ProductCategoriesUseCase;
import app.usecase.SaveProductCategoriesUseCase;
import app.usecase.GetDatabaseUserCategoriesUseCase;

/**
 * Dependency injector (field setter) for the ProductCategoriesPresenter dependencies.
 */
public abstract class TourPresenterFieldSetters {
  public static void injectTourRepository(ProductCategoriesPresenter productCategoriesPresenter,
      GetDatabaseUserCategoriesUseCase databaseUserCategoriesInteractor) {
    productCategoriesPresenter.databaseUserCategoriesInteractor = databaseUserCategoriesInteractor;
  }

  /**
   * The save-categories use case goes into fetchProductCategoriesInteractor.
   */
  public static void injectMapRepository(ProductCategoriesPresenter productCategoriesPresenter,
      SaveProductCategoriesUseCase fetchProductCategoriesInteractor) {
    productCategoriesPresenter.fetchProductCategoriesInteractor = fetchProductCategoriesInteractor;
  }

  public static void injectSearchRepository(ProductCategoriesPresenter productCategoriesPresenter,
      ProductCategoriesUseCase fetchUnlockedProductCategoriesInteractor) {
    // The categories use case is stored as fetchUnlockedProductCategoriesInteractor.
    productCategoriesPresenter.fetchUnlockedProductCategoriesInteractor = fetchUnlockedProductCategoriesInteractor;
  }
}
