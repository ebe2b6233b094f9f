/*
 * Static setters called by ReceiptDialogFactory, each storing one argument in one MapPresenter
 * field without checks. Only injectCatalog writes a field whose name differs from the setter; it
 * fills getDatabaseUnlockedProductInteractor.
 */
package app.presenter;

import offlinemap.GetRedownloadedMapsCount;

import app.usecase.DownloadMapUseCase;
import app.usecase.GetUnlockedProductByIdUseCase;
import app.usecase.SaveUserMapUseCase;
import app.usecase.SendProductMapToServerUseCase;

/**
 * Field setters for MapPresenter.
 */
public abstract class ReceiptDialogSetters {
  public static void injectDeleteOfflineMapDbInteractor(MapPresenter instance,
      DownloadMapUseCase deleteOfflineMapDbInteractor) {
    // The argument type is DownloadMapUseCase.
    instance.deleteOfflineMapDbInteractor = deleteOfflineMapDbInteractor;
  }

  public static void injectCatalog(MapPresenter instance,
      GetUnlockedProductByIdUseCase catalogProvider) {
    instance.getDatabaseUnlockedProductInteractor = catalogProvider;
  }

  public static void injectGetRedownloadedMapsCount(MapPresenter instance,
      GetRedownloadedMapsCount getRedownloadedMapsCount) {
    instance.getRedownloadedMapsCount = getRedownloadedMapsCount;
  }

  public static void injectSaveUserMapInteractor(MapPresenter instance,
      SaveUserMapUseCase saveUserMapInteractor) {
    instance.saveUserMapInteractor = saveUserMapInteractor;
  }

  public static void injectSendProductsMapInteractor(MapPresenter instance,
      SendProductMapToServerUseCase sendProductsMapInteractor) {
    instance.sendProductsMapInteractor = sendProductsMapInteractor;
  }
}
