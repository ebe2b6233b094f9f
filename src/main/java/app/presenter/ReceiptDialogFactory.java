/*
 * Builds a new MapPresenter each time get() is called, using six stored providers. Each provider
 * is resolved once per build and its result is handed to BasePresenterMembersInjector or
 * ReceiptDialogSetters. The constructor and create do no resolving, so a provider that fails only
 * shows up when a presenter is requested.
 */
package app.presenter;

import base.BasePresenterMembersInjector;

import javax.inject.Provider;

import offlinemap.GetRedownloadedMapsCount;

import dagger.internal.Factory;
import app.repository.UserRepository;

import app.usecase.DownloadMapUseCase;
import app.usecase.GetUnlockedProductByIdUseCase;
import app.usecase.SaveUserMapUseCase;
import app.usecase.SendProductMapToServerUseCase;

public final class ReceiptDialogFactory implements Factory {
  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Supplies GetUnlockedProductByIdUseCase, which injectCatalog stores in
   * getDatabaseUnlockedProductInteractor.
   */
  private final Provider<GetUnlockedProductByIdUseCase> catalogProvider;

  private final Provider<SendProductMapToServerUseCase> sendProductsMapInteractorProvider;

  private final Provider<SaveUserMapUseCase> saveUserMapInteractorProvider;

  /**
   * Supplies a DownloadMapUseCase, stored in MapPresenter's deleteOfflineMapDbInteractor.
   */
  private final Provider<DownloadMapUseCase> deleteOfflineMapDbInteractorProvider;

  private final Provider<GetRedownloadedMapsCount> getRedownloadedMapsCountProvider;

  /**
   * All six type arguments differ, so misordered arguments fail to compile; create and
   * newMapPresenter use this same order.
   */
  public ReceiptDialogFactory(Provider<UserRepository> userRepositoryProvider,
      Provider<GetUnlockedProductByIdUseCase> catalogProvider,
      Provider<SendProductMapToServerUseCase> sendProductsMapInteractorProvider,
      Provider<SaveUserMapUseCase> saveUserMapInteractorProvider,
      Provider<DownloadMapUseCase> deleteOfflineMapDbInteractorProvider,
      Provider<GetRedownloadedMapsCount> getRedownloadedMapsCountProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.catalogProvider = catalogProvider;
    this.sendProductsMapInteractorProvider = sendProductsMapInteractorProvider;
    this.saveUserMapInteractorProvider = saveUserMapInteractorProvider;
    this.deleteOfflineMapDbInteractorProvider = deleteOfflineMapDbInteractorProvider;
    this.getRedownloadedMapsCountProvider = getRedownloadedMapsCountProvider;
  }

  public static ReceiptDialogFactory create(Provider<UserRepository> userRepositoryProvider,
      Provider<GetUnlockedProductByIdUseCase> catalogProvider,
      Provider<SendProductMapToServerUseCase> sendProductsMapInteractorProvider,
      Provider<SaveUserMapUseCase> saveUserMapInteractorProvider,
      Provider<DownloadMapUseCase> deleteOfflineMapDbInteractorProvider,
      Provider<GetRedownloadedMapsCount> getRedownloadedMapsCountProvider) {
    return new ReceiptDialogFactory(userRepositoryProvider, catalogProvider, sendProductsMapInteractorProvider, saveUserMapInteractorProvider, deleteOfflineMapDbInteractorProvider, getRedownloadedMapsCountProvider);
  }

  /**
   * The user repository is injected first through the base injector, then the five MapPresenter
   * fields.
   */
  public static MapPresenter newMapPresenter(Provider<UserRepository> userRepositoryProvider,
      Provider<GetUnlockedProductByIdUseCase> catalogProvider,
      Provider<SendProductMapToServerUseCase> sendProductsMapInteractorProvider,
      Provider<SaveUserMapUseCase> saveUserMapInteractorProvider,
      Provider<DownloadMapUseCase> deleteOfflineMapDbInteractorProvider,
      Provider<GetRedownloadedMapsCount> getRedownloadedMapsCountProvider) {
    // A fresh instance for every build.
    MapPresenter instance = new MapPresenter();
    BasePresenterMembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    ReceiptDialogSetters.injectCatalog(instance, catalogProvider.get());
    ReceiptDialogSetters.injectSendProductsMapInteractor(instance, sendProductsMapInteractorProvider.get());
    ReceiptDialogSetters.injectSaveUserMapInteractor(instance, saveUserMapInteractorProvider.get());
    ReceiptDialogSetters.injectDeleteOfflineMapDbInteractor(instance, deleteOfflineMapDbInteractorProvider.get());
    ReceiptDialogSetters.injectGetRedownloadedMapsCount(instance, getRedownloadedMapsCountProvider.get());
    return instance;
  }

  @Override
  public MapPresenter get() {
    return newMapPresenter(
        userRepositoryProvider,
        catalogProvider,
        sendProductsMapInteractorProvider,
        saveUserMapInteractorProvider,
        deleteOfflineMapDbInteractorProvider,
        getRedownloadedMapsCountProvider);
  }
}
