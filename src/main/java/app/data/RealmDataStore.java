/*
 * Reads and writes users, saved and liked tours, unlocked products, pending purchases, tour
 * photos, offline maps, tags and points of interest in the default Realm, behind the AppDataDao
 * interface. Reads that return plain values open a default instance, copy matching rows out with
 * copyFromRealm so they outlive the instance, and close it before returning. Methods returning
 * Single wrap a private helper in Single.create. That helper either works synchronously and then
 * calls the emitter, or schedules executeTransactionAsync, whose body queries its own background
 * realm and reports to the captured emitter. Void writers either run executeTransaction and only
 * log failures, or schedule an async transaction and return before the write happens. The class
 * declares no fields of its own, so calls share nothing but the database.
 */
package app.data;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import app.util.CollectionUtils;
import app.util.MapHelper;
import app.util.TrackFormatKt;

import timber.log.Timber;
import app.usecase.DownloadedTourModel;

import android.text.TextUtils;

import eu.ixmero.kompass.exceptions.NoDbEntryException;
import eu.ixmero.kompass.exceptions.UserNotLoggedInException;
import eu.ixmero.kompass.model.MainTourDetailsModel;
import eu.ixmero.kompass.model.ProductCategoriesDb;
import eu.ixmero.kompass.model.ProductsCategory;
import eu.ixmero.kompass.model.UnsentPurchases;
import eu.ixmero.kompass.model.UserStatistics;
import eu.ixmero.kompass.model.db_models.CollectionDb;
import eu.ixmero.kompass.model.db_models.CollectionItemDb;
import eu.ixmero.kompass.model.db_models.OfflineMapDb;
import eu.ixmero.kompass.model.db_models.PoiDb;
import eu.ixmero.kompass.model.db_models.StartScreenNewsDb;
import eu.ixmero.kompass.model.db_models.StartScreenProductDb;
import eu.ixmero.kompass.model.db_models.StartScreenTourCollectionDb;
import eu.ixmero.kompass.model.db_models.StartScreenTrailDb;
import eu.ixmero.kompass.model.db_models.SystemNotificationDb;
import eu.ixmero.kompass.model.db_models.TagDb;
import eu.ixmero.kompass.model.db_models.TourDb;
import eu.ixmero.kompass.model.db_models.TourPhotoDb;
import eu.ixmero.kompass.model.db_models.UnlockedProductDb;
import eu.ixmero.kompass.model.db_models.UnsendPurchase;
import eu.ixmero.kompass.model.db_models.UserDb;

import io.realm.Realm;
import io.realm.RealmDictionary;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

// Realm-backed implementation of AppDataDao.
public class RealmDataStore extends RealmRepository implements AppDataDao {

    /**
     * Runs synchronously on the calling thread as a plain query, outside any transaction, and is
     * used by findUnsentPurchasesAsync.
     */
    private List<UnsendPurchase> findUnsentPurchases(String userId) {
        Realm realm = Realm.getDefaultInstance();
        // Stays null when the user has no unsent purchases, rather than becoming an empty list.
        List<UnsendPurchase> unsentPurchases = null;
        // Matches on userId alone, so every pending purchase of that user is returned, whatever
        // its product or token.
        RealmResults<UnsendPurchase> unsendPurchases = realm.where(UnsendPurchase.class).equalTo("userId", userId).findAll();
        if (!CollectionUtils.isNullOrEmpty(unsendPurchases)) {
            // Copied so the entries survive closing the realm below.
            unsentPurchases = realm.copyFromRealm(unsendPurchases);
        }
        closeRealm(realm);
        return unsentPurchases;
    }

    /**
     * Runs as the body of the async transaction scheduled by saveUnlockedProductAsync, so r is the
     * background instance and the emitter is called on that background thread.
     */
    private static void persistUnlockedProduct(UnlockedProductDb unlockedProduct, SingleEmitter completion, Realm r) {
        if (unlockedProduct.isUnlocked()) {
            // A locked product is not written, yet success is still reported.
            r.copyToRealmOrUpdate(unlockedProduct);
        }
        // Success is reported from inside the transaction body, which means before the write has
        // committed.
        completion.onSuccess(true);
    }

    /**
     * count() is computed by the database, so no rows are loaded. Only rows of this category with
     * the unlocked flag set are counted, which gives buildProductCategories the number it uses
     * both to filter and to label categories.
     */
    private long countUnlockedProducts(Realm realm, String categoryId) {
        return realm.where(UnlockedProductDb.class)
                .equalTo("categoryId", categoryId)
                .equalTo("unlocked", true)
                .count();
    }

    /**
     * Single.create defers the lambda until subscription, so nothing is written until someone
     * subscribes, and the write then runs on the subscribing thread.
     */
    @Override
    public Single saveUser(UserDb user) {
        return Single.create(emitter -> {
            saveUserWithCallback(user, emitter);
        });
    }

    private void saveUserWithCallback(UserDb user, SingleEmitter completion) {
        // updateUser runs synchronously and only logs errors, so success is always reported, even
        // if the write failed.
        updateUser(user);
        completion.onSuccess(true);
    }

    /**
     * The method is synchronized on this store. Two updateUser calls through the same instance
     * never run their read, merge and write at the same time, but the other methods here are not
     * synchronized and can still interleave with it.
     */
    @Override
    public synchronized void updateUser(UserDb user) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // executeTransaction runs the lambda synchronously on this thread and commits when it
            // returns. An exception cancels the transaction, so no partial merge is stored, and
            // then reaches the catch, which only logs it.
            realm.executeTransaction(r -> {
                mergeUserInRealm(user, r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            // If getDefaultInstance threw, realm is still null when it is handed to closeRealm.
            closeRealm(realm);
        }
    }

    // Keeps the stored nickname, products and saved tours when the new user object lacks them.
    private static void mergeUserInRealm(UserDb user, Realm r) {
        // With no stored user, the incoming object is written exactly as given.
        UserDb storedUser = r.where(UserDb.class).equalTo("id", user.getId()).findFirst();
        if (storedUser != null) {
            // The nickname falls back to the stored one only when the new one is empty and the
            // stored one is not.
            if (TextUtils.isEmpty(user.getNickname()) && !TextUtils.isEmpty(storedUser.getNickname())) {
                // Writes onto the incoming object, so the caller's UserDb carries the merged
                // nickname after the call.
                user.setNickname(storedUser.getNickname());
            }
            // Products are copied into a fresh unmanaged list rather than reusing the stored
            // managed list. When a stored user exists, this replaces whatever products the
            // incoming object carried.
            RealmList<String> products = new RealmList<>();
            products.addAll(storedUser.getProducts());
            user.setProducts(products);
            // Saved tours are taken from the stored user unconditionally, so updating a user never
            // changes the saved-tour list.
            user.setSavedTours(storedUser.getSavedTours());
        }
        // copyToRealmOrUpdate replaces the row that has the same primary key with every field of
        // the merged object. Any field the merge did not carry over takes the incoming value, even
        // a null one.
        r.copyToRealmOrUpdate(user);
    }

    @Override
    public Single getLikedTours() {
        return Single.create(emitter -> {
            collectLikedTours(emitter);
        });
    }

    /**
     * The tours list is created on the calling thread, filled by the background transaction body
     * and then emitted as is.
     */
    private void collectLikedTours(SingleEmitter completion) {
        final ArrayList<MainTourDetailsModel> tours = new ArrayList<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // The body runs later on a background thread against its own instance r. The catch
            // here only sees failures to open the realm or schedule the transaction, so the body
            // reports its own errors to completion. Closing the caller's instance in finally does
            // not affect r.
            realm.executeTransactionAsync(r -> {
                // Because the body calls the emitter, subscribers receive the result on the
                // background transaction thread unless they switch schedulers themselves.
                loadLikedTours(completion, tours, r);
            });
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Body of the liked-tours transaction. It has its own catch, so query failures become emitter
     * errors instead of escaping the async transaction.
     */
    private void loadLikedTours(SingleEmitter completion, ArrayList<MainTourDetailsModel> tours, Realm r) {
        try {
            // Liked tours come newest like first. No liked tours is reported as
            // NoDbEntryException, not as an empty list.
            RealmResults<CollectionItemDb> likedTours = r.where(CollectionItemDb.class).equalTo("tourLikedByUser", true).findAll().sort("likeDate", Sort.DESCENDING);
            if (CollectionUtils.isNullOrEmpty(likedTours)) {
                completion.onError(new NoDbEntryException());
            } else {
                // Rows are copied before use so the models stay readable after the transaction's
                // realm closes.
                List<CollectionItemDb> likedToursFromRealm = r.copyFromRealm(likedTours);
                for (CollectionItemDb item : likedToursFromRealm) {
                    // One offline-map query runs per liked tour, matched on tourId, so the cost
                    // grows with the number of liked tours. A tour with no offline-map row counts
                    // as not downloaded.
                    OfflineMapDb offlineMap = r.where(OfflineMapDb.class).equalTo("tourId", item.getId()).findFirst();
                    boolean tourDownloaded = (offlineMap != null) && offlineMap.isDownloaded();
                    MainTourDetailsModel tour = item.toMainTourDetailsModel();
                    tour.setTourDownloaded(tourDownloaded);
                    tours.add(tour);
                }
                // Reached only when at least one liked tour exists. Every liked tour is in the
                // list, downloaded or not, with its download flag set.
                completion.onSuccess(tours);
            }
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        }
    }

    @Override
    public Single getStartScreenTrails() {
        // Hands the whole read of start-screen trail rows to the inherited queryAll.
        return queryAll(StartScreenTrailDb.class);
    }

    @Override
    public Single getUnlockedProduct(String productId) {
        return Single.create(emitter -> {
            findUnlockedProductAsync(productId, emitter);
        });
    }

    @Override
    public Single getDownloadedLikedTours() {
        // Same as getLikedTours but keeps only tours with a downloaded offline map. The error and
        // empty cases differ, as described in loadDownloadedLikedTours.
        return Single.create(emitter -> {
            collectDownloadedLikedTours(emitter);
        });
    }

    @Override
    public Single getProductCategories() {
        return Single.create(emitter -> {
            getAllProductCategoriesAsync(emitter);
        });
    }

    @Override
    public Single getNavigatedTour() {
        return Single.create(emitter -> {
            findNavigatedTourAsync(emitter);
        });
    }

    /**
     * Follows the same scheduling pattern as collectLikedTours. The catch only covers opening the
     * realm and scheduling the transaction, while the body reports its own result.
     */
    private void findNavigatedTourAsync(SingleEmitter completion) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                findNavigatedTourInRealm(completion, r);
            });
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private void findNavigatedTourInRealm(SingleEmitter completion, Realm r) {
        try {
            // Only the first tour marked as navigated is returned.
            CollectionItemDb navigatedTour = r.where(CollectionItemDb.class).equalTo("tourType", "navigated").findFirst();
            if (navigatedTour != null) {
                // Copied so the emitted item can still be read after the background realm closes.
                completion.onSuccess(r.copyFromRealm(navigatedTour));
            } else {
                completion.onError(new NoDbEntryException());
            }
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        }
    }

    /**
     * Uses the same scheduling and list handover as collectLikedTours, but the body drops tours
     * that are not downloaded.
     */
    private void collectDownloadedLikedTours(SingleEmitter completion) {
        final ArrayList<MainTourDetailsModel> tours = new ArrayList<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                loadDownloadedLikedTours(completion, tours, r);
            });
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private void loadDownloadedLikedTours(SingleEmitter completion, ArrayList<MainTourDetailsModel> tours, Realm r) {
        try {
            RealmResults<CollectionItemDb> likedTours = r.where(CollectionItemDb.class).equalTo("tourLikedByUser", true).findAll().sort("likeDate", Sort.DESCENDING);
            // Having no liked tours at all is an error. Having liked tours with none downloaded
            // succeeds with an empty list.
            if (CollectionUtils.isNullOrEmpty(likedTours)) {
                completion.onError(new NoDbEntryException());
            } else {
                // copyFromRealm keeps the like-date order of the sorted results, so the filtered
                // list below stays newest like first.
                List<CollectionItemDb> likedToursFromRealm = r.copyFromRealm(likedTours);
                for (CollectionItemDb item : likedToursFromRealm) {
                    boolean tourDownloaded = false;
                    OfflineMapDb offlineMap = r.where(OfflineMapDb.class).equalTo("tourId", item.getId()).findFirst();
                    if ((offlineMap != null) && offlineMap.isDownloaded()) {
                        tourDownloaded = true;
                    }
                    // Only downloaded tours are added, so every model in the result has its
                    // download flag set to true. Example: three liked tours, one with a downloaded
                    // map, gives a one-element list.
                    if (tourDownloaded) {
                        MainTourDetailsModel tour = item.toMainTourDetailsModel();
                        tour.setTourDownloaded(tourDownloaded);
                        tours.add(tour);
                    }
                }
                completion.onSuccess(tours);
            }
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        }
    }

    @Override
    public Single deleteSavedTour(String tourId, String userId) {
        return Single.create(emitter -> {
            deleteSavedTourAsync(userId, tourId, emitter);
        });
    }

    private void deleteSavedTourAsync(String userId, String tourId, SingleEmitter completion) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // The removal runs later on a background thread. Whatever this returns, the user's
            // list is unchanged until that transaction commits.
            realm.executeTransactionAsync(r -> {
                deleteSavedTourInRealm(userId, tourId, completion, r);
            });
        } catch (Throwable e) {
            completion.onError(e);
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Looks up the user, finds the tour in that user's saved list, unlinks it, deletes the tour
     * row and emits its graph photo path. A missing user or a null saved list is reported as
     * NoDbEntryException.
     */
    private void deleteSavedTourInRealm(String userId, String tourId, SingleEmitter completion, Realm r) {
        try {
            UserDb user = r.where(UserDb.class).equalTo("id", userId).findFirst();
            if (user != null) {
                RealmList<CollectionItemDb> savedTours = user.getSavedTours();
                if (savedTours != null) {
                    // savedTours.where() searches only this user's list, so a tour row with this
                    // id that the user never saved is not touched.
                    CollectionItemDb savedTour = savedTours.where().equalTo("id", tourId).findFirst();
                    if (savedTour != null) {
                        // The path is read before deletion, because the object is invalid after
                        // deleteFromRealm.
                        String waypointsGraphPhotoPath = savedTour.getWaypointsGraphPhotoPath();
                        Timber.d("Deleting %s", savedTour.getTitle());
                        // The tour is unlinked from the user's list before the row is deleted.
                        savedTours.remove(savedTour);
                        user.setSavedTours(savedTours);
                        // user and its list are managed objects, so remove already changes the
                        // stored list inside this transaction.
                        r.copyToRealmOrUpdate(user);
                        // This deletes the tour row itself, not only the link. Realm also drops
                        // the deleted row from every other list that links to it.
                        savedTour.deleteFromRealm();
                        // A tour without a graph photo reports an empty string instead of null.
                        if (waypointsGraphPhotoPath != null) {
                            completion.onSuccess(waypointsGraphPhotoPath);
                        } else {
                            completion.onSuccess("");
                        }
                    }
                    completion.onSuccess("");
                } else {
                    completion.onError(new NoDbEntryException());
                }
            } else {
                completion.onError(new NoDbEntryException());
            }
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        }
    }

    /**
     * Same scheduling pattern as the other async readers. The lookup and copy happen in
     * findCollectionItemInRealm on the background realm.
     */
    private void findCollectionItemAsync(String id, SingleEmitter completion) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                findCollectionItemInRealm(id, completion, r);
            });
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private void findCollectionItemInRealm(String id, SingleEmitter completion, Realm r) {
        try {
            CollectionItemDb collectionItemDbRealmObject = r.where(CollectionItemDb.class).equalTo("id", id).findFirst();
            if (collectionItemDbRealmObject != null) {
                // The copy is detached from the background realm, so the emitted item stays
                // readable after that realm closes.
                CollectionItemDb collectionItemDb = r.copyFromRealm(collectionItemDbRealmObject);
                completion.onSuccess(collectionItemDb);
            } else {
                completion.onError(new NoDbEntryException());
            }
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        }
    }


    @Override
    public UserDb getUserById(String email) {
        Realm currentRealm = null;
        UserDb currentUser = null;
        try {
            currentRealm = Realm.getDefaultInstance();
            // The email argument is matched against the id field. The result is null when no user
            // matches or the read fails.
            currentUser = currentRealm.where(UserDb.class).equalTo("id", email).findFirst();
            if (currentUser != null) {
                // Copied because a managed object becomes unusable once the realm is closed below.
                currentUser = currentRealm.copyFromRealm(currentUser);
            }
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(currentRealm);
        }
        return currentUser;
    }

    @Override
    public List getUploadedTourPhotos() {
        Realm realm = Realm.getDefaultInstance();
        List<TourPhotoDb> tourList = realm.copyFromRealm(realm
                .where(TourPhotoDb.class)
                .equalTo("uploaded", true).findAll());
        closeRealm(realm);
        return tourList;
    }

    @Override
    public void markTourPhotoUploaded(TourPhotoDb photoObj) {
        // The flag is set on the caller's object before the write, so the caller sees the change
        // too.
        photoObj.setUploaded(true);
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // The write is synchronous, so once the call returns without a logged error, the
            // uploaded flag is stored.
            realm.executeTransaction(r -> {
                saveTourPhoto(photoObj, r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * copyToRealmOrUpdate replaces the row with the same primary key, or inserts the photo when no
     * such row exists.
     */
    private static void saveTourPhoto(TourPhotoDb photoObj, Realm r) {
        r.copyToRealmOrUpdate(photoObj);
    }

    @Override
    public void activateNavigation(CollectionItemDb collectionItemDb) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                activateNavigationItem(collectionItemDb, r);
            });
        } catch (Throwable x) {
            logError(x);
        } finally {
            closeRealm(realm);
        }
    }

    private void activateNavigationItem(CollectionItemDb collectionItemDb, Realm r) {
        try {
            // An item that already exists only has its navigation flag switched on; the other
            // fields of the passed object are ignored. A new item is inserted as given, with
            // whatever navigation flag it carries.
            List<CollectionItemDb> postTourDbList = r.where(CollectionItemDb.class).equalTo("id", collectionItemDb.getId()).findAll();
            // findAll never returns null, so only emptiness and the first element are checked. If
            // several rows shared the id, only the first is switched on.
            if (!postTourDbList.isEmpty() && (postTourDbList.get(0) != null)) {
                CollectionItemDb postTourDb = postTourDbList.get(0);
                // postTourDb is a managed row, so the setter already writes within this
                // transaction.
                postTourDb.setNavigationActive(true);
                r.copyToRealmOrUpdate(postTourDb);
            } else {
                // copyToRealm is used instead of the update variant because no row with this id
                // exists at this point in the transaction.
                r.copyToRealm(collectionItemDb);
            }
        } catch (Throwable e) {
            logError(e);
        }
    }

    @Override
    public void mergeCollectionItems(List collectionItems) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                mergeCollectionItemsInRealm(collectionItems, r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    // Keeps product ids, order numbers, key and graph photo of already stored items.
    private void mergeCollectionItemsInRealm(List<CollectionItemDb> items, Realm r) {
        try {
            // Items are merged one by one in list order, all in the same background transaction.
            for (CollectionItemDb newItem : items) {
                // The product id to add is recorded once per item. The first order number given
                // for a product wins, because a repeated product id leaves both the list and the
                // dictionary unchanged. Example: stored ids [A] with {A:3}, adding B with number 5
                // gives [A, B] and {A:3, B:5}. Adding A again with number 9 keeps {A:3}.
                String productIdToAdd = newItem.getNewProductIdToAdd();
                RealmList<String> productIds = null;
                // The lookup runs in the same transaction as the writes, so a second item in this
                // batch with an id already merged earlier in the batch is merged with that earlier
                // result.
                CollectionItemDb existingItem = r
                        .where(CollectionItemDb.class)
                        .equalTo("id", newItem.getId())
                        .findFirst();
                RealmDictionary<String> tourOrderNumberDictionary = null;
                if (existingItem != null) {
                    // For a stored item these are the stored row's managed containers, so the add
                    // and put below write straight to the stored row. The fresh empty containers
                    // created next are used only when the stored ones are empty or missing.
                    productIds = existingItem.getProductIds();
                    tourOrderNumberDictionary = existingItem.getTourOrderNumberDictionary();
                    // A stored item with no product ids or no order dictionary gets empty
                    // containers, so the add below cannot hit null.
                    if (CollectionUtils.isNullOrEmpty(productIds)) {
                        productIds = new RealmList<>();
                    }
                    if (tourOrderNumberDictionary == null) {
                        tourOrderNumberDictionary = new RealmDictionary<>();
                    }
                    // A null or empty productIdToAdd leaves both containers exactly as stored.
                    if (!TextUtils.isEmpty(productIdToAdd)) {
                        if (!productIds.contains(productIdToAdd)) {
                            productIds.add(productIdToAdd);
                            tourOrderNumberDictionary.put(productIdToAdd, newItem.getNumber());
                        }
                    }
                    // The stored key always replaces the incoming one. The graph photo path is
                    // kept only when the incoming path is null or empty.
                    newItem.setKey(existingItem.getKey());
                    if ((newItem.getWaypointsGraphPhotoPath() == null) || newItem.getWaypointsGraphPhotoPath().isEmpty()) {
                        newItem.setWaypointsGraphPhotoPath(existingItem.getWaypointsGraphPhotoPath());
                    }
                } else if (!TextUtils.isEmpty(productIdToAdd)) {
                    productIds = new RealmList<>();
                    productIds.add(productIdToAdd);
                    tourOrderNumberDictionary = new RealmDictionary<>();
                    tourOrderNumberDictionary.put(productIdToAdd, newItem.getNumber());
                }
                // An empty product list is never written, so it cannot overwrite the item's own
                // list.
                if (!CollectionUtils.isNullOrEmpty(productIds)) {
                    newItem.setProductIds(productIds);
                }
                // For a stored item the dictionary is never null here, so the stored, extended or
                // new empty dictionary always replaces the one the incoming item carried.
                if (tourOrderNumberDictionary != null) {
                    newItem.setTourOrderNumberDictionary(tourOrderNumberDictionary);
                }
                // Points are rebuilt from the geo object's coordinates on every merge. Without a
                // geo object, the item keeps the points it was given.
                if (newItem.getGeoObject() != null) {
                    newItem.setPoints(MapHelper.coordinateArraysToLocationDbs(newItem.getGeoObject().getCoordinates()));
                }
                // Writes every field of newItem. Fields the merge did not carry over, such as the
                // liked and navigation flags, take the incoming values.
                r.copyToRealmOrUpdate(newItem);
            }
        } catch (Throwable e) {
            logError(e);
        }
    }

    @Override
    public void saveStartScreenTourCollections(List tourCollections) {
        replaceAllAsync(StartScreenTourCollectionDb.class, tourCollections);
    }

    /**
     * Runs synchronously and only logs failures. deleteUnsentPurchaseWithCallback relies on this
     * to report success right after the call.
     */
    private void deleteUnsentPurchase(UnsendPurchase unsentPurchase) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(r -> {
                deleteUnsentPurchaseFromRealm(unsentPurchase, r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * userId, productId and purchaseToken must all match, so a purchase of the same product with
     * another token stays. Only the first match is deleted, so one identical duplicate remains per
     * call.
     */
    private static void deleteUnsentPurchaseFromRealm(UnsendPurchase unsentPurchase, Realm r) {
        UnsendPurchase unsendPurchaseToDelete = r.where(UnsendPurchase.class)
                .equalTo("userId", unsentPurchase.getUserId())
                .equalTo("productId", unsentPurchase.getProductId())
                .equalTo("purchaseToken", unsentPurchase.getPurchaseToken())
                .findFirst();
        if (unsendPurchaseToDelete != null) {
            unsendPurchaseToDelete.deleteFromRealm();
        }
    }

    @Override
    public void saveOrUpdateAll(List objects) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(r -> {
                updateRealmList(objects, r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    @Override
    public Single saveUnlockedProductWithResult(UnlockedProductDb product) {
        return Single.create(emitter -> {
            saveUnlockedProductAsync(product, emitter);
        });
    }

    /**
     * Unlike saveUnlockedProduct, the body writes the whole object with copyToRealmOrUpdate, so
     * every stored field, including the unlocked flag, takes the passed value.
     */
    private void saveUnlockedProductAsync(UnlockedProductDb product, SingleEmitter completion) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                persistUnlockedProduct(product, completion, r);
            });
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    @Override
    public void saveTags(List tags) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(r -> {
                replaceTagsInRealm(tags, r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private static void replaceTagsInRealm(List<TagDb> tags, Realm r) {
        // The delete and the re-insert happen in one transaction, so readers never see an empty
        // tag table.
        r.delete(TagDb.class);
        for (TagDb tag : tags) {
            // Tags are prepared before copyToRealm, because the stored copy takes the object's
            // state at the moment of the copy.
            TrackFormatKt.assignTagIcon(tag);
        }
        r.copyToRealm(tags);
    }

    @Override
    public void saveStartScreenProducts(List products) {
        replaceAllAsync(StartScreenProductDb.class, products);
    }

    @Override
    public Single deleteUnsavedPlannedTours() {
        return Single.create(emitter -> {
            clearPlannedToursAndNotify(emitter);
        });
    }

    private void clearPlannedToursAndNotify(SingleEmitter completion) {
        // The deletion is only scheduled here, so success is reported before any planned tour has
        // been removed.
        deleteUnsavedPlannedToursAsync();
        completion.onSuccess(true);
    }

    @Override
    public void updateCollectionItem(CollectionItemDb collectionItemDb, String userEmail, Boolean insertItemAtTop) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                saveCollectionItemInRealm(collectionItemDb, userEmail, insertItemAtTop, r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private void saveCollectionItemInRealm(CollectionItemDb collectionItemDb, String userEmail, Boolean insertItemAtTop, Realm r) {
        try {
            // The item is written before it is linked, so the user's list refers to the stored
            // row. If the user does not exist, the item is still stored but belongs to no list.
            r.copyToRealmOrUpdate(collectionItemDb);
            // The user is looked up by its id field with userEmail as the value.
            UserDb user = r.where(UserDb.class).equalTo("id", userEmail).findFirst();
            if (user != null) {
                RealmList<CollectionItemDb> savedTours = user.getSavedTours();
                if (savedTours == null) {
                    savedTours = new RealmList<>();
                }
                // The search is limited to the user's list because the item was just written, so a
                // query over the whole table would always find it.
                CollectionItemDb savedTour = savedTours.where().equalTo("id", collectionItemDb.getId()).findFirst();
                if (savedTour == null) {
                    Timber.d("Saving %s", collectionItemDb.getTitle());
                    // insertItemAtTop is unboxed here. A null value throws, and the exception is
                    // only logged by the catch below.
                    if (insertItemAtTop) {
                        // Index 0 makes the new tour the first entry. With false, it is appended
                        // as the last entry.
                        savedTours.add(0, collectionItemDb);
                    } else {
                        savedTours.add(collectionItemDb);
                    }
                } else {
                    Timber.d("Updating %s", collectionItemDb.getTitle());
                    // An existing entry is replaced in place, so its position in the saved-tour
                    // list is kept.
                    savedTours.set(savedTours.indexOf(savedTour), collectionItemDb);
                }
                // When the user already had a list, the add or set above has already changed the
                // stored list. setSavedTours matters when a new list was created above.
                user.setSavedTours(savedTours);
                r.copyToRealmOrUpdate(user);
            }
        } catch (Throwable e) {
            logError(e);
        }
    }

    @Override
    public void saveUserStatistics(UserStatistics userStatistics, String userId) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(r -> {
                saveUserStatisticsInRealm(userId, userStatistics, r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private static void saveUserStatisticsInRealm(String userId, UserStatistics userStatistics, Realm r) {
        UserDb user = r.where(UserDb.class).equalTo("id", userId).findFirst();
        if (user != null) {
            // The previous statistics object is deleted before the new one is attached, so only
            // one statistics row stays linked to the user. Without a matching user, nothing is
            // stored.
            RealmObject oldStatistics = user.getStatistics();
            if (oldStatistics != null) {
                oldStatistics.deleteFromRealm();
            }
            // copyToRealm stores a new statistics row on every call, and the user links to that
            // managed copy. Later changes to the passed userStatistics object are not stored.
            user.setStatistics(r.copyToRealm(userStatistics));
            r.copyToRealmOrUpdate(user);
        }
    }

    @Override
    public Single getSystemNotifications() {
        return queryAll(SystemNotificationDb.class);
    }

    @Override
    public void saveTours(List tours) {
        // Goes through the merge, so tours keep their stored keys, product ids and graph photo
        // paths, and the write runs asynchronously.
        mergeCollectionItems(tours);
    }

    /**
     * Same scheduling pattern as the other async readers. The unlocked check happens in the body,
     * on the background realm.
     */
    private void findUnlockedProductAsync(String productId, SingleEmitter completion) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                findUnlockedProductInRealm(productId, completion, r);
            });
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private void findUnlockedProductInRealm(String productId, SingleEmitter completion, Realm r) {
        try {
            UnlockedProductDb unlockedProduct = r.where(UnlockedProductDb.class).equalTo("productId", productId).findFirst();
            // A stored product that is not unlocked is reported the same way as a missing one.
            if ((unlockedProduct != null) && unlockedProduct.isUnlocked()) {
                // An unmanaged copy is emitted, so the product can be read after the background
                // realm closes.
                completion.onSuccess(r.copyFromRealm(unlockedProduct));
            } else {
                completion.onError(new NoDbEntryException());
            }
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        }
    }

    @Override
    public void updateTourLiked(Boolean tourLikedByUser, String collectionItemId, String userEmail) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                updateTourLikedInRealm(collectionItemId, userEmail, tourLikedByUser, r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private void updateTourLikedInRealm(String id, String userEmail, Boolean tourLikedByUser, Realm r) {
        try {
            UserDb user = r.where(UserDb.class).equalTo("id", userEmail).findFirst();
            if (user != null) {
                CollectionItemDb savedTour;
                RealmList<CollectionItemDb> savedTours = user.getSavedTours();
                // With no saved tours, the flag is set on the shared collection item. Otherwise,
                // only an item found in the user's list is changed; an id not in that list leaves
                // all flags as they were.
                if ((savedTours == null) || savedTours.isEmpty()) {
                    // Falls back to a table-wide lookup by id, so the flag lands on the item even
                    // though it is not in the user's list.
                    savedTour = r.where(CollectionItemDb.class).equalTo("id", id).findFirst();
                    if (savedTour != null) {
                        savedTour.setTourLikedByUser(tourLikedByUser);
                        r.copyToRealmOrUpdate(savedTour);
                    }
                } else {
                    savedTour = savedTours.where().equalTo("id", id).findFirst();
                    if (savedTour != null) {
                        Timber.d("Updating user tour with tourId: %s", id);
                        // List entries are links to CollectionItemDb rows, so this managed setter
                        // changes the same row that table queries and other users' lists see.
                        savedTour.setTourLikedByUser(tourLikedByUser);
                        // Setting the element back at its own index changes nothing further,
                        // because the setter above already wrote the flag.
                        savedTours.set(savedTours.indexOf(savedTour), savedTour);
                    }
                    user.setSavedTours(savedTours);
                    r.copyToRealmOrUpdate(user);
                }
            }
        } catch (Throwable e) {
            logError(e);
        }
    }

    @Override
    public void setUserProducts(String userEmail, List products) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(r -> {
                updateUserProducts(userEmail, products, r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private void updateUserProducts(String userEmail, List products, Realm r) {
        try {
            UserDb user = r.where(UserDb.class).equalTo("id", userEmail).findFirst();
            if (user != null) {
                // A null or empty list clears the stored products. A non-empty list replaces them
                // completely.
                if (!CollectionUtils.isNullOrEmpty(products)) {
                    // A fresh list is built from the raw input, so every element must be a String
                    // to be stored in the products list.
                    RealmList<String> userProducts = new RealmList<String>();
                    userProducts.addAll(products);
                    user.setProducts(userProducts);
                } else if (!CollectionUtils.isNullOrEmpty(user.getProducts())) {
                    // On a list of strings, deleteAllFromRealm empties the stored list. Example:
                    // stored [A, B] and an empty input gives [].
                    user.getProducts().deleteAllFromRealm();
                }
                r.copyToRealmOrUpdate(user);
            }
        } catch (Throwable e) {
            logError(e);
        }
    }

    @Override
    public Single setTourLiked(String tourId, boolean tourLikedByUser) {
        return Single.create(emitter -> {
            setTourLikedAsync(tourId, tourLikedByUser, emitter);
        });
    }

    private void setTourLikedAsync(String id, boolean tourLikedByUser, SingleEmitter completion) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                setTourLikedInRealm(id, tourLikedByUser, completion, r);
            });
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Changes the shared collection-item row without looking at any user, so every saved list that
     * links this row sees the new flag.
     */
    private static void setTourLikedInRealm(String id, boolean tourLikedByUser, SingleEmitter completion, Realm r) {
        CollectionItemDb collectionItemDb = r.where(CollectionItemDb.class).equalTo("id", id).findFirst();
        if (collectionItemDb != null) {
            // Success is reported even when no item matched the id.
            collectionItemDb.setTourLikedByUser(tourLikedByUser);
            r.copyToRealmOrUpdate(collectionItemDb);
        }
        completion.onSuccess(true);
    }

    @Override
    public List getPois() {
        Realm currentRealm = null;
        List pois = null;
        try {
            currentRealm = Realm.getDefaultInstance();
            RealmResults<PoiDb> modelSet = currentRealm.where(PoiDb.class).findAll();
            // if copying fails, the query results are returned instead
            pois = modelSet;
            pois = currentRealm.copyFromRealm(modelSet);
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(currentRealm);
        }
        return pois;
    }

    @Override
    public void deactivateNavigation(String tourId) {
        // The outer catch logs failures from opening the instance and from the transaction. The
        // inner finally closes the instance directly instead of through closeRealm.
        try {
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.executeTransaction(r -> {
                    setNavigationInactive(tourId, r);
                });
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
        } catch (Throwable x) {
            logError(x);
        }
    }

    private static void setNavigationInactive(String tourId, Realm r) {
        // Every stored row with this id that is still marked active is switched off, not just the
        // first one.
        RealmResults<CollectionItemDb> savedTours = r.where(CollectionItemDb.class).equalTo("id", tourId).equalTo("isNavigationActive", true).findAll();
        // A for-each loop over RealmResults iterates a snapshot. Clearing the flag takes a row out
        // of the query, yet no row is skipped during the loop.
        for (CollectionItemDb savedTour : savedTours) {
            if (savedTour != null && savedTour.isValid()) {
                savedTour.setNavigationActive(false);
                r.copyToRealmOrUpdate(savedTour);
            }
        }
    }

    @Override
    public List getUnsentTourPhotos(String tourKey) {
        Realm realm = Realm.getDefaultInstance();
        List<TourPhotoDb> tourList =  realm.copyFromRealm(realm
                .where(TourPhotoDb.class)
                .equalTo("tourKey", tourKey)
                .equalTo("uploaded", false).findAll());
        closeRealm(realm);
        return tourList;
    }

    @Override
    public Single getUnsentPurchases(String userId) {
        return Single.create(emitter -> {
            findUnsentPurchasesAsync(userId, emitter);
        });
    }

    @Override
    public UserDb getUserByEmail(String email) {
        Realm currentRealm = null;
        UserDb currentUser = null;
        try {
            currentRealm = Realm.getDefaultInstance();
            currentUser = currentRealm.where(UserDb.class).equalTo("id", email).findFirst();
            if (currentUser != null) {
                currentUser = currentRealm.copyFromRealm(currentUser);
            }
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(currentRealm);
        }
        return currentUser;
    }

    /**
     * Runs synchronously despite its name: findUnsentPurchases queries and closes its realm before
     * the emitter is called.
     */
    private void findUnsentPurchasesAsync(String userId, SingleEmitter completion) {
        List<UnsendPurchase> unsentPurchases = findUnsentPurchases(userId);
        if (unsentPurchases != null) {
            completion.onSuccess(new UnsentPurchases(unsentPurchases));
        }
    }

    @Override
    public void saveStartScreenTrails(List trails) {
        replaceAllAsync(StartScreenTrailDb.class, trails);
    }

    @Override
    public List getOfflineMaps(String userEmail) {
        Realm realm = Realm.getDefaultInstance();
        List<OfflineMapDb> tourList = realm.copyFromRealm(realm
                .where(OfflineMapDb.class)
                .equalTo("userId", userEmail)
                .equalTo("deletedFromProfile", false).findAll().sort("createdAt", Sort.DESCENDING));
        closeRealm(realm);
        return tourList;
    }

    @Override
    public OfflineMapDb getOfflineMapById(long id) {
        Realm realmInstance = Realm.getDefaultInstance();
        OfflineMapDb result = realmInstance
                .where(OfflineMapDb.class)
                .equalTo("id", id)
                .findFirst();
        if (result != null) {
            result = realmInstance.copyFromRealm(result);
        }
        closeRealm(realmInstance);
        return result;
    }

    @Override
    public void clearCache() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                clearUnlockedProductsAndCategories(r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private void clearUnlockedProductsAndCategories(Realm r) {
        try {
            RealmResults<ProductCategoriesDb> categoriesRealmObject = r.where(ProductCategoriesDb.class).findAll();
            // Products and categories are cleared in the same transaction, so neither table is
            // emptied without the other.
            r.where(UnlockedProductDb.class).findAll().deleteAllFromRealm();
            categoriesRealmObject.deleteAllFromRealm();
        } catch (Throwable e) {
            logError(e);
        }
    }

    @Override
    public Single isSavedTourDownloaded(String tourId, String userId) {
        return Single.create(emitter -> {
            checkTourDownloadedAsync(userId, tourId, emitter);
        });
    }

    @Override
    public boolean hasUnsentTourPhotos(String userId) {
        Realm realm = Realm.getDefaultInstance();
        long tourPhotos = realm
                .where(TourPhotoDb.class)
                .equalTo("userId", userId)
                .equalTo("uploaded", false)
                .notEqualTo("tourId", "").count();
        closeRealm(realm);
        return tourPhotos > 0;
    }

    private void checkTourDownloadedAsync(String userId, String tourId, SingleEmitter completion) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                checkTourDownloaded(userId, completion, tourId, r);
            });
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * The email parameter receives the userId and tourKey receives the tourId passed to
     * isSavedTourDownloaded. Both are used as ids below.
     */
    private void checkTourDownloaded(String email, SingleEmitter completion, String tourKey, Realm r) {
        try {
            UserDb user = r.where(UserDb.class).equalTo("id", email).findFirst();
            // A missing user means the tour is not downloaded; this is reported as success with
            // false, not as an error.
            if (user == null) {
                completion.onSuccess(false);
                return;
            }
            // The saved list is copied so its ids can be compared on plain objects.
            List<CollectionItemDb> savedTours = r.copyFromRealm(user.getSavedTours());
            if (!CollectionUtils.isNullOrEmpty(savedTours)) {
                boolean tourSaved = false;
                for (CollectionItemDb item : savedTours) {
                    // Each saved item needs a non-null id, or equals throws and the catch turns it
                    // into an emitter error.
                    if (item.getId().equals(tourKey)) {
                        tourSaved = true;
                        break;
                    }
                }
                if (!tourSaved) {
                    completion.onSuccess(false);
                }
                // The offline map is found by tourId alone, with no filter on the user it belongs
                // to.
                OfflineMapDb offlineMap = r.where(OfflineMapDb.class).equalTo("tourId", tourKey).findFirst();
                completion.onSuccess((offlineMap != null) && offlineMap.isDownloaded());
            }
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        }
    }

    @Override
    public List getTagsWithIcon() {
        Realm realm = Realm.getDefaultInstance();
        List<TagDb> tags = realm.copyFromRealm(realm.where(TagDb.class)
                .notEqualTo("iconId", 0).findAll());
        closeRealm(realm);
        return tags;
    }

    private void queryToursWithProduct(String productId, SingleEmitter completion, Realm r) {
        try {
            // Loads every collection item, so the cost of the scan below grows with the whole
            // table, not with the number of matches.
            List<CollectionItemDb> collectionItems = r.where(CollectionItemDb.class).findAll();
            // Filtering is done in memory because product ids are held in a list on each item. An
            // empty table is an error, but a table with no matching items succeeds with an empty
            // list.
            if (!CollectionUtils.isNullOrEmpty(collectionItems)) {
                List<CollectionItemDb> filteredItems = new ArrayList<>();
                for (CollectionItemDb collectionItem : collectionItems) {
                    if (!CollectionUtils.isNullOrEmpty(collectionItem.getProductIds())) {
                        // contains on a list of strings compares values, so the product id must
                        // match exactly.
                        if (collectionItem.getProductIds().contains(productId)) {
                            filteredItems.add(collectionItem);
                        }
                    }
                }
                // Only matching items are copied.
                completion.onSuccess(r.copyFromRealm(filteredItems));
            } else {
                completion.onError(new NoDbEntryException());
            }
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        }
    }

    @Override
    public Single getToursByType(String userId, String tourType) {
        return Single.create(emitter -> {
            collectToursByTypeAsync(userId, tourType, emitter);
        });
    }

    private void collectToursByTypeAsync(String email, String tourType, SingleEmitter completion) {
        ArrayList<MainTourDetailsModel> tours = new ArrayList<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                // As in the other async readers, the list built on this thread is filled and
                // emitted by the background body.
                collectToursByType(email, completion, tourType, tours, r);
            });
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private void collectToursByType(String email, SingleEmitter completion, String tourType, ArrayList<MainTourDetailsModel> tours, Realm r) {
        try {
            // A missing user is reported as UserNotLoggedInException. A user with no tours of this
            // type gets NoDbEntryException.
            UserDb user = r.where(UserDb.class).equalTo("id", email).findFirst();
            if (user != null) {
                // Tours are matched by their own userId field, not through the user's saved-tour
                // list. A saved tour that carries another userId is not found.
                RealmResults<CollectionItemDb> typedTours = r.where(CollectionItemDb.class)
                        .equalTo("userId", email)
                        .equalTo("tourType", tourType)
                        .findAll();
                if (CollectionUtils.isNullOrEmpty(typedTours)) {
                    completion.onError(new NoDbEntryException());
                } else {
                    List<CollectionItemDb> typedToursFromRealm = r.copyFromRealm(typedTours);
                    for (CollectionItemDb item : typedToursFromRealm) {
                        OfflineMapDb offlineMap = r.where(OfflineMapDb.class).equalTo("tourId", item.getId()).findFirst();
                        boolean tourDownloaded = false;
                        if ((offlineMap != null) && offlineMap.isDownloaded()) {
                            tourDownloaded = true;
                        }
                        MainTourDetailsModel tour = item.toMainTourDetailsModel();
                        tour.setTourDownloaded(tourDownloaded);
                        // Every matching tour is added, downloaded or not, with its download flag
                        // set from its offline-map row.
                        tours.add(tour);
                    }
                    completion.onSuccess(tours);
                }
            } else {
                completion.onError(new UserNotLoggedInException());
            }
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        }
    }

    @Override
    public Single saveTourWithResult(TourDb tourDb) {
        return Single.create(emitter -> {
            persistTourWithCallback(tourDb, emitter);
        });
    }

    private void persistTourWithCallback(TourDb tour, SingleEmitter completion) {
        // saveTour logs write errors instead of throwing, so this always reports success.
        saveTour(tour);
        completion.onSuccess(true);
    }

    @Override
    public void saveTour(TourDb tour) {
        // The instance is opened outside the try, so a failure to open it propagates to the
        // caller.
        Realm realm = Realm.getDefaultInstance();
        try {
            // persistTourInRealm catches its own errors, so the transaction commits even when the
            // copy failed. The outer catch only sees failures to begin or commit.
            realm.executeTransaction(r -> {
                persistTourInRealm(tour, r);
            });
        } catch(Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private void persistTourInRealm(TourDb tour, Realm r) {
        try {
            r.copyToRealmOrUpdate(tour);
        } catch(Throwable e) {
            logError(e);
        }
    }

    @Override
    public Single getStartScreenTourCollections() {
        return queryAll(StartScreenTourCollectionDb.class);
    }

    @Override
    public void updateContactMail(String contactMail, String userId) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(r -> {
                writeContactMail(userId, contactMail, r);
            });
        } catch(Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private static void writeContactMail(String userId, String contactMail, Realm r) {
        UserDb user = r.where(UserDb.class)
                .equalTo("id", userId)
                .findFirst();
        if (user != null) {
            // An empty contact mail leaves the stored value unchanged. A null contactMail throws
            // here.
            if (!contactMail.isEmpty()) {
                user.setContactMail(contactMail);
                r.copyToRealmOrUpdate(user);
            }
        }
    }

    @Override
    public void saveOrUpdateList(List objects) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(r -> {
                insertRealmList(objects, r);
            });
        } catch(Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * copyToRealmOrUpdate writes each element in turn and replaces rows that have the same primary
     * key.
     */
    private static void insertRealmList(List objects, Realm r) {
        r.copyToRealmOrUpdate(objects);
    }

    @Override
    public List getProductOfflineMaps() {
        RealmResults<OfflineMapDb> realmResults = Realm.getDefaultInstance().where(OfflineMapDb.class).isNotNull("productId").findAll();
        return Realm.getDefaultInstance().copyFromRealm(realmResults);
    }

    @Override
    public Single getSavedTourDownloadStates(String userId) {
        return Single.create(emitter -> {
            collectSavedTourDownloadStates(userId, emitter);
        });
    }

    private void collectSavedTourDownloadStates(String userId, SingleEmitter completion) {
        ArrayList<DownloadedTourModel> states = new ArrayList<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                loadSavedTourDownloadStates(userId, completion, states, r);
            });
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private void loadSavedTourDownloadStates(String userId, SingleEmitter completion, ArrayList<DownloadedTourModel> states, Realm r) {
        try {
            UserDb user = r.where(UserDb.class).equalTo("id", userId).findFirst();
            if (user == null) {
                completion.onError(new UserNotLoggedInException());
                return;
            }
            RealmList<CollectionItemDb> savedTours = user.getSavedTours();
            // The result holds one state per saved tour, in the order of the user's saved-tour
            // list.
            if (CollectionUtils.isNullOrEmpty(savedTours)) {
                completion.onError(new NoDbEntryException());
            } else {
                for (CollectionItemDb item : r.copyFromRealm(savedTours)) {
                    OfflineMapDb offlineMap = r.where(OfflineMapDb.class).equalTo("tourId", item.getId()).findFirst();
                    boolean tourDownloaded = (offlineMap != null) && offlineMap.isDownloaded();
                    // Each state pairs the download flag with the tour id. A saved tour whose
                    // offline map is not yet downloaded gives a state of false with that id.
                    states.add(new DownloadedTourModel(tourDownloaded, item.getId()));
                }
                completion.onSuccess(states);
            }
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        }
    }

    @Override
    public Single getCollectionItem(String id) {
        return Single.create(emitter -> {
            findCollectionItemAsync(id, emitter);
        });
    }

    @Override
    public Single getCollectionItems(List ids) {
        return Single.create(emitter -> {
            findCollectionItemsByIdsAsync(ids, emitter);
        });
    }

    private void findCollectionItemsByIdsAsync(List ids, SingleEmitter completion) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                findCollectionItemsByIds(ids, completion, r);
            });
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private void findCollectionItemsByIds(List<String> ids, SingleEmitter completion, Realm r) {
        try {
            List<CollectionItemDb> collectionItems = new ArrayList<>();
            // Unknown ids are skipped silently. The result follows the order of ids, and an empty
            // id list succeeds with an empty list.
            for (String id : ids) {
                // One query runs per id, so the cost grows with the length of ids. A repeated id
                // adds its item twice.
                CollectionItemDb collectionItemDbRealmObject = r.where(CollectionItemDb.class).equalTo("id", id).findFirst();
                if (collectionItemDbRealmObject != null) {
                    CollectionItemDb collectionItemDb = r.copyFromRealm(collectionItemDbRealmObject);
                    collectionItems.add(collectionItemDb);
                }
            }
            completion.onSuccess(collectionItems);
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        }
    }

    @Override
    public List getUnsentTourPhotosByUser(String userId) {
        Realm realm = Realm.getDefaultInstance();
        List<TourPhotoDb> tourList =  realm.copyFromRealm(realm
                .where(TourPhotoDb.class)
                .equalTo("userId", userId)
                .equalTo("uploaded", false)
                .notEqualTo("tourId", "").findAll());
        closeRealm(realm);
        return tourList;
    }

    @Override
    public void saveSystemNotifications(List notifications) {
        replaceAllAsync(SystemNotificationDb.class, notifications);
    }

    @Override
    public void saveTourPhotos(List tourPhotos) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(r -> {
                persistTourPhotos(tourPhotos, r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    // Assigns consecutive ids following the highest stored one.
    private static void persistTourPhotos(List tourPhotos, Realm r) {
        Number maxId = r.where(TourPhotoDb.class).max("id");
        // Ids continue after the highest stored id, or start at 1 when the table is empty. If the
        // stored max is 7 and three photos are passed, they get 8, 9 and 10. Reading the max and
        // writing inside the same transaction keeps the numbering consistent for this batch.
        int nextId = maxId != null ? maxId.intValue() + 1 : 1;
        for (Object obj : tourPhotos) {
            // Elements come from a raw list and are cast one by one, so a wrong element type
            // throws at this cast.
            TourPhotoDb photo = (TourPhotoDb) obj;
            // Any id already set on the photo is overwritten, so a passed photo is always stored
            // as a new row and never updates an existing one.
            photo.setId(nextId++);
            // The new id is set on the passed object itself, so the caller can read the assigned
            // ids after the call.
            r.copyToRealmOrUpdate(photo);
        }
    }

    private void deleteTourPhotoInRealm(TourPhotoDb tourPhoto, Realm r) {
        try {
            // Only the id of the passed photo is used. Its other fields may differ from the stored
            // row.
            TourPhotoDb photo = r.where(TourPhotoDb.class).equalTo("id", tourPhoto.getId()).findFirst();
            if (photo != null) photo.deleteFromRealm();
        } catch (Throwable e) {
            logError(e);
        }
    }

    @Override
    public Single getToursForProduct(String productId) {
        return Single.create(emitter -> {
            findToursWithProductAsync(productId, emitter);
        });
    }

    private void findToursWithProductAsync(String id, SingleEmitter completion) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                queryToursWithProduct(id, completion, r);
            });
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    @Override
    public Single saveUnlockedProductsWithResult(List products) {
        return Single.create(emitter -> {
            persistUnlockedProductsAsync(products, emitter);
        });
    }

    private void persistUnlockedProductsAsync(List products, SingleEmitter completion) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                persistUnlockedProductsAndNotify(products, completion, r);
            });
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private static void persistUnlockedProductsAndNotify(List products, SingleEmitter completion, Realm r) {
        for (Object productObj : products) {
            // Unlike updateUnlockedProduct, copyToRealmOrUpdate writes every field of the passed
            // object, replacing the whole stored row.
            UnlockedProductDb product = (UnlockedProductDb) productObj;
            // Locked entries in the list are skipped and stored entries are never removed, so the
            // stored set only grows or updates.
            if (product.isUnlocked()) {
                r.copyToRealmOrUpdate(product);
            }
        }
        // As above, success is reported before the transaction commits.
        completion.onSuccess(true);
    }

    @Override
    public Single addUnsentPurchase(String productId, String purchaseToken, String userId) {
        return Single.create(emitter -> {
            addUnsentPurchaseWithCallback(productId, purchaseToken, userId, emitter);
        });
    }

    private void addUnsentPurchaseWithCallback(String productId, String purchaseToken, String userId, SingleEmitter completion) {
        // Insert errors are only logged, so success is reported even if the purchase was not
        // stored.
        insertUnsendPurchaseSync(productId, purchaseToken, userId);
        completion.onSuccess(true);
    }

    private void insertUnsendPurchaseSync(String productId, String purchaseToken, String userId) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(r -> {
                insertUnsendPurchase(userId, purchaseToken, productId, r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private static void insertUnsendPurchase(String userId, String purchaseToken, String productId, Realm r) {
        // Only userId, purchaseToken and productId are set, the same three fields
        // deleteUnsentPurchaseFromRealm later matches on.
        UnsendPurchase purchase = new UnsendPurchase();
        purchase.setUserId(userId);
        purchase.setPurchaseToken(purchaseToken);
        purchase.setProductId(productId);
        r.copyToRealm(purchase);
    }

    private void getAllProductCategoriesAsync(SingleEmitter completion) {
        // Opening the instance sits outside the try. A failure there is thrown into Single.create,
        // which passes it to the emitter as an error.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransactionAsync(r -> {
                buildProductCategories(completion, r);
            });
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    // Only categories with at least one unlocked product are returned.
    private void buildProductCategories(SingleEmitter completion, Realm r) {
        try {
            RealmResults<ProductCategoriesDb> categories = r.where(ProductCategoriesDb.class).findAll();
            List<ProductsCategory> categoriesList = new ArrayList<>();
            for (ProductCategoriesDb category : categories) {
                // Copied before its fields are read. The count query below then runs once per
                // category.
                ProductCategoriesDb categoryDb = r.copyFromRealm(category);
                // Categories with no unlocked products are left out. A category with 3 unlocked
                // products is passed to the model with a count of 3.
                long unlockedCount = countUnlockedProducts(r, categoryDb.getId());
                if (unlockedCount > 0) {
                    ProductsCategory model = new ProductsCategory(
                            categoryDb.getId(),
                            categoryDb.getImageUrl(),
                            categoryDb.getName(),
                            categoryDb.getDescription(),
                            categoryDb.getMapStyle(),
                            (int) unlockedCount);
                    categoriesList.add(model);
                }
            }
            // The list keeps the order of the category query. An empty category table succeeds
            // with an empty list instead of an error.
            completion.onSuccess(categoriesList);
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        }
    }

    @Override
    public Single getStartScreenProducts() {
        return queryAll(StartScreenProductDb.class);
    }

    @Override
    public Single getStartScreenNews() {
        return queryAll(StartScreenNewsDb.class);
    }

    @Override
    public void saveStartScreenNews(List news) {
        replaceAllAsync(StartScreenNewsDb.class, news);
    }

    @Override
    public Single getUnlockedProducts() {
        return Single.create(emitter -> {
            getUnlockedProductsAsync(emitter);
        });
    }

    private void getUnlockedProductsAsync(SingleEmitter completion) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                fetchUnlockedProducts(completion, r);
            });
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * No user filter applies, so unlocked products of all users stored on the device are returned.
     */
    private void fetchUnlockedProducts(SingleEmitter completion, Realm r) {
        try {
            List<UnlockedProductDb> unlockedProducts = r.where(UnlockedProductDb.class).equalTo("unlocked", true).findAll();
            completion.onSuccess(r.copyFromRealm(unlockedProducts));
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        }
    }

    @Override
    public Single getUnlockedProductsByCategory(String categoryId) {
        return Single.create(emitter -> {
            queryUnlockedProductsByCategoryAsync(categoryId, emitter);
        });
    }

    private void queryUnlockedProductsByCategoryAsync(String categoryId, SingleEmitter completion) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                fetchUnlockedProductsByCategory(categoryId, completion, r);
            });
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private void fetchUnlockedProductsByCategory(String categoryId, SingleEmitter completion, Realm r) {
        try {
            // No unlocked filter is applied, unlike countUnlockedProducts for the same category,
            // so this list can be longer than the count getProductCategories shows.
            RealmResults<UnlockedProductDb> unlockedProducts = r.where(UnlockedProductDb.class).equalTo("categoryId", categoryId).findAll();
            completion.onSuccess(r.copyFromRealm(unlockedProducts));
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        }
    }

    @Override
    public Single getPlannedAndImportedTours(String userId) {
        return Single.create(emitter -> {
            collectPlannedAndImportedTours(userId, emitter);
        });
    }

    private void collectPlannedAndImportedTours(String userId, SingleEmitter completion) {
        ArrayList<MainTourDetailsModel> tours = new ArrayList<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                loadPlannedAndImportedTours(userId, completion, tours, r);
            });
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private void loadPlannedAndImportedTours(String userId, SingleEmitter completion, ArrayList<MainTourDetailsModel> tours, Realm r) {
        try {
            // A missing user is reported as UserNotLoggedInException before any tour is queried.
            if (r.where(UserDb.class).equalTo("id", userId).findFirst() == null) {
                completion.onError(new UserNotLoggedInException());
                return;
            }
            RealmResults<CollectionItemDb> userTours = r.where(CollectionItemDb.class)
                    .equalTo("userId", userId)
                    .equalTo("tourType", "planned")
                    .or()
                    .equalTo("tourType", "imported")
                    .findAll();
            if (CollectionUtils.isNullOrEmpty(userTours)) {
                completion.onError(new NoDbEntryException());
            } else {
                // One offline-map query runs per tour to set its download flag, as in the other
                // tour readers.
                for (CollectionItemDb item : r.copyFromRealm(userTours)) {
                    OfflineMapDb offlineMap = r.where(OfflineMapDb.class).equalTo("tourId", item.getId()).findFirst();
                    boolean tourDownloaded = (offlineMap != null) && offlineMap.isDownloaded();
                    MainTourDetailsModel tour = item.toMainTourDetailsModel();
                    tour.setTourDownloaded(tourDownloaded);
                    tours.add(tour);
                }
                completion.onSuccess(tours);
            }
        } catch (Throwable e) {
            logError(e);
            completion.onError(e);
        }
    }

    @Override
    public Single removeUnsentPurchase(UnsendPurchase unsentPurchase) {
        return Single.create(emitter -> {
            deleteUnsentPurchaseWithCallback(unsentPurchase, emitter);
        });
    }

    private void deleteUnsentPurchaseWithCallback(UnsendPurchase unsentPurchase, SingleEmitter completion) {
        // Success is reported even when no matching purchase existed.
        deleteUnsentPurchase(unsentPurchase);
        completion.onSuccess(true);
    }

    @Override
    public void updateUnlockedProducts(List products) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(r -> {
            updateUnlockedProductsInRealm(products, r);
        });
        closeRealm(realm);
    }

    /**
     * Each element must be an UnlockedProductDb. Products that are not unlocked are skipped by
     * updateUnlockedProduct.
     */
    private void updateUnlockedProductsInRealm(List<UnlockedProductDb> products, Realm r) {
        for (UnlockedProductDb product : products) {
            updateUnlockedProduct(r, product);
        }
    }

    @Override
    public void saveUnlockedProducts(List unlockedProducts) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                saveUnlockedProductsInRealm(unlockedProducts, r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private static void saveUnlockedProductsInRealm(List<UnlockedProductDb> products, Realm r) {
        for (UnlockedProductDb product : products) {
            if (product.isUnlocked()) {
                r.copyToRealmOrUpdate(product);
            }
        }
    }

    /**
     * Has no catch of its own, so a failure cancels the whole saveOrUpdateAll transaction.
     */
    private static void updateRealmList(List items, Realm r) {
        r.copyToRealmOrUpdate(items);
    }

    @Override
    public void deleteTourPhotos(String tourKey) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(r -> {
                deleteTourPhotosByTourKey(tourKey, r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private static void deleteTourPhotosByTourKey(String tourKey, Realm r) {
        r.where(TourPhotoDb.class).equalTo("tourKey", tourKey).findAll().deleteAllFromRealm();
    }

    @Override
    public void saveProductCategories(List categories) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                saveProductCategoriesInRealm(categories, r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private void saveProductCategoriesInRealm(List<ProductCategoriesDb> categories, Realm r) {
        try {
            // The try wraps the whole loop. A failure stops at that category, but the categories
            // written before it are committed because the error is caught inside the body.
            for (ProductCategoriesDb category : categories) {
                r.copyToRealmOrUpdate(category);
            }
        } catch (Throwable e) {
            logError(e);
        }
    }

    @Override
    public Single getPendingOfflineMaps(String userId) {
        return Single.create(emitter -> {
            findPendingOfflineMaps(userId, emitter);
        });
    }

    // Offline maps whose download was started but has not finished.
    private void findPendingOfflineMaps(String userId, SingleEmitter completion) {
        // Runs synchronously on the thread that calls it, not in a transaction.
        Realm realm = Realm.getDefaultInstance();
        List<OfflineMapDb> initiatedMaps = realm.copyFromRealm(realm.where(OfflineMapDb.class)
                .equalTo("userId", userId)
                .equalTo("mapBoxDownloadInitiated", true).findAll());
        List<OfflineMapDb> pendingMaps = new ArrayList<>();
        for (OfflineMapDb offlineMap : initiatedMaps) {
            // The query keeps maps whose download was started; this loop removes those already
            // downloaded. Example: three started maps, one finished, gives two pending maps.
            if (!offlineMap.isDownloaded()) {
                pendingMaps.add(offlineMap);
            }
        }
        closeRealm(realm);
        // The emitter is called after the instance is closed, which is fine because the maps are
        // detached copies.
        completion.onSuccess(pendingMaps);
    }

    /**
     * Returns as soon as the delete is scheduled, and failures are only logged.
     * clearPlannedToursAndNotify reports success without waiting for it.
     */
    private void deleteUnsavedPlannedToursAsync() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(r -> {
                deleteUnsavedPlannedToursInRealm(r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private static void deleteUnsavedPlannedToursInRealm(Realm r) {
        // Only completed planned tours that were never saved are deleted. Saved or unfinished
        // planned tours stay.
        r.where(TourDb.class)
                .equalTo("saved", false)
                .equalTo("completed", true)
                .equalTo("creationType", "planned")
                .findAll().deleteAllFromRealm();
    }

    @Override
    public void clearCollections() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(r -> {
                deleteAllCollections(r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private static void deleteAllCollections(Realm r) {
        // Deletes every CollectionDb row. Realm does not cascade deletes, so CollectionItemDb rows
        // and the users' saved-tour lists stay.
        r.delete(CollectionDb.class);
    }

    @Override
    public Single clearCollectionsWithResult() {
        return Single.create(emitter -> {
            clearCollectionsAndNotify(emitter);
        });
    }

    private void clearCollectionsAndNotify(SingleEmitter completion) {
        // clearCollections is synchronous, so the collections are gone by the time success is
        // reported.
        clearCollections();
        completion.onSuccess(true);
    }

    @Override
    public void saveUnlockedProduct(UnlockedProductDb product) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(r -> {
            saveUnlockedProductInRealm(product, r);
        });
        closeRealm(realm);
    }

    /**
     * Delegates to updateUnlockedProduct using the background realm passed to the transaction
     * body.
     */
    private void saveUnlockedProductInRealm(UnlockedProductDb product, Realm r) {
        updateUnlockedProduct(r, product);
    }

    // Updates the stored entry for an unlocked product, or stores it if it is new.
    public void updateUnlockedProduct(Realm r, UnlockedProductDb product) {
        // Products that are not unlocked are ignored, so this method never locks or removes a
        // stored product.
        if (product.isUnlocked()) {
            // The stored row is matched on productId. Example: a stored row titled A and an
            // incoming unlocked product titled B leaves the row titled B, with its unlocked flag
            // and every unlisted field unchanged.
            UnlockedProductDb storedProduct = r.where(UnlockedProductDb.class)
                    .equalTo("productId", product.getProductId()).findFirst();
            // Only the listed fields are copied onto the stored row. Any other stored field,
            // including the unlocked flag, is kept as stored.
            if (storedProduct != null) {
                storedProduct.setTitle(product.getTitle());
                storedProduct.setProductIsbn(product.getProductIsbn());
                storedProduct.setCategoryId(product.getCategoryId());
                storedProduct.setCoverUrl(product.getCoverUrl());
                storedProduct.setPrice(product.getPrice());
                storedProduct.setLogoUrl(product.getLogoUrl());
                storedProduct.setMemory(product.getMemory());
                storedProduct.setBannerImageUrl(product.getBannerImageUrl());
                storedProduct.setChannelId(product.getChannelId());
                storedProduct.setEditionId(product.getEditionId());
                storedProduct.setProvidesGpxData(product.getProvidesGpxData());
                r.copyToRealmOrUpdate(storedProduct);
            } else {
                r.copyToRealmOrUpdate(product);
            }
        }
    }

    @Override
    public void deleteTourPhoto(TourPhotoDb tourPhoto) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(r -> {
                deleteTourPhotoInRealm(tourPhoto, r);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    @Override
    public List getUnsentTours(String userId) {
        List tours = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // Unsent means completed and saved but not yet uploaded.
            RealmResults<TourDb> results = realm.where(TourDb.class)
                    .equalTo("userId", userId)
                    .equalTo("uploaded", false)
                    .equalTo("completed", true)
                    .equalTo("saved", true)
                    .findAll();
            if (results != null) {
                tours = realm.copyFromRealm(results);
            }
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
        // The result is null if the realm could not be opened or the query failed.
        return tours;
    }

    @Override
    public void replacePois(List pois) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // The delete and the re-insert share one synchronous transaction, so a failure rolls
            // back both and leaves the old points in place.
            realm.executeTransaction(r -> {
                r.delete(PoiDb.class);
                // The unchecked cast is not checked when it runs. A non-PoiDb element fails only
                // during the copy, which cancels the transaction.
                r.copyToRealm((List<PoiDb>) pois);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }
}
