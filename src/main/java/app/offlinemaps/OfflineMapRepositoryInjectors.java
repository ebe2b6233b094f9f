/*
 * Each setter writes one field of OfflineMapRepository with no checks, so those fields must be
 * reachable from this package. Every setter touches a different field, so the order the factory
 * uses does not change the result.
 */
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
 */
public abstract class OfflineMapRepositoryInjectors {
  public static void injectMapDao(OfflineMapRepository instance, AppDataDao mapDao) {
    instance.mapDao = mapDao;
  }

  public static void injectUser(OfflineMapRepository instance, LoggedInUser user) {
    instance.user = user;
  }

  public static void injectOfflineMapStore(OfflineMapRepository instance,
      OfflineMapRepository2 offlineMapStore) {
    instance.offlineMapStore = offlineMapStore;
  }

  /**
   * Stores the map SDK's OfflineManager as provided; this class neither creates nor configures it.
   */
  public static void injectOfflineManager(OfflineMapRepository instance,
      OfflineManager offlineManager) {
    instance.offlineManager = offlineManager;
  }

  public static void injectPreferences(OfflineMapRepository instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectAccountService(OfflineMapRepository instance, AccountService accountService) {
    instance.accountService = accountService;
  }

  public static void injectConfig(OfflineMapRepository instance, WhiteConfigFile config) {
    instance.config = config;
  }
}
