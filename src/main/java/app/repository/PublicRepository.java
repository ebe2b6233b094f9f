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

    Single getStartScreenNews();

    void storeStartScreenTours(ArrayList arrayList);

    void saveStartScreenNews(ArrayList arrayList);

    Single<SplashImage> getSplashImage();

    Single syncTours(ArrayList arrayList);

    Single submitTour(WeatherInfoPoint weatherInfoPoint);

    void saveProducts(ArrayList arrayList);

    void storeProductCategories(List offlineMapList);

    Single getTourDetails(FetchProductDetailsModel fetchProductDetailsModel);

    Single getCachedStartScreenTrails();

    void storeStartScreenTrails(ArrayList arrayList);

    void setLastCheckTime(long j);

    Observable loadLiveImage(LiveTrackingImageModelRequest liveTrackingImageModelRequest);

    String getToken();

    Single getStartScreenTourCollections();

    void clearAdImage();

    String getTermsUrl();

    void setSessionId(String str);

    Single getStartScreenProducts();

    void saveImageFile(Bitmap bitmap, String str);

    void fetchTags();

    Single getCategories();

    Observable downloadProduct(String str);

    boolean hasNoUserToken();

    Observable getDownloadedProducts(String str);

    Single getStartScreenTours(CoordinatesModel coordinatesModel);

    Single findGeoObject(String str);

    void clearSession();

    Observable loadFiles(List list);

    void setUserToken(String str);

    Single getProductCategories();

    String getSplashId();

    Observable observeTags();

    Single fetchPoiCategories(List list, String str);

    Single checkPoiUpdate();

    Single fetchSystemNotifications();

    Observable loadMapFile(long j);

    void setOfflineMode(boolean z);

    Single getElevationAtPoint(double d2, double d3);

    Single getAppConfig();

    Single getGoVistaTourDetails(FetchProductDetailsModel fetchProductDetailsModel);

    void saveSystemNotifications(ArrayList arrayList);

    Single getSearchTours(SearchToursQuery searchToursQuery);

    Single fetchStartScreenNews(CoordinatesModel coordinatesModel);

    void deleteFile(String str);

    Single getTourAtLocation(LatLng latLng);

    List getAllUsers();

    boolean isOfflineModeEnabled();

    Single searchNearbyTours(String str, int i, double d2, double d3);

    Single getToursInBounds(String str, double d2, double d3, double d4, double d5);

    Single<AdModel> getTourDownloadUrl(String str);

    Observable<ResponseBody> downloadImage(String str);

    Single fetchTourWaypointsImage(String str);

    Single getSystemNotifications();

    Single getStartScreenTrails(Location location);

    Single uploadTourImage(MultipartBody.Part part);

    void setUserEmail(String str);

    Single searchToursByRoute(TourDb tourDb);

    Single<UpgradeResponse> checkUpgrade(UpgradeCheckBody upgradeCheckBody);

    boolean isSyncEnabled();

    long getLastCheckTime();

    String getLastVersion();

    void setResetRequired(boolean resetRequired);

    void setLastResetTime(long time);

    void setUpgradeRequired(boolean appVersionValid);

    boolean isFirstLaunch();

    void markFirstLaunchDone();

    String getAdHash();

    void clearAdHash();

    void setAdImagePath(String imagePath);

    void saveImagePath(String imagePath);

    void saveImageName(String imageName);

    void saveCapturedAt(String redirectLink);

    boolean isAdImageMissing();

    // Products, scan, unlock and purchase

    /**
     * Whether a user is logged in (a session id is stored).
     */
    boolean isConnected();
}
