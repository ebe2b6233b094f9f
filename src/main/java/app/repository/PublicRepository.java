/*
 * Declares the contract for data that needs no signed-in user. It covers start screen news, tours,
 * trails and products, search, weather, altitude and geocoding, images and files, and the splash
 * ad. It also covers app state such as version checks, first launch and offline mode. Remote calls
 * return RxJava Single or Observable, so the caller picks threads and handles errors. Local reads
 * and settings are plain synchronous methods. The few default methods forward to abstract members
 * under other names and add no logic. Many parameters and results are raw List, ArrayList, Single
 * or Observable, so the compiler checks no element types there.
 */
package app.repository;

import android.graphics.Bitmap;
import android.location.Location;

import app.tour.WeatherInfoPoint;

import com.mapbox.mapboxsdk.geometry.LatLng;

import eu.ixmero.kompass.model.AdModel;
import eu.ixmero.kompass.model.CoordinatesModel;
import eu.ixmero.kompass.model.FetchProductDetailsModel;
import eu.ixmero.kompass.model.LiveTrackingImageModelRequest;
import eu.ixmero.kompass.model.SearchToursQuery;
import eu.ixmero.kompass.model.SplashImage;
import eu.ixmero.kompass.model.UpgradeCheckBody;
import eu.ixmero.kompass.model.UpgradeResponse;
import eu.ixmero.kompass.model.db_models.TourDb;
import eu.ixmero.kompass.model.AltitudeInformationResponse;
import eu.ixmero.kompass.model.GoVistaResponse;
import eu.ixmero.kompass.model.ReverseGeoCodingModel;
import eu.ixmero.kompass.model.SearchLocationResult;
import eu.ixmero.kompass.model.WeatherInformationResponse;
import eu.ixmero.kompass.model.db_models.CollectionItemDb;
import eu.ixmero.kompass.model.db_models.TagDb;
import eu.ixmero.kompass.model.FetchingToursDetailsModel;
import eu.ixmero.kompass.model.FetchingToursModel;
import eu.ixmero.kompass.model.ProductsCategories;
import eu.ixmero.kompass.model.StartScreenNewsResponse;
import eu.ixmero.kompass.model.StartScreenProductsResponse;
import eu.ixmero.kompass.model.StartScreenToursCollectionsResponse;
import eu.ixmero.kompass.model.StartScreenTrailsResponse;
import eu.ixmero.kompass.model.SystemNotificationsResponse;
import eu.ixmero.kompass.model.db_models.StartScreenNewsDb;
import eu.ixmero.kompass.model.db_models.StartScreenProductDb;
import eu.ixmero.kompass.model.db_models.StartScreenTourCollectionDb;
import eu.ixmero.kompass.model.db_models.StartScreenTrailDb;
import eu.ixmero.kompass.model.db_models.SystemNotificationDb;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * The data every user sees, signed in or not: the start screen, tours, products, images and the
 * app's own state (version checks, the splash ad, first launch), from the server, the device and
 * the settings. Implemented by app.offlinemaps.AppRepository.
 */
public interface PublicRepository {

    /**
     * Yields StartScreenNewsDb entities, whereas fetchStartScreenNews yields the server response
     * type for given coordinates.
     */
    Single<List<StartScreenNewsDb>> getStartScreenNews();

    /**
     * Raw ArrayList: the element type is not checked here, so a wrong list compiles and fails only
     * inside the implementation.
     */
    void storeStartScreenTours(ArrayList collections);

    void saveStartScreenNews(ArrayList news);

    Single<SplashImage> getSplashImage();

    /**
     * saveMaps forwards here with its tour id list unchanged, so both return the same
     * FetchingToursModel.
     */
    Single<FetchingToursModel> syncTours(ArrayList tourIds);

    Single<WeatherInformationResponse> getWeather(WeatherInfoPoint weatherInfoPoint);

    void saveProducts(ArrayList products);

    /**
     * saveProductCategories forwards its list here unchanged.
     */
    void storeProductCategories(List offlineMapList);

    Single<FetchingToursDetailsModel> getTourDetails(FetchProductDetailsModel fetchProductDetailsModel);

    Single<List<StartScreenTrailDb>> getCachedStartScreenTrails();

    void storeStartScreenTrails(ArrayList trails);

    /**
     * Paired with getLastCheckTime, which reads the same long back through the implementation.
     */
    void setLastCheckTime(long time);

    Observable loadLiveImage(LiveTrackingImageModelRequest liveTrackingImageModelRequest);

    String getLoggedInUserId();

    Single<List<StartScreenTourCollectionDb>> getStartScreenTourCollections();

    void clearAdImage();

    String getTermsUrl();

    void setLoggedInUserId(String userId);

    Single<List<StartScreenProductDb>> getStartScreenProducts();

    void saveImageFile(Bitmap bitmap, String imageName);

    void fetchTags();

    Single<ProductsCategories> getCategories();

    Observable<GoVistaResponse> getUnlockedCategoryProducts(String categoryId);

    boolean hasNoAdPictureUrl();

    Observable<GoVistaResponse> getCategoryProducts(String categoryId);

    Single<StartScreenToursCollectionsResponse> getStartScreenTours(CoordinatesModel coordinatesModel);

    Single<List<CollectionItemDb>> fetchTourCollectionItems(String tourId);

    void clearSession();

    Observable loadFiles(List uris);

    void setAdPictureUrl(String url);

    Single<ProductsCategories> getProductCategories();

    String getSplashId();

    Observable<List<TagDb>> observeTags();

    /**
     * Both the result and points are raw, so callers must cast the emitted value themselves.
     */
    Single getRoutingWithOptions(List points, String trailType);

    Single<Boolean> checkPoiUpdate();

    Single<SystemNotificationsResponse> fetchSystemNotifications();

    Observable loadRecentPhotos(long from);

    void setOfflineMode(boolean enabled);

    /**
     * Longitude comes before latitude here, the reverse of searchLocation; swapping two doubles
     * compiles silently, so check the order at each call.
     */
    Single<ReverseGeoCodingModel> reverseGeocode(double longitude, double latitude);

    /**
     * fetchStartScreenProducts forwards here, so the start screen products request and the app
     * config call are one call yielding StartScreenProductsResponse.
     */
    Single<StartScreenProductsResponse> getAppConfig();

    Single<FetchingToursDetailsModel> getGoVistaTourDetails(FetchProductDetailsModel fetchProductDetailsModel);

    void saveSystemNotifications(ArrayList notifications);

    Single<FetchingToursModel> getSearchTours(SearchToursQuery searchToursQuery);

    Single<StartScreenNewsResponse> fetchStartScreenNews(CoordinatesModel coordinatesModel);

    void deleteFile(String filePath);

    Single<AltitudeInformationResponse> getAltitudeInformation(LatLng latLng);

    List getPois();

    boolean isOfflineModeEnabled();

    /**
     * Latitude precedes longitude here, unlike reverseGeocode.
     */
    Single<SearchLocationResult> searchLocation(String query, int limit, double latitude, double longitude);

    /**
     * The four bounds go in the order left, right, top, bottom, all as doubles, so the compiler
     * cannot catch a swap.
     */
    Single<Double> getMapSize(String mapId, double left, double right, double top, double bottom);

    Single<AdModel> getAd(String geoData);

    /**
     * getImageByUrl forwards here; as OkHttp requires, the caller must consume and close each
     * ResponseBody to free the connection.
     */
    Observable<ResponseBody> downloadImage(String url);

    Single<Bitmap> fetchTourElevationImage(String tourId);

    Single<List<SystemNotificationDb>> getSystemNotifications();

    Single<StartScreenTrailsResponse> getStartScreenTrails(Location location);

    Single importGpx(MultipartBody.Part part);

    void setUserEmail(String email);

    Single searchToursByRoute(TourDb tourDb);

    Single<UpgradeResponse> checkUpgrade(UpgradeCheckBody upgradeCheckBody);

    /**
     * UserRepository declares the same signature, as it does setOfflineMode and
     * isOfflineModeEnabled, so one class implementing both supplies a single method for each.
     */
    boolean isSyncEnabled();

    long getLastCheckTime();

    String getLastVersion();

    void setResetRequired(boolean resetRequired);

    void setLastResetTime(long time);

    void setUpgradeRequired(boolean appVersionValid);

    /**
     * UserRepository declares isFirstLaunch with a boxed Boolean result instead of this primitive
     * boolean.
     */
    boolean isFirstLaunch();

    void markFirstLaunchDone();

    String getAdHash();

    void clearAdHash();

    void setAdImagePath(String imagePath);

    void saveImagePath(String imagePath);

    void saveAdPictureUrl(String imageName);

    void saveAdRedirectLink(String redirectLink);

    boolean isAdImageMissing();

    // Products, scan, unlock and purchase

    /**
     * Whether a user is logged in (a session id is stored).
     */
    boolean isConnected();
    // Names the use cases call for members above.

    default Single<StartScreenProductsResponse> fetchStartScreenProducts() {
        // Serves the start screen products through getAppConfig, with no separate request.
        return getAppConfig();
    }

    default void saveProductCategories(List categories) {
        storeProductCategories(categories);
    }

    /**
     * The tours with these ids, from the server.
     */
    default Single<FetchingToursModel> saveMaps(ArrayList tourIds) {
        // Returns the tours fetched by syncTours for these ids.
        return syncTours(tourIds);
    }

    default Observable<ResponseBody> getImageByUrl(String url) {
        // Returns downloadImage's stream unchanged; the same close rule applies.
        return downloadImage(url);
    }

    /**
     * The points of interest stored on the device (the map screen's name).
     */
    default List loadImages() {
        // Returns getPois()'s raw list exactly, so elements must be cast as points of interest.
        return getPois();
    }

    /** Records that the user dismissed the info dialog (SpannedInfoDialog). */
    void dismissInfo();
}
