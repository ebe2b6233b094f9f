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

/**
 * Produces MapPresenter instances from six providers. Every get() builds a new presenter and pulls
 * one value from each provider.
 */
public final class ReceiptDialogFactory implements Factory {
  private final Provider<UserRepository> baseProvider;

  private final Provider<GetUnlockedProductByIdUseCase> catalogProvider;

  private final Provider<SendProductMapToServerUseCase> prefsProvider;

  private final Provider<SaveUserMapUseCase> repoProvider;

  private final Provider<DownloadMapUseCase> clockProvider;

  private final Provider<GetRedownloadedMapsCount> analyticsProvider;

  public ReceiptDialogFactory(Provider<UserRepository> baseProvider,
      Provider<GetUnlockedProductByIdUseCase> catalogProvider,
      Provider<SendProductMapToServerUseCase> prefsProvider,
      Provider<SaveUserMapUseCase> repoProvider,
      Provider<DownloadMapUseCase> clockProvider,
      Provider<GetRedownloadedMapsCount> analyticsProvider) {
    this.baseProvider = baseProvider;
    this.catalogProvider = catalogProvider;
    this.prefsProvider = prefsProvider;
    this.repoProvider = repoProvider;
    this.clockProvider = clockProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static ReceiptDialogFactory create(Provider<UserRepository> baseProvider,
      Provider<GetUnlockedProductByIdUseCase> catalogProvider,
      Provider<SendProductMapToServerUseCase> prefsProvider,
      Provider<SaveUserMapUseCase> repoProvider,
      Provider<DownloadMapUseCase> clockProvider,
      Provider<GetRedownloadedMapsCount> analyticsProvider) {
    return new ReceiptDialogFactory(baseProvider, catalogProvider, prefsProvider, repoProvider, clockProvider, analyticsProvider);
  }

  /**
   * The user repository is injected first through the base injector, then the five MapPresenter
   * fields. Provider names say nothing about content: clockProvider carries DownloadMapUseCase,
   * which ends up in deleteOfflineMapDbInteractor, and prefsProvider carries
   * SendProductMapToServerUseCase.
   */
  public static MapPresenter newMapPresenter(Provider<UserRepository> baseProvider,
      Provider<GetUnlockedProductByIdUseCase> catalogProvider,
      Provider<SendProductMapToServerUseCase> prefsProvider,
      Provider<SaveUserMapUseCase> repoProvider,
      Provider<DownloadMapUseCase> clockProvider,
      Provider<GetRedownloadedMapsCount> analyticsProvider) {
    MapPresenter instance = new MapPresenter();
    BasePresenterMembersInjector.injectUserRepository(instance, baseProvider.get());
    ReceiptDialogSetters.injectCatalog(instance, catalogProvider.get());
    ReceiptDialogSetters.injectNetwork(instance, prefsProvider.get());
    ReceiptDialogSetters.injectRepo(instance, repoProvider.get());
    ReceiptDialogSetters.injectClock(instance, clockProvider.get());
    ReceiptDialogSetters.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  @Override
  public MapPresenter get() {
    return newMapPresenter(
        baseProvider,
        catalogProvider,
        prefsProvider,
        repoProvider,
        clockProvider,
        analyticsProvider);
  }
}
