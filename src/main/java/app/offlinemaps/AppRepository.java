/*
 * Gives the app one access point to four back ends: the remote API, file storage, the preference
 * store and the local database. Most methods pass straight through to one of them. A few combine
 * them. Tags are served from the database or fetched and saved when none are stored. Tag and POI
 * refreshes are throttled by stored timestamps. Category products are marked with their local
 * offline-map download state. The ad is kept as one image file under "ad_image", named by the ad
 * hash, with its URL and link in preferences. AppRepositoryFactory sets all dependencies after
 * construction, and every method needs them set.
 */
package app.offlinemaps;

import app.data.AppDataDao;

import app.remote.AppApi;

import app.storage.FileStorage;
import app.storage.Preferences;

import app.tour.WeatherInfoPoint;

import app.util.AppConstants;
import app.util.AppUtils;

import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;

import com.mapbox.mapboxsdk.geometry.LatLng;

import eu.ixmero.kompass.model.CoordinatesModel;
import eu.ixmero.kompass.model.FetchProductDetailsModel;
import eu.ixmero.kompass.model.GeofabrikMapSize;
import eu.ixmero.kompass.model.GoVistaResponse;
import eu.ixmero.kompass.model.LiveTrackingImageModelRequest;
import eu.ixmero.kompass.model.PoiModel;
import eu.ixmero.kompass.model.SearchToursQuery;
import eu.ixmero.kompass.model.SplashImage;
import eu.ixmero.kompass.model.StartScreenNews;
import eu.ixmero.kompass.model.StartScreenProduct;
import eu.ixmero.kompass.model.StartScreenToursCollection;
import eu.ixmero.kompass.model.StartScreenTrail;
import eu.ixmero.kompass.model.SystemNotification;
import eu.ixmero.kompass.model.TagsResponse;
import eu.ixmero.kompass.model.UpgradeCheckBody;
import eu.ixmero.kompass.model.WhiteConfigFile;
import eu.ixmero.kompass.model.db_models.OfflineMapDb;
import eu.ixmero.kompass.model.db_models.TourDb;
import eu.ixmero.kompass.model.db_models.UnlockedProductDb;
import eu.ixmero.kompass.model.db_models.WaypointDb;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MultipartBody;

import app.repository.PublicRepository;

import io.reactivex.SingleSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import app.config.FeatureFlags;

import app.logging.Logger;

import app.interactor.InteractorCallback;

public class AppRepository implements PublicRepository {
  /**
   * The five dependency fields are package-private so AppRepositoryInjectors can write them; they
   * stay null from the constructor until it does.
   */
  AppApi remoteDataSource;

  FileStorage localStore;

  Preferences sessionStore;

  WhiteConfigFile whiteConfig;

  AppDataDao database;

  /**
   * True while a fetchTags request is in flight, so further calls are ignored; the callback clears
   * it on both success and error.
   */
  private boolean tagsRequested;

  /**
   * Start time in ms of the last fetchTags request whose reply held tags; it starts at zero, so
   * the first call always passes the five-minute check.
   */
  private long lastTagsFetchTime;

  /**
   * Package-private so only code in this package, such as AppRepositoryFactory, creates the
   * instance before injecting its fields.
   */
  AppRepository() {
  }

  /**
   * Reduces a map-size reply to its memory figure widened to double, as a one-item Single for the
   * flatMap in getMapSize.
   */
  private static SingleSource mapSizeInMemory(GeofabrikMapSize size) {
    return Single.just((double) size.getMemory());
  }

  /**
   * Used by the anonymous callback in fetchTags to write the guard fields of the enclosing
   * repository.
   */
  static void setTagsRequested(AppRepository appRepository, boolean requested) {
    appRepository.tagsRequested = requested;
  }

  static void setLastTagsFetchTime(AppRepository appRepository, long time) {
    appRepository.lastTagsFetchTime = time;
  }

  /**
   * The received POIs go to saveOrUpdateList before the POI time is stamped. If the database
   * call throws, the time stays old and the next checkPoiUpdate fetches again.
   */
  private SingleSource storePois(PoiModel model) {
    this.database.replacePois(model.getPois());
    this.sessionStore.setLastPoisRefreshTime(System.currentTimeMillis());
    return Single.just(Boolean.TRUE);
  }

  /**
   * Splits the stored product offline maps into ids already downloaded and ids whose download was
   * only started; a downloaded map counts as downloaded even if its started flag is set. Products
   * in the first list get stateInactive, products in the second get stateActive, and all others
   * keep their status. Example: maps A downloaded and B started, with products A, B and C, give A
   * inactive, B active and C unchanged. The response is changed in place and emitted again.
   */
  private ObservableSource markDownloadedProducts(GoVistaResponse response) {
    List<OfflineMapDb> tourPhotos = this.database.getProductOfflineMaps();
    ArrayList downloadedIds = new ArrayList();
    ArrayList initiatedIds = new ArrayList();
    for (OfflineMapDb offlineMapDb : tourPhotos) {
      String id = offlineMapDb.getProductId();
      if (offlineMapDb.isDownloaded()) {
        downloadedIds.add(id);
      } else if (offlineMapDb.isMapBoxDownloadInitiated()) {
        initiatedIds.add(id);
      }
    }
    for (UnlockedProductDb unlockedProductDb : response.getProducts()) {
      String id2 = unlockedProductDb.getProductId();
      if (downloadedIds.contains(id2)) {
        unlockedProductDb.setDownloadStatus(AppConstants.StateCodes.stateInactive);
      } else if (initiatedIds.contains(id2)) {
        unlockedProductDb.setDownloadStatus(AppConstants.StateCodes.stateActive);
      }
    }
    return Observable.just(response);
  }

  /**
   * Stored tags with icons are emitted as they are if there are any. Otherwise the remote list is
   * fetched, saved and emitted. A null or empty reply emits nothing, and a failure goes to the
   * emitter as an error.
   */
  private void loadTagsOrFetch(ObservableEmitter emitter) {
    List observable = this.database.getTagsWithIcon();
    if (observable == null || observable.isEmpty()) {
      this.remoteDataSource.getTags().subscribe(new InteractorCallback() {
        public void onTagsResponse(TagsResponse tagsResponse) {
          // super.onSuccess reaches InteractorCallback's own method, not the override below, so it
          // does not loop back here.
          super.onSuccess(tagsResponse);
          if (tagsResponse != null && !tagsResponse.getTags().isEmpty()) {
            AppRepository.this.database.saveTags(tagsResponse.getTags());
            emitter.onNext(tagsResponse.getTags());
          }
        }

        @Override 
        public void onError(Throwable error) {
          super.onError(error);
          error.printStackTrace();
          emitter.onError(error);
        }

        // The Single's result arrives here and is cast to TagsResponse before handling.
        @Override 
        public void onSuccess(Object result) {
          onTagsResponse((TagsResponse) result);
        }
      });
    } else {
      emitter.onNext(observable);
    }
  }

  @Override 
  public Single getStartScreenNews() {
    return this.database.getStartScreenNews();
  }

  /**
   * A null list is skipped and the database is not touched, while an empty list is still saved.
   * Every element is cast, so one element of another type throws ClassCastException before
   * anything is saved; the news, product, trail and notification store methods follow the same
   * rules.
   */
  @Override 
  public void storeStartScreenTours(ArrayList collections) {
    if (collections != null) {
      ArrayList collectionDbs = new ArrayList();
      Iterator iterator = collections.iterator();
      while (iterator.hasNext()) {
        collectionDbs.add(((StartScreenToursCollection) iterator.next()).toStartScreenToursCollectionDb());
      }
      this.database.saveStartScreenTourCollections(collectionDbs);
    }
  }

  @Override 
  public void saveStartScreenNews(ArrayList news) {
    if (news != null) {
      ArrayList newsDbs = new ArrayList();
      Iterator iterator = news.iterator();
      while (iterator.hasNext()) {
        newsDbs.add(((StartScreenNews) iterator.next()).toStartScreenNewsDb());
      }
      this.database.saveStartScreenNews(newsDbs);
    }
  }

  /**
   * Fails with IllegalStateException when no ad hash is stored or no file of that name is found in
   * "ad_image". Otherwise it bundles the file with the stored picture URL and redirect link.
   */
  @Override 
  public Single getSplashImage() {
    String splashId = this.sessionStore.getAdHash();
    if (TextUtils.isEmpty(splashId)) {
      return Single.error(new IllegalStateException());
    }
    File cachedFile = this.localStore.getFile(splashId, "ad_image");
    if (cachedFile == null) {
      return Single.error(new IllegalStateException());
    }
    return Single.just(new SplashImage(cachedFile, this.sessionStore.getAdPictureUrl(), this.sessionStore.getAdPictureRedirectLink()));
  }

  @Override 
  public Single syncTours(ArrayList tourIds) {
    return this.remoteDataSource.getToursByIds(tourIds);
  }

  @Override 
  public Single getWeather(WeatherInfoPoint weatherInfoPoint) {
    return this.remoteDataSource.getWeather(weatherInfoPoint);
  }

  @Override 
  public void saveProducts(ArrayList products) {
    if (products != null) {
      ArrayList productDbs = new ArrayList();
      Iterator iterator = products.iterator();
      while (iterator.hasNext()) {
        productDbs.add(((StartScreenProduct) iterator.next()).toStartScreenProductDb());
      }
      this.database.saveStartScreenProducts(productDbs);
    }
  }

  /**
   * Unlike the other store methods, the list goes to the database unconverted, and the guard is
   * AppUtils.isListEmpty rather than a null test.
   */
  @Override 
  public void storeProductCategories(List offlineMapList) {
    if (!AppUtils.isListEmpty(offlineMapList)) {
      this.database.saveProductCategories(offlineMapList);
    }
  }

  @Override 
  public Single getTourDetails(FetchProductDetailsModel fetchProductDetailsModel) {
    return this.remoteDataSource.fetchProductInfo(fetchProductDetailsModel);
  }

  @Override 
  public Single getCachedStartScreenTrails() {
    return this.database.getStartScreenTrails();
  }

  @Override 
  public void storeStartScreenTrails(ArrayList trails) {
    if (trails != null) {
      ArrayList trailDbs = new ArrayList();
      Iterator iterator = trails.iterator();
      while (iterator.hasNext()) {
        trailDbs.add(((StartScreenTrail) iterator.next()).toStartScreenTrailDb());
      }
      this.database.saveStartScreenTrails(trailDbs);
    }
  }

  @Override 
  public void setLastCheckTime(long time) {
    this.sessionStore.setLastAppVersionCheckTime(time);
  }

  @Override 
  public Observable loadLiveImage(LiveTrackingImageModelRequest liveTrackingImageModelRequest) {
    return this.remoteDataSource.downloadLiveTrackingImage(liveTrackingImageModelRequest);
  }

  @Override 
  public String getLoggedInUserId() {
    return this.sessionStore.getLoggedInUserId();
  }

  @Override 
  public Single getStartScreenTourCollections() {
    return this.database.getStartScreenTourCollections();
  }

  @Override 
  public void clearAdImage() {
    this.localStore.deleteDirectory("ad_image");
  }

  @Override 
  public String getTermsUrl() {
    // Chooses one of two fixed terms links by FeatureFlags.isSwissVariant.
    return FeatureFlags.isSwissVariant() ? "https://www.partner-shop.example/services/agb/" : "https://link.mapmaker.example/agb";
  }

  @Override 
  public void setLoggedInUserId(String userId) {
    this.sessionStore.setLoggedInUserId(userId);
  }

  @Override 
  public Single getStartScreenProducts() {
    return this.database.getStartScreenProducts();
  }

  @Override 
  public void saveImageFile(Bitmap bitmap, String imageName) {
    // Deleting the whole "ad_image" directory first leaves the new image as the only file in it.
    clearAdImage();
    this.localStore.saveImage(bitmap, imageName, "ad_image");
  }

  @Override 
  public void fetchTags() {
    // Captured once, so the callback stamps the time the request started, not the time the reply
    // arrived.
    long currentTimeMillis = System.currentTimeMillis();
    // Refetch tags at most every five minutes and never while a request is running
    if (!this.tagsRequested && currentTimeMillis - this.lastTagsFetchTime > 300000) {
      Logger.e("getAndSaveTags");
      this.tagsRequested = true;
      this.remoteDataSource.getTags().subscribe(new InteractorCallback() {
        public void onTagsResponse(TagsResponse tagsResponse) {
          super.onSuccess(tagsResponse);
          if (tagsResponse != null && !tagsResponse.getTags().isEmpty()) {
            AppRepository.this.database.saveTags(tagsResponse.getTags());
            // Only a reply with tags stamps the time. An empty reply or an error keeps the old
            // time, so the next call may fetch at once. With tags saved at time t, the next
            // request needs more than 300000 ms past t.
            setLastTagsFetchTime(AppRepository.this, currentTimeMillis);
          }
          // Cleared whatever the reply held, so a later call can run again.
          setTagsRequested(AppRepository.this, false);
        }

        @Override 
        public void onError(Throwable error) {
          super.onError(error);
          setTagsRequested(AppRepository.this, false);
        }

        @Override 
        public void onSuccess(Object result) {
          onTagsResponse((TagsResponse) result);
        }
      });
    }
  }

  @Override 
  public Single getCategories() {
    return this.remoteDataSource.getUnlockedProductCategories();
  }

  @Override 
  public Observable getUnlockedCategoryProducts(String categoryId) {
    return this.remoteDataSource.getUnlockedCategoryProducts(categoryId);
  }

  @Override 
  public boolean hasNoAdPictureUrl() {
    // Only the empty string counts as no ad picture.
    return getAdPictureUrl().equals("");
  }

  @Override 
  public Observable getCategoryProducts(String categoryId) {
    // Each reply passes through markDownloadedProducts, so product download status reflects the
    // offline maps stored on the device.
    return this.remoteDataSource.getCategoryProducts(categoryId).flatMap(response -> markDownloadedProducts((GoVistaResponse) response));
  }

  @Override 
  public Single getStartScreenTours(CoordinatesModel coordinatesModel) {
    return this.remoteDataSource.getStartScreenTourCollections(coordinatesModel);
  }

  @Override 
  public Single fetchTourCollectionItems(String tourId) {
    return this.remoteDataSource.getTourCollectionItems(tourId);
  }

  @Override 
  public void clearSession() {
    this.sessionStore.clearSession();
  }

  @Override 
  public Observable loadFiles(List uris) {
    return this.localStore.getPhotosFromUris(uris);
  }

  @Override 
  public void setAdPictureUrl(String url) {
    this.sessionStore.setAdPictureUrl(url);
  }

  @Override 
  public Single getProductCategories() {
    return this.remoteDataSource.getProductCategories();
  }

  @Override 
  public String getSplashId() {
    return this.sessionStore.getAdHash();
  }

  @Override 
  public Observable observeTags() {
    // Observable.create is cold: each subscriber triggers its own database read and, when that is
    // empty, its own remote fetch.
    return Observable.create((emitter) -> loadTagsOrFetch(emitter));
  }

  @Override 
  public Single getRoutingWithOptions(List points, String trailType) {
    return this.remoteDataSource.getRoutingWithOptions(points, trailType);
  }

  @Override 
  public Single checkPoiUpdate() {
    // When the flag is on, no request is made and the result is false, the same as when the
    // interval has not yet passed.
    if (FeatureFlags.isPoiCheckDisabled()) {
      return Single.just(Boolean.FALSE);
    }
    // Zero means no refresh was ever stored, so the first call fetches. Otherwise 86400000 ms must
    // have passed; a refresh at 08:00 allows the next from 08:00 a day later. True comes only
    // after storePois has run.
    long lastPoiTime = this.sessionStore.getLastPoisRefreshTime();
    // Fetch POIs at most once a day
    return (lastPoiTime == 0 || System.currentTimeMillis() - lastPoiTime >= 86400000) ? this.remoteDataSource.getPremiumPois().flatMap(model -> storePois((PoiModel) model)) : Single.just(Boolean.FALSE);
  }

  @Override 
  public Single fetchSystemNotifications() {
    return this.remoteDataSource.getSystemNotifications();
  }

  @Override 
  public Observable loadRecentPhotos(long from) {
    return this.localStore.getRecentPhotos(from);
  }

  @Override 
  public void setOfflineMode(boolean enabled) {
    this.sessionStore.setOfflineMode(enabled);
  }

  @Override 
  public Single reverseGeocode(double longitude, double latitude) {
    return this.remoteDataSource.reverseGeocode(longitude, latitude);
  }

  @Override 
  public Single getAppConfig() {
    return this.remoteDataSource.getStartScreenProducts();
  }

  @Override 
  public Single getGoVistaTourDetails(FetchProductDetailsModel fetchProductDetailsModel) {
    return this.remoteDataSource.getProductDetails(fetchProductDetailsModel);
  }

  @Override 
  public void saveSystemNotifications(ArrayList notifications) {
    if (notifications != null) {
      ArrayList notificationDbs = new ArrayList();
      Iterator iterator = notifications.iterator();
      while (iterator.hasNext()) {
        notificationDbs.add(((SystemNotification) iterator.next()).toNotificationDb());
      }
      this.database.saveSystemNotifications(notificationDbs);
    }
  }

  @Override 
  public Single getSearchTours(SearchToursQuery searchToursQuery) {
    return this.remoteDataSource.searchTours(searchToursQuery);
  }

  @Override 
  public Single fetchStartScreenNews(CoordinatesModel coordinatesModel) {
    return this.remoteDataSource.getStartScreenNews(coordinatesModel);
  }

  @Override 
  public void deleteFile(String filePath) {
    this.localStore.deleteImage(filePath);
  }

  @Override 
  public Single getAltitudeInformation(LatLng latLng) {
    return this.remoteDataSource.getAltitudeInformation(latLng);
  }

  @Override 
  public List getPois() {
    return this.database.getPois();
  }

  @Override 
  public boolean isOfflineModeEnabled() {
    return this.sessionStore.isOfflineModeEnabled();
  }

  @Override 
  public Single searchLocation(String query, int limit, double latitude, double longitude) {
    // Adds AppUtils.getSupportedLanguage as the language argument; the other arguments pass
    // through unchanged.
    return this.remoteDataSource.searchLocation(query, AppUtils.getSupportedLanguage(), limit, latitude, longitude);
  }

  @Override 
  public Single getMapSize(String mapId, double left, double right, double top, double bottom) {
    return this.remoteDataSource.getMapSize(mapId, left, right, top, bottom).flatMap(instruction -> mapSizeInMemory((GeofabrikMapSize) instruction));
  }

  @Override 
  public Single getAd(String geoData) {
    return this.remoteDataSource.getAd(geoData);
  }

  public String getAdPictureUrl() {
    return this.sessionStore.getAdPictureUrl();
  }

  @Override 
  public Observable downloadImage(String url) {
    return this.remoteDataSource.downloadImage(url);
  }

  @Override 
  public Single fetchTourElevationImage(String tourId) {
    return this.remoteDataSource.getTourElevationImage(tourId);
  }

  @Override 
  public Single getSystemNotifications() {
    return this.database.getSystemNotifications();
  }

  @Override 
  public Single getStartScreenTrails(Location location) {
    return this.remoteDataSource.getStartScreenTrails(location);
  }

  @Override 
  public Single importGpx(MultipartBody.Part part) {
    return this.remoteDataSource.importGpx(part);
  }

  @Override 
  public void setUserEmail(String email) {
    this.sessionStore.setUserEmail(email);
  }

  @Override 
  public Single searchToursByRoute(TourDb tourDb) {
    // Waypoints failing isWayPointValid are dropped. Each kept one becomes "latitude,longitude" in
    // tour order, so 47.26 and 11.39 give "47.26,11.39". The list goes out with the tour's
    // activity and routing types.
    ArrayList points = new ArrayList(tourDb.getWayPoints().size());
    for (WaypointDb waypointDb : tourDb.getWayPoints()) {
      if (waypointDb.isWayPointValid()) {
        points.add(waypointDb.getLatitude() + "," + waypointDb.getLongitude());
      }
    }
    return this.remoteDataSource.getTourRouting(tourDb.getActivityType(), points, tourDb.getRoutingType());
  }

  @Override 
  public Single checkUpgrade(UpgradeCheckBody upgradeCheckBody) {
    return this.remoteDataSource.checkUpgrade(upgradeCheckBody);
  }

  @Override 
  public boolean isSyncEnabled() {
    return this.sessionStore.isSyncEnabled();
  }

  @Override 
  public long getLastCheckTime() {
    return this.sessionStore.getLastAppVersionCheckTime();
  }

  @Override
  public String getLastVersion() {
    return this.sessionStore.getLastRememberedAppVersion();
  }

  @Override
  public void setResetRequired(boolean resetRequired) {
    this.sessionStore.setResetRequired(resetRequired);
  }

  @Override
  public void setLastResetTime(long time) {
    this.sessionStore.setLastResetTime(time);
  }

  @Override
  public void setUpgradeRequired(boolean appVersionValid) {
    // The server's check result: false when this version is below the supported minimum.
    this.sessionStore.setAppVersionValid(appVersionValid);
  }

  @Override
  public boolean isFirstLaunch() {
    return this.sessionStore.isFirstLaunch();
  }

  @Override
  public void markFirstLaunchDone() {
    this.sessionStore.setFirstLaunchDone();
  }

  /**
   * The hash of the stored ad, which is also the name of its image file under "ad_image".
   */
  @Override
  public String getAdHash() {
    return this.sessionStore.getAdHash();
  }

  @Override
  public void clearAdHash() {
    // With an empty hash, isAdImageMissing returns true and getSplashImage fails until a new hash
    // is stored.
    this.sessionStore.setAdHash("");
  }

  @Override
  public void setAdImagePath(String imagePath) {
    // setAdImagePath and saveImagePath both write the ad hash, the value getSplashImage uses as
    // the image file name.
    this.sessionStore.setAdHash(imagePath);
  }

  @Override
  public void saveImagePath(String imagePath) {
    this.sessionStore.setAdHash(imagePath);
  }

  /**
   * The name logged when the ad is shown.
   */
  @Override
  public void saveAdPictureUrl(String imageName) {
    // Writes the same preference as setAdPictureUrl; hasNoAdPictureUrl and getSplashImage read it
    // back.
    this.sessionStore.setAdPictureUrl(imageName);
  }

  /**
   * The link opened when the ad is tapped.
   */
  @Override
  public void saveAdRedirectLink(String redirectLink) {
    this.sessionStore.setAdPictureRedirectLink(redirectLink);
  }

  @Override
  public boolean isAdImageMissing() {
    String adHash = getAdHash();
    // True if the hash is empty or its file is absent, the same two checks that make
    // getSplashImage fail.
    return TextUtils.isEmpty(adHash) || this.localStore.getFile(adHash, "ad_image") == null;
  }

  // Products, scan, unlock and purchase

  @Override
  public boolean isConnected() {
    // True whenever a non-empty user id is stored; no network state is consulted.
    return !TextUtils.isEmpty(this.sessionStore.getLoggedInUserId());
  }

  @Override
  public void dismissInfo() {
    sessionStore.setInfoDismissed();
  }
}
