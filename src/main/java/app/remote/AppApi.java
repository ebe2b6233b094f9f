package app.remote;

import E5.n_2;
import E5.w_2;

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
 * Most calls return w_2. Archive download, tour image, live-tracking image upload and stopping
 * live tracking return n_2 instead.
 */
public interface AppApi {

	w_2 uploadTourImage(MultipartBody.Part imageFile);

	w_2 submitTour(WeatherInfoPoint tourInfo);

	n_2 downloadProductArchive(String catalog);

	w_2 getProductDetails(FetchProductDetailsModel editionIds);

	w_2 getTour(String tourId);

	w_2 searchToursByFilter(String text, List filters, String lang);

	/**
	 * The four bounding coordinates are unnamed, so their order must match the implementation.
	 */
	w_2 getToursInBounds(String status, double coordinate1, double coordinate2, double coordinate3, double coordinate4);

	w_2 fetchPoiCategories(List editionIds, String languages);

	w_2 getNearbyPoints(final CoordinatesModel coordinatesModel);

	w_2 getNearbyPois(final CoordinatesModel coordinatesModel);

	w_2 fetchProductInfo(FetchProductDetailsModel fetchProductDetailsModel);

	w_2 getUserProfile();

	w_2 getTourGpx(String tourId);

	w_2 getPoiTypes();

	w_2 reportLocation(Location location);

	w_2 syncTours(ArrayList tourData);

	n_2 getTourImage(String id);

	w_2 getCategories();

	w_2 getTourDownloadUrl(String tourId);

	w_2 getTourAtLocation(LatLng latLng);

	w_2 checkUpgrade(UpgradeCheckBody upgradeCheckBody);

	w_2 getLatestVersion();

	w_2 getFeatureFlags();

	n_2 uploadLiveTrackingImage(LiveTrackingImageModelRequest liveTrackingImageModelRequest);

	/**
	 * Which of x and y is latitude is set by the implementation, not by this signature.
	 */
	w_2 getElevationAtPoint(double x, double y);

	w_2 getBanners();

	n_2 stopLiveTracking(String tourId);

	w_2 getAppConfig();

	/**
	 * Latitude comes before longitude here, unlike the lon-then-lat order in
	 * GeoCodingApi.reverseGeocode.
	 */
	w_2 searchNearbyTours(String text, String filter, int count, double latitude, double longitude);

	w_2 searchTours(SearchToursQuery query);

}
