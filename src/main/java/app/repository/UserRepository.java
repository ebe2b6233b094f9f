/*
 * Declares the contract for the signed-in user's data, kept on the server and on the device. It
 * covers sign-in by password, provider or Twitter, registration and the session token, and account
 * and profile changes. It also covers the user's own tours, photos, favourites and statistics,
 * unlocked products and purchases, and live tracking. Network operations return RxJava Single,
 * Observable or Completable; local reads, settings and flags are synchronous. Most default methods
 * forward to abstract members under other names. getLoggedUser, hasPurchase and isSessionValid add
 * small checks on top of getCurrentUser, isLoggedIn and getAuthToken, so changing those three
 * members changes all of them.
 */
package app.repository;

import android.graphics.Bitmap;

import eu.ixmero.kompass.model.BaseNetworkModel;
import eu.ixmero.kompass.model.ChangeEmailModel;
import eu.ixmero.kompass.model.ChangePasswordModel;
import eu.ixmero.kompass.model.ChangeUsernameModel;
import eu.ixmero.kompass.model.LiveServiceModel;
import eu.ixmero.kompass.model.LoginResponse;
import eu.ixmero.kompass.model.ProductResponse;
import eu.ixmero.kompass.model.PurchaseHistories;
import eu.ixmero.kompass.model.RegisterResponse;
import eu.ixmero.kompass.model.ResetPasswordModel;
import eu.ixmero.kompass.model.Tour;
import eu.ixmero.kompass.model.TourLiveData;
import eu.ixmero.kompass.model.TourRecordReport;
import eu.ixmero.kompass.model.UpdateTourPrivacyModel;
import eu.ixmero.kompass.model.UserDetailsModel;
import eu.ixmero.kompass.model.UserStatistics;
import eu.ixmero.kompass.model.db_models.CollectionItemDb;
import eu.ixmero.kompass.model.db_models.OfflineMapDb;
import eu.ixmero.kompass.model.db_models.TourDb;
import eu.ixmero.kompass.model.db_models.TourPhotoDb;
import eu.ixmero.kompass.model.db_models.UnlockedProductDb;
import eu.ixmero.kompass.model.db_models.UnsendPurchase;
import eu.ixmero.kompass.model.db_models.UserDb;
import eu.ixmero.kompass.model.login.BasicLoginBody;
import eu.ixmero.kompass.model.login.LoginTwitterBody;
import eu.ixmero.kompass.model.login.LoginWithProvider;
import eu.ixmero.kompass.model.login.RegisterBody;
import eu.ixmero.kompass.model.LikeTourResponse;
import eu.ixmero.kompass.model.LiveServiceGeneratedId;
import eu.ixmero.kompass.model.PrivacyTourChangedModel;
import eu.ixmero.kompass.model.ProductCategoriesDb;
import eu.ixmero.kompass.model.ChangeEmailResponse;
import eu.ixmero.kompass.model.ChangePasswordResponse;
import eu.ixmero.kompass.model.ChangeUserProfileImageModel;
import eu.ixmero.kompass.model.ChangeUsernameResponse;
import eu.ixmero.kompass.model.FetchingToursDetailsModel;
import eu.ixmero.kompass.model.MainTourDetailsModel;
import eu.ixmero.kompass.model.TourDetailsResponse;
import eu.ixmero.kompass.model.UnlockedProductResponse;
import eu.ixmero.kompass.model.UnsentPurchases;
import app.usecase.DownloadedTourModel;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The signed-in user's side of the data: sign-in and the session, the account and profile, the
 * user's tours, photos, products and purchases, kept on the server and on the device.
 * Implemented by app.offlinemaps.AccountRepository.
 */
public interface UserRepository {

    Single<RegisterResponse> register(RegisterBody registerBody);

    void addCollectionItems(String productId, List collectionItems);

    Single uploadTour(Tour tour, String userId);

    void saveLiveServiceId(String liveServiceId);

    Single<ChangeUsernameResponse> changeUsername(ChangeUsernameModel changeUsernameModel);

    Single<List<UnlockedProductDb>> getDatabaseUnlockedProducts();

    /**
     * Paired with activateNavigation, which takes the whole CollectionItemDb rather than a tour
     * id.
     */
    void deactivateNavigation(String tourId);

    /**
     * A raw Observable, so subscribers receive Object and must cast; AuthRepository offers a typed
     * LoginState stream.
     */
    Observable getLoginState();

    void resetLiveService();

    Single<ProductResponse> fetchProducts(String userId);

    /**
     * One of three updateTour overloads: (String, TourLiveData), (TourDb) and the default (TourDb,
     * long, long). Java picks by argument types, so a TourDb with two longs reaches
     * updateTourTimes and never updateTour(TourDb).
     */
    Single updateTour(String tourKey, TourLiveData tourLiveData);

    void removeTourPhotos(String tourKey);

    Single<CollectionItemDb> getLocalTour(String id);

    Single<List<CollectionItemDb>> getCollectionItems(String productId);

    Single<BaseNetworkModel> deleteRemoteTour(String str);

    Single<BaseNetworkModel> deleteProfileTour(String tourId);

    Single<List<MainTourDetailsModel>> getSavedFavouritesToursOfUser();

    /**
     * setEvlaRixTimestamp writes through here as well.
     */
    void setLastStatisticsTime(long time);

    Single getUserUnlockedProducts();

    void saveNewEmail(String email);

    /**
     * A boxed Boolean: an implementation may return null, and unboxing that in a condition throws
     * NullPointerException. PublicRepository declares the same name with a primitive result.
     */
    Boolean isFirstLaunch();

    /**
     * isPurchaseConfirmed and isPremium both return this unchanged; hasPurchase instead checks
     * only that the user record holds a positive premiumTill.
     */
    boolean isProUser();

    Single insertTour(TourDb tourDb);

    Single<List<DownloadedTourModel>> getSavedToursIdsOfUser();

    Single<LoginResponse> loginWithProvider(LoginWithProvider loginWithProvider);

    void refreshUserData();

    Single<List<TourDb>> loadAllTours();

    /**
     * Boxed Boolean, so the same null-unboxing rule as isFirstLaunch applies to callers.
     */
    Boolean hasLiveServiceId();

    Single<ChangePasswordResponse> changePassword(ChangePasswordModel changePasswordModel);

    boolean hasPendingTourPhotos();

    Single<PrivacyTourChangedModel> updateTourPrivacy(String tourId, UpdateTourPrivacyModel updateTourPrivacyModel);

    Single<Boolean> updateLiveService(LiveServiceModel liveServiceModel);

    Observable isFirstRun();

    Single saveUnlockedProductLocal(UnlockedProductDb unlockedProductDb);

    Single<ChangeEmailResponse> changeEmail(ChangeEmailModel changeEmailModel);

    /**
     * insertItemAtTop is a boxed Boolean and may arrive null unless the implementation guards it.
     */
    void updateCollectionItem(CollectionItemDb collectionItemDb, Boolean insertItemAtTop);

    void saveTourDb(TourDb tourDb);

    Single<UnlockedProductDb> getUnlockedProductById(String str);

    Single deleteUnsentPurchase(UnsendPurchase unsendPurchase);

    void saveUserDetails(UserDetailsModel userDetailsModel);

    List getTourPhotos(String tourKey);

    void onUserSaved();

    Single insertReport(TourRecordReport tourRecordReport);

    Single fetchUserDetailsByToken();

    Single<List<MainTourDetailsModel>> getDownloadedFavouritesToursOfUser();

    void saveTourPhotos(List tourPhotos);

    String getLiveTrackingNickname();

    boolean shouldShowAds();

    Single<LoginResponse> loginBasic(BasicLoginBody basicLoginBody);

    /**
     * getLoggedUser calls this when given a non-null id, and the Single fails if it returns null.
     */
    UserDb getUserById(String userId);

    Single sendPasswordResetEmail(String str);

    Single<List<MainTourDetailsModel>> getSavedToursOfUser(String tourType);

    void saveStatistics(UserStatistics userStatistics);

    TourDb getPendingTour();

    /**
     * setTourLiked forwards here with liked first and tourId second, the reverse of
     * saveTourLiked's order.
     */
    void updateTourLiked(Boolean liked, String tourId);

    Observable observeTourCount();

    void updatePhotos(List photos);

    Single<Boolean> updateUser(UserDb userDb);

    void setNotificationCount(int count);

    Single deleteTemporaryTours();

    /**
     * Takes tourId first, then liked, unlike updateTourLiked.
     */
    Single<Boolean> saveTourLiked(String tourId, Boolean liked);

    Single saveMapStyleJson(String type, String json);

    Single getUserMapsLayer(String mapStyle, String layerStyle, List features);

    void deleteTourPhoto(TourPhotoDb tourPhotoDb);

    Single<BaseNetworkModel> resetPassword(ResetPasswordModel resetPasswordModel);

    /**
     * Takes only the TourDb; a call with start and end times resolves to the default overload
     * instead.
     */
    Single<Boolean> updateTour(TourDb tourDb);

    Single<Boolean> savePurchase(String str, String str2);

    Single<List<MainTourDetailsModel>> getPlannedAndImportedUserTours();

    void deleteTours(List list);

    TourDb getTourByKey(String key);

    Single<List<ProductCategoriesDb>> getStoredProductCategories();

    Single getPurchaseHistories(PurchaseHistories purchaseHistories);

    Single<Boolean> isTourDownloadedAsync(String tourId);

    /**
     * Read by isUserLoggedIn, hasPurchase and isSessionValid, so all three follow its answer.
     */
    boolean isLoggedIn();

    Single<List<UnlockedProductDb>> getDatabaseUnlockedProductsByCategoryId(String str);

    Single<CollectionItemDb> getNavigatedTour();

    Single updateTourTimes(TourDb tourDb, long startTime, long endTime);

    /**
     * getCachedStatistics returns this unchanged.
     */
    UserStatistics getUserStatistics();

    void saveLogin(LoginResponse loginResponse);

    Single<FetchingToursDetailsModel> fetchUserTours(String tourType);

    boolean isNotificationsEnabled();

    void markPhotoUploaded(TourPhotoDb tourPhotoDb);

    Single<LoginResponse> loginWithTwitter(LoginTwitterBody loginTwitterBody);

    void setLoginState(boolean value);

    void logout();

    Single getCollectionItems(List ids);

    /**
     * getSessionToken forwards here; isSessionValid treats a null or zero-length token as no
     * session.
     */
    String getAuthToken();

    Single loadTour(String key);

    void saveImageFile(Bitmap bitmap, String imageName);

    void saveUser(UserDb userDb);

    Single<List<OfflineMapDb>> getStoredUserOfflineMaps();

    Single<UserStatistics> getStatistics(Long startTime, Long endTime);

    Single<String> deleteSavedTour(String tourId);

    /**
     * getStatisticsTimestamp returns this value.
     */
    long getLastSyncTime();

    void setNickname(String nickname);

    Single<LoginResponse> getLoginResponse();

    Single sendPurchase(UnsendPurchase unsendPurchase);

    Single<UnsentPurchases> getUnSendPurchases();

    Single finishTour(String tourKey, TourLiveData tourLiveData);

    Observable uploadPhoto(MultipartBody.Part part, RequestBody requestBody, String tourId, String type, String userId);

    /**
     * Also declared in PublicRepository with the same signature, so one implementing class
     * supplies both.
     */
    boolean isSyncEnabled();

    Single<UserDetailsModel> getUserDetails();

    int getStoredVersion();

    List getPendingTours();

    Single<FetchingToursDetailsModel> fetchUserTourFavourites();

    void setOfflineMode(boolean enabled);

    Single<Boolean> saveUnlockedProducts(List list);

    Single<ChangeUserProfileImageModel> updateProfileImage(MultipartBody.Part part);

    Single<TourDetailsResponse> getTourDetails(String tourId);

    Single<UnlockedProductResponse> unlockProduct(String str, boolean flag);

    /**
     * Backs getCurrentUserDb, getLoggedUserDb, getLoggedInUser, getUser and getCachedUser, which
     * return its result unchanged. getLoggedUser with a null id and hasPurchase also read it, so a
     * null here reaches all of them.
     */
    UserDb getCurrentUser();

    List getPendingTourPhotos();

    Single findProductByIsbn(String str);

    void uploadPendingPhotos();

    void activateNavigation(CollectionItemDb collectionItemDb);

    /**
     * setAutoSync forwards here.
     */
    void setSyncEnabled(boolean enabled);

    Single<LiveServiceGeneratedId> startLiveService(LiveServiceModel liveServiceModel);

    String getProfileImageUrl();

    Completable syncUserData();

    boolean isGuest();

    void clearUserData();

    // Profile settings

    /** The longer side, in pixels, that photos are scaled to for upload. */
    int getUploadImageSize();

    void setUploadImageSize(int size);

    /** Whether a recording pauses while the user stands still. */
    boolean isTrackingPaused();

    void setTrackingPaused(boolean enabled);

    /** Whether tapping a point of interest on the map shows its details (on unless switched off). */
    boolean isPoiPopupEnabled();

    void setPoiPopupEnabled(boolean enabled);
    // Products, scan, unlock and purchase

    /**
     * Whether the app is online, by the last connectivity status it knows.
     */
    boolean isOnline();
    // Names the use cases and tasks call for members above.

    default UserDb getCurrentUserDb() {
        return getCurrentUser();
    }

    default UserDb getLoggedUserDb() {
        return getCurrentUser();
    }

    default UserDb getLoggedInUser() {
        return getCurrentUser();
    }

    /**
     * The stored user with this id, or the logged-in user when the id is null.
     */
    default Single<UserDb> getLoggedUser(String userId) {
        // fromCallable defers the lookup until subscription, so the user is read when subscribed
        // and on the subscribing scheduler, not when getLoggedUser is called. An RxJava 2 Single
        // cannot emit null, so a null lookup result is signalled as a NullPointerException to
        // onError. For example, getLoggedUser(null) with no current user ends in onError.
        return Single.fromCallable(() -> userId == null ? getCurrentUser() : getUserById(userId));
    }

    default void saveProfileImage(Bitmap bitmap, String imageName) {
        saveImageFile(bitmap, imageName);
    }

    /**
     * A consumed purchase changes the pro status the server reports: the user is brought up to
     * date.
     */
    default void markPurchaseConsumed() {
        // Only refreshes user data; nothing about the purchase itself is stored here.
        refreshUserData();
    }

    /**
     * The app's private directory that holds the photos of recorded tours for upload.
     */
    default String getImagesDirectory() {
        // Returns the same constant directory name on every call, not an absolute path.
        return "tour_upload_dir";
    }

    /**
     * Likes the tour on the server, or takes the like back when it is liked already.
     */
    Single<LikeTourResponse> likeTour(String tourId);

    /**
     * Removes the user's live tracking entry (the stored generated id) from the server.
     */
    Single<Boolean> deleteLiveLocation();

    /**
     * The primitive liked is autoboxed into updateTourLiked's Boolean parameter, so it is never
     * null on this path.
     */
    default void setTourLiked(boolean liked, String tourId) {
        updateTourLiked(liked, tourId);
    }

    // Names the screens and services call for members above.

    default UserDb getUser() {
        return getCurrentUser();
    }

    default UserDb getCachedUser() {
        return getCurrentUser();
    }

    default boolean isUserLoggedIn() {
        return isLoggedIn();
    }

    default UserStatistics getCachedStatistics() {
        return getUserStatistics();
    }

    default long getStatisticsTimestamp() {
        return getLastSyncTime();
    }

    default String getSessionToken() {
        return getAuthToken();
    }

    default void setAutoSync(boolean enabled) {
        setSyncEnabled(enabled);
    }

    default void setLiveTrackingId(String id) {
        saveLiveServiceId(id);
    }

    /**
     * Deletes the user's own tour with this local key from the device.
     */
    Single<Boolean> deleteTourByKey(String key);

    default Single<Boolean> removeTour(String key) {
        // Returns deleteTourByKey's Single unchanged.
        return deleteTourByKey(key);
    }

    default Single<Boolean> updateTour(TourDb tourDb, long startTime, long endTime) {
        // The times go to updateTourTimes unchanged; this overload shares only its name with
        // updateTour(TourDb).
        return updateTourTimes(tourDb, startTime, endTime);
    }

    boolean isOfflineModeEnabled();
    /**
     * The signed-in user's record carries a subscription end: a subscription was bought, whether
     * it still runs or not.
     */
    default boolean hasPurchase() {
        // A guest or logged-out user gets null here, and then false below, without any stored user
        // being read.
        UserDb user = isLoggedIn() ? getCurrentUser() : null;
        // premiumTill is checked for null before it is unboxed for the comparison, then must be
        // positive: 0 or a negative value gives false. Any positive value gives true, including an
        // end that has already passed.
        return user != null && user.getPremiumTill() != null && user.getPremiumTill() > 0;
    }

    /**
     * The server confirmed the subscription and it still runs.
     */
    default boolean isPurchaseConfirmed() {
        // Defers entirely to isProUser, unlike hasPurchase, which reads the stored record.
        return isProUser();
    }

    /**
     * A signed-in user whose session still holds its token. A guest has no session; a signed-in
     * user without a token is sent to log in again (as the splash screen decides).
     */
    default boolean isSessionValid() {
        // isLoggedIn is checked first, so getAuthToken is not called for a logged-out user.
        // TextUtils.isEmpty treats a null token and a zero-length one alike, and either makes the
        // session invalid.
        return isLoggedIn() && !android.text.TextUtils.isEmpty(getAuthToken());
    }

    /**
     * The logged-in user's access token, which authorizes the GPX downloads of a product's tours;
     * null when logged out.
     */
    String getShareUrl();

    /** Whether the user has a PRO subscription (OfflineMapsPresenter's name). */
    default boolean isPremium() {
        // Returns isProUser unchanged, the same as isPurchaseConfirmed.
        return isProUser();
    }

    /** ProductMapsPresenter's name. */
    default boolean isOfflineMode() {
        // Returns isOfflineModeEnabled unchanged.
        return isOfflineModeEnabled();
    }

    // Tour upload

    /**
     * The upload service's name for the time of the last statistics fetch: a user-started upload
     * sets it to 0, so the statistics are fetched again with the new tour.
     */
    default void setEvlaRixTimestamp(long time) {
        // The time reaches setLastStatisticsTime unchanged, with no range check here.
        setLastStatisticsTime(time);
    }
}
