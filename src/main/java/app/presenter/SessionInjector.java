/*
 * Static setters, one per field, that write ProductMapsPresenter dependencies into its
 * package-visible fields; SessionPresenterFactory calls all six right after it creates the
 * presenter. Each is a bare assignment with no null check, and the two parameters ending in 2 go
 * into fields without that suffix.
 */
package app.presenter;

import app.remote.ErrorMessageResolver;
import app.usecase.GetDatabaseUnlockedProductsUseCase;
import app.usecase.SaveUserMapUseCase;
import app.usecase.SendProductMapToServerUseCase;
import app.usecase.UnlockedProductsUseCase;

import offlinemap.GetRedownloadedMapsCount;

public abstract class SessionInjector {
  /**
   * The UnlockedProductsUseCase is stored as fetchProductsByCategoryInteractor.
   */
  public static void injectFetchProductsByCategoryInteractor(ProductMapsPresenter instance, UnlockedProductsUseCase fetchProductsByCategoryInteractor2) {
    instance.fetchProductsByCategoryInteractor = fetchProductsByCategoryInteractor2;
  }

  public static void injectGetDatabaseUnlockedProductsInteractor(ProductMapsPresenter instance, GetDatabaseUnlockedProductsUseCase databaseUnlockedProductsInteractor) {
    instance.getDatabaseUnlockedProductsInteractor = databaseUnlockedProductsInteractor;
  }

  /**
   * A GetRedownloadedMapsCount fills the field getRedownloadedMapsCount.
   */
  public static void injectRedownloadedMapsCount(ProductMapsPresenter instance, GetRedownloadedMapsCount redownloadedMapsCount) {
    instance.getRedownloadedMapsCount = redownloadedMapsCount;
  }

  public static void injectNetworkErrorHandler(ProductMapsPresenter instance, ErrorMessageResolver networkErrorHandler) {
    instance.networkErrorHandler = networkErrorHandler;
  }

  public static void injectSaveUserMapInteractor(ProductMapsPresenter instance, SaveUserMapUseCase saveUserMapInteractor) {
    instance.saveUserMapInteractor = saveUserMapInteractor;
  }

  public static void injectSendProductsMapInteractor(ProductMapsPresenter instance, SendProductMapToServerUseCase sendProductsMapInteractor2) {
    instance.sendProductsMapInteractor = sendProductsMapInteractor2;
  }

}
