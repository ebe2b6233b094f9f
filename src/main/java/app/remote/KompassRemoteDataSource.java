package app.remote;

import E5.A_2;
import E5.n_2;
import E5.s_2;
import E5.w_2;

import app.log.Logger;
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
public class KompassRemoteDataSource extends BaseRepository implements AccountService {


    /**
     * loggedInUser is read on every call rather than captured here, so login state and ids reflect
     * the moment each request is built.
     */
    MapStyleApi mapApi;
    TourApi tourApi;
    LoggedInUser loggedInUser;

    public KompassRemoteDataSource(ApiService apiService, ErrorMessageResolver resourceManager, MapStyleApi mapApi, TourApi tourApi, LoggedInUser loggedInUser) {
        super(apiService, resourceManager);
        this.mapApi = mapApi;
        this.tourApi = tourApi;
        this.loggedInUser = loggedInUser;
    }

    @Override
    public w_2<UnlockedProductResponse> setEmailNotifications(String id, boolean active) {
        // There is no isUserLoggedIn check here, so this relies on a user being logged in before
        // it is called. With active set, the product type "govista" is sent. Otherwise the plain
        // unlock call is used, and each branch has its own mapper.
        if (active) {
            return apiService.unlockProductWithType(loggedInUser.getLoggedInUser().getId(), id, new GoVistaProductType("govista")).n(this::unlockedProductByTypeResult);
        } else {
            return apiService.unlockProduct(loggedInUser.getLoggedInUser().getId(), id).n(this::unlockedProductResult);
        }
    }

    @Override
    public w_2<PrivacyTourChangedModel> setTourPrivacy(String id, UpdateTourPrivacyModel tourPrivacyModel) {
        return tourApi.updateTourPrivacy(id, tourPrivacyModel).n(this::setTourPrivacyResult);
    }

    @Override
    public w_2<ScannedProductResponse> getTourPurchase(String cardId) {
        // The login state picks the endpoint: scanned product for a logged-in user, plain product
        // lookup otherwise. Both pass true and the device language from AppUtils.
        if(loggedInUser.isUserLoggedIn()) {
            return apiService.getScannedProduct(cardId, true, AppUtils.getDeviceLanguage()).n(this::scannedProductResult);
        }else {
            return apiService.getProduct(cardId, true, AppUtils.getDeviceLanguage()).n(this::scannedProductByIdResult);
        }
    }


    @Override
    public w_2<ProductResponse> getProfile() {
        return apiService.getUserProductList().n(this::productResult);
    }

    @Override
    public w_2<UserMapsData> getAccount() {
        // The check comes first so a logged-out user gets UserNotLoggedInException without any
        // network request, and getLoggedInUser is not dereferenced.
        if(!loggedInUser.isUserLoggedIn()) {
            return w_2.l(new UserNotLoggedInException());
        }
        String userId = loggedInUser.getLoggedInUser().getId();
        return apiService.getUserMaps(userId).n(this::userMapsResult);
    }

    @Override
    public w_2<UserProductsResponse> logout() {
       // This reads the logged-in user's id without an isUserLoggedIn check, so it relies on a
       // user being logged in.
       return apiService.getUserProducts(loggedInUser.getLoggedInUser().getId()).n(this::userProductsResult);
    }

    @Override
    public w_2<BaseNetworkModel> updateTour(Tour tour, String cardId) {
        return apiService.createTour(tour).n(this::updateTourResult);
    }

    @Override
    public w_2<ChangeEmailResponse> changeEmail(ChangeEmailModel email) {
        return apiService.changeEmail(email).n(this::changeEmailResult);
    }

    @Override
    public w_2<ChangePasswordResponse> changePassword(ChangePasswordModel passwordModel) {
        return apiService.changePassword(passwordModel).n(this::changePasswordResult);
    }

    @Override
    public w_2<ChangeUsernameResponse> changeUsername(ChangeUsernameModel model) {
        return apiService.changeUsername(model).n(this::changeUsernameResult);
    }


    @Override public w_2<ChangeUserProfileImageModel> uploadAvatar(MultipartBody.Part file) {
        // The second multipart part carries the logged-in user's refresh token as text/plain. It
        // is read when the call is built, so a token refreshed later is not picked up by this
        // request.
        RequestBody requestBody = RequestBody.create(loggedInUser.getLoggedInUser().getRefreshToken(), MediaType.f("text/plain"));
        return apiService.changeProfileImage(
                file,requestBody
        ).n(this::changeProfileImageResult);
    }

    @Override
    public n_2<BaseNetworkModel> uploadProfileImage(MultipartBody.Part file, RequestBody id, String metaDataString, String fileName, String format) {
        // Only metaDataString, file and id reach the request. The result goes through flatMap, so
        // a non-2xx status surfaces as a RetrofitException from baseNetworkSingle.
        return apiService.uploadTourImage(metaDataString, file, id).flatMap(this::baseNetworkSingle);
    }

    @Override
    public w_2<BaseNetworkModel> deleteAccount(DeleteAccountModel cardId) {
        return apiService.deleteAccount(cardId).n(this::deleteAccountResult);
    }

    @Override
    public w_2<BaseNetworkModel> resetPassword(ResetPasswordModel mail) {
        return apiService.resetPassword(mail).n(this::resetPasswordResult);
    }

    @Override
    public n_2<BaseNetworkModel> requestPasswordReset(String email, String lang) {
        // The reply is mapped through flatMap by generalProductMapSingle, so a non-2xx status
        // becomes a RetrofitException.
        return apiService.requestPasswordReset(email,lang).flatMap(this::generalProductMapSingle);
    }

    @Override
    public w_2<PurchaseHistoryResponse> syncPurchaseHistory(PurchaseHistories histories) {
        // The language comes from Locale.getDefault rather than AppUtils.getDeviceLanguage, which
        // the other calls use. For Locale.GERMANY, getLanguage returns "de".
        return apiService.validatePurchase(histories, Locale.getDefault().getLanguage()).n(this::purchaseHistoryResult);
    }

    @Override
    public w_2<Boolean> deleteLiveLocation(String id) {
        // The mapper is static because it needs no errorMessageResolver. A failure becomes false
        // rather than an error.
        return apiService.deleteLiveLocation(id).n(KompassRemoteDataSource::deleteLiveLocationResult);
    }

    @Override
    public w_2<BaseNetworkModel> resendVerification(String id) {
        // The id is sent to redeemVoucher, and any non-2xx status becomes a RetrofitException.
        return apiService.redeemVoucher(id).n(this::resendVerificationResult);
    }

    @Override
    public w_2<BaseNetworkModel> cancelPurchase(String cardId) {
        // The card id is passed to tourApi.deleteTour, and the reply goes through the general
        // baseResult mapper.
        return tourApi.deleteTour(cardId).n(this::baseResult);
    }

    @Override
    public w_2<LoginResponse> getTourStatus(String accessToken) {
        // The given token is wrapped in a RefreshTokenBody, and the reply is read as a
        // LoginResponse.
        return apiService.refreshToken(new RefreshTokenBody(accessToken)).n(this::loginResult);
    }

    @Override
    public w_2<LikeTourResponse> getPurchaseStatus(String accessToken) {
        return tourApi.likeTour(accessToken).n(this::likeTourResult);
    }

    @Override
    public w_2<TourDetailsResponse> setNotificationsEnabled(String jwtToken, Boolean enable) {
        // enable chooses the user-scoped tour details call. Otherwise the plain tour details call
        // is used. The same token is passed either way.
        if(enable){
            return tourApi.getUserTourDetails(jwtToken).n(this::tourDetailsResult);
        }else {
            return tourApi.getTourDetails(jwtToken).n(this::tourDetailsByIdResult);
        }
    }


    @Override
    public w_2<FetchingToursDetailsModel> getNotifications() {
        // Only page 1 is requested, with the limit 100000. No further pages are fetched here.
        return tourApi.getUserToursPage("likes", 1, 100000L).n(this::fetchToursResult);
    }

    @Override
    public w_2<UserDetailsModel> getSubscriptions() {
        return apiService.getUserDetails().n(this::userDetailsResult);
    }

    @Override
    public w_2<UserStatistics> getTourStats(Long startTime, Long endTime) {
        return apiService.getUserStatistics(startTime, endTime).n(this::userStatisticsResult);
    }


    @Override
    public n_2<GeneralProductMapResponse> sendMapToServer(GeneralSendMapToServerBody mapLayersRequest, String urlParameters) {
        // This uses AppUtils.getDeviceLanguage. mapSendResult turns a non-2xx status into a
        // RetrofitException.
        return apiService.uploadMapArea(urlParameters, mapLayersRequest, AppUtils.getDeviceLanguage()).flatMap(this::mapSendResult);
    }

    @Override
    public w_2<String> uploadTourImages(String filterId, String layerStyle, List allFeatures) {
        // Upload failures reach callers as an empty string, not an error, so an empty result must
        // be treated as failure. An IOException while reading a successful body still ends the
        // call with an error.
        return mapApi.uploadMapStyle(filterId, new UserMapsLayerStyleBody(allFeatures, layerStyle)).n(KompassRemoteDataSource::rawBodyResult);
    }

    @Override
    public w_2<BaseNetworkModel> retryPurchase(UnsendPurchase purchase) {
        return apiService.sendPurchase(purchase).n(this::retryPurchaseResult);
    }

    @Override
    public w_2<FetchingToursDetailsModel> getUserSettings(String genericIdToken) {
        // When logged out this fails with UserNotLoggedInException and makes no request. Otherwise
        // it asks for the "mytours" filter with genericIdToken, sorted by "creationdate_DESC",
        // page 1, limit 100000.
        if(loggedInUser.isUserLoggedIn()) {
            return tourApi.getUserToursFiltered("mytours", genericIdToken, "creationdate_DESC", 1, 100000L)
                    .n(this::fetchFilteredToursResult);
        }else {
            return w_2.l(new UserNotLoggedInException());
        }
    }

    @Override
    public w_2<LiveServiceGeneratedId> startLiveService(LiveServiceModel liveServiceModel) {
        return apiService.createLiveService(liveServiceModel).n(this::liveServiceIdResult);
    }

    @Override
    public w_2<Boolean> updateLiveService(String id, LiveServiceModel liveServiceModel) {
        // A non-2xx status gives false, with no message resolved. Callers cannot tell a rejected
        // update from other failures.
        return apiService.updateLiveService(id, liveServiceModel).n(KompassRemoteDataSource::booleanResult);
    }


    // Returns the raw body as text, or an empty string when the request failed.
    private static A_2<String> rawBodyResult(Response<ResponseBody> responseBodyResponse) throws IOException {
        if(responseBodyResponse.isSuccessful()) {
            return w_2.o(responseBodyResponse.body().string());
        }else {
            return w_2.o("");
        }
    }

    /**
     * isSuccessful accepts codes 200 to 299, so 204 counts as success and 304 does not. Any other
     * status, such as 401 or 500, becomes a RetrofitException built from the response and
     * errorMessageResolver. The mappers below follow the same rule.
     */
    private A_2<ChangeEmailResponse> changeEmailResult(Response<ChangeEmailResponse> changeEmailResponseResponse) {
        if(changeEmailResponseResponse.isSuccessful()) {
            return w_2.o(changeEmailResponseResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(changeEmailResponseResponse,errorMessageResolver));
        }
    }

    /**
     * Maps the product lookup used for logged-out users. scannedProductResult handles the
     * logged-in case.
     */
    private A_2<ScannedProductResponse> scannedProductByIdResult(Response<ScannedProductResponse> scannedProductResponseResponse) {
        if(scannedProductResponseResponse.isSuccessful()) {
            return w_2.o(scannedProductResponseResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(scannedProductResponseResponse,errorMessageResolver));
        }
    }

    private A_2<LiveServiceGeneratedId> liveServiceIdResult(Response<LiveServiceGeneratedId> idResponse) {
        if(idResponse.isSuccessful()) {
            return w_2.o(idResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(idResponse,errorMessageResolver));
        }
    }

    // A failed request yields false instead of an error.
    private static A_2<Boolean> booleanResult(Response<BaseNetworkModel> updateResponse) {
        if(updateResponse.isSuccessful()) {
            return w_2.o(true);
        }else {
            return w_2.o(false);
        }
    }

    /**
     * Both outcomes are logged under the same tag. A failure only yields false, with no status or
     * message kept.
     */
    private static A_2<Boolean> deleteLiveLocationResult(Response<BaseNetworkModel> tResponse) {
        if (tResponse.isSuccessful()) {
            Logger.tag("deleteLiveLocation").log("Live service " + "location was deleted successfully.");
            return w_2.o(true);
        } else {
            Logger.tag("deleteLiveLocation").log("Delete Live service " + "location was not successful");
            return w_2.o(false);
        }
    }

    private A_2<BaseNetworkModel> deleteAccountResult(Response<BaseNetworkModel> model) {
        if(model.isSuccessful()) {
            return w_2.o(model.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(model,errorMessageResolver));
        }
    }

    private A_2<ChangeUsernameResponse> changeUsernameResult(Response<ChangeUsernameResponse> changeUsernameResponseResponse) {
        if(changeUsernameResponseResponse.isSuccessful()) {
            return w_2.o(changeUsernameResponseResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(changeUsernameResponseResponse,errorMessageResolver));
        }
    }

    private A_2<ChangePasswordResponse> changePasswordResult(Response<ChangePasswordResponse> changePasswordResponseResponse) {
        if(changePasswordResponseResponse.isSuccessful()) {
            return w_2.o(changePasswordResponseResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(changePasswordResponseResponse,errorMessageResolver));
        }
    }

    private A_2<PrivacyTourChangedModel> setTourPrivacyResult(Response<PrivacyTourChangedModel> tourChangedModelResponse) {
        if(tourChangedModelResponse.isSuccessful()) {
            return w_2.o(tourChangedModelResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(tourChangedModelResponse,errorMessageResolver));
        }
    }

    private A_2<BaseNetworkModel> resendVerificationResult(Response<BaseNetworkModel> responseResponse) {
        if(responseResponse.isSuccessful()) {
            return w_2.o(responseResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(responseResponse,errorMessageResolver));
        }
    }

    private A_2<BaseNetworkModel> updateTourResult(Response<BaseNetworkModel> tourChangedModelResponse) {
        if(tourChangedModelResponse.isSuccessful()) {
            return w_2.o(tourChangedModelResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(tourChangedModelResponse,errorMessageResolver));
        }
    }


    /**
     * Maps the typed unlock used when active is true. unlockedProductResult handles the untyped
     * one.
     */
    private A_2<UnlockedProductResponse> unlockedProductByTypeResult(Response<UnlockedProductResponse> unlockedProductResponseResponse) {
        if(unlockedProductResponseResponse.isSuccessful()) {
            return w_2.o(unlockedProductResponseResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(unlockedProductResponseResponse,errorMessageResolver));
        }
    }

    private A_2<BaseNetworkModel> retryPurchaseResult(Response<BaseNetworkModel> baseNetworkModelResponse) {
        if(baseNetworkModelResponse.isSuccessful()) {
            return w_2.o(baseNetworkModelResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(baseNetworkModelResponse,errorMessageResolver));
        }
    }

    /**
     * This is used with flatMap, so it returns the stream form rather than the one the other
     * mappers return. The success and failure rules are the same.
     */
    private s_2<GeneralProductMapResponse> mapSendResult(Response<GeneralProductMapResponse> productResponseResponse) {
        if(productResponseResponse.isSuccessful()) {
            return n_2.just(productResponseResponse.body());
        }else {
            return n_2.error(RetrofitException.fromResponse(productResponseResponse,errorMessageResolver));
        }
    }

    private A_2<ChangeUserProfileImageModel> changeProfileImageResult(Response<ChangeUserProfileImageModel> profileImageModelResponse) {
        if(profileImageModelResponse.isSuccessful()) {
            return w_2.o(profileImageModelResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(profileImageModelResponse,errorMessageResolver));
        }
    }

    private A_2<PurchaseHistoryResponse> purchaseHistoryResult(Response<PurchaseHistoryResponse> purchaseHistoryResponseResponse) {
        if(purchaseHistoryResponseResponse.isSuccessful()) {
            return w_2.o(purchaseHistoryResponseResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(purchaseHistoryResponseResponse,errorMessageResolver));
        }
    }

    /**
     * Maps the "mytours" filtered request from getUserSettings. fetchToursResult handles the
     * "likes" page.
     */
    private A_2<FetchingToursDetailsModel> fetchFilteredToursResult(Response<FetchingToursDetailsModel> detailsModelResponse) {
        if(detailsModelResponse.isSuccessful()) {
            return w_2.o(detailsModelResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(detailsModelResponse,errorMessageResolver));
        }
    }

    private A_2<UserStatistics> userStatisticsResult(Response<UserStatistics> userStatisticsResponse) {
        if(userStatisticsResponse.isSuccessful()) {
            return w_2.o(userStatisticsResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(userStatisticsResponse,errorMessageResolver));
        }
    }

    private A_2<UnlockedProductResponse> unlockedProductResult(Response<UnlockedProductResponse> unlockedProductResponseResponse) {
        if(unlockedProductResponseResponse.isSuccessful()) {
            return w_2.o(unlockedProductResponseResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(unlockedProductResponseResponse,errorMessageResolver));
        }
    }

    private A_2<UserProductsResponse> userProductsResult(Response<UserProductsResponse> userProductsResponse) {
        if(userProductsResponse.isSuccessful()) {
            return w_2.o(userProductsResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(userProductsResponse,errorMessageResolver));
        }
    }

    private A_2<UserMapsData> userMapsResult(Response<UserMapsData> userMapsDataResponse) {
        if(userMapsDataResponse.isSuccessful()) {
            return w_2.o(userMapsDataResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(userMapsDataResponse,errorMessageResolver));
        }
    }

    /**
     * Shares the stream form with baseNetworkSingle. It is used by requestPasswordReset.
     */
    private s_2<BaseNetworkModel> generalProductMapSingle(Response<BaseNetworkModel> baseNetworkModelResponse) {
        if(baseNetworkModelResponse.isSuccessful()) {
            return n_2.just(baseNetworkModelResponse.body());
        }else {
            return n_2.error(RetrofitException.fromResponse(baseNetworkModelResponse,errorMessageResolver));
        }
    }

    private A_2<BaseNetworkModel> baseResult(Response<BaseNetworkModel> baseNetworkModelResponse) {
        if(baseNetworkModelResponse.isSuccessful()) {
            return w_2.o(baseNetworkModelResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(baseNetworkModelResponse,errorMessageResolver));
        }
    }

    /**
     * Used by uploadProfileImage through flatMap.
     */
    private s_2<BaseNetworkModel> baseNetworkSingle(Response<BaseNetworkModel> baseNetworkModelResponse) {
        if(baseNetworkModelResponse.isSuccessful()) {
            return n_2.just(baseNetworkModelResponse.body());
        }else {
            return n_2.error(RetrofitException.fromResponse(baseNetworkModelResponse,errorMessageResolver));
        }
    }

    private A_2<UserDetailsModel> userDetailsResult(Response<UserDetailsModel> userDetailsModelResponse) {
        if(userDetailsModelResponse.isSuccessful()) {
            return w_2.o(userDetailsModelResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(userDetailsModelResponse,errorMessageResolver));
        }
    }

    private A_2<TourDetailsResponse> tourDetailsResult(Response<TourDetailsResponse> tourDetailsResponseResponse) {
        if(tourDetailsResponseResponse.isSuccessful()) {
            return w_2.o(tourDetailsResponseResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(tourDetailsResponseResponse,errorMessageResolver));
        }
    }

    /**
     * Maps the plain tour details call used when enable is false. tourDetailsResult handles the
     * user-scoped one.
     */
    private A_2<TourDetailsResponse> tourDetailsByIdResult(Response<TourDetailsResponse> tourDetailsResponseResponse) {
        if(tourDetailsResponseResponse.isSuccessful()) {
            return w_2.o(tourDetailsResponseResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(tourDetailsResponseResponse,errorMessageResolver));
        }
    }

    private A_2<FetchingToursDetailsModel> fetchToursResult(Response<FetchingToursDetailsModel> detailsModelResponse) {
        if(detailsModelResponse.isSuccessful()) {
            return w_2.o(detailsModelResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(detailsModelResponse,errorMessageResolver));
        }
    }

    private A_2<ScannedProductResponse> scannedProductResult(Response<ScannedProductResponse> scannedProductResponseResponse) {
        if(scannedProductResponseResponse.isSuccessful()) {
            return w_2.o(scannedProductResponseResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(scannedProductResponseResponse,errorMessageResolver));
        }
    }

    private A_2<ProductResponse> productResult(Response<ProductResponse> userProductsResponseResponse) {
        if(userProductsResponseResponse.isSuccessful()) {
            return w_2.o(userProductsResponseResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(userProductsResponseResponse,errorMessageResolver));
        }
    }

    private A_2<LoginResponse> loginResult(Response<LoginResponse> loginResponseResponse) {
        if(loginResponseResponse.isSuccessful()) {
            return w_2.o(loginResponseResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(loginResponseResponse,errorMessageResolver));
        }
    }

    private A_2<LikeTourResponse> likeTourResult(Response<LikeTourResponse> likeTourResponseResponse) {
        if(likeTourResponseResponse.isSuccessful()) {
            return w_2.o(likeTourResponseResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(likeTourResponseResponse,errorMessageResolver));
        }
    }

    private A_2<BaseNetworkModel> resetPasswordResult(Response<BaseNetworkModel> resetPasswordResponseResponse) {
        if(resetPasswordResponseResponse.isSuccessful()) {
            return w_2.o(resetPasswordResponseResponse.body());
        }else {
            return w_2.l(RetrofitException.fromResponse(resetPasswordResponseResponse,errorMessageResolver));
        }
    }
}
