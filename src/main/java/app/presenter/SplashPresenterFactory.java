/*
 * Resolves SplashPresenter's dependencies from injected providers: create and the constructor only
 * store the providers, and nothing is fetched from them until get. Each get call builds a fresh
 * presenter and asks every provider once more, so a provider that hands out new objects gives
 * every presenter its own. All setters run before get returns, so no caller receives a presenter
 * with a dependency still unset.
 */
package app.presenter;

import app.base.BasePresenterInjector;

import app.repository.MapRepository;
import app.repository.PublicRepository;
import app.repository.UserRepository;

import app.usecase.CheckLoginUseCase;
import app.usecase.LoadAdUseCase;
import app.usecase.SaveImageTask;
import app.usecase.SaveUserUseCase;
import app.usecase.SplashImageUseCase;

import offlinemap.DeleteMapFromMapBoxInteractor;
import offlinemap.GetStoredOfflineMapsUseCase;

import eu.ixmero.kompass.model.WhiteConfigFile;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a new SplashPresenter on every get(): the base user repository first, then its ten fields
 * through SplashPresenterFieldSetters.
 */
public final class SplashPresenterFactory implements Factory<SplashPresenter> {
  /**
   * Passed to BasePresenterInjector, not to SplashPresenterFieldSetters, as the repository is set
   * through the base presenter's injector.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<CheckLoginUseCase> loginCheckerProvider;

  private final Provider<SplashImageUseCase> splashImageLoaderProvider;

  private final Provider<LoadAdUseCase> adLoaderProvider;

  /**
   * Fields pair with setters by name in get, not by type: this SaveImageTask provider feeds
   * injectAdClickTracker.
   */
  private final Provider<SaveImageTask> adClickTrackerProvider;

  private final Provider<MapRepository> offlineMapManagerProvider;

  private final Provider<DeleteMapFromMapBoxInteractor> offlineMapDownloaderProvider;

  private final Provider<GetStoredOfflineMapsUseCase> offlineMapsLoaderProvider;

  private final Provider<WhiteConfigFile> whiteConfigFileProvider;

  private final Provider<PublicRepository> appPreferencesProvider;

  private final Provider<SaveUserUseCase> userSynchronizerProvider;

  /**
   * Keeps the providers unresolved; building the factory calls get on none of them.
   */
  public SplashPresenterFactory(Provider<UserRepository> userRepositoryProvider,
      Provider<CheckLoginUseCase> loginCheckerProvider,
      Provider<SplashImageUseCase> splashImageLoaderProvider,
      Provider<LoadAdUseCase> adLoaderProvider, Provider<SaveImageTask> adClickTrackerProvider,
      Provider<MapRepository> offlineMapManagerProvider,
      Provider<DeleteMapFromMapBoxInteractor> offlineMapDownloaderProvider,
      Provider<GetStoredOfflineMapsUseCase> offlineMapsLoaderProvider,
      Provider<WhiteConfigFile> whiteConfigFileProvider,
      Provider<PublicRepository> appPreferencesProvider,
      Provider<SaveUserUseCase> userSynchronizerProvider) {
    // Each argument is stored as given, so a null provider would fail only when get calls it.
    this.userRepositoryProvider = userRepositoryProvider;
    this.loginCheckerProvider = loginCheckerProvider;
    this.splashImageLoaderProvider = splashImageLoaderProvider;
    this.adLoaderProvider = adLoaderProvider;
    this.adClickTrackerProvider = adClickTrackerProvider;
    this.offlineMapManagerProvider = offlineMapManagerProvider;
    this.offlineMapDownloaderProvider = offlineMapDownloaderProvider;
    this.offlineMapsLoaderProvider = offlineMapsLoaderProvider;
    this.whiteConfigFileProvider = whiteConfigFileProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.userSynchronizerProvider = userSynchronizerProvider;
  }

  /**
   * Forwards the arguments in constructor order; since every provider has a different type
   * argument, a swapped pair fails to compile.
   */
  public static SplashPresenterFactory create(Provider<UserRepository> userRepositoryProvider,
      Provider<CheckLoginUseCase> loginCheckerProvider,
      Provider<SplashImageUseCase> splashImageLoaderProvider,
      Provider<LoadAdUseCase> adLoaderProvider, Provider<SaveImageTask> adClickTrackerProvider,
      Provider<MapRepository> offlineMapManagerProvider,
      Provider<DeleteMapFromMapBoxInteractor> offlineMapDownloaderProvider,
      Provider<GetStoredOfflineMapsUseCase> offlineMapsLoaderProvider,
      Provider<WhiteConfigFile> whiteConfigFileProvider,
      Provider<PublicRepository> appPreferencesProvider,
      Provider<SaveUserUseCase> userSynchronizerProvider) {
    return new SplashPresenterFactory(userRepositoryProvider, loginCheckerProvider, splashImageLoaderProvider, adLoaderProvider, adClickTrackerProvider, offlineMapManagerProvider, offlineMapDownloaderProvider, offlineMapsLoaderProvider, whiteConfigFileProvider, appPreferencesProvider, userSynchronizerProvider);
  }

  /**
   * Calls the no-argument constructor and sets no dependency; get fills them in afterwards.
   */
  public static SplashPresenter newInstance() {
    return new SplashPresenter();
  }

  @Override
  public SplashPresenter get() {
    // The instance has to exist first, since every setter below writes into it.
    SplashPresenter instance = newInstance();
    // Each provider is asked once per get, in declaration order, with the inherited repository set
    // first.
    BasePresenterInjector.injectUserRepository(instance, userRepositoryProvider.get());
    SplashPresenterFieldSetters.injectLoginChecker(instance, loginCheckerProvider.get());
    SplashPresenterFieldSetters.injectSplashImageLoader(instance, splashImageLoaderProvider.get());
    SplashPresenterFieldSetters.injectAdLoader(instance, adLoaderProvider.get());
    SplashPresenterFieldSetters.injectAdClickTracker(instance, adClickTrackerProvider.get());
    // The MapRepository provider here feeds injectOfflineMapManager, and the next line's
    // DeleteMapFromMapBoxInteractor provider feeds injectOfflineMapDownloader.
    SplashPresenterFieldSetters.injectOfflineMapManager(instance, offlineMapManagerProvider.get());
    SplashPresenterFieldSetters.injectOfflineMapDownloader(instance, offlineMapDownloaderProvider.get());
    SplashPresenterFieldSetters.injectOfflineMapsLoader(instance, offlineMapsLoaderProvider.get());
    SplashPresenterFieldSetters.injectWhiteConfig(instance, whiteConfigFileProvider.get());
    SplashPresenterFieldSetters.injectPreferences(instance, appPreferencesProvider.get());
    SplashPresenterFieldSetters.injectUserSynchronizer(instance, userSynchronizerProvider.get());
    return instance;
  }
}
