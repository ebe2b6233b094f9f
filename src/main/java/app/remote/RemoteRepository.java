/*
 * Each public method reads its inputs at call time, such as the login flag, a language code, or
 * coordinates, id lists and query objects serialized with Gson. It passes them to one method on
 * apiService, toursApi or mapApi, whose Single or Observable emits a Retrofit Response, and then
 * flatMaps that Response through a private helper of matching name. Instance helpers build
 * failures with RetrofitException.fromResponse and the inherited errorResolver, while static
 * helpers use a plain RuntimeException. The injected fields are only assigned in the constructor
 * and only read afterwards, so the public methods need no call order. buildSearchParams,
 * putIfNotEmpty and toTrailTypeName shape requests before they are sent.
 */
package app.remote;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import app.util.AppUtils;
import app.util.DeviceUtils;

import android.graphics.BitmapFactory;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mapbox.mapboxsdk.geometry.LatLng;

import app.tour.WeatherInfoPoint;

import eu.ixmero.kompass.exceptions.RetrofitException;
import eu.ixmero.kompass.model.AdModel;
import eu.ixmero.kompass.model.AltitudeInformationResponse;
import eu.ixmero.kompass.model.CoordinatesModel;
import eu.ixmero.kompass.model.FetchProductDetailsModel;
import eu.ixmero.kompass.model.FetchingToursDetailsModel;
import eu.ixmero.kompass.model.FetchingToursModel;
import eu.ixmero.kompass.model.GeoData;
import eu.ixmero.kompass.model.GeofabrikMapSize;
import eu.ixmero.kompass.model.GoVistaResponse;
import eu.ixmero.kompass.model.LiveServicePositionsModel;
import eu.ixmero.kompass.model.LiveTrackingImageModelRequest;
import eu.ixmero.kompass.model.LiveTrackingImageModelResponse;
import eu.ixmero.kompass.model.LoggedInUser;
import eu.ixmero.kompass.model.PoiModel;
import eu.ixmero.kompass.model.ProductsCategories;
import eu.ixmero.kompass.model.ReverseGeoCodingModel;
import eu.ixmero.kompass.model.SearchLocationResult;
import eu.ixmero.kompass.model.SearchToursQuery;
import eu.ixmero.kompass.model.StartScreenNewsResponse;
import eu.ixmero.kompass.model.StartScreenProductsResponse;
import eu.ixmero.kompass.model.StartScreenToursCollectionsResponse;
import eu.ixmero.kompass.model.StartScreenTrailsResponse;
import eu.ixmero.kompass.model.SystemNotificationsResponse;
import eu.ixmero.kompass.model.TagsResponse;
import eu.ixmero.kompass.model.TourInfoGpxResponse;
import eu.ixmero.kompass.model.TourRoutingResponse;
import eu.ixmero.kompass.model.UpgradeCheckBody;
import eu.ixmero.kompass.model.UpgradeResponse;
import eu.ixmero.kompass.model.WeatherInformationResponse;
import eu.ixmero.kompass.model.db_models.CollectionItemDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Remote side of AppApi. Each public method sends one request through apiService, toursApi or
 * mapApi and turns the Retrofit Response into one value or one error. Nothing here retries or
 * caches. Where a method has a logged-in and a guest endpoint, loggedInUser picks between them.
 */
public class RemoteRepository extends BaseRepository implements AppApi {
    /**
     * Serves the tour lookups (by ids, edition, publish number, ISBN), tour search, tags and
     * elevation images, often with a separate user-variant endpoint per call.
     */
    TourApi toursApi;
    /**
     * Only isUserLoggedIn is used, and it is asked anew on each call that branches, never stored.
     */
    LoggedInUser loggedInUser;
    /**
     * Used only by searchLocation and reverseGeocode; its failures take two different error
     * shapes, since searchLocations is static and reverseGeoCoding is not.
     */
    GeoCodingApi mapApi;

    /**
     * Nothing is validated here. A null dependency first shows as a NullPointerException when a
     * method that uses it is called, because every public method invokes its API synchronously
     * while building the returned stream.
     */
    public RemoteRepository(ApiService apiService, TourApi toursApi, GeoCodingApi mapApi,
                            ErrorMessageResolver errorMessageResolver, LoggedInUser loggedInUser
    ) {
        // apiService and errorMessageResolver are handed to BaseRepository. The other dependencies
        // are held in this class.
        super(apiService, errorMessageResolver);
        this.toursApi = toursApi;
        this.loggedInUser = loggedInUser;
        this.mapApi = mapApi;
    }

    @Override
    public Single getProductCategories() {
        // The login state is read when this method is called, not when the Single is subscribed. A
        // Single built before login keeps the guest endpoint. This applies to every
        // logged-in/guest branch in this class.
        if (loggedInUser.isUserLoggedIn()) {
            return apiService.getProductsCategories(false).flatMap(this::userProductCategories);
        } else {
            return apiService.getProductCategories().flatMap(this::productCategories);
        }
    }

    @Override
    public Single getToursByIds(ArrayList tourIds) {
        // The whole list is sent as one JSON array string, so the order of tourIds is kept in
        // the request.
        String body = new Gson().toJson(tourIds);

        // loggedInTours and guestTours unwrap the same way; the branch only chooses the endpoint.
        if (loggedInUser.isUserLoggedIn())
            return toursApi.getUserToursByIds(body).flatMap(this::loggedInTours);
        else
            return toursApi.getToursByIds(body).flatMap(this::guestTours);
    }

    @Override
    public Single getWeather(WeatherInfoPoint point) {
        // This takes the language code of the default locale at call time, not the value from
        // AppUtils that the other requests use.
        final String deviceLanguage = Locale.getDefault().getLanguage();
        // Latitude is passed before longitude here, the reverse of reverseGeocode, which takes
        // longitude first.
        return apiService.getWeather(point.getLatitude(), point.getLongitude(), deviceLanguage).flatMap(this::weatherInformation);
    }

    @Override
    public Single fetchProductInfo(FetchProductDetailsModel fetchProductDetailsModel) {
        // The null test must come before isEmpty, or a missing id would throw a
        // NullPointerException synchronously instead of choosing the fallback. For example,
        // channelId "c1" with editionId "" takes the publish-number path.
        final boolean editionIdAssigned = fetchProductDetailsModel.getEditionId() != null && !fetchProductDetailsModel.getEditionId().isEmpty();
        final boolean channelIdAssigned = fetchProductDetailsModel.getChannelId() != null && !fetchProductDetailsModel.getChannelId().isEmpty();

        // The edition endpoint is used only when both channel id and edition id are non-null and
        // non-empty. If either one is missing, the lookup falls back to the publish number, even
        // when the other id is set.
        if (editionIdAssigned && channelIdAssigned) {
            return toursApi.getTourDetailsByEdition(fetchProductDetailsModel.getChannelId(), fetchProductDetailsModel.getEditionId()).flatMap(this::tourDetailsById);
        }
        // The publish number is passed as given; nothing here checks that it is set.
        return toursApi.getProductToursByPublishers(fetchProductDetailsModel.getPublishNumber()).flatMap(this::tourDetailsByNumber);
    }

    @Override
    public Single getStartScreenProducts() {
        // The language is taken at call time, so a Single built before a language change keeps the
        // old value.
        String currentDeviceLanguage = AppUtils.getDeviceLanguage();
        return apiService.getStartScreenProducts(10, currentDeviceLanguage).flatMap(this::startScreenProducts);
    }

    @Override
    public Single getRoutingWithOptions(List points, String trailType) {
        // The cast to List<String> is unchecked, so the element type is not verified here.
        // toTrailTypeName runs before the request, so "bike" is sent as CyclingTrail and "Bike" as
        // the empty string.
        return apiService.getRoutingWithOptions((List<String>) points, true, true, true, toTrailTypeName(trailType))
                .flatMap(this::routingFromTourDetails);
    }

    @Override
    public Single getStartScreenNews(CoordinatesModel coordinatesModel) {
        // The coordinates go out as one JSON text produced by Gson, the same encoding
        // getStartScreenTourCollections uses.
        final String geoJson = new Gson().toJson(coordinatesModel);
        final String lang = AppUtils.getDeviceLanguage();
        return apiService.getNews(10, geoJson, lang).flatMap(this::startScreenNews);
    }

    @Override
    public Single searchLocation(String query, String language, int limit, double latitude, double longitude) {
        // The incoming language is normalized before the request, so callers may pass a raw value.
        language = DeviceUtils.normalizeLanguage(language);
        // The static helper means a failure reaches the subscriber as a RuntimeException holding
        // only the HTTP status message, without errorResolver.
        return mapApi.searchLocation(query, language, limit).flatMap(RemoteRepository::searchLocations);
    }

    @Override
    public Single getAd(String geoData) {
        // geoData is forwarded unchanged, and a failure is a plain RuntimeException from the
        // static adModel helper.
        return apiService.getAd(geoData).flatMap(RemoteRepository::adModel);
    }

    @Override
    public Single getLiveServicePositions() {
        // Failures go through RetrofitException.fromResponse; a success emits the body as is.
        return apiService.getLiveServicePositions().flatMap(this::livePositions);
    }

    @Override
    public Single getStartScreenTrails(Location location) {
        // The location is wrapped in GeoData and serialized, so the request carries that JSON
        // text, not separate coordinates.
        final String bodyStrings = new Gson().toJson(GeoData.getGeoDataWithLocation(location));
        // Only the position is wrapped in JSON; the language travels as a separate argument.
        final String deviceLanguage = AppUtils.getDeviceLanguage();
        return apiService.getStartScreenTrails(10, bodyStrings, deviceLanguage).flatMap(this::startScreenTrails);
    }

    @Override
    public Observable downloadLiveTrackingImage(LiveTrackingImageModelRequest liveTrackingImageModelRequest) {

        final String imageUrl = liveTrackingImageModelRequest.getImageUrl();
        // The id is read before the URL check so that the short-circuit response below carries it
        // too.
        final int livePositionsGeneratedId = liveTrackingImageModelRequest.getLivePositionGeneratedId();

        // A missing URL returns the same null-body response that a failed download produces, and
        // no request is made.
        if (imageUrl == null || imageUrl.isEmpty()) {
            return Observable.just(new LiveTrackingImageModelResponse(livePositionsGeneratedId, null));
        }

        // The image stays a raw ResponseBody; nothing is decoded here.
        return apiService.downloadImage(imageUrl).flatMap(bitmapResponse -> liveTrackingImage(livePositionsGeneratedId, bitmapResponse));
    }

    @Override
    public Observable getCategoryProducts(String categoryId) {
        if (loggedInUser.isUserLoggedIn()) {
            return apiService.getGoVista(categoryId, false).flatMap(this::goVistaResponse);
        } else {
            return apiService.getProductsByCategory(categoryId).flatMap(this::goVistaJust);
        }
    }

    @Override
    public Single getTourCollectionItems(String tourId) {
        // The body is a List of CollectionItemDb emitted whole as one value.
        return apiService.getTourCollectionItems(tourId).flatMap(this::listResponse);
    }

    @Override
    public Single getUnlockedProductCategories() {
        return apiService.getProductsCategories(true).flatMap(this::productsCategories);
    }

    @Override
    public Single getSystemNotifications() {
        // The language is read at call time and is the only request argument.
        String deviceLanguage = AppUtils.getDeviceLanguage();
        return apiService.getSystemNotifications(deviceLanguage).flatMap(this::systemNotifications);
    }

    @Override
    public Single getTags() {
        // Tags carry no language, and failures take the static RuntimeException path with the
        // status message.
        return toursApi.getTags().flatMap(RemoteRepository::tags);
    }

    @Override
    public Single getTourRouting(String activityType, List points, String routingType) {
        // Unlike getRoutingWithOptions, activityType is sent as given, not mapped through
        // toTrailTypeName, and the unchecked cast again skips any element check.
        return apiService.getTourRouting((List<String>) points, activityType, routingType).flatMap(this::routingFromTour);
    }

    @Override
    public Observable getUnlockedCategoryProducts(String categoryId) {
        return apiService.getGoVista(categoryId, true).flatMap(this::goVistaSingle);
    }

    @Override
    public Single reverseGeocode(double longitude, double latitude) {
        // Reverse geocoding uses AppUtils.getSupportedLanguage, not the device language the other
        // calls send.
        String deviceLang = AppUtils.getSupportedLanguage();
        // Longitude and latitude keep the order they arrive in.
        return mapApi.reverseGeocode(longitude, latitude, deviceLang).flatMap(this::reverseGeoCoding);
    }

    /**
     * Makes the same choice as fetchProductInfo, but the fallback looks up by publish number
     * together with ISBN, and each branch unwraps through its own helper.
     */
    @Override
    public Single getProductDetails(FetchProductDetailsModel fetchProductDetailsModel) {
        // These checks repeat the rule in fetchProductInfo, so channel "x" with edition "y" uses
        // the edition endpoint, and an empty either one falls back.
        final boolean editionIdAssigned = fetchProductDetailsModel.getEditionId() != null && !fetchProductDetailsModel.getEditionId().isEmpty();
        final boolean channelIdAssigned = fetchProductDetailsModel.getChannelId() != null && !fetchProductDetailsModel.getChannelId().isEmpty();

        if (editionIdAssigned && channelIdAssigned) {
            return toursApi.getTourDetailsByEdition(fetchProductDetailsModel.getChannelId(), fetchProductDetailsModel.getEditionId()).flatMap(this::tourDetailsByEdition);
        }
        // Publish number and ISBN are forwarded without checks.
        return toursApi.getProductToursByIsbn(fetchProductDetailsModel.getPublishNumber(), fetchProductDetailsModel.getIsbn()).flatMap(this::tourDetailsByIsbn);
    }

    @Override
    public Single searchTours(SearchToursQuery searchToursQuery) {
        // The map is built once before the branch, so guest and logged-in searches send the same
        // parameters.
        Map searchParams = buildSearchParams(searchToursQuery);

        if (loggedInUser.isUserLoggedIn()) {
            // The raw Map from buildSearchParams is cast unchecked; all its values are Strings
            // because putIfNotEmpty only receives Strings.
            return toursApi.getUserTours((Map<String, String>) searchParams).flatMap(this::toursByQueryLoggedIn);
        } else {
            return toursApi.getTours((Map<String, String>) searchParams).flatMap(this::toursByQueryResponse);
        }
    }

    @Override
    public Single getAltitudeInformation(LatLng location) {
        // Only latitude and longitude are taken from the LatLng; any altitude it holds is not
        // sent.
        return apiService.getAltitudeInformation(location.getLatitude(), location.getLongitude()).flatMap(this::altitudeInformation);
    }

    @Override
    public Single getPremiumPois() {
        // The path text is handed to getPoi as its argument.
        return apiService.getPoi("legacy/premium-poi").flatMap(this::poi);
    }

    @Override
    public Single getStartScreenTourCollections(CoordinatesModel coordinatesModel) {
        // A new Gson is built per call, as in the other serializing methods.
        String geoJson = new Gson().toJson(coordinatesModel);
        String lang = AppUtils.getDeviceLanguage();
        return apiService.getStartScreenTourCollections(10, geoJson, lang).flatMap(this::startScreenToursCollections);
    }

    @Override
    public Single getMapSize(String mapId, double left, double right, double top, double bottom) {
        // The bounds are forwarded in left, right, top, bottom order with no check on their
        // relation.
        return apiService.getMapSize(mapId, left, right, top, bottom).flatMap(RemoteRepository::geofabrikMapSize);
    }

    @Override
    public Observable downloadImage(String url) {
        // This check runs before any request. The error is delivered through the Observable, not
        // thrown to the caller.
        if (url == null || url.isEmpty()) {
            return Observable.error(new IllegalAccessException("Cannot download image, url is null or empty"));
        }
        // imageBody, unlike liveTrackingImage, turns an HTTP failure or missing body into an
        // error.
        return apiService.downloadImage(url).flatMap(RemoteRepository::imageBody);
    }

    @Override
    public Single getTourElevationImage(String tourId) {
        if (loggedInUser.isUserLoggedIn())
            return toursApi.getUserTourElevation(tourId, "png", 30).flatMap(this::mapTileBitmap);
        else
            return toursApi.getTourElevation(tourId, "png", 30).flatMap(this::imageBitmap);
    }

    @Override
    public Single importGpx(MultipartBody.Part gpxFile) {
        String deviceLanguage = AppUtils.getDeviceLanguage();
        // The multipart part is forwarded unchanged together with the call-time device language.
        return apiService.importGpx(gpxFile, deviceLanguage).flatMap(this::tourInfoGpx);
    }

    @Override
    public Single checkUpgrade(UpgradeCheckBody upgradeCheckBody) {
        // Four fields are copied from the body object into separate request arguments, in os,
        // release, major, minor order.
        return apiService.checkAppVersion(upgradeCheckBody.getOs(), upgradeCheckBody.getRelease(), upgradeCheckBody.getMajor(), upgradeCheckBody.getMinor())
                .flatMap(this::upgrade);
    }

    /**
     * Static helpers cannot reach errorResolver. Their failures are a plain RuntimeException
     * carrying only the HTTP status message, unlike the RetrofitException built by the instance
     * helpers.
     */
    private static Single searchLocations(Response<SearchLocationResult> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(new RuntimeException(response.message()));
    }

    private static Single geofabrikMapSize(Response<GeofabrikMapSize> response) {
        // This helper keeps the same static error shape as searchLocations: a RuntimeException
        // with only the status message.
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(new RuntimeException(response.message()));
    }

    /**
     * Single.just rejects null. A successful response with no body therefore ends as an error
     * raised inside flatMap, not as an empty value. Every helper that passes response.body()
     * straight through behaves the same way.
     */
    private SingleSource startScreenProducts(Response<StartScreenProductsResponse> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        // RetrofitException.fromResponse receives the failed response and errorResolver, which
        // comes from BaseRepository.
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    /**
     * Unwraps the body for getPremiumPois, in the same way as the helper above.
     */
    private SingleSource poi(Response<PoiModel> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private SingleSource startScreenNews(Response<StartScreenNewsResponse> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private SingleSource startScreenTrails(Response<StartScreenTrailsResponse> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private SingleSource systemNotifications(Response<SystemNotificationsResponse> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private static SingleSource tags(Response<TagsResponse> response) {
        // This helper is static, so the errorResolver path is not available and the status message
        // alone becomes the error.
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(new RuntimeException(response.message()));
    }

    /**
     * userProductCategories and productCategories are identical; which one runs only shows which
     * branch was taken.
     */
    private SingleSource userProductCategories(Response<ProductsCategories> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private SingleSource productCategories(Response<ProductsCategories> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private SingleSource startScreenToursCollections(Response<StartScreenToursCollectionsResponse> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    /**
     * Unwraps the body returned for an imported GPX file, with the same rules as the helpers
     * above.
     */
    private SingleSource tourInfoGpx(Response<TourInfoGpxResponse> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    /**
     * The routing is read from the body. A successful response without a body fails here with a
     * NullPointerException, which flatMap turns into an error.
     */
    private SingleSource routingFromTour(Response<TourRoutingResponse> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body().getRouting());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    /**
     * Behaves exactly like routingFromTour, emitting only the routing part of the body and
     * dropping the rest.
     */
    private SingleSource routingFromTourDetails(Response<TourRoutingResponse> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body().getRouting());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private SingleSource upgrade(Response<UpgradeResponse> response) {
        // The whole UpgradeResponse is emitted; no field is read here.
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    /**
     * This helper never emits an error. An HTTP failure or a missing body still emits one response
     * for the same generated id, with a null body, so callers must check the body rather than rely
     * on onError.
     */
    private static ObservableSource liveTrackingImage(int livePositionsGeneratedId, Response<ResponseBody> response) {
        if (response.isSuccessful() && response.body() != null) {
            return Observable.just(new LiveTrackingImageModelResponse(livePositionsGeneratedId, response.body()));
        }
        return Observable.just(new LiveTrackingImageModelResponse(livePositionsGeneratedId, null));
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so neither is put into the map. A later put with
     * the same key replaces the earlier value.
     */
    private void putIfNotEmpty(String key, String value, Map map) {
        // Because empty values are skipped, the map never holds a key with blank text.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    // Maps the app's short trail type to the type name the routing service expects
    private String toTrailTypeName(String privateTrailType) {
        // A switch on a String throws NullPointerException when privateTrailType is null. That
        // exception is thrown directly out of getRoutingWithOptions, not delivered through the
        // returned Single. An unknown type maps to the default branch instead of failing.
        switch (privateTrailType) {
            // Matching is exact and case-sensitive, so "Hike" or "hike " falls through to the
            // default.
            case "hike":
                return "HikingTrail";
            case "bike":
                return "CyclingTrail";
            case "car":
                return "Car";
            default:
                return "";
        }
    }

    /**
     * Builds the query map for the tour search. A key is added only when its text is non-empty, so
     * unset filters are left off the request instead of being sent blank. The initial capacity of
     * 2 is only a sizing hint, and the map grows as filters are added.
     */
    private Map buildSearchParams(SearchToursQuery searchToursQuery) {
        Map searchParams = new HashMap(2);
        // sw and ne are turned into text with String.valueOf, so their form in the query depends
        // on the getter's type.
        putIfNotEmpty("sw", String.valueOf(searchToursQuery.getSw()), searchParams);
        putIfNotEmpty("ne", String.valueOf(searchToursQuery.getNe()), searchParams);

        // Each duration bound is sent only when AppUtils.isLowRange returns false for the min/max
        // pair and that bound is above zero, so a bound of zero or less is left out. For example,
        // durationMin 0 and durationMax 5 add only durationMax=5. Ascent and distance below follow
        // the same rule with their own range checks.
        if (!AppUtils.isLowRange(searchToursQuery.getDurationMin(), searchToursQuery.getDurationMax()) && searchToursQuery.getDurationMax() > 0) {
            putIfNotEmpty("durationMax", String.valueOf(searchToursQuery.getDurationMax()), searchParams);
        }
        // The range test is repeated for each bound, so both bounds depend on the same isLowRange
        // result for the pair.
        if (!AppUtils.isLowRange(searchToursQuery.getDurationMin(), searchToursQuery.getDurationMax()) && searchToursQuery.getDurationMin() > 0) {
            putIfNotEmpty("durationMin", String.valueOf(searchToursQuery.getDurationMin()), searchParams);
        }
        // Ascent uses isHighPrecisionRange and distance below uses isMediumRange; which pairs
        // count as skipped is decided inside AppUtils.
        if (!AppUtils.isHighPrecisionRange(searchToursQuery.getAscentMin(), searchToursQuery.getAscentMax()) && searchToursQuery.getAscentMax() > 0) {
            putIfNotEmpty("ascentMax", String.valueOf(searchToursQuery.getAscentMax()), searchParams);
        }
        if (!AppUtils.isHighPrecisionRange(searchToursQuery.getAscentMin(), searchToursQuery.getAscentMax()) && searchToursQuery.getAscentMin() > 0) {
            putIfNotEmpty("ascentMin", String.valueOf(searchToursQuery.getAscentMin()), searchParams);
        }
        // Distance adds its minimum before its maximum, unlike duration and ascent, which has no
        // effect on the map's contents.
        if (!AppUtils.isMediumRange(searchToursQuery.getDistanceMin(), searchToursQuery.getDistanceMax()) && searchToursQuery.getDistanceMin() > 0) {
            putIfNotEmpty("distanceMin", String.valueOf(searchToursQuery.getDistanceMin()), searchParams);
        }
        if (!AppUtils.isMediumRange(searchToursQuery.getDistanceMin(), searchToursQuery.getDistanceMax()) && searchToursQuery.getDistanceMax() > 0) {
            putIfNotEmpty("distanceMax", String.valueOf(searchToursQuery.getDistanceMax()), searchParams);
        }

        if (!TextUtils.isEmpty(searchToursQuery.getDifficulty())) {
            // String.valueOf leaves a String unchanged, so difficulty is sent as given.
            putIfNotEmpty("difficulty", String.valueOf(searchToursQuery.getDifficulty()), searchParams);
        }
        if (!TextUtils.isEmpty(searchToursQuery.getTagKeys())) {
            putIfNotEmpty("tagKeys", searchToursQuery.getTagKeys(), searchParams);
        }
        // userPos is sent only when ordering is exactly "nearby". With any other ordering, a
        // position set on the query is dropped.
        if (!TextUtils.isEmpty(searchToursQuery.getOrdering()) && searchToursQuery.getOrdering().equals("nearby")) {
            // A nearby ordering with no position still sends ordering, just without userPos.
            if (!TextUtils.isEmpty(searchToursQuery.getUserPos())) {
                putIfNotEmpty("userPos", String.valueOf(searchToursQuery.getUserPos()), searchParams);
            }
        }

        // ordering has its own check, so it is sent even when userPos was dropped above.
        if (!TextUtils.isEmpty(searchToursQuery.getOrdering())) {
            putIfNotEmpty("ordering", searchToursQuery.getOrdering(), searchParams);
        }
        if (!TextUtils.isEmpty(searchToursQuery.getActivitiesType())) {
            // The value from getActivitiesType is stored under the key activityTypes.
            putIfNotEmpty("activityTypes", searchToursQuery.getActivitiesType(), searchParams);
        }
        // A radius of -1 leaves the parameter out. Any other value, including 0, is sent.
        if (searchToursQuery.getRadius() != -1) {
            putIfNotEmpty("radius", String.valueOf(searchToursQuery.getRadius()), searchParams);
        }
        if (!TextUtils.isEmpty(searchToursQuery.getGeoJson())) {
            // The GeoJSON text is sent under the key refPoint.
            putIfNotEmpty("refPoint", searchToursQuery.getGeoJson(), searchParams);
        }

        // page and limit have no filter check of their own. The only thing that keeps them out of
        // the map is empty text.
        putIfNotEmpty("page", String.valueOf(searchToursQuery.getPage()), searchParams);
        putIfNotEmpty("limit", String.valueOf(searchToursQuery.getLimit()), searchParams);
        // The map is returned raw; searchTours casts it to Map<String, String> for both endpoints.
        return searchParams;
    }

    private static ObservableSource imageBody(Response<ResponseBody> response) {
        // Unlike liveTrackingImage, an HTTP failure or a null body is an error here, carrying the
        // HTTP status message.
        if (response.isSuccessful() && response.body() != null) {
            // The ResponseBody is emitted undecoded, so reading and closing its stream is left to
            // the subscriber.
            return Observable.just(response.body());
        }
        return Observable.error(new RuntimeException(response.message()));
    }

    private SingleSource listResponse(Response<List<CollectionItemDb>> response) {
        // A successful list, even an empty one, is emitted as one value.
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private SingleSource altitudeInformation(Response<AltitudeInformationResponse> response) {
        // Altitude data is emitted as the full response body.
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private SingleSource productsCategories(Response<ProductsCategories> response) {
        // Used only by getUnlockedProductCategories and identical to the other category helpers.
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    /**
     * Serves fetchProductInfo's edition branch; tourDetailsByEdition below serves
     * getProductDetails's and is identical.
     */
    private SingleSource tourDetailsById(Response<FetchingToursDetailsModel> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private SingleSource tourDetailsByEdition(Response<FetchingToursDetailsModel> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    /**
     * Serves fetchProductInfo's publish-number fallback; the ISBN helper below serves
     * getProductDetails.
     */
    private SingleSource tourDetailsByNumber(Response<FetchingToursDetailsModel> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private SingleSource tourDetailsByIsbn(Response<FetchingToursDetailsModel> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    /**
     * Guest search helper; toursByQueryLoggedIn below behaves identically.
     */
    private SingleSource toursByQueryResponse(Response<FetchingToursModel> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private SingleSource toursByQueryLoggedIn(Response<FetchingToursModel> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    /**
     * BitmapFactory.decodeStream returns null when the bytes are not a decodable image, and
     * Single.just rejects null. Such a response therefore reaches the subscriber as an error, not
     * a value. imageBitmap below behaves the same way.
     */
    private SingleSource mapTileBitmap(Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            // A successful response with no body throws a NullPointerException at
            // body().byteStream(), which flatMap turns into an error.
            return Single.just(BitmapFactory.decodeStream(response.body().byteStream()));
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private SingleSource imageBitmap(Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            return Single.just(BitmapFactory.decodeStream(response.body().byteStream()));
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private static SingleSource adModel(Response<AdModel> response) {
        // Static, so the error carries only the status message, as in searchLocations.
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(new RuntimeException(response.message()));
    }

    private SingleSource livePositions(Response<LiveServicePositionsModel> response) {
        // Live positions are emitted as the full body.
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private SingleSource reverseGeoCoding(Response<ReverseGeoCodingModel> response) {
        // Reverse geocoding uses the errorResolver path, unlike location search.
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private ObservableSource goVistaResponse(Response<GoVistaResponse> response) {
        // The Observable helpers emit one item and complete, or emit one error. goVistaJust and
        // goVistaSingle below behave the same.
        if (response.isSuccessful()) {
            return Observable.just(response.body());
        }
        return Observable.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private ObservableSource goVistaJust(Response<GoVistaResponse> response) {
        if (response.isSuccessful()) {
            return Observable.just(response.body());
        }
        return Observable.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private ObservableSource goVistaSingle(Response<GoVistaResponse> response) {
        if (response.isSuccessful()) {
            return Observable.just(response.body());
        }
        return Observable.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private SingleSource guestTours(Response<FetchingToursModel> response) {
        // Unwraps guest results for getToursByIds; loggedInTours below does the same for the user
        // endpoint.
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private SingleSource loggedInTours(Response<FetchingToursModel> response) {
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

    private SingleSource weatherInformation(Response<WeatherInformationResponse> response) {
        // The whole weather body is emitted; the language was already chosen in getWeather.
        if (response.isSuccessful()) {
            return Single.just(response.body());
        }
        return Single.error(RetrofitException.fromResponse(response,errorResolver));
    }

}
