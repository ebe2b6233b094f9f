/*
 * Static helpers that write each of the ten SplashPresenter dependency fields, one per call and
 * with no checks. SplashPresenter reads these fields in its own methods, so any field left unset
 * stays null until the presenter method that reads it is called.
 */
package app.presenter;

import app.usecase.LoadAdUseCase;
import app.usecase.SaveImageTask;
import app.usecase.SaveUserUseCase;
import app.usecase.SplashImageUseCase;
import app.usecase.CheckLoginUseCase;

import offlinemap.DeleteMapFromMapBoxInteractor;
import offlinemap.GetStoredOfflineMapsUseCase;

import app.repository.MapRepository;
import app.repository.PublicRepository;

import eu.ixmero.kompass.model.WhiteConfigFile;

/**
 * Dependency injector (field setter) for the {@link app.presenter.SplashPresenter} dependencies.
 */
public abstract class SplashPresenterFieldSetters {
  public static void injectOfflineMapDownloader(SplashPresenter splashPresenter,
      DeleteMapFromMapBoxInteractor offlineMapDownloader) {
    // This interactor is the one that downloadOfflineMap runs for each stored map.
    splashPresenter.offlineMapDownloader = offlineMapDownloader;
  }

  public static void injectAdClickTracker(SplashPresenter splashPresenter,
      SaveImageTask adClickTracker) {
    // Used by loadAd to save the ad image when the hash has changed or the image is missing.
    splashPresenter.adClickTracker = adClickTracker;
  }

  public static void injectSplashImageLoader(SplashPresenter splashPresenter,
      SplashImageUseCase splashImageLoader) {
    splashPresenter.splashImageLoader = splashImageLoader;
  }

  public static void injectAdLoader(SplashPresenter splashPresenter, LoadAdUseCase adLoader) {
    splashPresenter.adLoader = adLoader;
  }

  public static void injectOfflineMapsLoader(SplashPresenter splashPresenter,
      GetStoredOfflineMapsUseCase offlineMapsLoader) {
    splashPresenter.offlineMapsLoader = offlineMapsLoader;
  }

  public static void injectOfflineMapManager(SplashPresenter splashPresenter,
      MapRepository offlineMapManager) {
    // Provides the selected region for the ad request, the map busy flags and the clearing of map
    // states.
    splashPresenter.offlineMapManager = offlineMapManager;
  }

  public static void injectPreferences(SplashPresenter splashPresenter,
      PublicRepository appPreferences) {
    // Holds the ad hash, the ad image path and the first-launch flag.
    splashPresenter.appPreferences = appPreferences;
  }

  public static void injectLoginChecker(SplashPresenter splashPresenter,
      CheckLoginUseCase loginChecker) {
    splashPresenter.loginChecker = loginChecker;
  }

  public static void injectUserSynchronizer(SplashPresenter splashPresenter,
      SaveUserUseCase userSynchronizer) {
    splashPresenter.userSynchronizer = userSynchronizer;
  }

  public static void injectWhiteConfig(SplashPresenter splashPresenter,
      WhiteConfigFile whiteConfigFile) {
    // Provides the local user id that saveUser looks up and creates if missing.
    splashPresenter.whiteConfigFile = whiteConfigFile;
  }
}
