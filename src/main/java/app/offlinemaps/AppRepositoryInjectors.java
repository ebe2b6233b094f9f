/*
 * Static setters that fill AppRepository's package-private dependency fields; AppRepositoryFactory
 * calls each one once after construction. They make no null checks, and a later call replaces the
 * earlier value.
 */
package app.offlinemaps;

import app.data.AppDataDao;

import app.remote.AppApi;

import app.storage.FileStorage;
import app.storage.Preferences;

import eu.ixmero.kompass.model.WhiteConfigFile;

public abstract class AppRepositoryInjectors {
  public static void setDatabase(AppRepository instance, AppDataDao database) {
    instance.database = database;
  }

  public static void setLocalStore(AppRepository instance, FileStorage localStore) {
    instance.localStore = localStore;
  }

  public static void setRemoteDataSource(AppRepository instance, AppApi remoteDataSource) {
    instance.remoteDataSource = remoteDataSource;
  }

  public static void setSessionStore(AppRepository instance, Preferences sessionStore) {
    instance.sessionStore = sessionStore;
  }

  public static void setWhiteConfig(AppRepository instance, WhiteConfigFile whiteConfig) {
    instance.whiteConfig = whiteConfig;
  }
}
