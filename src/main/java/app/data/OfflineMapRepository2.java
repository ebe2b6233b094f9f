package app.data;

import io.reactivex.Single;

import eu.ixmero.kompass.model.db_models.OfflineMapDb;

import java.util.List;

/**
 * Operations for storing, fetching, syncing and deleting offline maps, scoped by username, map id
 * or server id. Lists and Single are raw types, so element and result types aren't fixed by
 * this interface.
 */
public interface OfflineMapRepository2 {

    List getOfflineMapIds(String username);

    Single fetchOfflineMaps(List mapIds);

    void deleteOfflineMapsNotIn(List maps);

    void insertOfflineMaps(List maps);

    void updateOfflineMapsBoundsAndName(List maps);

    Single loadOfflineMapById(long id);

    Single getOfflineMapForUser(String username, String mapId);

    void saveNotDownloadedOfflineMap(OfflineMapDb offlineMap);

    boolean hasOfflineMap(String mapName, String serverId);

    Single saveOfflineMap(OfflineMapDb offlineMap);

    Single getOfflineMapsForUser(String username);

    void replaceOfflineMap(OfflineMapDb oldOfflineMap, OfflineMapDb offlineMap);

    void updateOfflineMap(OfflineMapDb offlineMapDb);

    void deleteOfflineMapById(long id);

    Single fetchUserOfflineMaps(String username);

    Single syncOfflineMap(OfflineMapDb offlineMap);

    Single getOfflineMap(long id);

    void setOfflineMapFlag(long id, boolean isMapBoxInitiated);
}
