/*
 * Implements AccountService over three Retrofit interfaces: apiService and errorMessageResolver
 * are inherited from BaseRepository, while mapApi and tourApi are held here. Each interface call
 * emits a Response even for an HTTP error, so the mapper chosen in flatMap decides whether the
 * caller sees a body, an error or a fallback. A transport failure never reaches a mapper, because
 * flatMap runs only on an emitted Response. The logged-in user is the only state the methods
 * share; it is used both to choose endpoints and to fill in ids and the refresh token.
 * uploadTourImage, deleteUserMapArea and sendMapToServer return Observable, and every other call
 * returns Single.
 */
package app.remote;

import io.reactivex.SingleSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import app.logging.Logger;
import app.util.AppUtils;

import eu.ixmero.kompass.exceptions.RetrofitException;
import eu.ixmero.kompass.exceptions.UserNotLoggedInException;
import eu.ixmero.kompass.model.BaseNetworkModel;
import eu.ixmero.kompass.model.ChangeEmailModel;
import eu.ixmero.kompass.model.ChangeEmailResponse;
import eu.ixmero.kompass.model.ChangePasswordModel;
import eu.ixmero.kompass.model.ChangePasswordResponse;
import eu.ixmero.kompass.model.ChangeUserProfileImageModel;
import eu.ixmero.kompass.model.ChangeUsernameModel;
import eu.ixmero.kompass.model.ChangeUsernameResponse;
import eu.ixmero.kompass.model.DeleteAccountModel;
import eu.ixmero.kompass.model.FetchingToursDetailsModel;
import eu.ixmero.kompass.model.GeneralProductMapResponse;
import eu.ixmero.kompass.model.GeneralSendMapToServerBody;
import eu.ixmero.kompass.model.GoVistaProductType;
import eu.ixmero.kompass.model.LikeTourResponse;
import eu.ixmero.kompass.model.LiveServiceGeneratedId;
import eu.ixmero.kompass.model.LiveServiceModel;
import eu.ixmero.kompass.model.LoggedInUser;
import eu.ixmero.kompass.model.LoginResponse;
import eu.ixmero.kompass.model.PrivacyTourChangedModel;
import eu.ixmero.kompass.model.ProductResponse;
import eu.ixmero.kompass.model.PurchaseHistories;
import eu.ixmero.kompass.model.PurchaseHistoryResponse;
import eu.ixmero.kompass.model.ResetPasswordModel;
import eu.ixmero.kompass.model.ScannedProductResponse;
import eu.ixmero.kompass.model.Tour;
import eu.ixmero.kompass.model.TourDetailsResponse;
import eu.ixmero.kompass.model.UnlockedProductResponse;
import eu.ixmero.kompass.model.UpdateTourPrivacyModel;
import eu.ixmero.kompass.model.UserDetailsModel;
import eu.ixmero.kompass.model.UserMapsData;
import eu.ixmero.kompass.model.UserMapsLayerStyleBody;
import eu.ixmero.kompass.model.UserProductsResponse;
import eu.ixmero.kompass.model.UserStatistics;
import eu.ixmero.kompass.model.db_models.UnsendPurchase;
import eu.ixmero.kompass.model.login.RefreshTokenBody;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Remote side of AccountService. Each method makes one call on apiService, tourApi or mapApi and
 * passes the Retrofit Response to a mapper below. Mappers turn a non-2xx status into a
 * RetrofitException, except the Boolean and raw-text ones, which return a fallback value instead.
 */
public class RemoteDataSource extends BaseRepository implements AccountService {


    /**
     * loggedInUser is read on every call rather than captured here, so login state and ids reflect
     * the moment each request is built.
     */
    MapStyleApi mapApi;
    /**
     * Carries the privacy, delete, like, details and tour-list calls; mapApi carries only
     * uploadMapStyle, and every other call goes through apiService.
     */
    TourApi tourApi;
    /**
     * isUserLoggedIn chooses the path in getTourPurchase, getUserMaps and getUserToursFiltered;
     * getLoggedInUser gives the user id to the unlock, map and product calls and the refresh token
     * to uploadAvatar.
     */
    LoggedInUser loggedInUser;

    /**
     * resourceManager is passed up as the resolver that every throwing mapper hands to
     * RetrofitException.fromResponse.
     */
    public RemoteDataSource(ApiService apiService, ErrorMessageResolver resourceManager, MapStyleApi mapApi, TourApi tourApi, LoggedInUser loggedInUser) {
        super(apiService, resourceManager);
        this.mapApi = mapApi;
        this.tourApi = tourApi;
        this.loggedInUser = loggedInUser;
    }

    @Override
    public Single<UnlockedProductResponse> setEmailNotifications(String id, boolean active) {
        // There is no isUserLoggedIn check here, so this relies on a user being logged in before
        // it is called. With active set, the product type "govista" is sent. Otherwise the plain
        // unlock call is used, and each branch has its own mapper.
        if (active) {
            // Both branches read the user id when the Single is built, so subscribing again later
            // reuses the same id.
            return apiService.unlockProductWithType(loggedInUser.getLoggedInUser().getId(), id, new GoVistaProductType("govista")).flatMap(this::unlockedProductByTypeResult);
        } else {
            return apiService.unlockProduct(loggedInUser.getLoggedInUser().getId(), id).flatMap(this::unlockedProductResult);
        }
    }

    @Override
    public Single<PrivacyTourChangedModel> setTourPrivacy(String id, UpdateTourPrivacyModel tourPrivacyModel) {
        // The reply is the server's PrivacyTourChangedModel, not the model sent; a non-2xx
        // surfaces as a RetrofitException.
        return tourApi.updateTourPrivacy(id, tourPrivacyModel).flatMap(this::setTourPrivacyResult);
    }

    @Override
    public Single<ScannedProductResponse> getTourPurchase(String cardId) {
        // The login state picks the endpoint: scanned product for a logged-in user, plain product
        // lookup otherwise. Both pass true and the device language from AppUtils.
        if(loggedInUser.isUserLoggedIn()) {
            // The login check runs when the Single is built, so a login between building and
            // subscribing does not switch the endpoint.
            return apiService.getScannedProduct(cardId, true, AppUtils.getDeviceLanguage()).flatMap(this::scannedProductResult);
        }else {
            return apiService.getProduct(cardId, true, AppUtils.getDeviceLanguage()).flatMap(this::scannedProductByIdResult);
        }
    }


    @Override
    public Single<ProductResponse> getUserProductList() {
        // No argument is passed from here; productResult maps the reply.
        return apiService.getUserProductList().flatMap(this::productResult);
    }

    @Override
    public Single<UserMapsData> getUserMaps() {
        // The check comes first so a logged-out user gets UserNotLoggedInException without any
        // network request, and getLoggedInUser is not dereferenced.
        if(!loggedInUser.isUserLoggedIn()) {
            return Single.error(new UserNotLoggedInException());
        }
        // Read only after the check above has passed.
        String userId = loggedInUser.getLoggedInUser().getId();
        return apiService.getUserMaps(userId).flatMap(this::userMapsResult);
    }

    @Override
    public Single<UserProductsResponse> getUserProducts() {
       // This reads the logged-in user's id without an isUserLoggedIn check, so it relies on a
       // user being logged in.
       return apiService.getUserProducts(loggedInUser.getLoggedInUser().getId()).flatMap(this::userProductsResult);
    }

    @Override
    public Single<BaseNetworkModel> createTour(Tour tour, String userId) {
        // The tour goes as the body; updateTourResult passes the BaseNetworkModel through on a
        // 2xx.
        return apiService.createTour(tour).flatMap(this::updateTourResult);
    }

    @Override
    public Single<ChangeEmailResponse> changeEmail(ChangeEmailModel email) {
        // Each of the three account edits here sends its model unchanged and has its own typed
        // mapper, so callers receive the matching response type.
        return apiService.changeEmail(email).flatMap(this::changeEmailResult);
    }

    @Override
    public Single<ChangePasswordResponse> changePassword(ChangePasswordModel passwordModel) {
        return apiService.changePassword(passwordModel).flatMap(this::changePasswordResult);
    }

    @Override
    public Single<ChangeUsernameResponse> changeUsername(ChangeUsernameModel model) {
        return apiService.changeUsername(model).flatMap(this::changeUsernameResult);
    }


    @Override public Single<ChangeUserProfileImageModel> uploadAvatar(MultipartBody.Part file) {
        // The second multipart part carries the logged-in user's refresh token as text/plain. It
        // is read when the call is built, so a token refreshed later is not picked up by this
        // request.
        RequestBody requestBody = RequestBody.create(loggedInUser.getLoggedInUser().getRefreshToken(), MediaType.get("text/plain"));
        // One multipart request carries the image part as passed in, then the token part.
        return apiService.changeProfileImage(
                file,requestBody
        ).flatMap(this::changeProfileImageResult);
    }

    @Override
    public Observable<BaseNetworkModel> uploadTourImage(MultipartBody.Part file, RequestBody name, String tourId, String type, String userId) {
        // Only tourId, file and name reach the request. The result goes through flatMap, so
        // a non-2xx status surfaces as a RetrofitException from baseNetworkSingle.
        return apiService.uploadTourImage(tourId, file, name).flatMap(this::baseNetworkSingle);
    }

    @Override
    public Single<BaseNetworkModel> deleteAccount(DeleteAccountModel cardId) {
        // The DeleteAccountModel goes as the body; on a non-2xx the caller gets a
        // RetrofitException and no body.
        return apiService.deleteAccount(cardId).flatMap(this::deleteAccountResult);
    }

    @Override
    public Single<BaseNetworkModel> resetPassword(ResetPasswordModel mail) {
        // The reset model goes as the body; resetPasswordResult passes the reply through on a 2xx.
        return apiService.resetPassword(mail).flatMap(this::resetPasswordResult);
    }

    /**
     * userId and mapServerId both go into the request, in that order.
     */
    @Override
    public Observable<BaseNetworkModel> deleteUserMapArea(String userId, String mapServerId) {
        // The reply is mapped through flatMap by generalProductMapSingle, so a non-2xx status
        // becomes a RetrofitException.
        return apiService.deleteUserMapArea(userId,mapServerId).flatMap(this::generalProductMapSingle);
    }

    @Override
    public Single<PurchaseHistoryResponse> syncPurchaseHistory(PurchaseHistories histories) {
        // The language comes from Locale.getDefault rather than AppUtils.getDeviceLanguage, which
        // the other calls use. For Locale.GERMANY, getLanguage returns "de".
        return apiService.validatePurchase(histories, Locale.getDefault().getLanguage()).flatMap(this::purchaseHistoryResult);
    }

    @Override
    public Single<Boolean> deleteLiveLocation(String id) {
        // The mapper is static because it needs no errorMessageResolver. A failure becomes false
        // rather than an error.
        return apiService.deleteLiveTracking(id).flatMap(RemoteDataSource::deleteLiveLocationResult);
    }

    @Override
    public Single<BaseNetworkModel> resendVerification(String id) {
        // The id is sent to redeemVoucher, and any non-2xx status becomes a RetrofitException.
        return apiService.redeemVoucher(id).flatMap(this::resendVerificationResult);
    }

    @Override
    public Single<BaseNetworkModel> deleteTour(String tourId) {
        // The tour id is passed to tourApi.deleteTour, and the reply goes through the general
        // baseResult mapper.
        return tourApi.deleteTour(tourId).flatMap(this::baseResult);
    }

    @Override
    public Single<LoginResponse> refreshToken(String refreshToken) {
        // The given token is wrapped in a RefreshTokenBody, and the reply is read as a
        // LoginResponse.
        return apiService.refreshToken(new RefreshTokenBody(refreshToken)).flatMap(this::loginResult);
    }

    @Override
    public Single<LikeTourResponse> likeTour(String tourId) {
        // The tour id alone goes into the request; likeTourResult emits the LikeTourResponse on a
        // 2xx.
        return tourApi.likeTour(tourId).flatMap(this::likeTourResult);
    }

    /**
     * userTour is a boxed Boolean, so a null value fails with a NullPointerException at the if,
     * before any request is built.
     */
    @Override
    public Single<TourDetailsResponse> getTourDetails(String tourId, Boolean userTour) {
        // userTour chooses the user-scoped tour details call. Otherwise the plain tour details call
        // is used. The same id is passed either way.
        if(userTour){
            return tourApi.getUserTourDetails(tourId).flatMap(this::tourDetailsResult);
        }else {
            return tourApi.getTourDetails(tourId).flatMap(this::tourDetailsByIdResult);
        }
    }


    @Override
    public Single<FetchingToursDetailsModel> getLikedTours() {
        // Only page 1 is requested, with the limit 100000. No further pages are fetched here.
        return tourApi.getUserToursPage("likes", 1, 100000L).flatMap(this::fetchToursResult);
    }

    @Override
    public Single<UserDetailsModel> getUserDetails() {
        // The one request behind both getUserDetails and confirmEmail.
        return apiService.getUserDetails().flatMap(this::userDetailsResult);
    }

    /**
     * The user's details, the same call as getUserDetails (GET user/me); the session's access
     * token goes with every request, so token is not sent again.
     */
    @Override
    public Single<UserDetailsModel> confirmEmail(String token) {
        return getUserDetails();
    }

    @Override
    public Single<UserStatistics> getTourStats(Long startTime, Long endTime) {
        // Both bounds go unchanged; userStatisticsResult maps the reply.
        return apiService.getUserStatistics(startTime, endTime).flatMap(this::userStatisticsResult);
    }


    @Override
    public Observable<GeneralProductMapResponse> sendMapToServer(GeneralSendMapToServerBody mapLayersRequest, String urlParameters) {
        // This uses AppUtils.getDeviceLanguage. mapSendResult turns a non-2xx status into a
        // RetrofitException.
        return apiService.uploadMapArea(urlParameters, mapLayersRequest, AppUtils.getDeviceLanguage()).flatMap(this::mapSendResult);
    }

    /**
     * layerStyle and the features list travel in one UserMapsLayerStyleBody, with mapStyle passed
     * beside it.
     */
    @Override
    public Single<String> uploadMapStyle(String mapStyle, String layerStyle, List features) {
        // Upload failures reach callers as an empty string, not an error, so an empty result must
        // be treated as failure. An IOException while reading a successful body still ends the
        // call with an error.
        return mapApi.uploadMapStyle(mapStyle, new UserMapsLayerStyleBody(features, layerStyle)).flatMap(RemoteDataSource::rawBodyResult);
    }

    @Override
    public Single<BaseNetworkModel> retryPurchase(UnsendPurchase purchase) {
        // The stored UnsendPurchase is sent again as is; retryPurchaseResult fails the call on any
        // non-2xx.
        return apiService.sendPurchase(purchase).flatMap(this::retryPurchaseResult);
    }

    @Override
    public Single<FetchingToursDetailsModel> getUserToursFiltered(String type) {
        // When logged out this fails with UserNotLoggedInException and makes no request. Otherwise
        // it asks for the "mytours" filter with type, sorted by "creationdate_DESC",
        // page 1, limit 100000.
        if(loggedInUser.isUserLoggedIn()) {
            return tourApi.getUserToursFiltered("mytours", type, "creationdate_DESC", 1, 100000L)
                    .flatMap(this::fetchFilteredToursResult);
        }else {
            return Single.error(new UserNotLoggedInException());
        }
    }

    @Override
    public Single<LiveServiceGeneratedId> startLiveService(LiveServiceModel liveServiceModel) {
        // A non-2xx fails the start with a RetrofitException, while updateLiveService and
        // deleteLiveLocation report failure only as false.
        return apiService.createLiveService(liveServiceModel).flatMap(this::liveServiceIdResult);
    }

    @Override
    public Single<Boolean> updateLiveService(String id, LiveServiceModel liveServiceModel) {
        // A non-2xx status gives false, with no message resolved. Callers cannot tell a rejected
        // update from other failures.
        return apiService.updateLiveService(id, liveServiceModel).flatMap(RemoteDataSource::booleanResult);
    }


    // Returns the raw body as text, or an empty string when the request failed.
    private static SingleSource<String> rawBodyResult(Response<ResponseBody> responseBodyResponse) throws IOException {
        if(responseBodyResponse.isSuccessful()) {
            // string() reads the whole body into memory and closes it, so the body can be read
            // only once; an IOException it throws ends the Single with that error.
            return Single.just(responseBodyResponse.body().string());
        }else {
            return Single.just("");
        }
    }

    /**
     * isSuccessful accepts codes 200 to 299, so 204 counts as success and 304 does not. Any other
     * status, such as 401 or 500, becomes a RetrofitException built from the response and
     * errorMessageResolver. The mappers below follow the same rule.
     */
    private SingleSource<ChangeEmailResponse> changeEmailResult(Response<ChangeEmailResponse> changeEmailResponseResponse) {
        if(changeEmailResponseResponse.isSuccessful()) {
            return Single.just(changeEmailResponseResponse.body());
        }else {
            // The error is emitted, not thrown, so it travels down the Single to the subscriber's
            // error handler; no body is emitted with it.
            return Single.error(RetrofitException.fromResponse(changeEmailResponseResponse,errorMessageResolver));
        }
    }

    /**
     * Maps the product lookup used for logged-out users. scannedProductResult handles the
     * logged-in case.
     */
    private SingleSource<ScannedProductResponse> scannedProductByIdResult(Response<ScannedProductResponse> scannedProductResponseResponse) {
        if(scannedProductResponseResponse.isSuccessful()) {
            return Single.just(scannedProductResponseResponse.body());
        }else {
            // A 404, for instance, ends getTourPurchase with this RetrofitException rather than
            // with an empty product.
            return Single.error(RetrofitException.fromResponse(scannedProductResponseResponse,errorMessageResolver));
        }
    }

    /**
     * Used only by startLiveService; a 201 passes the generated id on, and a 500 fails the start.
     */
    private SingleSource<LiveServiceGeneratedId> liveServiceIdResult(Response<LiveServiceGeneratedId> idResponse) {
        if(idResponse.isSuccessful()) {
            return Single.just(idResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(idResponse,errorMessageResolver));
        }
    }

    // A failed request yields false instead of an error.
    private static SingleSource<Boolean> booleanResult(Response<BaseNetworkModel> updateResponse) {
        // Used by updateLiveService: a 200 or 204 gives true, a 400 or 500 gives false, and the
        // body plays no part either way.
        if(updateResponse.isSuccessful()) {
            return Single.just(true);
        }else {
            return Single.just(false);
        }
    }

    /**
     * Both outcomes are logged under the same tag. A failure only yields false, with no status or
     * message kept.
     */
    private static SingleSource<Boolean> deleteLiveLocationResult(Response<BaseNetworkModel> tResponse) {
        if (tResponse.isSuccessful()) {
            // Logged once for each response the Single receives, so a second subscription logs
            // again.
            Logger.tag("deleteLiveLocation").log("Live service " + "location was deleted successfully.");
            return Single.just(true);
        } else {
            Logger.tag("deleteLiveLocation").log("Delete Live service " + "location was not successful");
            return Single.just(false);
        }
    }

    /**
     * Used only by deleteAccount; a 2xx emits the server's BaseNetworkModel, while a 403, for
     * instance, ends the call with a RetrofitException.
     */
    private SingleSource<BaseNetworkModel> deleteAccountResult(Response<BaseNetworkModel> model) {
        if(model.isSuccessful()) {
            return Single.just(model.body());
        }else {
            return Single.error(RetrofitException.fromResponse(model,errorMessageResolver));
        }
    }

    /**
     * Used only by changeUsername; a 2xx emits the parsed ChangeUsernameResponse unchanged.
     */
    private SingleSource<ChangeUsernameResponse> changeUsernameResult(Response<ChangeUsernameResponse> changeUsernameResponseResponse) {
        if(changeUsernameResponseResponse.isSuccessful()) {
            return Single.just(changeUsernameResponseResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(changeUsernameResponseResponse,errorMessageResolver));
        }
    }

    /**
     * Used only by changePassword; any status outside 200 to 299, such as a 400, fails the change.
     */
    private SingleSource<ChangePasswordResponse> changePasswordResult(Response<ChangePasswordResponse> changePasswordResponseResponse) {
        if(changePasswordResponseResponse.isSuccessful()) {
            return Single.just(changePasswordResponseResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(changePasswordResponseResponse,errorMessageResolver));
        }
    }

    /**
     * Used only by setTourPrivacy; on a 2xx the caller receives the server's model.
     */
    private SingleSource<PrivacyTourChangedModel> setTourPrivacyResult(Response<PrivacyTourChangedModel> tourChangedModelResponse) {
        if(tourChangedModelResponse.isSuccessful()) {
            return Single.just(tourChangedModelResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(tourChangedModelResponse,errorMessageResolver));
        }
    }

    /**
     * Used only by resendVerification; any code from 200 to 299 emits the BaseNetworkModel body.
     */
    private SingleSource<BaseNetworkModel> resendVerificationResult(Response<BaseNetworkModel> responseResponse) {
        if(responseResponse.isSuccessful()) {
            return Single.just(responseResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(responseResponse,errorMessageResolver));
        }
    }

    /**
     * Used only by createTour; a 409 or 500, like any non-2xx, fails the create with a
     * RetrofitException.
     */
    private SingleSource<BaseNetworkModel> updateTourResult(Response<BaseNetworkModel> tourChangedModelResponse) {
        if(tourChangedModelResponse.isSuccessful()) {
            return Single.just(tourChangedModelResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(tourChangedModelResponse,errorMessageResolver));
        }
    }


    /**
     * Maps the typed unlock used when active is true. unlockedProductResult handles the untyped
     * one.
     */
    private SingleSource<UnlockedProductResponse> unlockedProductByTypeResult(Response<UnlockedProductResponse> unlockedProductResponseResponse) {
        if(unlockedProductResponseResponse.isSuccessful()) {
            return Single.just(unlockedProductResponseResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(unlockedProductResponseResponse,errorMessageResolver));
        }
    }

    /**
     * Used only by retryPurchase; any status outside 200 to 299 fails the retry.
     */
    private SingleSource<BaseNetworkModel> retryPurchaseResult(Response<BaseNetworkModel> baseNetworkModelResponse) {
        if(baseNetworkModelResponse.isSuccessful()) {
            return Single.just(baseNetworkModelResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(baseNetworkModelResponse,errorMessageResolver));
        }
    }

    /**
     * This is used with flatMap, so it returns the stream form rather than the one the other
     * mappers return. The success and failure rules are the same.
     */
    private ObservableSource<GeneralProductMapResponse> mapSendResult(Response<GeneralProductMapResponse> productResponseResponse) {
        if(productResponseResponse.isSuccessful()) {
            return Observable.just(productResponseResponse.body());
        }else {
            return Observable.error(RetrofitException.fromResponse(productResponseResponse,errorMessageResolver));
        }
    }

    /**
     * Used only by uploadAvatar; a 2xx passes the ChangeUserProfileImageModel through, while a 400
     * or 500 ends the upload with a RetrofitException.
     */
    private SingleSource<ChangeUserProfileImageModel> changeProfileImageResult(Response<ChangeUserProfileImageModel> profileImageModelResponse) {
        if(profileImageModelResponse.isSuccessful()) {
            return Single.just(profileImageModelResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(profileImageModelResponse,errorMessageResolver));
        }
    }

    /**
     * Used only by syncPurchaseHistory; on a non-2xx the caller gets only the error and none of
     * the reply's body.
     */
    private SingleSource<PurchaseHistoryResponse> purchaseHistoryResult(Response<PurchaseHistoryResponse> purchaseHistoryResponseResponse) {
        if(purchaseHistoryResponseResponse.isSuccessful()) {
            return Single.just(purchaseHistoryResponseResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(purchaseHistoryResponseResponse,errorMessageResolver));
        }
    }

    /**
     * Maps the "mytours" filtered request from getUserToursFiltered. fetchToursResult handles the
     * "likes" page.
     */
    private SingleSource<FetchingToursDetailsModel> fetchFilteredToursResult(Response<FetchingToursDetailsModel> detailsModelResponse) {
        if(detailsModelResponse.isSuccessful()) {
            return Single.just(detailsModelResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(detailsModelResponse,errorMessageResolver));
        }
    }

    /**
     * Used only by getTourStats; a 2xx emits UserStatistics, and anything else fails the call.
     */
    private SingleSource<UserStatistics> userStatisticsResult(Response<UserStatistics> userStatisticsResponse) {
        if(userStatisticsResponse.isSuccessful()) {
            return Single.just(userStatisticsResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(userStatisticsResponse,errorMessageResolver));
        }
    }

    /**
     * Used when active is false in setEmailNotifications.
     */
    private SingleSource<UnlockedProductResponse> unlockedProductResult(Response<UnlockedProductResponse> unlockedProductResponseResponse) {
        if(unlockedProductResponseResponse.isSuccessful()) {
            return Single.just(unlockedProductResponseResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(unlockedProductResponseResponse,errorMessageResolver));
        }
    }

    /**
     * Used only by getUserProducts; a 401, for instance, ends it with a RetrofitException.
     */
    private SingleSource<UserProductsResponse> userProductsResult(Response<UserProductsResponse> userProductsResponse) {
        if(userProductsResponse.isSuccessful()) {
            return Single.just(userProductsResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(userProductsResponse,errorMessageResolver));
        }
    }

    /**
     * Used only by getUserMaps, so it runs only after that method's login check has passed.
     */
    private SingleSource<UserMapsData> userMapsResult(Response<UserMapsData> userMapsDataResponse) {
        if(userMapsDataResponse.isSuccessful()) {
            return Single.just(userMapsDataResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(userMapsDataResponse,errorMessageResolver));
        }
    }

    /**
     * Shares the stream form with baseNetworkSingle. It is used by deleteUserMapArea.
     */
    private ObservableSource<BaseNetworkModel> generalProductMapSingle(Response<BaseNetworkModel> baseNetworkModelResponse) {
        if(baseNetworkModelResponse.isSuccessful()) {
            return Observable.just(baseNetworkModelResponse.body());
        }else {
            return Observable.error(RetrofitException.fromResponse(baseNetworkModelResponse,errorMessageResolver));
        }
    }

    /**
     * Used only by deleteTour; a 404, like any non-2xx, fails the delete with a RetrofitException.
     */
    private SingleSource<BaseNetworkModel> baseResult(Response<BaseNetworkModel> baseNetworkModelResponse) {
        if(baseNetworkModelResponse.isSuccessful()) {
            return Single.just(baseNetworkModelResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(baseNetworkModelResponse,errorMessageResolver));
        }
    }

    /**
     * Used by uploadTourImage through flatMap.
     */
    private ObservableSource<BaseNetworkModel> baseNetworkSingle(Response<BaseNetworkModel> baseNetworkModelResponse) {
        if(baseNetworkModelResponse.isSuccessful()) {
            return Observable.just(baseNetworkModelResponse.body());
        }else {
            return Observable.error(RetrofitException.fromResponse(baseNetworkModelResponse,errorMessageResolver));
        }
    }

    /**
     * Used by getUserDetails and so by confirmEmail too, so both see the same model or the same
     * error.
     */
    private SingleSource<UserDetailsModel> userDetailsResult(Response<UserDetailsModel> userDetailsModelResponse) {
        if(userDetailsModelResponse.isSuccessful()) {
            return Single.just(userDetailsModelResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(userDetailsModelResponse,errorMessageResolver));
        }
    }

    /**
     * Used when userTour is true in getTourDetails.
     */
    private SingleSource<TourDetailsResponse> tourDetailsResult(Response<TourDetailsResponse> tourDetailsResponseResponse) {
        if(tourDetailsResponseResponse.isSuccessful()) {
            return Single.just(tourDetailsResponseResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(tourDetailsResponseResponse,errorMessageResolver));
        }
    }

    /**
     * Maps the plain tour details call used when enable is false. tourDetailsResult handles the
     * user-scoped one.
     */
    private SingleSource<TourDetailsResponse> tourDetailsByIdResult(Response<TourDetailsResponse> tourDetailsResponseResponse) {
        if(tourDetailsResponseResponse.isSuccessful()) {
            return Single.just(tourDetailsResponseResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(tourDetailsResponseResponse,errorMessageResolver));
        }
    }

    /**
     * Used only by getLikedTours; the single page it maps is all the caller receives.
     */
    private SingleSource<FetchingToursDetailsModel> fetchToursResult(Response<FetchingToursDetailsModel> detailsModelResponse) {
        if(detailsModelResponse.isSuccessful()) {
            return Single.just(detailsModelResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(detailsModelResponse,errorMessageResolver));
        }
    }

    /**
     * Used for a logged-in user in getTourPurchase; both branches emit ScannedProductResponse, so
     * callers see one type either way.
     */
    private SingleSource<ScannedProductResponse> scannedProductResult(Response<ScannedProductResponse> scannedProductResponseResponse) {
        if(scannedProductResponseResponse.isSuccessful()) {
            return Single.just(scannedProductResponseResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(scannedProductResponseResponse,errorMessageResolver));
        }
    }

    /**
     * Used only by getUserProductList; a 2xx emits the ProductResponse body as is.
     */
    private SingleSource<ProductResponse> productResult(Response<ProductResponse> userProductsResponseResponse) {
        if(userProductsResponseResponse.isSuccessful()) {
            return Single.just(userProductsResponseResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(userProductsResponseResponse,errorMessageResolver));
        }
    }

    /**
     * Used only by refreshToken; a 401, for instance, ends it with a RetrofitException and no new
     * LoginResponse.
     */
    private SingleSource<LoginResponse> loginResult(Response<LoginResponse> loginResponseResponse) {
        if(loginResponseResponse.isSuccessful()) {
            return Single.just(loginResponseResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(loginResponseResponse,errorMessageResolver));
        }
    }

    /**
     * Used only by likeTour; a non-2xx gives a RetrofitException, not a LikeTourResponse.
     */
    private SingleSource<LikeTourResponse> likeTourResult(Response<LikeTourResponse> likeTourResponseResponse) {
        if(likeTourResponseResponse.isSuccessful()) {
            return Single.just(likeTourResponseResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(likeTourResponseResponse,errorMessageResolver));
        }
    }

    /**
     * Used only by resetPassword; a 2xx emits the server's BaseNetworkModel, and other codes end
     * it with a RetrofitException.
     */
    private SingleSource<BaseNetworkModel> resetPasswordResult(Response<BaseNetworkModel> resetPasswordResponseResponse) {
        if(resetPasswordResponseResponse.isSuccessful()) {
            return Single.just(resetPasswordResponseResponse.body());
        }else {
            return Single.error(RetrofitException.fromResponse(resetPasswordResponseResponse,errorMessageResolver));
        }
    }
}
