/*
 * Declares the app-wide remote calls not tied to the account: GPX import, weather, product
 * catalogue and categories, routing and map sizing, start-screen content, ads, altitude,
 * geocoding, search and live-service positions. All return types are raw, so callers cast results
 * themselves.
 */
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
 * Most calls return Single. The two category product lists, the image download and the
 * live-tracking image download return Observable instead.
 */
public interface AppApi {

	Single importGpx(MultipartBody.Part gpxFile);

	Single getWeather(WeatherInfoPoint point);

	Observable getUnlockedCategoryProducts(String categoryId);

	Single getProductDetails(FetchProductDetailsModel fetchProductDetailsModel);

	Single getTourCollectionItems(String tourId);

	/**
	 * points is a raw List, so its element type is not checked here; activityType and routingType
	 * are free strings.
	 */
	Single getTourRouting(String activityType, List points, String routingType);

	/**
	 * The four doubles describe a bounding box for the given map id.
	 */
	Single getMapSize(String mapId, double left, double right, double top, double bottom);

	Single getRoutingWithOptions(List points, String trailType);

	Single getStartScreenNews(final CoordinatesModel coordinatesModel);

	Single getStartScreenTourCollections(final CoordinatesModel coordinatesModel);

	Single fetchProductInfo(FetchProductDetailsModel fetchProductDetailsModel);

	Single getProductCategories();

	Single getTourElevationImage(String tourId);

	Single getSystemNotifications();

	/**
	 * Takes an Android Location, while the other start-screen calls take a CoordinatesModel.
	 */
	Single getStartScreenTrails(Location location);

	Single getToursByIds(ArrayList tourIds);

	Observable downloadImage(String url);

	Single getUnlockedProductCategories();

	Single getAd(String geoData);

	Single getAltitudeInformation(LatLng latLng);

	Single checkUpgrade(UpgradeCheckBody upgradeCheckBody);

	Single getLiveServicePositions();

	Single getPremiumPois();

	Observable downloadLiveTrackingImage(LiveTrackingImageModelRequest liveTrackingImageModelRequest);

	/**
	 * Longitude comes first, and both are double, so swapped arguments compile without warning.
	 */
	Single reverseGeocode(double longitude, double latitude);

	Single getTags();

	Observable getCategoryProducts(String categoryId);

	Single getStartScreenProducts();

	/**
	 * Here latitude comes before longitude, the reverse of reverseGeocode's order.
	 */
	Single searchLocation(String query, String language, int limit, double latitude, double longitude);

	Single searchTours(SearchToursQuery query);

}
