/*
 * Maps the app's server calls for accounts, sign-in, products, inspiration feeds, routing, live
 * tracking, map areas, weather and purchases onto HTTP requests, and Retrofit generates the
 * implementation at runtime from the annotations. Each method builds one independent request from
 * its path, query, body or multipart parameters, with no state shared between methods and no
 * required call order. Most methods return an RxJava Single or Observable wrapping
 * retrofit2.Response. With Retrofit's RxJava 2 adapter, non-2xx replies then arrive as values
 * whose status the caller must check, and only transport failures arrive as errors. The two
 * Call-returning methods can instead be run synchronously with execute().
 */
package app.remote;

import io.reactivex.Observable;
import io.reactivex.Single;
import eu.ixmero.kompass.model.AdModel;
import eu.ixmero.kompass.model.AltitudeInformationResponse;
import eu.ixmero.kompass.model.BaseNetworkModel;
import eu.ixmero.kompass.model.ChangeEmailModel;
import eu.ixmero.kompass.model.ChangeEmailResponse;
import eu.ixmero.kompass.model.ChangePasswordModel;
import eu.ixmero.kompass.model.ChangePasswordResponse;
import eu.ixmero.kompass.model.ChangeUserProfileImageModel;
import eu.ixmero.kompass.model.ChangeUsernameModel;
import eu.ixmero.kompass.model.ChangeUsernameResponse;
import eu.ixmero.kompass.model.DeleteAccountModel;
import eu.ixmero.kompass.model.GeneralProductMapResponse;
import eu.ixmero.kompass.model.GeneralSendMapToServerBody;
import eu.ixmero.kompass.model.GeofabrikMapSize;
import eu.ixmero.kompass.model.GoVistaProductType;
import eu.ixmero.kompass.model.GoVistaResponse;
import eu.ixmero.kompass.model.LiveServiceGeneratedId;
import eu.ixmero.kompass.model.LiveServiceModel;
import eu.ixmero.kompass.model.LiveServicePositionsModel;
import eu.ixmero.kompass.model.LoginResponse;
import eu.ixmero.kompass.model.PoiModel;
import eu.ixmero.kompass.model.ProductResponse;
import eu.ixmero.kompass.model.ProductsCategories;
import eu.ixmero.kompass.model.PurchaseHistories;
import eu.ixmero.kompass.model.PurchaseHistoryResponse;
import eu.ixmero.kompass.model.RegisterResponse;
import eu.ixmero.kompass.model.ResetPasswordModel;
import eu.ixmero.kompass.model.ScannedProductResponse;
import eu.ixmero.kompass.model.StartScreenNewsResponse;
import eu.ixmero.kompass.model.StartScreenProductsResponse;
import eu.ixmero.kompass.model.StartScreenToursCollectionsResponse;
import eu.ixmero.kompass.model.StartScreenTrailsResponse;
import eu.ixmero.kompass.model.SystemNotificationsResponse;
import eu.ixmero.kompass.model.Tour;
import eu.ixmero.kompass.model.TourInfoGpxResponse;
import eu.ixmero.kompass.model.TourRoutingResponse;
import eu.ixmero.kompass.model.UnlockedProductResponse;
import eu.ixmero.kompass.model.UpgradeResponse;
import eu.ixmero.kompass.model.UserDetailsModel;
import eu.ixmero.kompass.model.UserMapsData;
import eu.ixmero.kompass.model.UserProductsResponse;
import eu.ixmero.kompass.model.UserStatistics;
import eu.ixmero.kompass.model.WeatherInformationResponse;
import eu.ixmero.kompass.model.db_models.CollectionItemDb;
import eu.ixmero.kompass.model.db_models.UnsendPurchase;
import eu.ixmero.kompass.model.login.BasicLoginBody;
import eu.ixmero.kompass.model.login.LoginTwitterBody;
import eu.ixmero.kompass.model.login.LoginWithProvider;
import eu.ixmero.kompass.model.login.RefreshTokenBody;
import eu.ixmero.kompass.model.login.RegisterBody;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Declares all required endpoints to communicate with server.
 */

public interface ApiService {

    /**
     * Uses Observable rather than Single, but Retrofit still emits the one response and completes;
     * categoryId is URL-encoded into its path segment.
     */
    @GET("v2/product/category/{categoryId}/product")
    Observable<Response<GoVistaResponse>> getProductsByCategory(@Path("categoryId") String categoryId);

    /**
     * The whole ChangePasswordModel is serialized as the PUT body, and rejections come back as a
     * Response status rather than a stream error.
     */
    @PUT("v2/account/user/password")
    Single<Response<ChangePasswordResponse>> changePassword(@Body ChangePasswordModel changePasswordModel);

    /**
     * limit is a primitive int, so it is always sent (limit=5 gives ?limit=5); userPos or language
     * are left off the URL when null.
     */
    @GET("v2/inspiration/news")
    Single<Response<StartScreenNewsResponse>> getNews(@Query("limit") int limit,
                                                   @Query("userPos") String userPosition,
                                                   @Query("language") String language);

    /**
     * Each list entry becomes its own repeated parameter in list order, so ["a","b"] yields
     * ?point=a&point=b.
     */
    @GET("routing")
    Single<Response<TourRoutingResponse>> getTourRouting(@Query("point") List<String> points,
                                                      @Query("activityType") String activityType,
                                                      @Query("routing") String routingServiceType);

    @GET("v2/product/category")
    Single<Response<ProductsCategories>> getProductCategories();

    @Multipart
    @POST("/routing/import/gpx/legacy")
    Single<Response<TourInfoGpxResponse>> importGpx(@Part MultipartBody.Part file, @Query("language") String language);

    /**
     * Same endpoint and body as refreshToken, but returned as a Call so it can be executed
     * synchronously on the calling thread instead of through an Rx stream.
     */
    @POST("v2/account/auth/refresh")
    Call<LoginResponse> refreshTokenCall(@Body RefreshTokenBody refreshTokenBody);

    @GET("v2/inspiration/product")
    Single<Response<StartScreenProductsResponse>> getStartScreenProducts(@Query("limit") int limit,
                                                                      @Query("language") String language);

    @DELETE("livetracking/{generatedId}")
    Single<Response<BaseNetworkModel>> deleteLiveTracking(@Path("generatedId") String generatedId);

    /**
     * skipCache is a boxed Boolean: null omits it, while true or false are sent as "true" or
     * "false".
     */
    @GET("v2/user/product/{isbn}")
    Single<Response<ScannedProductResponse>> getScannedProduct(@Path("isbn") String productId,
                                                            @Query("skipCache") Boolean skipCache,
                                                            @Query("language") String language);

    @PUT("v2/account/user/email")
    Single<Response<ChangeEmailResponse>> changeEmail(@Body ChangeEmailModel changeEmailModel);

    /**
     * Both ids are substituted into the template by name, each URL-encoded as a single segment.
     */
    @DELETE("user/{userId}/maparea/{mapServerId}")
    Observable<Response<BaseNetworkModel>> deleteUserMapArea(@Path("userId") String userId,
                                                      @Path("mapServerId") String mapServerId);

    @GET("advertising")
    Single<Response<AdModel>> getAd(@Query("geo_data") String geoData);

    @GET("livetracking")
    Single<Response<LiveServicePositionsModel>> getLiveServicePositions();

    /**
     * Single counterpart of refreshTokenCall on the same endpoint.
     */
    @POST("v2/account/auth/refresh")
    Single<Response<LoginResponse>> refreshToken(@Body RefreshTokenBody refreshTokenBody);

    /**
     * Absolute path, resolved against the host root like importGpx.
     */
    @GET("/v2/system/notification")
    Single<Response<SystemNotificationsResponse>> getSystemNotifications(@Query("language") String language);

    @POST("livetracking")
    Single<Response<LiveServiceGeneratedId>> createLiveService(@Body LiveServiceModel body);

    /**
     * Posts with no body; unlockProductWithType hits the same path with a GoVistaProductType body.
     */
    @POST("v2/user/{userId}/product/{productIdIsbn}")
    Single<Response<UnlockedProductResponse>> unlockProduct(@Path("userId") String userId, @Path("productIdIsbn") String productIdIsbn);

    /**
     * Same routing endpoint as getTourRouting, but the three primitive booleans are always sent,
     * e.g. pfad=true&steig=false&weg=true, and no routing parameter is included.
     */
    @GET("routing")
    Single<Response<TourRoutingResponse>> getRoutingWithOptions(@Query("point") List<String> points,
                                                             @Query("pfad") boolean pfad,
                                                             @Query("steig") boolean steig,
                                                             @Query("weg") boolean weg,
                                                             @Query("activityType") String activityType);

    /**
     * The reply body is decoded directly into a list of CollectionItemDb.
     */
    @GET("tour/{tourId}")
    Single<Response<List<CollectionItemDb>>> getTourCollectionItems(@Path("tourId") String tourId);

    @GET("v2/user/product/category/{categoryId}/product")
    Observable<Response<GoVistaResponse>> getGoVista(@Path("categoryId") String categoryId,
                                                                 @Query("unlocked") Boolean unlocked);

    /**
     * Sends two parts: the file, named by its own headers, and a part named refreshToken holding
     * the given RequestBody.
     */
    @Multipart
    @PUT("v2/account/user/avatar")
    Single<Response<ChangeUserProfileImageModel>> changeProfileImage(@Part MultipartBody.Part file,
                                                                  @Part("refreshToken") RequestBody refreshToken);

    @PUT("v2/account/user/username")
    Single<Response<ChangeUsernameResponse>> changeUsername(@Body ChangeUsernameModel changeUsernameModel);

    @POST("tour")
    Single<Response<BaseNetworkModel>> createTour(@Body Tour body);

    @POST("v2/account/user/password-reset")
    Single<Response<BaseNetworkModel>> resetPassword(@Body ResetPasswordModel resetPasswordModel);

    @GET("v2/inspiration/tourcollection")
    Single<Response<StartScreenToursCollectionsResponse>> getStartScreenTourCollections(@Query("limit") int limit,
                                                                                     @Query("userPos") String userPosition,
                                                                                     @Query("language") String language);

    @HTTP(method = "DELETE", path = "v2/account/user", hasBody = true)
    Single<Response<BaseNetworkModel>> deleteAccount(@Body DeleteAccountModel deleteAccountModel);

    /**
     * Absolute path, so it bypasses any path prefix in the base URL.
     */
    @POST("/payment/android/validate")
    Single<Response<PurchaseHistoryResponse>> validatePurchase(@Body PurchaseHistories body,
                                                            @Query("language") String language);

    /**
     * Multipart with tourId in the path plus a file part and a part named name.
     */
    @Multipart
    @POST("tour/{tourId}/image")
    Observable<Response<BaseNetworkModel>> uploadTourImage(@Path("tourId") String tourId,
                                                    @Part MultipartBody.Part file,
                                                    @Part("name") RequestBody name);

    @GET("v2/user/product/category")
    Single<Response<ProductsCategories>> getProductsCategories(@Query("unlocked") Boolean unlocked);

    /**
     * The ints are stringified into path segments, e.g. release 3, major 12, minor 0 gives
     * .../check/{os}/3/12/0, with os URL-encoded.
     */
    @GET("v2/system/version/check/{os}/{release}/{major}/{minor}")
    Single<Response<UpgradeResponse>> checkAppVersion(@Path("os") String os,
                                                   @Path("release") int release,
                                                   @Path("major") int major,
                                                   @Path("minor") int minor);

    @POST("user/{ssoId}/maparea")
    Observable<Response<GeneralProductMapResponse>> uploadMapArea(@Path("ssoId") String ssoId,
                                                           @Body GeneralSendMapToServerBody generalSendMapToServer,
                                                           @Query("language") String language);

    /**
     * from and till are boxed Long, so either may be null and is then omitted: from=1000 with till
     * null gives ?from=1000 only.
     */
    @GET("statistic")
    Single<Response<UserStatistics>> getUserStatistics(@Query("from") Long from,
                                                    @Query("till") Long till);

    /**
     * Shares its endpoint with signInWithProvider; only the body type differs.
     */
    @POST("v2/account/auth/signin")
    Single<Response<LoginResponse>> signIn(@Body BasicLoginBody loginBody,
                                        @Query("language") String language);

    @POST("v2/account/auth/register")
    Single<Response<RegisterResponse>> register(@Body RegisterBody registerBody,
                                             @Query("language") String language);

    @POST("v2/authenticate")
    Single<Response<LoginResponse>> authenticateTwitter(@Body LoginTwitterBody loginBody);

    /**
     * Longitude goes out as "long" here but as "lon" in getAltitudeInformation. Each key must match its own
     * endpoint, so the two cannot be unified.
     */
    @GET("v2/weather/all")
    Single<Response<WeatherInformationResponse>> getWeather(@Query("lat") Double latitude,
                                                         @Query("long") Double longitude,
                                                         @Query("language") String language);

    /**
     * All four bounds are primitive doubles, so every call sends l, r, t and b in Double's string
     * form (11.5 gives l=11.5); only map is dropped when null.
     */
    @GET("tools/tiledb/size")
    Single<Response<GeofabrikMapSize>> getMapSize(@Query("map") String mapId,
                                               @Query("l") double left,
                                               @Query("r") double right,
                                               @Query("t") double top,
                                               @Query("b") double bottom);

    @GET("v2/user/{userId}/maparea")
    Single<Response<UserMapsData>> getUserMaps(@Path("userId") String userId);

    @POST("purchase/pro")
    Single<Response<BaseNetworkModel>> sendPurchase(@Body UnsendPurchase unsendPurchase);

    @POST("premium/voucher/redeem/{voucher}")
    Single<Response<BaseNetworkModel>> redeemVoucher(@Path("voucher") String voucherCode);

    @GET
    Observable<Response<ResponseBody>> downloadImage(@Url String url);

    @POST("v2/account/auth/signin")
    Single<Response<LoginResponse>> signInWithProvider(@Body LoginWithProvider loginBody,
                                                    @Query("language") String language);

    @POST("v2/user/{userId}/product/{productIdIsbn}")
    Single<Response<UnlockedProductResponse>> unlockProductWithType(@Path("userId") String userId,
                                                                 @Path("productIdIsbn") String productId,
                                                                 @Body GoVistaProductType goVistaProductType);

    @GET("v2/user/list/products")
    Single<Response<ProductResponse>> getUserProductList();

    @GET("user/{userId}/product")
    Single<Response<UserProductsResponse>> getUserProducts(@Path("userId") String userId);

    /**
     * Call counterpart of getUserDetails, usable synchronously.
     */
    @GET("user/me")
    Call<UserDetailsModel> getCurrentUserCall();

    /**
     * A null latitude or longitude drops that parameter from the request.
     */
    @GET("elevation")
    Single<Response<AltitudeInformationResponse>> getAltitudeInformation(@Query("lat") Double latitude,
                                                           @Query("lon") Double longitude);

    @PUT("livetracking/{generatedId}")
    Single<Response<BaseNetworkModel>> updateLiveService(@Path("generatedId") String generatedId,
                                                      @Body LiveServiceModel body);

    /**
     * The full request URL comes from the caller, as in downloadImage.
     */
    @GET
    @Cached
    Single<Response<PoiModel>> getPoi(@Url String url);

    @GET("v2/inspiration/trails")
    Single<Response<StartScreenTrailsResponse>> getStartScreenTrails(@Query("limit") int limit,
                                                                  @Query("userPos") String userPosition,
                                                                  @Query("language") String language);

    @GET("v2/product/{isbn}")
    Single<Response<ScannedProductResponse>> getProduct(@Path("isbn") String productId,
                                                     @Query("skipCache") Boolean skipCache,
                                                     @Query("language") String language);

    /**
     * Single counterpart of getCurrentUserCall on the same endpoint.
     */
    @GET("user/me")
    Single<Response<UserDetailsModel>> getUserDetails();

}
