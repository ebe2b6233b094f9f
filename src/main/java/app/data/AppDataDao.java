package app.data;

import E5.w_2;

import eu.ixmero.kompass.model.UserStatistics;
import eu.ixmero.kompass.model.db_models.CollectionItemDb;
import eu.ixmero.kompass.model.db_models.OfflineMapDb;
import eu.ixmero.kompass.model.db_models.TourDb;
import eu.ixmero.kompass.model.db_models.TourPhotoDb;
import eu.ixmero.kompass.model.db_models.UnlockedProductDb;
import eu.ixmero.kompass.model.db_models.UnsendPurchase;
import eu.ixmero.kompass.model.db_models.UserDb;

import java.util.List;

/**
 * Lists are raw types; the element types are fixed only by the implementations.
 */
public interface AppDataDao {
    w_2 observeUserTourPhotos(String tourId, String email, String userId);

    w_2 observeTours();

    w_2 observeTour(String tourId);

    w_2 observeUserByEmail(String email);

    w_2 observeUser();

    w_2 observeCurrentUser();

    w_2 getUnsendPurchases();

    w_2 observeAllUsers();

    w_2 observeTourPhotosObservable();

    w_2 observeTourPhoto(String tourPhotoId);

    w_2 observeUnsendPurchases();

    w_2 getTourPhotosByTour(String tourId);

    w_2 observeUserStats();

    w_2 observeTourList(List tourIds);

    w_2 observeAllUnlockedProducts();

    w_2 saveUser(UserDb user);

    w_2 observeTourObject(TourDb tour);

    w_2 observeTourPhotos(String tourId);

    w_2 observeUnlockedProductStatus(UnlockedProductDb unlockedProduct);

    w_2 setProductDeleted(String productId, boolean deleted);

    w_2 observeUnlockedProducts(List productIds);

    w_2 observeProductPurchase(String productId, String userId);

    w_2 observeCollectionItemsByProduct(String productId, String userId);

    w_2 observeCollectionItems();

    w_2 savePendingPurchase(UnsendPurchase pendingPurchase);

    w_2 getUserStatistics();

    w_2 observeCollectionItem(String collectionItemId, String userId);

    w_2 getUnlockedProduct(String productId);

    w_2 observeUnlockedProduct(String productId);

    w_2 observeOfflineMaps();

    w_2 observeUserById(String userId);

    List getToursByUser(String userId);

    UserDb getUserById(String userId);

    List getTourPhotosByUser(String userId);

    List getAllTourPhotos();

    UserDb getUserByEmail(String email);

    void deleteTours(List tours);

    void removeTours(List tours);

    void deleteUsers(List users);

    OfflineMapDb getOfflineMapById(long offlineMapId);

    void saveUsers(List users);

    void updateUser(UserDb user);

    /**
     * showSignUpNote is a boxed Boolean and may be passed as null.
     */
    void updateUserFlags(Boolean showSignUpNote, String currentEmail, String currentUser);

    List getTourPhotos(String tourId);

    void saveTourPhotos(List tourPhotos);

    void updateCollectionItems(String userId, List collectionItems);

    void deleteCollectionItems(List userCollections);

    void deleteUserData(String userId);

    void deleteTour(TourDb tour);

    void deleteUserList(List users);

    void deleteUserById(String userId);

    void deleteAll();

    /**
     * bonusUl is a boxed Boolean and may be passed as null.
     */
    void updateCollectionItem(CollectionItemDb collectionItem, String productId, Boolean bonusUl);

    void deleteUnlockedProducts(List unlockedProducts);

    void saveOfflineMapList(List userMaps);

    List getCollectionItemsByUser(String userId);

    List getAllUnlockedProducts();

    void saveUserStatistics(UserStatistics userStatistics, String userId);

    List getUnsentPhotos();

    List getAllUsers();

    void deleteTourPhoto(TourPhotoDb tourPhoto);

    void deleteUnsentPurchases(List unSentPurchases);

    void deleteCollectionItem(CollectionItemDb itemToDelete);

    void deleteUnlockedProduct(UnlockedProductDb unlockedProductDb);

    void linkProductToUser(String nid, String currentUser);

    void saveUnlockedProducts(List unlockedproducts);

    void saveUnsentPurchases(List unSentPurchases);

    void saveCollectionItems(List collectionItems);

    void saveTourPhoto(TourPhotoDb tourPhoto);

    void saveTours(List tours);

    void clearCache();

    boolean hasTour(String uuid);
}
