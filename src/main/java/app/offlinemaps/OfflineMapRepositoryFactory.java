package app.offlinemaps;

import app.data.AppDataDao;
import app.data.OfflineMapRepository2;

import app.remote.AccountService;

import app.storage.Preferences;

import com.mapbox.mapboxsdk.offline.OfflineManager;

import dagger.internal.Factory;

import eu.ixmero.kompass.model.LoggedInUser;
import eu.ixmero.kompass.model.WhiteConfigFile;

import javax.inject.Provider;

/**
 * Dagger factory for OfflineMapRepository. It holds only providers, so nothing is resolved until
 * get() runs, and each get() builds and injects a new repository; no instance is kept here.
 */
public final class OfflineMapRepositoryFactory implements Factory<OfflineMapRepository> {
  private final Provider<Preferences> contextProvider;

  private final Provider<WhiteConfigFile> whiteConfigProvider;

  private final Provider<OfflineManager> offlineManagerProvider;

  private final Provider<AppDataDao> apiServiceProvider;

  private final Provider<OfflineMapRepository2> configProvider;

  private final Provider<LoggedInUser> userProvider;

  private final Provider<AccountService> cacheProvider;

  /**
   * Argument order must match create and provideOfflineMapRepository. All seven provider types
   * differ, so swapping two arguments fails to compile instead of mixing up dependencies.
   */
  public OfflineMapRepositoryFactory(Provider<Preferences> contextProvider,
      Provider<WhiteConfigFile> whiteConfigProvider,
      Provider<OfflineManager> offlineManagerProvider,
      Provider<AppDataDao> apiServiceProvider,
      Provider<OfflineMapRepository2> configProvider, Provider<LoggedInUser> userProvider,
      Provider<AccountService> cacheProvider) {
    this.contextProvider = contextProvider;
    this.whiteConfigProvider = whiteConfigProvider;
    this.offlineManagerProvider = offlineManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.configProvider = configProvider;
    this.userProvider = userProvider;
    this.cacheProvider = cacheProvider;
  }

  public static OfflineMapRepositoryFactory create(Provider<Preferences> contextProvider,
      Provider<WhiteConfigFile> whiteConfigProvider,
      Provider<OfflineManager> offlineManagerProvider,
      Provider<AppDataDao> apiServiceProvider,
      Provider<OfflineMapRepository2> configProvider, Provider<LoggedInUser> userProvider,
      Provider<AccountService> cacheProvider) {
    return new OfflineMapRepositoryFactory(contextProvider, whiteConfigProvider, offlineManagerProvider, apiServiceProvider, configProvider, userProvider, cacheProvider);
  }

  public static OfflineMapRepository provideOfflineMapRepository(
      Provider<Preferences> contextProvider, Provider<WhiteConfigFile> whiteConfigProvider,
      Provider<OfflineManager> offlineManagerProvider,
      Provider<AppDataDao> apiServiceProvider,
      Provider<OfflineMapRepository2> configProvider, Provider<LoggedInUser> userProvider,
      Provider<AccountService> cacheProvider) {
    // The repository is built with no arguments, so every dependency arrives through the field
    // setters below. Each provider is asked exactly once per instance.
    OfflineMapRepository instance = new OfflineMapRepository();
    // Provider names do not match their targets. The Preferences becomes mapController, the
    // AppDataDao becomes mapDao, the OfflineMapRepository2 becomes localStore, and the AccountService
    // becomes apiService.
    OfflineMapRepositoryInjectors.injectMapService(instance, contextProvider.get());
    OfflineMapRepositoryInjectors.injectWhiteConfig(instance, whiteConfigProvider.get());
    OfflineMapRepositoryInjectors.injectOfflineManager(instance, offlineManagerProvider.get());
    OfflineMapRepositoryInjectors.injectDatabase(instance, apiServiceProvider.get());
    OfflineMapRepositoryInjectors.injectApiService(instance, configProvider.get());
    OfflineMapRepositoryInjectors.injectUser(instance, userProvider.get());
    OfflineMapRepositoryInjectors.injectCache(instance, cacheProvider.get());
    return instance;
  }

  @Override
  public OfflineMapRepository get() {
    return provideOfflineMapRepository(contextProvider, whiteConfigProvider, offlineManagerProvider, apiServiceProvider, configProvider, userProvider, cacheProvider);
  }
}
