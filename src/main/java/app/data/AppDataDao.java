/*
 * Declares the storage contract for users, tours, collection items, unlocked products and their
 * categories, unsent purchases, offline maps, tour photos, tags, points of interest and
 * start-screen content, with no implementation. Methods come in two shapes: some return an RxJava
 * Single that hands its outcome to a subscriber, and the others return a value or void directly to
 * the caller. Single and List appear as raw types, so element and result types are not fixed here
 * and callers must cast what they receive.
 */
package app.data;

import io.reactivex.Single;
import eu.ixmero.kompass.model.UserStatistics;
import eu.ixmero.kompass.model.db_models.CollectionItemDb;
import eu.ixmero.kompass.model.db_models.OfflineMapDb;
import eu.ixmero.kompass.model.db_models.TourDb;
import eu.ixmero.kompass.model.db_models.TourPhotoDb;
import eu.ixmero.kompass.model.db_models.UnlockedProductDb;
import eu.ixmero.kompass.model.db_models.UnsendPurchase;
import eu.ixmero.kompass.model.db_models.UserDb;

import java.util.List;

public interface AppDataDao {
    Single addUnsentPurchase(String productId, String purchaseToken, String userId);

    Single deleteUnsavedPlannedTours();

    Single getCollectionItem(String id);

    Single getSavedTourDownloadStates(String userId);

    Single getLikedTours();

    Single getProductCategories();

    Single getUnlockedProducts();

    Single getNavigatedTour();

    Single getStartScreenTourCollections();

    Single getUnlockedProductsByCategory(String categoryId);

    Single getDownloadedLikedTours();

    Single getToursForProduct(String productId);

    Single getStartScreenNews();

    Single getCollectionItems(List ids);

    Single getStartScreenProducts();

    Single saveUser(UserDb user);

    /**
     * saveTourWithResult, saveUnlockedProductWithResult, saveUnlockedProductsWithResult and
     * clearCollectionsWithResult mirror saveTour, saveUnlockedProduct, saveUnlockedProducts and
     * clearCollections, and their signatures differ only in returning a Single instead of void.
     */
    Single saveTourWithResult(TourDb tourDb);

    Single getPlannedAndImportedTours(String userId);

    Single saveUnlockedProductWithResult(UnlockedProductDb product);

    /**
     * Takes a primitive boolean, so unlike updateTourLiked it cannot be given null.
     */
    Single setTourLiked(String tourId, boolean tourLikedByUser);

    Single saveUnlockedProductsWithResult(List products);

    Single isSavedTourDownloaded(String tourId, String userId);

    Single getToursByType(String userId, String tourType);

    Single getStartScreenTrails();

    Single removeUnsentPurchase(UnsendPurchase unsentPurchase);

    Single getSystemNotifications();

    Single deleteSavedTour(String tourId, String userId);

    Single getUnsentPurchases(String userId);

    Single getUnlockedProduct(String productId);

    Single clearCollectionsWithResult();

    Single getPendingOfflineMaps(String userId);

    List getUnsentTours(String userId);

    /**
     * Both user lookups take a String parameter named email and return a UserDb directly rather
     * than through a Single.
     */
    UserDb getUserById(String email);

    List getOfflineMaps(String userEmail);

    List getProductOfflineMaps();

    UserDb getUserByEmail(String email);

    void updateUnlockedProducts(List products);

    /**
     * saveOrUpdateAll and saveOrUpdateList have the same parameter list, a raw List, so the
     * contract alone does not tell them apart.
     */
    void saveOrUpdateAll(List objects);

    void saveOrUpdateList(List objects);

    /**
     * Offline maps are looked up here by a long id, while the other lookups take String keys.
     */
    OfflineMapDb getOfflineMapById(long id);

    void saveStartScreenProducts(List products);

    void updateUser(UserDb user);

    /**
     * tourLikedByUser is a boxed Boolean and may be passed as null.
     */
    void updateTourLiked(Boolean tourLikedByUser, String collectionItemId, String userEmail);

    List getUnsentTourPhotos(String tourKey);

    void saveTourPhotos(List tourPhotos);

    void setUserProducts(String userEmail, List products);

    void saveStartScreenNews(List news);

    void deleteTourPhotos(String tourKey);

    void saveTour(TourDb tour);

    void mergeCollectionItems(List collectionItems);

    void deactivateNavigation(String tourId);

    void clearCollections();

    /**
     * insertItemAtTop is a boxed Boolean and may be passed as null.
     */
    void updateCollectionItem(CollectionItemDb collectionItemDb, String userEmail, Boolean insertItemAtTop);

    void saveTags(List tags);

    void saveStartScreenTrails(List trails);

    List getUnsentTourPhotosByUser(String userId);

    List getTagsWithIcon();

    void saveUserStatistics(UserStatistics userStatistics, String userId);

    List getUploadedTourPhotos();

    List getPois();

    void deleteTourPhoto(TourPhotoDb tourPhoto);

    void saveStartScreenTourCollections(List tourCollections);

    void activateNavigation(CollectionItemDb collectionItemDb);

    void saveUnlockedProduct(UnlockedProductDb product);

    void updateContactMail(String contactMail, String userId);

    void saveUnlockedProducts(List unlockedProducts);

    void saveSystemNotifications(List notifications);

    void saveProductCategories(List categories);

    void markTourPhotoUploaded(TourPhotoDb photoObj);

    void saveTours(List tours);

    void clearCache();

    /**
     * Answers synchronously with a primitive boolean, whereas isSavedTourDownloaded reports
     * through a Single.
     */
    boolean hasUnsentTourPhotos(String userId);

    /**
     * Replaces the stored points of interest by the fetched ones (they carry no key to update by).
     */
    void replacePois(List pois);
}
