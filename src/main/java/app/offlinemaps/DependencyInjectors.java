/*
 * Static setters that write dependencies straight into AccountRepository's fields, which must be
 * reachable from this package. Go by type, since method and parameter names differ from the fields
 * they fill. For example, injectPreferences puts an AppDataDao into localStore, injectCache puts
 * an AccountService into remoteApi, and injectConfig puts a MapRepository into sessionTracker.
 */
package app.offlinemaps;

import app.data.AppDataDao;
import app.data.SettingsStore;

import app.remote.AccountService;
import app.remote.LoginService;

import app.storage.FileStorage;
import app.storage.Preferences;

import app.repository.MapRepository;

import eu.ixmero.kompass.model.LoggedInUser;

public abstract class DependencyInjectors {
  public static void injectDataSource(AccountRepository instance, LoginService dataSource) {
    instance.authApi = dataSource;
  }

  public static void injectPreferences(AccountRepository instance, AppDataDao preferences) {
    instance.localStore = preferences;
  }

  public static void injectApiService(AccountRepository instance, FileStorage apiService) {
    instance.fileStorage = apiService;
  }

  public static void injectUser(AccountRepository instance, LoggedInUser user) {
    instance.currentUser = user;
  }

  public static void injectConfig(AccountRepository instance, MapRepository config) {
    instance.sessionTracker = config;
  }

  public static void injectMapService(AccountRepository instance, Preferences mapService) {
    instance.preferences = mapService;
  }

  /**
   * A SettingsStore goes into tourStore.
   */
  public static void injectDatabase(AccountRepository instance, SettingsStore database) {
    instance.tourStore = database;
  }

  public static void injectCache(AccountRepository instance, AccountService cache) {
    instance.remoteApi = cache;
  }
}
