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

    void addCollectionItems(String str, List list);

    Single uploadTour(Tour tour, String str);

    void saveLiveServiceId(String str);

    Single changeUsername(ChangeUsernameModel changeUsernameModel);

    Single getDatabaseUnlockedProducts();

    void removeLocalTour(String str);

    Observable getLoginState();

    void resetLiveService();

    Single<ProductResponse> fetchProducts(String str);

    Single updateTour(String str, TourLiveData tourLiveData);

    void removeTourPhotos(String str);

    Single getLocalTour(String str);

    Single getCollectionItems(String str);

    Single deleteRemoteTour(String str);

    Single fetchCollectionItems(String str);

    Single getSavedFavouritesToursOfUser();

    void setLastStatisticsTime(long time);

    Single getUserUnlockedProducts();

    void saveNewEmail(String str);

    Boolean isFirstLaunch();

    boolean isProUser();

    Single insertTour(TourDb tourDb);

    Single getSavedToursIdsOfUser();

    Single<LoginResponse> loginWithProvider(LoginWithProvider loginWithProvider);

    void refreshUserData();

    Single loadAllTours();

    Boolean hasLiveServiceId();

    Single changePassword(ChangePasswordModel changePasswordModel);

    boolean hasPendingPois();

    Single updateTourPrivacy(String str, UpdateTourPrivacyModel updateTourPrivacyModel);

    Single updateLiveService(LiveServiceModel liveServiceModel);

    Observable isFirstRun();

    Single saveUnlockedProductLocal(UnlockedProductDb unlockedProductDb);

    Single changeEmail(ChangeEmailModel changeEmailModel);

    void updateCollectionItem(CollectionItemDb collectionItemDb, Boolean bool);

    void saveTourDb(TourDb tourDb);

    Single getUnlockedProductById(String str);

    Single deleteUnsentPurchase(UnsendPurchase unsendPurchase);

    void saveUserDetails(UserDetailsModel userDetailsModel);

    List getTourPhotos(String str);

    void onUserSaved();

    Single insertReport(TourRecordReport tourRecordReport);

    Single fetchUserDetailsByToken();

    Single getDownloadedFavouritesToursOfUser();

    void saveTourPhotos(List list);

    String getLiveTrackingNickname();

    boolean shouldShowAds();

    Single<LoginResponse> loginBasic(BasicLoginBody basicLoginBody);

    UserDb getUserById(String str);

    Single sendPasswordResetEmail(String str);

    Single getSavedToursOfUser(String str);

    void saveStatistics(UserStatistics userStatistics);

    TourDb getPendingTour();

    void saveUserFlag(Boolean bool, String str);

    Observable observeTourCount();

    void updatePhotos(List list);

    Single updateUser(UserDb userDb);

    void setNotificationCount(int i);

    Single deleteTemporaryTours();

    Single setProductUnlocked(String str, Boolean bool);

    Single saveMapStyleJson(String str, String str2);

    Single getUserMapsLayer(String str, String str2, List list);

    void deleteTourPhoto(TourPhotoDb tourPhotoDb);

    Single<BaseNetworkModel> resetPassword(ResetPasswordModel resetPasswordModel);

    Single updateTour(TourDb tourDb);

    Single savePurchase(String str, String str2);

    Single getPlannedAndImportedUserTours();

    void deleteTours(List list);

    TourDb getTourByKey(String str);

    Single getLocalUserData();

    Single getPurchaseHistories(PurchaseHistories purchaseHistories);

    Single isTourDownloadedAsync(String str);

    boolean isLoggedIn();

    Single getDatabaseUnlockedProductsByCategoryId(String str);

    Single getPendingUploads();

    Single updateTourTimes(TourDb tourDb, long startTime, long endTime);

    UserStatistics getUserStatistics();

    void saveLogin(LoginResponse loginResponse);

    Single fetchUserTours(String str);

    boolean isNotificationsEnabled();

    void markPhotoUploaded(TourPhotoDb tourPhotoDb);

    Single<LoginResponse> loginWithTwitter(LoginTwitterBody loginTwitterBody);

    void setLoginState(boolean value);

    void logout();

    Single getCollectionItems(List list);

    String getAuthToken();

    Single loadTour(String str);

    void saveImageFile(Bitmap bitmap, String str);

    void saveUser(UserDb userDb);

    Single<List<OfflineMapDb>> getStoredUserOfflineMaps();

    Single getStatistics(Long l, Long l2);

    Single findLocalTourPhotos(String str);

    long getLastSyncTime();

    void setNickname(String str);

    Single<LoginResponse> getLoginResponse();

    Single sendPurchase(UnsendPurchase unsendPurchase);

    Single getUnSendPurchases();

    Single finishTour(String str, TourLiveData tourLiveData);

    Observable uploadPhoto(MultipartBody.Part part, RequestBody requestBody, String str, String str2, String str3);

    boolean isProductFetchEnabled();

    Single<UserDetailsModel> getUserDetails();

    int getStoredVersion();

    List getPendingTours();

    Single fetchUserTourFavourites();

    void setOfflineMode(boolean enabled);

    Single uploadCollectionItems(List list);

    Single updateProfileImage(MultipartBody.Part part);

    Single getTourDetails(String str);

    Single unlockProduct(String str, boolean flag);

    UserDb getCurrentUser();

    List getPendingTourPhotos();

    Single findProductByIsbn(String str);

    void uploadPendingPhotos();

    void saveCollectionItem(CollectionItemDb collectionItemDb);

    void setSyncEnabled(boolean enabled);

    Single startLiveService(LiveServiceModel liveServiceModel);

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
}
