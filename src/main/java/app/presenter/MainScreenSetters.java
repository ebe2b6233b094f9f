/*
 * Static setters, each writing one ScannedProductPresenter field, called by MainScreenFactory
 * after the user repository is set. Setter names do not match the fields they write: for example,
 * injectPrefs fills offlineMapsDbInteractor and injectSync fills productSyncInteractor. Find a
 * field by its assignment, not by the method name.
 */
package app.presenter;

import offlinemap.GetOfflineMapsDbInteractor;
import offlinemap.GetRedownloadedMapsCount;

import app.remote.ErrorMessageResolver;

import app.usecase.GetLoggedUserUseCase;
import app.usecase.GetUserMapsInteractor;
import app.usecase.SaveUserMapUseCase;
import app.usecase.SendProductMapToServerUseCase;
import app.usecase.UnlockProductUseCase;

public abstract class MainScreenSetters {
  public static void injectPrefs(ScannedProductPresenter instance, GetOfflineMapsDbInteractor prefsProvider) {
    instance.offlineMapsDbInteractor = prefsProvider;
  }

  public static void injectSync(ScannedProductPresenter instance, GetRedownloadedMapsCount dialogProvider) {
    instance.productSyncInteractor = dialogProvider;
  }

  public static void injectCache(ScannedProductPresenter instance,
      GetUserMapsInteractor cacheProvider) {
    instance.userMapsInteractor = cacheProvider;
  }

  public static void injectClock(ScannedProductPresenter instance,
      ErrorMessageResolver clockProvider) {
    // The ErrorMessageResolver goes into networkErrorHandler.
    instance.networkErrorHandler = clockProvider;
  }

  public static void injectRepo(ScannedProductPresenter instance,
      GetLoggedUserUseCase repoProvider) {
    // The GetLoggedUserUseCase goes into saveProductInteractor.
    instance.saveProductInteractor = repoProvider;
  }

  public static void injectAnalytics(ScannedProductPresenter instance,
      SaveUserMapUseCase storageProvider) {
    instance.saveUserMapInteractor = storageProvider;
  }

  public static void injectNetwork(ScannedProductPresenter instance,
      SendProductMapToServerUseCase networkProvider) {
    // The SendProductMapToServerUseCase goes into offlineMapInteractor.
    instance.offlineMapInteractor = networkProvider;
  }

  public static void injectStorage(ScannedProductPresenter instance,
      UnlockProductUseCase analyticsProvider) {
    instance.unlockUserProductInteractor = analyticsProvider;
  }
}
