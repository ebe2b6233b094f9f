/*
 * Supplies AppRepository instances to Dagger. It holds one provider per dependency. Each get
 * creates a new repository with the no-arg constructor and then fills its five fields through
 * AppRepositoryInjectors. Every provider is asked for a value at build time, and nothing is cached
 * here.
 */
package app.offlinemaps;

import app.data.AppDataDao;

import app.remote.AppApi;

import app.storage.FileStorage;
import app.storage.Preferences;

import dagger.internal.Factory;

import eu.ixmero.kompass.model.WhiteConfigFile;

import javax.inject.Provider;

public final class AppRepositoryFactory implements Factory<AppRepository> {
  private final Provider<AppApi> contextProvider;

  private final Provider<FileStorage> localStoreProvider;

  private final Provider<Preferences> sessionStoreProvider;

  private final Provider<WhiteConfigFile> whiteConfigProvider;

  private final Provider<AppDataDao> apiServiceProvider;

  /**
   * Go by type, not parameter name: contextProvider supplies the AppApi that becomes
   * remoteDataSource, and apiServiceProvider supplies the AppDataDao that becomes database.
   */
  public AppRepositoryFactory(Provider<AppApi> contextProvider,
      Provider<FileStorage> localStoreProvider, Provider<Preferences> sessionStoreProvider,
      Provider<WhiteConfigFile> whiteConfigProvider,
      Provider<AppDataDao> apiServiceProvider) {
    this.contextProvider = contextProvider;
    this.localStoreProvider = localStoreProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.whiteConfigProvider = whiteConfigProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static AppRepositoryFactory create(Provider<AppApi> contextProvider,
      Provider<FileStorage> localStoreProvider, Provider<Preferences> sessionStoreProvider,
      Provider<WhiteConfigFile> whiteConfigProvider,
      Provider<AppDataDao> apiServiceProvider) {
    return new AppRepositoryFactory(contextProvider, localStoreProvider, sessionStoreProvider, whiteConfigProvider, apiServiceProvider);
  }

  public static AppRepository provideAppRepository(Provider<AppApi> contextProvider,
      Provider<FileStorage> localStoreProvider,
      Provider<Preferences> sessionStoreProvider,
      Provider<WhiteConfigFile> whiteConfigProvider,
      Provider<AppDataDao> apiServiceProvider) {
    // Each provider's get runs once per build, in the order remote API, file storage, preferences,
    // config, database; if one throws, no repository is returned.
    AppRepository instance = new AppRepository();
    AppRepositoryInjectors.setRemoteDataSource(instance, contextProvider.get());
    AppRepositoryInjectors.setLocalStore(instance, localStoreProvider.get());
    AppRepositoryInjectors.setSessionStore(instance, sessionStoreProvider.get());
    AppRepositoryInjectors.setWhiteConfig(instance, whiteConfigProvider.get());
    AppRepositoryInjectors.setDatabase(instance, apiServiceProvider.get());
    return instance;
  }

  @Override
  public AppRepository get() {
    // Returns a new repository on every call.
    return provideAppRepository(contextProvider, localStoreProvider, sessionStoreProvider, whiteConfigProvider, apiServiceProvider);
  }
}
