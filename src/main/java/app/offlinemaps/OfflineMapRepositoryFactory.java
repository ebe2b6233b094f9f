/*
 * Supplies OfflineMapRepository instances to Dagger. The factory holds seven providers. Each get
 * makes a new repository with the no-arg constructor and fills its fields through
 * OfflineMapRepositoryInjectors, asking every provider for a value at that moment. Nothing is
 * cached here, so whether two repositories share a preference store, offline manager or user
 * depends on how those providers are bound.
 */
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

public final class OfflineMapRepositoryFactory implements Factory<OfflineMapRepository> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<WhiteConfigFile> configProvider;

  private final Provider<OfflineManager> offlineManagerProvider;

  private final Provider<AppDataDao> mapDaoProvider;

  private final Provider<OfflineMapRepository2> offlineMapStoreProvider;

  /**
   * The user is read once at build time, and the repository keeps the object the provider gave
   * then.
   */
  private final Provider<LoggedInUser> userProvider;

  private final Provider<AccountService> accountServiceProvider;

  public OfflineMapRepositoryFactory(Provider<Preferences> preferencesProvider,
      Provider<WhiteConfigFile> configProvider,
      Provider<OfflineManager> offlineManagerProvider,
      Provider<AppDataDao> mapDaoProvider,
      Provider<OfflineMapRepository2> offlineMapStoreProvider, Provider<LoggedInUser> userProvider,
      Provider<AccountService> accountServiceProvider) {
    this.preferencesProvider = preferencesProvider;
    this.configProvider = configProvider;
    this.offlineManagerProvider = offlineManagerProvider;
    this.mapDaoProvider = mapDaoProvider;
    this.offlineMapStoreProvider = offlineMapStoreProvider;
    this.userProvider = userProvider;
    this.accountServiceProvider = accountServiceProvider;
  }

  /**
   * Only wraps the providers; none of them is called until get.
   */
  public static OfflineMapRepositoryFactory create(Provider<Preferences> preferencesProvider,
      Provider<WhiteConfigFile> configProvider,
      Provider<OfflineManager> offlineManagerProvider,
      Provider<AppDataDao> mapDaoProvider,
      Provider<OfflineMapRepository2> offlineMapStoreProvider, Provider<LoggedInUser> userProvider,
      Provider<AccountService> accountServiceProvider) {
    return new OfflineMapRepositoryFactory(preferencesProvider, configProvider, offlineManagerProvider, mapDaoProvider, offlineMapStoreProvider, userProvider, accountServiceProvider);
  }

  public static OfflineMapRepository provideOfflineMapRepository(
      Provider<Preferences> preferencesProvider, Provider<WhiteConfigFile> configProvider,
      Provider<OfflineManager> offlineManagerProvider,
      Provider<AppDataDao> mapDaoProvider,
      Provider<OfflineMapRepository2> offlineMapStoreProvider, Provider<LoggedInUser> userProvider,
      Provider<AccountService> accountServiceProvider) {
    // Injection runs in this order: preferences, config, offline manager, DAO, offline map store,
    // user, account service. Each provider's get runs once per build, and if one throws, no
    // repository is returned.
    OfflineMapRepository instance = new OfflineMapRepository();
    OfflineMapRepositoryInjectors.injectPreferences(instance, preferencesProvider.get());
    OfflineMapRepositoryInjectors.injectConfig(instance, configProvider.get());
    OfflineMapRepositoryInjectors.injectOfflineManager(instance, offlineManagerProvider.get());
    OfflineMapRepositoryInjectors.injectMapDao(instance, mapDaoProvider.get());
    OfflineMapRepositoryInjectors.injectOfflineMapStore(instance, offlineMapStoreProvider.get());
    OfflineMapRepositoryInjectors.injectUser(instance, userProvider.get());
    OfflineMapRepositoryInjectors.injectAccountService(instance, accountServiceProvider.get());
    return instance;
  }

  @Override
  public OfflineMapRepository get() {
    // Passes the stored providers on, so every call builds a new repository.
    return provideOfflineMapRepository(preferencesProvider, configProvider, offlineManagerProvider, mapDaoProvider, offlineMapStoreProvider, userProvider, accountServiceProvider);
  }
}
