/*
 * Implements the app's user repository by routing each call to the remote services (authApi for
 * sign-in, remoteApi for account and tour requests), the local stores (localStore, tourStore,
 * fileStorage, preferences) or the in-memory session held in currentUser. Most methods are
 * one-line delegations that return RxJava types. A few attach doOnSuccess or flatMap steps that
 * copy fetched products, tours, unlocked products or premium dates into localStore, or that call
 * sessionTracker.onLogin after register and login. Login state is read from currentUser at call
 * time, and user-scoped queries differ when nobody is logged in: some return null, one throws,
 * others emit an error or a default. Premium refreshes, tour deletions and token updates are
 * announced on the default EventBus, and all collaborators are supplied after construction by
 * AccountRepositoryFactory.
 */
package app.offlinemaps;

import app.storage.FileStorage;
import app.storage.Preferences;

import app.data.AppDataDao;
import app.data.SettingsStore;

import app.remote.LoginService;
import app.remote.AccountService;

import io.reactivex.SingleSource;

import app.events.ProStatusChangedEvent;

import app.events.TokenRefreshedEvent;

import app.repository.UserRepository;

import app.repository.MapRepository;

import app.util.AppUtils;

import app.account.LoginState;

import app.events.LocationStateEvent;

import org.greenrobot.eventbus.EventBus;

import app.logging.Logger;

import io.reactivex.schedulers.Schedulers;

import app.interactor.InteractorCallback;

import io.reactivex.Completable;

import io.reactivex.Observable;

import io.reactivex.Single;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eu.ixmero.kompass.exceptions.UserNotLoggedInException;
import eu.ixmero.kompass.model.BaseNetworkModel;
import eu.ixmero.kompass.model.ChangeEmailModel;
import eu.ixmero.kompass.model.ChangePasswordModel;
import eu.ixmero.kompass.model.ChangeUsernameModel;
import eu.ixmero.kompass.model.FetchingToursDetailsModel;
import eu.ixmero.kompass.model.LiveServiceModel;
import eu.ixmero.kompass.model.LoggedInUser;
import eu.ixmero.kompass.model.LoginResponse;
import eu.ixmero.kompass.model.Product;
import eu.ixmero.kompass.model.ProductResponse;
import eu.ixmero.kompass.model.PurchaseHistories;
import eu.ixmero.kompass.model.PurchaseHistoryResponse;
import eu.ixmero.kompass.model.RegisterResponse;
import eu.ixmero.kompass.model.ResetPasswordModel;
import eu.ixmero.kompass.model.Tour;
import eu.ixmero.kompass.model.TourDetailsModel;
import eu.ixmero.kompass.model.TourLiveData;
import eu.ixmero.kompass.model.TourRecordReport;
import eu.ixmero.kompass.model.UnlockedProductResponse;
import eu.ixmero.kompass.model.UpdateTourPrivacyModel;
import eu.ixmero.kompass.model.UserDetailsModel;
import eu.ixmero.kompass.model.UserProductsResponse;
import eu.ixmero.kompass.model.UserStatistics;
import eu.ixmero.kompass.model.db_models.CollectionItemDb;
import eu.ixmero.kompass.model.db_models.TourDb;
import eu.ixmero.kompass.model.db_models.TourPhotoDb;
import eu.ixmero.kompass.model.db_models.UnlockedProductDb;
import eu.ixmero.kompass.model.db_models.UnsendPurchase;
import eu.ixmero.kompass.model.db_models.UserDb;
import eu.ixmero.kompass.model.login.BasicLoginBody;
import eu.ixmero.kompass.model.login.LoginTwitterBody;
import eu.ixmero.kompass.model.login.LoginWithProvider;
import eu.ixmero.kompass.model.login.RegisterBody;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AccountRepository implements UserRepository {
    /**
     * Kept only in memory by setLastStatisticsTime and getLastSyncTime. It starts at 0 on each new
     * instance and is never written to preferences, so it does not survive the repository being
     * recreated.
     */
    private long lastSyncTime;
    /**
     * The no-argument constructor sets none of these collaborator fields. AccountRepositoryFactory
     * fills each one through DependencyInjectors before handing the repository out, and nearly
     * every method dereferences them without a null check.
     */
    LoginService authApi;
    AccountService remoteApi;
    AppDataDao localStore;
    SettingsStore tourStore;
    FileStorage fileStorage;
    /**
     * Session holder that isLoggedIn, isProUser and getCurrentUser consult at call time. Its
     * logged-in user object is changed in place (premium date, nickname, statistics) and then
     * written back to localStore by the methods that change it.
     */
    LoggedInUser currentUser;
    Preferences preferences;
    /**
     * Notified through onLogin after each successful register, basic, provider or Twitter login
     * call.
     */
    MapRepository sessionTracker;

    AccountRepository() {
    }

    /**
     * Posts a LocationStateEvent with false and the tour id for deleteProfileTour. The Throwable
     * is not part of the event, so subscribers learn only which tour the failure concerns.
     */
    private static void postFailure(String tourId, Throwable error) {
        EventBus.getDefault().post(new LocationStateEvent(false, tourId));
    }

    /**
     * Success counterpart of postFailure. Only true and the tour id are posted, and the response
     * model is not forwarded.
     */
    private static void postSuccess(String tourId, BaseNetworkModel baseNetworkModel) {
        EventBus.getDefault().post(new LocationStateEvent(true, tourId));
    }

    @Override
    public Single register(RegisterBody registerBody) {
        // doOnSuccess runs onRegisterResult before downstream subscribers get the response, so
        // sessionTracker.onLogin fires on each successful emission. An error skips it entirely.
        return this.authApi.register(registerBody).doOnSuccess(response -> onRegisterResult((RegisterResponse) response));
    }

    // Merges the fetched product keys with the products already stored for the logged-in user.
    private void syncUserProducts(String userId, ProductResponse productResponse) {
        // Collects the fetched product keys in server order. When the fetched list is empty,
        // arrayList stays empty, and the branches below treat that as the server reporting no
        // products.
        ArrayList arrayList = new ArrayList();
        if (!AppUtils.isListEmpty(productResponse.getProducts())) {
            for (Product productKey : productResponse.getProducts()) {
                arrayList.add(productKey.getProductKey());
            }
        }
        // A response for a user other than the current session, or any response while logged out,
        // is dropped without touching the store.
        if (this.currentUser.isUserLoggedIn() && this.currentUser.getLoggedInUser().getId().equals(userId)) {
            // No stored products yet: the fetched keys replace them outright, even when the
            // fetched list is empty too.
            if (AppUtils.isListEmpty(this.currentUser.getLoggedInUser().getProducts())) {
                this.localStore.setUserProducts(userId, arrayList);
                this.currentUser.refreshUserDb();
            } else if (AppUtils.isListEmpty(arrayList) || AppUtils.isListEmpty(this.currentUser.getLoggedInUser().getProducts())) {
                // Stored products exist but the server returned none: the stored list is cleared
                // by writing null, and refreshUserDb is called as in every branch that writes.
                if (AppUtils.isListEmpty(arrayList)) {
                    this.localStore.setUserProducts(userId, (List) null);
                    this.currentUser.refreshUserDb();
                }
            } else {
                // Both lists are non-empty: stored keys missing from the fetched list are
                // appended, giving a union with no repeats. For example, stored [a, b] and fetched
                // [b, c] trace to [b, c, a].
                for (String next : this.currentUser.getLoggedInUser().getProducts()) {
                    if (!arrayList.contains(next)) {
                        arrayList.add(next);
                    }
                }
                this.localStore.setUserProducts(userId, arrayList);
                this.currentUser.refreshUserDb();
            }
        }
    }

    /**
     * Only prints the stack trace. fetchProducts uses it in doOnError, so the error still reaches
     * the subscriber afterwards.
     */
    private static void logError(Throwable error) {
        error.printStackTrace();
    }

    @Override
    public void addCollectionItems(String productId, List collectionItems) {
        // An empty list is a no-op. Otherwise each item is tagged with productId before the whole
        // list goes to mergeCollectionItems in a single call.
        if (!AppUtils.isListEmpty(collectionItems)) {
            Iterator it = collectionItems.iterator();
            while (it.hasNext()) {
                ((CollectionItemDb) it.next()).setNewProductIdToAdd(productId);
            }
            this.localStore.mergeCollectionItems(collectionItems);
        }
    }

    @Override
    public Single uploadTour(Tour tour, String userId) {
        return this.remoteApi.createTour(tour, userId);
    }

    @Override
    public void saveLiveServiceId(String liveServiceId) {
        this.preferences.setLiveServiceGeneratedId(liveServiceId);
    }

    @Override
    public Single changeUsername(ChangeUsernameModel changeUsernameModel) {
        return this.remoteApi.changeUsername(changeUsernameModel);
    }

    @Override
    public Single getDatabaseUnlockedProducts() {
        return this.localStore.getUnlockedProducts();
    }

    @Override
    public void deactivateNavigation(String tourId) {
        this.localStore.deactivateNavigation(tourId);
    }

    @Override
    public Observable getLoginState() {
        // Login is checked first and premium second, so a premium flag on a logged-out session
        // still yields NOT_LOGGED_IN. The state is captured when the method is called and emitted
        // once, so a later login does not reach an existing subscriber.
        return !isLoggedIn() ? Observable.just(LoginState.NOT_LOGGED_IN) : !isProUser() ? Observable.just(LoginState.LOGGED_IN) : Observable.just(LoginState.PREMIUM);
    }

    @Override
    public void resetLiveService() {
        // Storing the empty string is what makes hasLiveServiceId report false afterwards.
        this.preferences.setLiveServiceGeneratedId("");
    }

    /**
     * Converts every TourDetailsModel to a CollectionItemDb and saves them all in one saveTours
     * call. It is fed by fetchUserTourFavourites.
     */
    private void cacheTours(FetchingToursDetailsModel fetchingToursDetailsModel) {
        ArrayList arrayList = new ArrayList();
        for (TourDetailsModel collectionItemDb : fetchingToursDetailsModel.getTours()) {
            arrayList.add(collectionItemDb.toCollectionItemDb());
        }
        this.localStore.saveTours(arrayList);
    }

    @Override
    public Single fetchProducts(String userId) {
        // Products are merged into the stored user by syncUserProducts before the subscriber sees
        // the response. Errors are printed and then passed on unchanged.
        return this.remoteApi.getUserProductList().doOnSuccess(response -> syncUserProducts(userId, (ProductResponse) response)).doOnError(error -> logError((Throwable) error));
    }

    @Override
    public Single updateTour(String tourKey, TourLiveData tourLiveData) {
        return this.tourStore.updateTourLiveData(tourKey, tourLiveData);
    }

    /**
     * Unwraps the response and stores only its unlocked product. It is reached from
     * unlockProduct's doOnSuccess.
     */
    private void saveUnlockedProduct(UnlockedProductResponse unlockedProductResponse) {
        UnlockedProductDb unlockedProduct = unlockedProductResponse.getUnlockedProduct();
        this.localStore.saveUnlockedProduct(unlockedProduct);
    }

    @Override
    public void removeTourPhotos(String tourKey) {
        this.localStore.deleteTourPhotos(tourKey);
    }

    @Override
    public Single getLocalTour(String id) {
        return this.localStore.getCollectionItem(id);
    }

    @Override
    public Single getCollectionItems(String productId) {
        return this.localStore.getToursForProduct(productId);
    }

    @Override
    public Single deleteRemoteTour(String str) {
        return this.remoteApi.resendVerification(str);
    }

    @Override
    public Single deleteProfileTour(String tourId) {
        // The LocationStateEvent is posted inside doOnSuccess or doOnError, and delay then holds
        // back the successful result by 400 ms. In both cases EventBus listeners are told about
        // the deletion before the caller's subscriber receives the outcome.
        return this.remoteApi.deleteTour(tourId).doOnSuccess(model -> postSuccess(tourId, (BaseNetworkModel) model)).doOnError(error -> postFailure(tourId, (Throwable) error)).delay(400L, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns null, not an error result, when logged out, so callers must check.
     * getDownloadedFavouritesToursOfUser, getSavedToursOfUser, getPlannedAndImportedUserTours,
     * getStoredUserOfflineMaps, getPendingTours and getPendingTourPhotos follow the same rule.
     */
    @Override
    public Single getSavedFavouritesToursOfUser() {
        if (!isLoggedIn()) {
            return null;
        }
        return this.localStore.getLikedTours();
    }

    @Override
    public void setLastStatisticsTime(long time) {
        this.lastSyncTime = time;
    }

    /**
     * Same conversion as cacheTours, fed by fetchUserTours, so the filtered tour list is stored
     * locally before the caller's subscriber gets it.
     */
    private void cacheFetchedTours(FetchingToursDetailsModel fetchingToursDetailsModel) {
        ArrayList arrayList = new ArrayList();
        for (TourDetailsModel collectionItemDb : fetchingToursDetailsModel.getTours()) {
            arrayList.add(collectionItemDb.toCollectionItemDb());
        }
        this.localStore.saveTours(arrayList);
    }

    private void onUserProductsResult(UserProductsResponse userProductsResponse) {
        // Saves the product list from the response as it is, with no merging against products
        // already stored.
        this.localStore.saveUnlockedProducts(userProductsResponse.getProducts());
    }

    @Override
    public Single getUserUnlockedProducts() {
        return this.remoteApi.getUserProducts().doOnSuccess(response -> onUserProductsResult((UserProductsResponse) response));
    }

    @Override
    public void saveNewEmail(String email) {
        // When nobody is logged in, the email is dropped and nothing is written.
        UserDb loggedInUser = this.currentUser.getLoggedInUser();
        if (loggedInUser != null) {
            String userId = loggedInUser.getId();
            this.localStore.updateContactMail(email, userId);
            this.currentUser.refreshUserDb();
        }
    }

    @Override
    public Boolean isFirstLaunch() {
        return this.preferences.isFirstLaunch();
    }

    @Override
    public boolean isProUser() {
        return this.currentUser.isUserPremium();
    }

    @Override
    public Single insertTour(TourDb tourDb) {
        return this.tourStore.saveTour(tourDb);
    }

    @Override
    public Single getSavedToursIdsOfUser() {
        if (!isLoggedIn()) {
            // Unlike getUnlockedProductById, which returns Single.error, this throws at call time.
            // The exception surfaces before any subscription, so the caller must catch it
            // directly.
            throw new UserNotLoggedInException();
        }
        return this.localStore.getSavedTourDownloadStates(getCurrentUser().getId());
    }

    @Override
    public Single loginWithProvider(LoginWithProvider loginWithProvider) {
        // A successful provider login notifies sessionTracker through onProviderLoginResult before
        // the subscriber receives the LoginResponse.
        return this.authApi.signInWithProvider(loginWithProvider).doOnSuccess(response -> onProviderLoginResult((LoginResponse) response));
    }

    @Override
    public void refreshUserData() {
        // The request is fire-and-forget: the method returns at once, and the outcome is handled
        // only inside the callback below.
        if (this.currentUser != null) {
            this.remoteApi.getUserDetails().subscribeWith(new InteractorCallback() {
                public void handleUserDetails(UserDetailsModel userDetailsModel) {
                    super.onSuccess(userDetailsModel);
                    // A null model or a missing premiumTill leaves the stored user, the session
                    // and the event untouched. Only a known expiry date is copied in, converted to
                    // epoch milliseconds by getTime.
                    if (userDetailsModel != null && userDetailsModel.getUserDetails().getPremiumTill() != null) {
                        long premiumTill = userDetailsModel.getUserDetails().getPremiumTill().getTime();
                        AccountRepository.this.currentUser.getLoggedInUser().setPremiumTill(premiumTill);
                        AccountRepository accountRepository = AccountRepository.this;
                        accountRepository.localStore.updateUser(accountRepository.currentUser.getLoggedInUser());
                        Logger.info("Refresh user data and update pro status if necessary.");
                        // Posted as sticky, so an EventBus subscriber that registers later still
                        // receives the latest ProStatusChangedEvent.
                        EventBus.getDefault().postSticky(new ProStatusChangedEvent());
                    }
                }

                @Override
                public void onError(Throwable error) {
                    super.onError(error);
                    // Errors are only logged, and the stored premium date stays as it was.
                    Logger.debug("There is an account error.");
                }

                @Override
                public void onSuccess(Object result) {
                    handleUserDetails((UserDetailsModel) result);
                }
            });
        }
    }

    @Override
    public Single loadAllTours() {
        return this.tourStore.getAllTours();
    }

    @Override
    public Boolean hasLiveServiceId() {
        // An id counts as present only when it is non-empty. resetLiveService clears it by storing
        // the empty string.
        return Boolean.valueOf(!this.preferences.getLiveServiceGeneratedId().isEmpty());
    }

    @Override
    public Single changePassword(ChangePasswordModel changePasswordModel) {
        return this.remoteApi.changePassword(changePasswordModel);
    }

    @Override
    public boolean hasPendingTourPhotos() {
        // Short-circuits to false when logged out, so the store is never queried without a user
        // id.
        return isLoggedIn() && this.localStore.hasUnsentTourPhotos(getCurrentUser().getId());
    }

    @Override
    public Single updateTourPrivacy(String tourId, UpdateTourPrivacyModel updateTourPrivacyModel) {
        return this.remoteApi.setTourPrivacy(tourId, updateTourPrivacyModel);
    }

    @Override
    public Single updateLiveService(LiveServiceModel liveServiceModel) {
        String token = this.preferences.getLiveServiceGeneratedId();
        return this.remoteApi.updateLiveService(token, liveServiceModel);
    }

    @Override
    public Observable isFirstRun() {
        // Same flag as isFirstLaunch, wrapped in an Observable that emits the value read at call
        // time.
        return Observable.just(Boolean.valueOf(this.preferences.isFirstLaunch()));
    }

    @Override
    public Single saveUnlockedProductLocal(UnlockedProductDb unlockedProductDb) {
        return this.localStore.saveUnlockedProductWithResult(unlockedProductDb);
    }

    @Override
    public Single changeEmail(ChangeEmailModel changeEmailModel) {
        return this.remoteApi.changeEmail(changeEmailModel);
    }

    @Override
    public void updateCollectionItem(CollectionItemDb collectionItemDb, Boolean insertItemAtTop) {
        // Requires a logged-in user, because getCurrentUser() is dereferenced without a check.
        // updateTourLiked, deleteSavedTour and getUnSendPurchases have the same requirement.
        this.localStore.updateCollectionItem(collectionItemDb, getCurrentUser().getId(), insertItemAtTop);
    }

    @Override
    public void saveTourDb(TourDb tourDb) {
        this.localStore.saveTour(tourDb);
    }

    @Override
    public Single getUnlockedProductById(String str) {
        // Unlike getSavedToursIdsOfUser, the logged-out case is reported through the returned
        // Single rather than thrown.
        return !isLoggedIn() ? Single.error(new UserNotLoggedInException()) : this.localStore.getUnlockedProduct(str);
    }

    @Override
    public Single deleteUnsentPurchase(UnsendPurchase unsendPurchase) {
        return this.localStore.removeUnsentPurchase(unsendPurchase);
    }

    @Override
    public void saveUserDetails(UserDetailsModel userDetailsModel) {
        // The premium date is copied only when the server sent one, but the session user is
        // written back to the store either way. This requires a logged-in user, because
        // getLoggedInUser() is used without a check.
        if (userDetailsModel.getUserDetails().getPremiumTill() != null) {
            long premiumTill = userDetailsModel.getUserDetails().getPremiumTill().getTime();
            this.currentUser.getLoggedInUser().setPremiumTill(premiumTill);
        }
        this.localStore.updateUser(this.currentUser.getLoggedInUser());
    }

    @Override
    public List getTourPhotos(String tourKey) {
        return this.localStore.getUnsentTourPhotos(tourKey);
    }

    @Override
    public void onUserSaved() {
        // Makes the same request as refreshUserData, but here the user is written back whether or
        // not a premium date arrived, and no ProStatusChangedEvent is posted.
        this.remoteApi.getUserDetails().subscribeWith(new InteractorCallback() {
            public void handleUserDetails(UserDetailsModel userDetailsModel) {
                super.onSuccess(userDetailsModel);
                if (userDetailsModel.getUserDetails().getPremiumTill() != null) {
                    long premiumTill = userDetailsModel.getUserDetails().getPremiumTill().getTime();
                    AccountRepository.this.currentUser.getLoggedInUser().setPremiumTill(premiumTill);
                }
                AccountRepository accountRepository = AccountRepository.this;
                accountRepository.localStore.updateUser(accountRepository.currentUser.getLoggedInUser());
            }

            @Override
            public void onSuccess(Object result) {
                handleUserDetails((UserDetailsModel) result);
            }

        });
    }

    @Override
    public Single insertReport(TourRecordReport tourRecordReport) {
        return this.tourStore.uploadTourReport(tourRecordReport);
    }

    /**
     * One of four login callbacks (register, basic, provider, Twitter), each of which only calls
     * sessionTracker.onLogin. Storing a LoginResponse is left to saveLogin.
     */
    private void onBasicLoginResult(LoginResponse loginResponse) {
        this.sessionTracker.onLogin();
    }

    @Override
    public Single fetchUserDetailsByToken() {
        String token = this.preferences.getLiveServiceGeneratedId();
        return this.remoteApi.confirmEmail(token);
    }

    @Override
    public Single getDownloadedFavouritesToursOfUser() {
        return !isLoggedIn() ? null : this.localStore.getDownloadedLikedTours();
    }

    @Override
    public void saveTourPhotos(List tourPhotos) {
        this.localStore.saveTourPhotos(tourPhotos);
    }

    @Override
    public String getLiveTrackingNickname() {
        // Logged in: the account nickname, falling back to the username when the nickname is null
        // or empty. Logged out: the nickname kept in preferences. For example, a user with
        // nickname "" and username "rider1" gets "rider1".
        return isLoggedIn() ? TextUtils.isEmpty(getCurrentUser().getNickname()) ? getCurrentUser().getUsername() : getCurrentUser().getNickname() : this.preferences.getLiveTrackingNickname();
    }

    @Override
    public boolean shouldShowAds() {
        // Passes the current pro status to preferences, which makes the actual decision.
        return this.preferences.shouldShowAds(isProUser());
    }

    @Override
    public Single loginBasic(BasicLoginBody basicLoginBody) {
        return this.authApi.signIn(basicLoginBody).doOnSuccess(response -> onBasicLoginResult((LoginResponse) response));
    }

    @Override
    public UserDb getUserById(String userId) {
        return this.localStore.getUserById(userId);
    }

    private void onProviderLoginResult(LoginResponse loginResponse) {
        this.sessionTracker.onLogin();
    }

    private void onRegisterResult(RegisterResponse registerResponse) {
        this.sessionTracker.onLogin();
    }

    @Override
    public Single sendPasswordResetEmail(String str) {
        return this.remoteApi.getTourPurchase(str);
    }

    @Override
    public Single getSavedToursOfUser(String tourType) {
        return !isLoggedIn() ? null : this.localStore.getToursByType(getCurrentUser().getId(), tourType);
    }

    private void onTwitterLoginResult(LoginResponse loginResponse) {
        this.sessionTracker.onLogin();
    }

    @Override
    public void saveStatistics(UserStatistics userStatistics) {
        UserDb loggedInUser = this.currentUser.getLoggedInUser();
        // A logged-out call does nothing. Otherwise the statistics are persisted and also set on
        // the in-memory user, so getUserStatistics returns them without a reload.
        if (loggedInUser != null) {
            this.localStore.saveUserStatistics(userStatistics, loggedInUser.getId());
            loggedInUser.setStatistics(userStatistics);
        }
    }

    @Override
    public TourDb getPendingTour() {
        return this.tourStore.getLastTour();
    }

    @Override
    public void updateTourLiked(Boolean liked, String tourId) {
        this.localStore.updateTourLiked(liked, tourId, getCurrentUser().getId());
    }

    @Override
    public Observable observeTourCount() {
        return this.tourStore.observeTourCount();
    }

    @Override
    public void updatePhotos(List photos) {
        this.localStore.saveOrUpdateAll(photos);
    }

    @Override
    public Single updateUser(UserDb userDb) {
        return this.localStore.saveUser(userDb);
    }

    @Override
    public void setNotificationCount(int count) {
        this.preferences.setNotificationCount(count);
    }

    @Override
    public Single deleteTemporaryTours() {
        return this.localStore.deleteUnsavedPlannedTours();
    }

    @Override
    public Single saveTourLiked(String tourId, Boolean liked) {
        return this.localStore.setTourLiked(tourId, liked);
    }

    @Override
    public Single saveMapStyleJson(String type, String json) {
        // Matching is exact and case-sensitive: "bike" and "hike" each write their own JSON file.
        // Any other value, such as "Bike", yields an error Single without touching storage.
        return type.equals("bike") ? this.fileStorage.writeToFile(json, "user_bike_maps_img.json") : type.equals("hike") ? this.fileStorage.writeToFile(json, "user_hike_maps_img.json") : Single.error(new Exception("Map style not found"));
    }

    @Override
    public Single getUserMapsLayer(String mapStyle, String layerStyle, List features) {
        return this.remoteApi.uploadMapStyle(mapStyle, layerStyle, features);
    }

    @Override
    public void deleteTourPhoto(TourPhotoDb tourPhotoDb) {
        this.localStore.deleteTourPhoto(tourPhotoDb);
    }

    @Override
    public Single resetPassword(ResetPasswordModel resetPasswordModel) {
        return this.remoteApi.resetPassword(resetPasswordModel);
    }

    @Override
    public Single updateTour(TourDb tourDb) {
        return this.localStore.saveTourWithResult(tourDb);
    }

    @Override
    public Single savePurchase(String str, String str2) {
        // A logged-out purchase is still queued, with an empty string as its user id instead of an
        // error.
        return this.localStore.addUnsentPurchase(str, str2, isLoggedIn() ? getCurrentUser().getId() : "");
    }

    @Override
    public Single getPlannedAndImportedUserTours() {
        return !isLoggedIn() ? null : this.localStore.getPlannedAndImportedTours(getCurrentUser().getId());
    }

    @Override
    public void deleteTours(List list) {
        this.localStore.updateUnlockedProducts(list);
    }

    @Override
    public TourDb getTourByKey(String key) {
        return this.tourStore.getTourById(key);
    }

    @Override
    public Single getStoredProductCategories() {
        return this.localStore.getProductCategories();
    }

    @Override
    public Single getPurchaseHistories(PurchaseHistories purchaseHistories) {
        // flatMap passes each response to handlePurchaseHistory, which may update the premium date
        // before re-emitting the same response.
        return this.remoteApi.syncPurchaseHistory(purchaseHistories).flatMap(response -> handlePurchaseHistory((PurchaseHistoryResponse) response));
    }

    @Override
    public Single isTourDownloadedAsync(String tourId) {
        // Logged out means false without a database query. It is wrapped in a Single so callers
        // need not branch.
        return this.currentUser.isUserLoggedIn() ? this.localStore.isSavedTourDownloaded(tourId, this.currentUser.getLoggedInUser().getId()) : Single.just(Boolean.FALSE);
    }

    @Override
    public boolean isLoggedIn() {
        return this.currentUser.isUserLoggedIn();
    }

    @Override
    public Single getDatabaseUnlockedProductsByCategoryId(String str) {
        return this.localStore.getUnlockedProductsByCategory(str);
    }

    @Override
    public Single getNavigatedTour() {
        return this.localStore.getNavigatedTour();
    }

    @Override
    public Single updateTourTimes(TourDb tourDb, long startTime, long endTime) {
        return this.tourStore.updateTourTimes(tourDb, startTime, endTime);
    }

    @Override
    public UserStatistics getUserStatistics() {
        if (this.currentUser.getLoggedInUser() == null) {
            return null;
        }
        // Returns the statistics currently set on the session object, including values placed
        // there by saveStatistics.
        return this.currentUser.getLoggedInUser().getStatistics();
    }

    @Override
    public void saveLogin(LoginResponse loginResponse) {
        // The session user and the login response are merged into one UserDb. It is stored and
        // refreshUserDb is called, and TokenRefreshedEvent is posted only after both steps.
        UserDb mergeUserAfterLogin = AppUtils.mergeUserAfterLogin(this.currentUser.getLoggedInUser(), loginResponse);
        this.localStore.updateUser(mergeUserAfterLogin);
        this.currentUser.refreshUserDb();
        EventBus.getDefault().post(new TokenRefreshedEvent());
        Logger.debug("refreshed token");
    }

    @Override
    public Single fetchUserTours(String tourType) {
        // Tours fetched for tourType are cached through cacheFetchedTours before the subscriber
        // sees them. A failure skips caching.
        return this.remoteApi.getUserToursFiltered(tourType).doOnSuccess(model -> cacheFetchedTours((FetchingToursDetailsModel) model));
    }

    @Override
    public boolean isNotificationsEnabled() {
        return this.preferences.isNotificationsEnabled();
    }

    @Override
    public void markPhotoUploaded(TourPhotoDb tourPhotoDb) {
        this.localStore.markTourPhotoUploaded(tourPhotoDb);
    }

    @Override
    public Single loginWithTwitter(LoginTwitterBody loginTwitterBody) {
        return this.authApi.authenticateTwitter(loginTwitterBody).doOnSuccess(response -> onTwitterLoginResult((LoginResponse) response));
    }

    @Override
    public void setLoginState(boolean value) {
        // The value is stored as the guest-session preference that isGuest reads back.
        this.preferences.setGuestSession(value);
    }

    @Override
    public void logout() {
        // The session is cleared first. clearCollectionsWithResult runs on a background scheduler
        // with its results and errors ignored, so it may finish after clearCache. The Crashlytics user
        // id is reset last.
        this.currentUser.logoutUser();
        this.localStore.clearCollectionsWithResult().subscribeOn(Schedulers.io()).subscribe();
        this.fileStorage.deleteDirectory("profile_image_dir");
        this.localStore.clearCache();
        FirebaseCrashlytics.getInstance().setUserId("");
    }

    @Override
    public Single getCollectionItems(List ids) {
        return this.localStore.getCollectionItems(ids);
    }

    @Override
    public String getAuthToken() {
        // Null when no user is logged in; otherwise the session user's token.
        UserDb currentUser2 = getCurrentUser();
        return currentUser2 == null ? null : currentUser2.getToken();
    }

    @Override
    public Single loadTour(String key) {
        return this.tourStore.loadTour(key);
    }

    @Override
    public void saveImageFile(Bitmap bitmap, String imageName) {
        // Clearing the directory first means the newly saved image is the only file this method
        // leaves there. logout deletes the same directory.
        this.fileStorage.deleteDirectory("profile_image_dir");
        this.fileStorage.saveImage(bitmap, imageName, "profile_image_dir");
    }

    @Override
    public void saveUser(UserDb userDb) {
        // Hands the user to the session synchronously. Nothing is written to localStore here.
        this.currentUser.logInUserSync(userDb);
    }

    @Override
    public Single getStoredUserOfflineMaps() {
        return !isLoggedIn() ? null : this.localStore.getPendingOfflineMaps(getCurrentUser().getId());
    }

    @Override
    public Single getStatistics(Long startTime, Long endTime) {
        return this.remoteApi.getTourStats(startTime, endTime);
    }

    @Override
    public Single deleteSavedTour(String tourId) {
        return this.localStore.deleteSavedTour(tourId, getCurrentUser().getId());
    }

    @Override
    public long getLastSyncTime() {
        return this.lastSyncTime;
    }

    @Override
    public void setNickname(String nickname) {
        // Logged out: the name goes to preferences, where getLiveTrackingNickname reads it. Logged
        // in: it is applied to the session user and saved only when it differs from the current
        // one, as a fire-and-forget write on the io scheduler.
        if (!isLoggedIn()) {
            this.preferences.setLiveTrackingNickname(nickname);
        } else if (!nickname.equals(getCurrentUser().getNickname())) {
            getCurrentUser().setNickname(nickname);
            updateUser(getCurrentUser()).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    @Override
    public Single getLoginResponse() {
        UserDb loggedInUser = this.currentUser.getLoggedInUser();
        // With no session user there is no refresh token, so a bare Throwable is emitted instead
        // of calling the server.
        return loggedInUser != null ? this.remoteApi.refreshToken(loggedInUser.getRefreshToken()) : Single.error(new Throwable());
    }

    @Override
    public Single sendPurchase(UnsendPurchase unsendPurchase) {
        unsendPurchase.setApplicationID("YOUR_APPLICATION_ID");
        return this.remoteApi.retryPurchase(unsendPurchase);
    }

    @Override
    public Single getUnSendPurchases() {
        return this.localStore.getUnsentPurchases(this.currentUser.getLoggedInUser().getId());
    }

    @Override
    public Single finishTour(String tourKey, TourLiveData tourLiveData) {
        return this.tourStore.updateLiveTour(tourKey, tourLiveData);
    }

    // Stores the new premium expiry when the server asks for a token refresh.
    private SingleSource handlePurchaseHistory(PurchaseHistoryResponse purchaseHistoryResponse) {
        // Both conditions must hold. Any other response, including a successful one with a
        // different nextAction, leaves the user untouched and is re-emitted as it is.
        if (purchaseHistoryResponse.getSuccess() && purchaseHistoryResponse.getNextAction().equals("refreshToken")) {
            this.currentUser.getLoggedInUser().setPremiumTill(purchaseHistoryResponse.getPremiumTillInMillis());
            this.localStore.updateUser(this.currentUser.getLoggedInUser());
        }
        return Single.just(purchaseHistoryResponse);
    }

    @Override
    public Observable uploadPhoto(MultipartBody.Part part, RequestBody requestBody, String tourId, String type, String userId) {
        return this.remoteApi.uploadTourImage(part, requestBody, tourId, type, userId);
    }

    @Override
    public boolean isSyncEnabled() {
        return this.preferences.isSyncEnabled();
    }

    @Override
    public Single getUserDetails() {
        return this.remoteApi.getUserDetails();
    }

    @Override
    public int getStoredVersion() {
        return this.preferences.getStoredVersion();
    }

    @Override
    public List getPendingTours() {
        return !isLoggedIn() ? null : this.localStore.getUnsentTours(getCurrentUser().getId());
    }

    @Override
    public Single fetchUserTourFavourites() {
        return this.remoteApi.getLikedTours().doOnSuccess(model -> cacheTours((FetchingToursDetailsModel) model));
    }

    @Override
    public void setOfflineMode(boolean enabled) {
        this.preferences.setOfflineMode(enabled);
    }

    @Override
    public Single saveUnlockedProducts(List list) {
        return this.localStore.saveUnlockedProductsWithResult(list);
    }

    @Override
    public Single updateProfileImage(MultipartBody.Part part) {
        return this.remoteApi.uploadAvatar(part);
    }

    @Override
    public Single getTourDetails(String tourId) {
        return this.remoteApi.getTourDetails(tourId, isLoggedIn());
    }

    @Override
    public Single unlockProduct(String str, boolean flag) {
        // A successful response is unwrapped and its unlocked product saved by saveUnlockedProduct
        // before the subscriber receives it.
        return this.remoteApi.setEmailNotifications(str, flag).doOnSuccess(response -> saveUnlockedProduct((UnlockedProductResponse) response));
    }

    @Override
    public UserDb getCurrentUser() {
        return this.currentUser.getLoggedInUser();
    }

    @Override
    public List getPendingTourPhotos() {
        return !isLoggedIn() ? null : this.localStore.getUnsentTourPhotosByUser(getCurrentUser().getId());
    }

    @Override
    public Single findProductByIsbn(String str) {
        return this.remoteApi.getTourPurchase(str);
    }

    @Override
    public void uploadPendingPhotos() {
        // Deletes from disk the image file of each photo that the store lists as uploaded. The
        // database rows themselves are left as they are.
        List<TourPhotoDb> photos = this.localStore.getUploadedTourPhotos();
        if (!AppUtils.isListEmpty(photos)) {
            for (TourPhotoDb photo : photos) {
                this.fileStorage.deleteImage(photo.getPhotoPath());
            }
        }
    }

    @Override
    public void activateNavigation(CollectionItemDb collectionItemDb) {
        this.localStore.activateNavigation(collectionItemDb);
    }

    @Override
    public void setSyncEnabled(boolean enabled) {
        this.preferences.setSyncEnabled(enabled);
    }

    @Override
    public Single startLiveService(LiveServiceModel liveServiceModel) {
        return this.remoteApi.startLiveService(liveServiceModel);
    }

    @Override
    public String getProfileImageUrl() {
        UserDb loggedInUser = this.currentUser.getLoggedInUser();
        // Returns an empty string rather than null when nobody is logged in, unlike getAuthToken.
        return loggedInUser == null ? "" : loggedInUser.getImageUrl();
    }

    /**
     * fromAction runs refreshUserData on subscription, and that only starts the request. The
     * Completable therefore completes before the user details arrive and never reports their
     * errors.
     */
    @Override
    public Completable syncUserData() {
        // Brings the stored user up to date with the server's details (premium status).
        return Completable.fromAction(this::refreshUserData);
    }

    @Override
    public boolean isGuest() {
        return this.preferences.isGuestSession();
    }

    /**
     * Removes the signed-in user's data from the device, as a logout does.
     */
    @Override
    public void clearUserData() {
        // Delegates entirely to logout, so both share the same order of clearing steps.
        logout();
    }

    @Override
    public Single likeTour(String tourId) {
        return this.remoteApi.likeTour(tourId);
    }

    @Override
    public Single<Boolean> deleteLiveLocation() {
        return this.remoteApi.deleteLiveLocation(this.preferences.getLiveServiceGeneratedId());
    }

    @Override
    public Single<Boolean> deleteTourByKey(String key) {
        return this.tourStore.deleteTour(key);
    }

    // Profile settings

    @Override
    public int getUploadImageSize() {
        return this.preferences.getUploadImageSize();
    }

    @Override
    public void setUploadImageSize(int size) {
        this.preferences.setUploadImageSize(size);
    }

    @Override
    public boolean isTrackingPaused() {
        return this.preferences.isTrackingPaused();
    }

    @Override
    public void setTrackingPaused(boolean enabled) {
        this.preferences.setTrackingPaused(enabled);
    }

    @Override
    public boolean isPoiPopupEnabled() {
        return this.preferences.isPoiPopupEnabled(true);
    }

    @Override
    public void setPoiPopupEnabled(boolean enabled) {
        this.preferences.setPoiPopupEnabled(enabled);
    }

    // Products, scan, unlock and purchase

    @Override
    public boolean isOnline() {
        // Returns the last connectivity status stored in preferences, not the result of a live
        // network check.
        return this.preferences.getLastConnectivityStatus();
    }

    @Override
    public boolean isOfflineModeEnabled() {
        return this.preferences.isOfflineModeEnabled();
    }

    @Override
    public String getShareUrl() {
        // Null when logged out; otherwise the session user's token, the same value getAuthToken
        // returns.
        return isLoggedIn() ? this.currentUser.getLoggedInUser().getToken() : null;
    }
}
