package app.presenter;

import offlinemap.GetRedownloadedMapsCount;

import app.usecase.DownloadMapUseCase;
import app.usecase.GetUnlockedProductByIdUseCase;
import app.usecase.SaveUserMapUseCase;
import app.usecase.SendProductMapToServerUseCase;

/**
 * Field setters for MapPresenter. Method names follow provider names, not targets. injectClock
 * stores a DownloadMapUseCase in deleteOfflineMapDbInteractor, and injectAnalytics stores a
 * GetRedownloadedMapsCount in redownloadedMapsCount.
 */
public abstract class ReceiptDialogSetters {
  public static void injectClock(MapPresenter instance,
      DownloadMapUseCase clockProvider) {
    instance.deleteOfflineMapDbInteractor = clockProvider;
  }

  public static void injectCatalog(MapPresenter instance,
      GetUnlockedProductByIdUseCase catalogProvider) {
    instance.getDatabaseUnlockedProductInteractor = catalogProvider;
  }

  public static void injectAnalytics(MapPresenter instance,
      GetRedownloadedMapsCount analyticsProvider) {
    instance.getRedownloadedMapsCount = analyticsProvider;
  }

  public static void injectRepo(MapPresenter instance,
      SaveUserMapUseCase repoProvider) {
    instance.saveUserMapInteractor = repoProvider;
  }

  public static void injectNetwork(MapPresenter instance,
      SendProductMapToServerUseCase prefsProvider) {
    instance.sendProductsMapInteractor = prefsProvider;
  }
}
