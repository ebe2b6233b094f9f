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

/**
 * Lists are raw types; the element types are fixed only by the implementations.
 */
public interface AppDataDao {
    Single observeUserTourPhotos(String tourId, String email, String userId);

    Single observeTours();

    Single observeTour(String tourId);

    Single observeUserByEmail(String email);

    Single observeUser();

    Single observeCurrentUser();

    Single getUnsendPurchases();

    Single observeAllUsers();

    Single observeTourPhotosObservable();

    Single observeTourPhoto(String tourPhotoId);

    Single observeUnsendPurchases();

    Single getTourPhotosByTour(String tourId);

    Single observeUserStats();

    Single observeTourList(List tourIds);

    Single observeAllUnlockedProducts();

    Single saveUser(UserDb user);

    Single observeTourObject(TourDb tour);

    Single observeTourPhotos(String tourId);

    Single observeUnlockedProductStatus(UnlockedProductDb unlockedProduct);

    Single setProductDeleted(String productId, boolean deleted);

    Single observeUnlockedProducts(List productIds);

    Single observeProductPurchase(String productId, String userId);

    Single observeCollectionItemsByProduct(String productId, String userId);

    Single observeCollectionItems();

    Single savePendingPurchase(UnsendPurchase pendingPurchase);

    Single getUserStatistics();

    Single observeCollectionItem(String collectionItemId, String userId);

    Single getUnlockedProduct(String productId);

    Single observeUnlockedProduct(String productId);

    Single observeOfflineMaps();

    Single observeUserById(String userId);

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
