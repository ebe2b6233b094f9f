package app.offlinemaps;

import app.data.AppDataDao;
import app.data.OfflineMapRepository2;

import app.remote.AccountService;

import app.storage.Preferences;

import com.mapbox.mapboxsdk.offline.OfflineManager;

import eu.ixmero.kompass.model.LoggedInUser;
import eu.ixmero.kompass.model.WhiteConfigFile;

/**
 * Static field setters for OfflineMapRepository, called by its factory right after construction.
 * The parameter type picks the field: WhiteConfigFile sets config, OfflineManager sets
 * offlineManager and LoggedInUser sets user.
 */
public abstract class OfflineMapRepositoryInjectors {
  public static void injectDatabase(OfflineMapRepository instance, AppDataDao database) {
    instance.mapDao = database;
  }

  public static void injectUser(OfflineMapRepository instance, LoggedInUser user) {
    instance.user = user;
  }

  public static void injectApiService(OfflineMapRepository instance,
      OfflineMapRepository2 apiService) {
    instance.offlineMapStore = apiService;
  }

  public static void injectOfflineManager(OfflineMapRepository instance,
      OfflineManager offlineManager) {
    instance.offlineManager = offlineManager;
  }

  public static void injectMapService(OfflineMapRepository instance, Preferences mapService) {
    instance.preferences = mapService;
  }

  public static void injectCache(OfflineMapRepository instance, AccountService cache) {
    instance.accountService = cache;
  }

  public static void injectWhiteConfig(OfflineMapRepository instance, WhiteConfigFile whiteConfig) {
    instance.config = whiteConfig;
  }
}
