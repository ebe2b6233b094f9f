package app.remote;

import io.reactivex.Observable;
import io.reactivex.Single;
import android.location.Location;

import com.mapbox.mapboxsdk.geometry.LatLng;

import app.tour.WeatherInfoPoint;

import eu.ixmero.kompass.model.CoordinatesModel;
import eu.ixmero.kompass.model.FetchProductDetailsModel;
import eu.ixmero.kompass.model.LiveTrackingImageModelRequest;
import eu.ixmero.kompass.model.SearchToursQuery;
import eu.ixmero.kompass.model.UpgradeCheckBody;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * Most calls return Single. Archive download, tour image, live-tracking image upload and stopping
 * live tracking return Observable instead.
 */
public interface AppApi {

	Single uploadTourImage(MultipartBody.Part imageFile);

	Single submitTour(WeatherInfoPoint tourInfo);

	Observable downloadProductArchive(String catalog);

	Single getProductDetails(FetchProductDetailsModel editionIds);

	Single getTour(String tourId);

	Single searchToursByFilter(String text, List filters, String lang);

	/**
	 * The four bounding coordinates are unnamed, so their order must match the implementation.
	 */
	Single getToursInBounds(String status, double coordinate1, double coordinate2, double coordinate3, double coordinate4);

	Single fetchPoiCategories(List editionIds, String languages);

	Single getNearbyPoints(final CoordinatesModel coordinatesModel);

	Single getNearbyPois(final CoordinatesModel coordinatesModel);

	Single fetchProductInfo(FetchProductDetailsModel fetchProductDetailsModel);

	Single getUserProfile();

	Single getTourGpx(String tourId);

	Single getPoiTypes();

	Single reportLocation(Location location);

	Single syncTours(ArrayList tourData);

	Observable getTourImage(String id);

	Single getCategories();

	Single getTourDownloadUrl(String tourId);

	Single getTourAtLocation(LatLng latLng);

	Single checkUpgrade(UpgradeCheckBody upgradeCheckBody);

	Single getLatestVersion();

	Single getFeatureFlags();

	Observable uploadLiveTrackingImage(LiveTrackingImageModelRequest liveTrackingImageModelRequest);

	/**
	 * Which of x and y is latitude is set by the implementation, not by this signature.
	 */
	Single getElevationAtPoint(double x, double y);

	Single getBanners();

	Observable stopLiveTracking(String tourId);

	Single getAppConfig();

	/**
	 * Latitude comes before longitude here, unlike the lon-then-lat order in
	 * GeoCodingApi.reverseGeocode.
	 */
	Single searchNearbyTours(String text, String filter, int count, double latitude, double longitude);

	Single searchTours(SearchToursQuery query);

}
