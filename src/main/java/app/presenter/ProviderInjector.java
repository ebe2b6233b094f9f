/*
 * Static setters that each write one package-visible field of a ProductsPresenter.
 * ModuleFactory.provideProductsPresenter calls all eight in turn, after setting the user
 * repository through BasePresenterInjector. No setter checks for null or for an earlier value, so
 * a later call replaces the field and an uninjected field stays null.
 */
package app.presenter;

import app.remote.ErrorMessageResolver;

import app.usecase.SaveUserMapUseCase;
import app.usecase.GetDatabaseUnlockedProductsByCategoryIdUseCase;
import app.usecase.SendProductMapToServerUseCase;

import offlinemap.GetRedownloadedMapsCount;

import app.interactor.FetchProductsByCategoryInteractor;
import app.interactor.FetchUnlockedUserProductsByCategoryInteractor;
import app.interactor.SaveTrailsProductsInteractor;

public abstract class ProviderInjector {

   public static void injectFetchProductsByCategoryInteractor(
      ProductsPresenter instance,
      FetchProductsByCategoryInteractor fetchProductsByCategoryInteractor
   ) {
      instance.fetchProductsByCategoryInteractor = fetchProductsByCategoryInteractor;
   }

   public static void injectSaveTrailsProductsInteractor(
      ProductsPresenter instance,
      SaveTrailsProductsInteractor saveTrailsProductsInteractor
   ) {
      instance.saveTrailsProductsInteractor = saveTrailsProductsInteractor;
   }

   public static void injectFetchUnlockedUserProductsByCategoryInteractor(
      ProductsPresenter instance,
      FetchUnlockedUserProductsByCategoryInteractor fetchUnlockedUserProductsByCategoryInteractor
   ) {
      instance.fetchUnlockedUserProductsByCategoryInteractor = fetchUnlockedUserProductsByCategoryInteractor;
   }

   /**
    * The setter name omits the Get prefix that both the field
    * getDatabaseUnlockedProductsByCategoryInteractor and the use case type carry.
    */
   public static void injectDatabaseUnlockedProductsByCategoryInteractor(
      ProductsPresenter instance,
      GetDatabaseUnlockedProductsByCategoryIdUseCase databaseUnlockedProductsByCategoryInteractor
   ) {
      instance.getDatabaseUnlockedProductsByCategoryInteractor = databaseUnlockedProductsByCategoryInteractor;
   }

   /**
    * Takes an ErrorMessageResolver, which the field name calls a network error handler.
    */
   public static void injectNetworkErrorHandler(
      ProductsPresenter instance,
      ErrorMessageResolver networkErrorHandler
   ) {
      instance.networkErrorHandler = networkErrorHandler;
   }

   /**
    * The field holds a SendProductMapToServerUseCase under the sendProductsMapInteractor name.
    */
   public static void injectSendProductsMapInteractor(
      ProductsPresenter instance,
      SendProductMapToServerUseCase sendProductsMapInteractor
   ) {
      instance.sendProductsMapInteractor = sendProductsMapInteractor;
   }

   /**
    * Same pattern: a SaveUserMapUseCase is stored as saveUserMapInteractor.
    */
   public static void injectSaveUserMapInteractor(
      ProductsPresenter instance,
      SaveUserMapUseCase saveUserMapInteractor
   ) {
      instance.saveUserMapInteractor = saveUserMapInteractor;
   }

   /**
    * Writes getRedownloadedMapsCount, though the setter calls it an interactor.
    */
   public static void injectRedownloadedMapsCountInteractor(
      ProductsPresenter instance,
      GetRedownloadedMapsCount redownloadedMapsCountInteractor
   ) {
      instance.getRedownloadedMapsCount = redownloadedMapsCountInteractor;
   }
}
