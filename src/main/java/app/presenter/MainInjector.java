/*
 * Static setters that each write one map-screen dependency straight into a package-visible field
 * of a MapPresenter2 instance. Each method is a single assignment with no null check and no
 * required order between calls, so the caller must run every setter before the presenter uses the
 * matching field. Several parameter types differ from the names of the methods and fields they
 * fill; the type is what the field actually holds.
 */
package app.presenter;

import app.service.DownloadMapService;
import app.usecase.CollectionItemsUseCase;
import app.usecase.CreateMapUseCase;
import app.usecase.GetOfflineMapsInteractor;
import app.usecase.GetUserMapsInteractor;
import app.usecase.LocationSearchInteractor;
import app.usecase.MapDownloadSizeInteractor;
import app.usecase.ReverseGeoCodingInteractor;
import app.usecase.TourMapAreaUseCase;

import offlinemap.DeleteMapFromMapBoxInteractor;
import offlinemap.GetUserMapsLayerUseCase;
import offlinemap.GetUserOfflineMaps;
import offlinemap.LastMapPositionInteractor;
import offlinemap.OfflineRegionMapsUseCase;
import offlinemap.SaveMapStyleUseCase;
import offlinemap.SendBoundariesInteractor;

import evlarix.CollectionItemResolver;
import evlarix.FetchAltitudeInteractor;
import evlarix.FetchNavigatedTourDetailsInteractor;
import evlarix.SimpleTourInteractor;
import evlarix.TourInProgressInteractor;

import app.storage.Preferences;

public abstract class MainInjector {
  /**
   * A CollectionItemsUseCase fills databaseProductToursInteractor.
   */
  public static void injectDatabaseProductToursInteractor(MapPresenter2 instance, CollectionItemsUseCase databaseProductToursInteractor) {
    instance.databaseProductToursInteractor = databaseProductToursInteractor;
  }

  /**
   * Takes a DeleteMapFromMapBoxInteractor and stores it in changeMapStyleInteractor, so callers
   * should match this setter by its parameter type.
   */
  public static void injectChangeMapStyleInteractor(MapPresenter2 instance, DeleteMapFromMapBoxInteractor changeMapStyleInteractor) {
    instance.changeMapStyleInteractor = changeMapStyleInteractor;
  }

  public static void injectDownloadMapService(MapPresenter2 instance, DownloadMapService downloadMapService) {
    instance.downloadMapService = downloadMapService;
  }

  public static void injectFetchAltitudeInteractor(MapPresenter2 instance, FetchAltitudeInteractor fetchAltitudeInteractor) {
    instance.fetchAltitudeInteractor = fetchAltitudeInteractor;
  }

  public static void injectFetchNavigatedTourDetailsInteractor(MapPresenter2 instance, FetchNavigatedTourDetailsInteractor fetchNavigatedTourDetailsInteractor) {
    instance.fetchNavigatedTourDetailsInteractor = fetchNavigatedTourDetailsInteractor;
  }

  /**
   * A CollectionItemResolver lands in downloadTourInteractor.
   */
  public static void injectDownloadTourInteractor(MapPresenter2 instance, CollectionItemResolver downloadTourInteractor) {
    instance.downloadTourInteractor = downloadTourInteractor;
  }

  public static void injectReverseGeoCodingInteractor(MapPresenter2 instance, ReverseGeoCodingInteractor reverseGeoCodingInteractor) {
    instance.reverseGeoCodingInteractor = reverseGeoCodingInteractor;
  }

  public static void injectLastMapPositionInteractor(MapPresenter2 instance, LastMapPositionInteractor lastMapPositionInteractor) {
    instance.lastMapPositionInteractor = lastMapPositionInteractor;
  }

  public static void injectLocationsBySearchTermInteractor(MapPresenter2 instance, LocationSearchInteractor locationsBySearchTermInteractor) {
    instance.locationsBySearchTermInteractor = locationsBySearchTermInteractor;
  }

  public static void injectMapDownloadSizeInteractor(MapPresenter2 instance, MapDownloadSizeInteractor mapDownloadSizeInteractor) {
    instance.mapDownloadSizeInteractor = mapDownloadSizeInteractor;
  }

  /**
   * An OfflineRegionMapsUseCase fills mapsForMigrationInteractor.
   */
  public static void injectMapsForMigrationInteractor(MapPresenter2 instance, OfflineRegionMapsUseCase mapsForMigrationInteractor) {
    instance.mapsForMigrationInteractor = mapsForMigrationInteractor;
  }

  /**
   * The parameter named offlineMapsInteractor2 is stored in the field offlineMapsInteractor.
   */
  public static void injectOfflineMapsInteractor(MapPresenter2 instance, GetOfflineMapsInteractor offlineMapsInteractor2) {
    instance.offlineMapsInteractor = offlineMapsInteractor2;
  }


  public static void injectUserMapsInteractor(MapPresenter2 instance, GetUserMapsInteractor userMapsInteractor) {
    instance.userMapsInteractor = userMapsInteractor;
  }

  public static void injectUserMapsLayerInteractor(MapPresenter2 instance, GetUserMapsLayerUseCase userMapsLayerInteractor) {
    instance.userMapsLayerInteractor = userMapsLayerInteractor;
  }
  /**
   * A GetUserOfflineMaps fills offlineMapsNotMigratedInteractor.
   */
  public static void injectOfflineMapsNotMigratedInteractor(MapPresenter2 instance, GetUserOfflineMaps offlineMapsNotMigratedInteractor) {
    instance.offlineMapsNotMigratedInteractor = offlineMapsNotMigratedInteractor;
  }

  public static void injectSaveJsonMapStyleInteractor(MapPresenter2 instance, SaveMapStyleUseCase saveJsonMapStyleInteractor) {
    instance.saveJsonMapStyleInteractor = saveJsonMapStyleInteractor;
  }

  public static void injectSendBoundariesInteractor(MapPresenter2 instance, SendBoundariesInteractor sendBoundariesInteractor) {
    instance.sendBoundariesInteractor = sendBoundariesInteractor;
  }

  /**
   * A CreateMapUseCase goes into sendMapAreaDownloadedInteractor, and the next setter puts a
   * TourMapAreaUseCase into setMapDownloadedInteractor.
   */
  public static void injectSendMapAreaDownloadedInteractor(MapPresenter2 instance, CreateMapUseCase sendMapAreaDownloadedInteractor) {
    instance.sendMapAreaDownloadedInteractor = sendMapAreaDownloadedInteractor;
  }

  public static void injectSetMapDownloadedInteractor(MapPresenter2 instance, TourMapAreaUseCase setMapDownloadedInteractor) {
    instance.setMapDownloadedInteractor = setMapDownloadedInteractor;
  }

  public static void injectSimpleTourInteractor(MapPresenter2 instance, SimpleTourInteractor simpleTourInteractor) {
    instance.simpleTourInteractor = simpleTourInteractor;
  }

  public static void injectTourInProgressInteractor(MapPresenter2 instance, TourInProgressInteractor tourInProgressInteractor) {
    instance.tourInProgressInteractor = tourInProgressInteractor;
  }

  /**
   * The map's settings (style, overlays, live positions, nickname).
   */
  public static void injectPreferences(MapPresenter2 instance, Preferences preferences) {
    // Overwrites any earlier value; only the reference is stored, so the presenter shares this
    // Preferences object with everything else that holds it.
    instance.preferences = preferences;
  }
}
