/*
 * Builds a new ScannedProductPresenter each time get() is called, using nine providers stored at
 * construction. Each provider's get() runs once per build. The user repository goes in through
 * BasePresenterMembersInjector and the other eight through MainScreenSetters, so every field is
 * set before the presenter is returned. The constructor and create only store providers, so no
 * dependency is resolved until get().
 */
package app.presenter;

import base.BasePresenterMembersInjector;

import javax.inject.Provider;

import offlinemap.GetOfflineMapsDbInteractor;
import offlinemap.GetRedownloadedMapsCount;

import dagger.internal.Factory;
import app.remote.ErrorMessageResolver;

import app.repository.UserRepository;

import app.usecase.GetLoggedUserUseCase;
import app.usecase.GetUserMapsInteractor;
import app.usecase.SaveUserMapUseCase;
import app.usecase.SendProductMapToServerUseCase;
import app.usecase.UnlockProductUseCase;

public final class MainScreenFactory implements Factory {
  /**
   * Provider names say nothing about their types: clockProvider supplies the ErrorMessageResolver,
   * analyticsProvider the UnlockProductUseCase and storageProvider the SaveUserMapUseCase.
   */
  private final Provider<UserRepository> baseProvider;

  private final Provider<GetUserMapsInteractor> cacheProvider;

  private final Provider<GetOfflineMapsDbInteractor> prefsProvider;

  private final Provider<ErrorMessageResolver> clockProvider;

  private final Provider<GetLoggedUserUseCase> repoProvider;

  private final Provider<UnlockProductUseCase> analyticsProvider;

  private final Provider<SendProductMapToServerUseCase> networkProvider;

  private final Provider<SaveUserMapUseCase> storageProvider;

  private final Provider<GetRedownloadedMapsCount> dialogProvider;

  public MainScreenFactory(Provider<UserRepository> baseProvider,
      Provider<GetUserMapsInteractor> cacheProvider,
      Provider<GetOfflineMapsDbInteractor> prefsProvider,
      Provider<ErrorMessageResolver> clockProvider,
      Provider<GetLoggedUserUseCase> repoProvider,
      Provider<UnlockProductUseCase> analyticsProvider,
      Provider<SendProductMapToServerUseCase> networkProvider,
      Provider<SaveUserMapUseCase> storageProvider,
      Provider<GetRedownloadedMapsCount> dialogProvider) {
    this.baseProvider = baseProvider;
    this.cacheProvider = cacheProvider;
    this.prefsProvider = prefsProvider;
    this.clockProvider = clockProvider;
    this.repoProvider = repoProvider;
    this.analyticsProvider = analyticsProvider;
    this.networkProvider = networkProvider;
    this.storageProvider = storageProvider;
    this.dialogProvider = dialogProvider;
  }

  /**
   * Static counterpart of the constructor, with the same parameter order.
   */
  public static MainScreenFactory create(
      Provider<UserRepository> baseProvider,
      Provider<GetUserMapsInteractor> cacheProvider,
      Provider<GetOfflineMapsDbInteractor> prefsProvider,
      Provider<ErrorMessageResolver> clockProvider,
      Provider<GetLoggedUserUseCase> repoProvider,
      Provider<UnlockProductUseCase> analyticsProvider,
      Provider<SendProductMapToServerUseCase> networkProvider,
      Provider<SaveUserMapUseCase> storageProvider,
      Provider<GetRedownloadedMapsCount> dialogProvider) {
    return new MainScreenFactory(baseProvider, cacheProvider, prefsProvider, clockProvider, repoProvider, analyticsProvider, networkProvider, storageProvider, dialogProvider);
  }

  public static ScannedProductPresenter newScannedProductPresenter(
      Provider<UserRepository> baseProvider,
      Provider<GetUserMapsInteractor> cacheProvider,
      Provider<GetOfflineMapsDbInteractor> prefsProvider,
      Provider<ErrorMessageResolver> clockProvider,
      Provider<GetLoggedUserUseCase> repoProvider,
      Provider<UnlockProductUseCase> analyticsProvider,
      Provider<SendProductMapToServerUseCase> networkProvider,
      Provider<SaveUserMapUseCase> storageProvider,
      Provider<GetRedownloadedMapsCount> dialogProvider) {
    // Setter names differ from both provider and field names. injectStorage takes
    // analyticsProvider's UnlockProductUseCase, injectAnalytics takes storageProvider's
    // SaveUserMapUseCase, and injectRepo puts GetLoggedUserUseCase into saveProductInteractor. The
    // parameter types are what pair them, so keep the types in line when editing these calls.
    ScannedProductPresenter instance = new ScannedProductPresenter();
    BasePresenterMembersInjector.injectUserRepository(instance, baseProvider.get());
    MainScreenSetters.injectCache(instance, cacheProvider.get());
    MainScreenSetters.injectPrefs(instance, prefsProvider.get());
    MainScreenSetters.injectClock(instance, clockProvider.get());
    MainScreenSetters.injectRepo(instance, repoProvider.get());
    MainScreenSetters.injectStorage(instance, analyticsProvider.get());
    MainScreenSetters.injectNetwork(instance, networkProvider.get());
    MainScreenSetters.injectAnalytics(instance, storageProvider.get());
    MainScreenSetters.injectSync(instance, dialogProvider.get());
    return instance;
  }

  @Override
  public ScannedProductPresenter get() {
    return newScannedProductPresenter(
        baseProvider,
        cacheProvider,
        prefsProvider,
        clockProvider,
        repoProvider,
        analyticsProvider,
        networkProvider,
        storageProvider,
        dialogProvider);
  }
}
