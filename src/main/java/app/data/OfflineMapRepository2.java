package app.data;

import app.async.AsyncResult;

import eu.ixmero.kompass.model.db_models.OfflineMapDb;

import java.util.List;

/**
 * Operations for storing, fetching, syncing and deleting offline maps, scoped by username, map id
 * or server id. Lists and AsyncResult are raw types, so element and result types aren't fixed by
 * this interface.
 */
public interface OfflineMapRepository2 {

    List getOfflineMapIds(String username);

    AsyncResult fetchOfflineMaps(List mapIds);

    void saveOfflineMaps(List maps);

    void deleteOfflineMaps(List maps);

    void removeOfflineMaps(List maps);

    AsyncResult loadOfflineMapById(long id);

    AsyncResult getOfflineMapForUser(String username, String mapId);

    void deleteOfflineMap(OfflineMapDb offlineMap);

    boolean hasOfflineMap(String mapName, String serverId);

    AsyncResult saveOfflineMap(OfflineMapDb offlineMap);

    AsyncResult getOfflineMapsForUser(String username);

    void replaceOfflineMap(OfflineMapDb oldOfflineMap, OfflineMapDb offlineMap);

    void updateOfflineMap(OfflineMapDb offlineMapDb);

    void deleteOfflineMapById(long id);

    AsyncResult fetchUserOfflineMaps(String username);

    AsyncResult syncOfflineMap(OfflineMapDb offlineMap);

    AsyncResult getOfflineMap(long id);

    void setOfflineMapFlag(long id, boolean isMapBoxInitiated);
}
