/*
 * Keeps the Realm store of offline maps and their linked unlocked products in step: maps are
 * created, merged, flagged as downloaded or reset, counted, listed and deleted. Each public method
 * opens the default Realm, does its reads or writes inside a synchronous or asynchronous
 * transaction, and closes the instance in a finally block. Most failures are passed to logError
 * rather than thrown. Methods that return a Single wrap a private helper in Single.create and pass
 * it the emitter, which the helper completes with onSuccess or onError. Rows are matched by the
 * long id or by serverId, and many writes of a product map also give the UnlockedProductDb with
 * the same productId a download status derived from the map's flags.
 */
package app.data;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import app.util.AppConstants;
import app.util.AppUtils;

import app.logging.Logger;

import eu.ixmero.kompass.exceptions.NoDbEntryException;
import eu.ixmero.kompass.model.MapCount;
import eu.ixmero.kompass.model.UserMapsResponse;
import eu.ixmero.kompass.model.db_models.OfflineMapDb;
import eu.ixmero.kompass.model.db_models.UnlockedProductDb;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All state lives in the default Realm and the class holds no fields, so each call opens and
 * closes its own instance.
 */
public class OfflineMapRepository extends RealmRepository implements OfflineMapRepository2 {
    /**
     * The emitter is completed inside the transaction body, so subscribers hear of success before
     * the commit. A product map's linked product is also updated, and because downloaded is now
     * true its status resolves to stateInactive.
     */
    @Override
    public Single getOfflineMap(long mapId) {
        // Marks the map downloaded and migrated in a synchronous transaction. onSuccess(true) is
        // sent only when the id exists; an unknown id gets onError.
        return Single.create(resultCallback -> markMapDownloadedInTransaction(mapId, resultCallback));
    }

    /**
     * Runs asynchronously and returns once the write is queued. The write clears the initiated and
     * downloaded flags, stores deletedFromProfile and sets the linked product's status to
     * stateNone. An unknown mapId leaves everything unchanged and reports nothing.
     */
    @Override
    public void setOfflineMapFlag(long mapId, boolean deletedFromProfile) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(realmRepo -> applyOfflineMapReset(mapId, deletedFromProfile, realmRepo));
        } catch (Throwable th) {
            logError(th);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Emits true once mergeOfflineMap returns; a failed write is logged inside mergeOfflineMap and
     * does not reach the subscriber.
     */
    @Override
    public Single saveOfflineMap(OfflineMapDb offlineMapDb) {
        return Single.create(resultCallback -> saveOfflineMapWithResult(offlineMapDb, resultCallback));
    }

    /**
     * The raw list must hold UserMapsResponse.UserMap items, because deleteOfflineMapsNotInList
     * iterates it as such; errors are logged, not thrown.
     */
    @Override
    public void deleteOfflineMapsNotIn(List maps) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // Keeps only maps whose serverId is in maps. For example, stored A, B, C with list A,
            // C deletes B.
            realm.executeTransaction(realmRepo -> deleteOfflineMapsNotInList(maps, realmRepo));
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Mutates the caller's object before storing it; with downloaded and initiated both false, the
     * linked product's status resolves to stateNone.
     */
    @Override
    public void saveNotDownloadedOfflineMap(OfflineMapDb offlineMap) {
        offlineMap.setDownloaded(false);
        offlineMap.setMapMigrated(true);
        offlineMap.setMapBoxDownloadInitiated(false);
        storeOfflineMap(offlineMap);
    }

    /**
     * The map and its product status are written in one transaction, so a failure in either
     * cancels both and is only logged.
     */
    private void storeOfflineMap(OfflineMapDb offlineMapDb) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(realmRepo -> {
                realmRepo.copyToRealmOrUpdate(offlineMapDb);
                syncUnlockedProductStatus(realmRepo, offlineMapDb);
            });
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Writes the maps as given, with no merge of stored flags and no product status sync. A
     * failing copy is caught inside the transaction body, so it does not cancel the transaction.
     */
    @Override
    public void insertOfflineMaps(List storedMaps) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(realmRepo -> insertOfflineMaps(storedMaps, realmRepo));
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Clears mapBoxDownloadInitiated on each listed map and then emits true. The ids must be Long
     * values; a failure inside the transaction is logged, and true is still emitted.
     */
    @Override
    public Single fetchOfflineMaps(List ids) {
        return Single.create(resultCallback -> resetDownloadInitiatedWithResult(ids, resultCallback));
    }

    @Override
    public void updateOfflineMapsBoundsAndName(List infos) {
        // An empty list returns before any Realm is opened.
        if (AppUtils.isListEmpty(infos)) return;

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(realmRepo -> updateOfflineMapBoundsAndName(infos, realmRepo));
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Copies the three status flags of target onto source and writes source through
     * updateOfflineMap. That call then takes downloaded from any stored row sharing source's
     * serverId, which overrides the value copied here.
     */
    @Override
    public void replaceOfflineMap(OfflineMapDb source, OfflineMapDb target) {
        source.setDownloaded(target.isDownloaded());
        source.setMapMigrated(target.isMapMigrated());
        source.setMapBoxDownloadInitiated(target.isMapBoxDownloadInitiated());
        updateOfflineMap(source);
    }

    /**
     * Upserts by primary key while keeping the stored downloaded flag of the row with the same
     * serverId; see upsertOfflineMap.
     */
    @Override
    public void updateOfflineMap(OfflineMapDb offlineMapDb) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(realmRepo -> upsertOfflineMap(offlineMapDb, realmRepo));
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * The delete runs asynchronously; an id with no row is ignored.
     */
    @Override
    public void deleteOfflineMapById(long id) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(realmRepo -> deleteOfflineMapById(id, realmRepo));
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * True when any stored map has mapServerId as its serverId; after the instance is closed, only
     * the null check reads the result.
     */
    @Override
    public boolean hasOfflineMap(String mapServerId, String productId) {
        Realm realm = Realm.getDefaultInstance();
        OfflineMapDb mapDb = realm.where(OfflineMapDb.class)
                .equalTo("serverId", mapServerId)
                .findFirst();
        closeRealm(realm);
        return mapDb != null;
    }

    /**
     * Resets the first map found for productId, sets its product's status to stateNone and emits
     * that map's long id, or emits NoDbEntryException when no map exists. The work runs in an
     * async transaction.
     */
    @Override
    public Single getOfflineMapsForUser(String productId) {
        return Single.create(resultCallback -> resetOfflineMapByProductAsync(productId, resultCallback));
    }

    /**
     * Emits a MapCount of the user's tour and product maps, labelled with tag; the counting is a
     * read outside any transaction.
     */
    @Override
    public Single getOfflineMapForUser(String userId, String tag) {
        return Single.create(resultCallback -> countOfflineMapsForUser(userId, tag, resultCallback));
    }

    /**
     * Emits up to four detached maps of the user that are flagged deletedFromProfile and have a
     * non-empty serverId.
     */
    @Override
    public Single fetchUserOfflineMaps(String userId) {
        return Single.create(resultCallback -> getDeletedFromProfileMaps(userId, resultCallback));
    }

    /**
     * Upserts download, re-reads it by productId and serverId, and emits a detached copy, so the
     * result carries the downloaded flag kept from the stored row.
     */
    @Override
    public Single syncOfflineMap(OfflineMapDb download) {
        return Single.create(resultCallback -> getOfflineMapByProduct(download, resultCallback));
    }

    /**
     * Sets only downloaded on the map with mapId and emits true or NoDbEntryException; mapMigrated
     * and the linked product's status are left untouched.
     */
    @Override
    public Single loadOfflineMapById(long mapId) {
        return Single.create(resultCallback -> markOfflineMapDownloadedInTransaction(mapId, resultCallback));
    }

    /**
     * Returns detached copies of the user's maps that are neither download-initiated nor
     * deletedFromProfile. Copying is needed because managed objects can no longer be read once the
     * Realm is closed.
     */
    @Override
    public List getOfflineMapIds(String userId) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<OfflineMapDb> findAll = realm.where(OfflineMapDb.class)
                .equalTo("userId", userId)
                .equalTo("mapBoxDownloadInitiated", false)
                .equalTo("deletedFromProfile", false)
                .findAll();
        List<OfflineMapDb> copyFromRealm = null;
        if (findAll != null) copyFromRealm = realm.copyFromRealm(findAll);
        closeRealm(realm);
        return copyFromRealm;
    }

    /**
     * downloaded takes precedence over mapBoxDownloadInitiated: downloaded alone or both set give
     * stateInactive, only initiated gives stateActive, and neither gives stateNone.
     */
    private int resolveDownloadStatus(OfflineMapDb offlineMapDb) {
        int status = AppConstants.StateCodes.stateNone;
        if (offlineMapDb.isDownloaded()) {
            status = AppConstants.StateCodes.stateInactive;
        } else if (offlineMapDb.isMapBoxDownloadInitiated()) {
            status = AppConstants.StateCodes.stateActive;
        }
        return status;
    }

    private void syncUnlockedProductStatus(Realm realm, OfflineMapDb offlineMapDb) {
        int status = resolveDownloadStatus(offlineMapDb);
        updateUnlockedProductStatus(realm, offlineMapDb, status);
    }

    /**
     * Acts only on product maps and must run inside a write transaction. The first
     * UnlockedProductDb with the map's productId gets status; extra matches are only logged, and
     * with no match the products stay as they are.
     */
    private void updateUnlockedProductStatus(Realm realm, OfflineMapDb offlineMapDb, int status) {
        if (offlineMapDb.isProductOfflineMap()) {
            String productId = offlineMapDb.getProductId();
            RealmResults<UnlockedProductDb> purchasedProducts = realm.where(UnlockedProductDb.class)
                    .equalTo("productId", productId)
                    .findAll();
            if (purchasedProducts != null && !purchasedProducts.isEmpty()) {
                long purchasedProductsCount = purchasedProducts.size();
                if (purchasedProductsCount > 1) {
                    Logger.debug
                            ("There are multiple products associated with the offline map with id:%s, but only one product should be present", offlineMapDb.getId());
                }
                UnlockedProductDb product = purchasedProducts.get(0);
                if (product != null) {
                    product.setDownloadStatus(status);
                    realm.copyToRealmOrUpdate(product);
                }
            } else {
                Logger.debug("There is no product associated with the offline map with id:%s", offlineMapDb.getId());
            }
        }
    }

    private void deleteOfflineMapById(long id, Realm realm) {
        OfflineMapDb mapDb = realm.where(OfflineMapDb.class)
                .equalTo("id", id)
                .findFirst();
        if (mapDb != null) {
            Logger.debug("deletedOfflineMapDb");
            mapDb.deleteFromRealm();
        }
    }

    /**
     * Only IllegalStateException is caught here, so any other failure propagates out of the body
     * and cancels the transaction, leaving every stored map in place.
     */
    private void deleteOfflineMapsNotInList(List<UserMapsResponse.UserMap> userMaps, Realm realm) {
        try {
            List<String> serverIds = new ArrayList<>();
            for (UserMapsResponse.UserMap m : userMaps) {
                String mapId = m.getId();
                serverIds.add(mapId);
            }
            String[] mapIds = new String[serverIds.size()];
            mapIds = serverIds.toArray(mapIds);
            RealmResults<OfflineMapDb> results = realm.where(OfflineMapDb.class)
                    .not()
                    .in("serverId", mapIds)
                    .findAll();
            if (results != null) {
                results.deleteAllFromRealm();
            }
        } catch (IllegalStateException stateException) {
            logError(stateException);
        }
    }

    private void countOfflineMapsForUser(String userId, String tag, SingleEmitter resultCallback) {
        Realm realm = Realm.getDefaultInstance();
        // Example: 3 initiated and 5 downloaded tour maps give a tour count of 5, not 8, because
        // the two counts are not added.
        long tourMapsCount = realm.where(OfflineMapDb.class)
                .equalTo("userId", userId)
                .equalTo("mapBoxDownloadInitiated", true)
                .equalTo("type", "tour")
                .count();

        long downloadedMapsCount = realm.where(OfflineMapDb.class)
                .equalTo("userId", userId)
                .equalTo("downloaded", true)
                .equalTo("type", "tour")
                .count();

        // tour maps count as the larger of the initiated and the downloaded ones
        long tourMaps = (downloadedMapsCount > tourMapsCount) ? downloadedMapsCount : tourMapsCount;
        // Product maps are counted only by the initiated flag; downloaded product maps are not
        // counted separately.
        long productMapsCount = realm.where(OfflineMapDb.class)
                .equalTo("userId", userId)
                .equalTo("mapBoxDownloadInitiated", true)
                .equalTo("type", "product")
                .count();
        closeRealm(realm);
        resultCallback.onSuccess(new MapCount(tourMaps, productMapsCount, tag));
    }

    private void getDeletedFromProfileMaps(String userId, SingleEmitter resultCallback) {
        Realm realm = Realm.getDefaultInstance();
        // limit(4) caps the list at four rows, which are copied out before the instance is closed.
        RealmResults<OfflineMapDb> results = realm.where(OfflineMapDb.class)
                .equalTo("userId", userId)
                .isNotEmpty("serverId")
                .equalTo("deletedFromProfile", true)
                .limit(4)
                .findAll();
        // With no match, an empty list is emitted.
        if (!AppUtils.isListEmpty(results)) {
            resultCallback.onSuccess(realm.copyFromRealm(results));
        } else {
            resultCallback.onSuccess(new ArrayList<OfflineMapDb>());
        }
        closeRealm(realm);
    }

    /**
     * Runs inside the transaction of markMapDownloadedInTransaction; because downloaded is now
     * true, a product map's linked product resolves to stateInactive.
     */
    private void applyMapDownloaded(long mapId, SingleEmitter resultCallback, Realm realm) {
        OfflineMapDb offlineMapDb = realm.where(OfflineMapDb.class).equalTo("id", mapId).findFirst();
        if (offlineMapDb != null) {
            Logger.debug("markMapAsDownloaded");
            offlineMapDb.setDownloaded(true);
            offlineMapDb.setMapMigrated(true);
            realm.copyToRealmOrUpdate(offlineMapDb);
            if (offlineMapDb.isProductOfflineMap()) {
                syncUnlockedProductStatus(realm, offlineMapDb);
            }
            resultCallback.onSuccess(true);
        } else {
            resultCallback.onError(new NoDbEntryException());
        }
    }

    private void markMapDownloadedInTransaction(long mapId, SingleEmitter resultCallback) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(realmRepo -> applyMapDownloaded(mapId, resultCallback, realmRepo));
        } catch (Throwable th) {
            logError(th);
            resultCallback.onError(th);
        } finally {
            closeRealm(realm);
        }
    }

    private void resetDownloadInitiatedWithResult(List<?> ids, SingleEmitter resultCallback) {
        resetDownloadInitiatedForAll(ids);
        resultCallback.onSuccess(true);
    }

    private void resetDownloadInitiatedForAll(List<?> list) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(realmRepo -> resetMapBoxDownloadInitiated(list, realmRepo));
        } catch (Throwable th) {
            logError(th);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Each element is cast to Long, so a different element type throws ClassCastException and
     * cancels the whole transaction. Ids with no row are skipped, and the linked product's status
     * is not recomputed.
     */
    private static void resetMapBoxDownloadInitiated(List<?> ids, Realm realm) {
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            OfflineMapDb offlineMapDb = realm.where(OfflineMapDb.class)
                    .equalTo("id", (Long) it.next())
                    .findFirst();
            if (offlineMapDb != null) {
                Logger.debug("markMapDbAsNoInitialized");
                offlineMapDb.setMapBoxDownloadInitiated(false);
                realm.copyToRealmOrUpdate(offlineMapDb);
            }
        }
    }

    private void getOfflineMapByProduct(OfflineMapDb offlineMapDb, SingleEmitter resultCallback) {
        // updateOfflineMap opens its own Realm and commits before the query below runs, so the
        // re-read sees the upserted row. If that write failed and was logged, the query may find
        // an older row or none, which gives NoDbEntryException.
        updateOfflineMap(offlineMapDb);

        Realm realm = Realm.getDefaultInstance();
        OfflineMapDb finalOfflineMap = realm.where(OfflineMapDb.class)
                .equalTo("productId", offlineMapDb.getProductId())
                .equalTo("serverId", offlineMapDb.getServerId())
                .findFirst();

        if (finalOfflineMap != null) {
            OfflineMapDb copiedMap = realm.copyFromRealm(finalOfflineMap);
            resultCallback.onSuccess(copiedMap);
        } else {
            resultCallback.onError(new NoDbEntryException());
        }
        closeRealm(realm);
    }

    /**
     * Example: the stored row with serverId X has downloaded true and the incoming map says false;
     * the map is written with true, and a product map's status becomes stateInactive. All other
     * fields come from the incoming object.
     */
    private void upsertOfflineMap(OfflineMapDb offlineMapDb, Realm realm) {
        final OfflineMapDb currentOfflineMap = realm.where(OfflineMapDb.class)
                .equalTo("serverId", offlineMapDb.getServerId())
                .findFirst();
        if (currentOfflineMap != null) {
            offlineMapDb.setDownloaded(currentOfflineMap.isDownloaded());
        }
        realm.copyToRealmOrUpdate(offlineMapDb);
        syncUnlockedProductStatus(realm, offlineMapDb);
    }

    /**
     * Static helper that sets only downloaded; the emitter is completed inside the transaction
     * body.
     */
    private static void applyOfflineMapDownloaded(long mapId, SingleEmitter resultCallback, Realm realm) {
        OfflineMapDb offlineMapDb = realm.where(OfflineMapDb.class).equalTo("id", mapId).findFirst();
        if (offlineMapDb != null) {
            offlineMapDb.setDownloaded(true);
            realm.copyToRealmOrUpdate(offlineMapDb);
            resultCallback.onSuccess(true);
            return;
        }
        resultCallback.onError(new NoDbEntryException());
    }

    private void markOfflineMapDownloadedInTransaction(long mapId, SingleEmitter resultCallback) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(realmRepo -> applyOfflineMapDownloaded(mapId, resultCallback, realmRepo));
        } catch (Throwable th) {
            logError(th);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * The status is set to stateNone directly, which matches what resolveDownloadStatus gives once
     * both flags are cleared.
     */
    private void applyOfflineMapReset(long mapId, boolean deletedFromProfile, Realm realm) {
        OfflineMapDb offlineMapDb = realm.where(OfflineMapDb.class).equalTo("id", mapId).findFirst();
        if (offlineMapDb != null) {
            offlineMapDb.setMapBoxDownloadInitiated(false);
            offlineMapDb.setDownloaded(false);
            offlineMapDb.setDeletedFromProfile(deletedFromProfile);
            realm.copyToRealmOrUpdate(offlineMapDb);
            updateUnlockedProductStatus(realm, offlineMapDb, AppConstants.StateCodes.stateNone);
        }
    }

    /**
     * The async transaction body runs on Realm's background thread, so the emitter is completed
     * there; only failures in opening or scheduling reach the onError below.
     */
    private void resetOfflineMapByProductAsync(String productId, SingleEmitter resultCallback) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(realmRepo -> applyOfflineMapResetByProduct(productId, resultCallback, realmRepo));
        } catch (Throwable th) {
            resultCallback.onError(th);
            logError(th);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Only the first map with productId is reset, even if several share it; the emitted value is
     * that map's long id.
     */
    private void applyOfflineMapResetByProduct(String productId, SingleEmitter resultCallback, Realm realm) {
        OfflineMapDb offlineMapDb = realm.where(OfflineMapDb.class).equalTo("productId", productId).findFirst();
        if (offlineMapDb != null) {
            offlineMapDb.setMapBoxDownloadInitiated(false);
            offlineMapDb.setDownloaded(false);
            realm.copyToRealmOrUpdate(offlineMapDb);
            updateUnlockedProductStatus(realm, offlineMapDb, AppConstants.StateCodes.stateNone);
            resultCallback.onSuccess(offlineMapDb.getId());
            return;
        }
        resultCallback.onError(new NoDbEntryException());
    }

    private void saveOfflineMapWithResult(OfflineMapDb offlineMapDb, SingleEmitter resultCallback) {
        mergeOfflineMap(offlineMapDb);
        resultCallback.onSuccess(true);
    }

    private void mergeOfflineMap(OfflineMapDb offlineMapDb) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(realmRepo -> mergeOfflineMapStatus(offlineMapDb, realmRepo));
        } catch (Throwable th) {
            logError(th);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * Same merge as upsertOfflineMap: before the write and the product status sync, the stored
     * downloaded flag of the row with this serverId replaces the incoming one.
     */
    private void mergeOfflineMapStatus(OfflineMapDb offlineMapDb, Realm realm) {
        final OfflineMapDb realmMap = realm.where(OfflineMapDb.class).equalTo("serverId", offlineMapDb.getServerId()).findFirst();
        if (realmMap != null) {
            offlineMapDb.setDownloaded(realmMap.isDownloaded());
        }
        realm.copyToRealmOrUpdate(offlineMapDb);
        syncUnlockedProductStatus(realm, offlineMapDb);
    }

    private void insertOfflineMaps(final List<OfflineMapDb> storedMaps, Realm realm) {
        try {
            realm.copyToRealmOrUpdate(storedMaps);
        } catch (Throwable th) {
            logError(th);
        }
    }

    /**
     * Matches by serverId and skips maps with no stored row. Descriptive fields are copied over,
     * while downloaded, mapMigrated, mapBoxDownloadInitiated and deletedFromProfile keep their
     * stored values.
     */
    private void updateOfflineMapBoundsAndName(List<OfflineMapDb> infos, Realm realm) {
        try {
            if (!AppUtils.isListEmpty(infos)) {
                for (OfflineMapDb info : infos) {
                    OfflineMapDb storedMap = realm.where(OfflineMapDb.class)
                            .equalTo("serverId", info.getServerId())
                            .findFirst();
                    if (storedMap != null) {
                        Logger.debug("updateOfflineMapBoundsAndName");
                        storedMap.setName(info.getName());
                        // Bounds are replaced, not merged: a missing list is created first, then
                        // cleared, then refilled, so an info with no bounds leaves the stored list
                        // empty.
                        if (storedMap.getMapBounds() == null) {
                            storedMap.setMapBounds(new RealmList<>());
                        }
                        storedMap.getMapBounds().clear();
                        if (!AppUtils.isListEmpty(info.getMapBounds())) {
                            storedMap.addAllBounds(info.getMapBounds());
                        }
                        storedMap.setCoverUrl(info.getCoverUrl());
                        storedMap.setType(info.getType());
                        storedMap.setOverlay(info.getOverlay());
                        storedMap.setCreatedAt(info.getCreatedAt());
                        storedMap.setMapArea(info.getMapArea());
                        storedMap.setMapMemory(info.getMapMemory());
                        storedMap.setMapLayerURL(info.getMapLayerURL());
                        storedMap.setMapStyleType(info.getMapStyleType());
                        storedMap.setStaticMapImageUrl(info.getStaticMapImageUrl());
                        storedMap.setDescription(info.getDescription());
                        Logger.info("-----> UPDATE offline map %s", storedMap.getName());
                        // Only IllegalStateException is caught below; any other failure cancels
                        // the transaction, so no map in infos is updated.
                        realm.copyToRealmOrUpdate(storedMap);
                    }
                }
            }
        } catch (IllegalStateException stateException) {
            logError(stateException);
        }
    }

}
