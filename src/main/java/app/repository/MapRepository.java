/*
 * Declares the map-side contract: map screen flags and camera state, the device location, and the
 * user's offline map areas kept on the device and synced with the server through RxJava Single and
 * Observable results. Most members are abstract, so all behaviour lives in the implementing class.
 * The default methods forward to them under other names, sometimes passing an argument into a
 * parameter with another meaning. hasOfflineMaps is the one default that adds logic, a
 * null-and-empty check. Several members use raw List, Single or Observable, so their element types
 * are unchecked and callers must cast results.
 */
package app.repository;

import android.location.Location;

import com.mapbox.mapboxsdk.geometry.LatLng;

import eu.ixmero.kompass.model.GeneralProductMapResponse;
import eu.ixmero.kompass.model.UserMapsResponse;
import eu.ixmero.kompass.model.db_models.OfflineMapDb;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import eu.ixmero.kompass.model.MapCount;
import eu.ixmero.kompass.model.UserMapsData;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * The map side of the data: the state of the map screen, the user's location, and the user's
 * offline map areas on the device, in the map SDK and on the server. Implemented by
 * app.offlinemaps.OfflineMapRepository.
 */
public interface MapRepository {

    void setMapEnabled(boolean value);

    void setMapCenter(LatLng center);

    void setMapVisible(boolean flag);

    void setUserLocationEnabled(boolean flag);

    void setMapStyle(String mapStyleName);

    void setMapCenterAndZoom(LatLng center, double zoom);

    boolean isLocationTracking();

    boolean isMapDownloadEnabled();

    void setMapDownloadEnabled(boolean isMapDownloadEnable);

    void setZoom(double zoom);

    boolean isMapLoaded();

    boolean isMapLocked();

    boolean isMapInitialized();

    void clearMapStates();

    boolean isMapReady();

    /**
     * Overloaded by setMapBusy(OfflineMapDb, boolean); this form names no map.
     */
    void setMapBusy(boolean isBusy);

    LatLng getMapCenter();

    boolean isMapDownloading();

    double getMinZoom();

    double getMaxZoom();

    /**
     * downloadOfflineMap forwards its product id into this userId parameter, so this method
     * receives ids of both kinds.
     */
    Single<Long> getOfflineMapsByUser(String userId);

    void saveUserMap(UserMapsResponse.UserMap map);

    /**
     * getTourMapArea and markMapDownloaded both forward here unchanged, so all three share one
     * behaviour and one result.
     */
    Single<Boolean> getOfflineMap(long mapId);

    Single loadOfflineMap(Long mapId);

    Single saveOfflineMap(OfflineMapDb offlineMapDb);

    /**
     * getMapLayers forwards here with both arguments unchanged; the raw List result must be cast
     * by callers.
     */
    List getMapCoordinates(String mapStyle, Boolean showOnlyProposals);

    ArrayList getOfflineModels();

    Location getLastKnownLocation();

    /**
     * storeLocation and saveLocation both forward here, and the save flag passes through
     * unchanged.
     */
    void updateLocation(Location location, boolean save);

    void resetLastUpdateTime();

    List getDownloadedMaps(String userId);

    Observable getSavedCameraPosition();

    Observable<CameraPosition> getCameraPosition();

    String getMapStyleName();

    /**
     * getStartScreenTrailsLocation forwards here.
     */
    Location getLocationOrDefault();

    void refreshUserMaps();

    void clearOfflineModels();

    Observable<List<OfflineMapDb>> observeUserMaps();

    /**
     * Read by getOfflineMaps() and hasOfflineMaps(); the latter treats a null result like an empty
     * list.
     */
    List getUserOfflineMaps();

    Single<MapCount> countUserOfflineMaps(String mapName);

    OfflineMapDb getOfflineMapById(long mapId);

    Observable sendUserMap(String mapName);

    Observable<GeneralProductMapResponse> uploadMap(OfflineMapDb offlineMap);

    Observable deleteMap(long mapId);

    /**
     * updateMapState and updateDownloadState both forward here, passing their flag as the
     * downloaded value.
     */
    void setOfflineMapDownloaded(OfflineMapDb offlineMapDb, boolean offlineMapDownloaded);

    void setMapInteractionEnabled(boolean mapInteractionEnabled);

    Single<UserMapsData> syncMapsFromServer();

    Observable loadUserMaps();

    Observable<GeneralProductMapResponse> createMap(OfflineMapDb map);

    Single<OfflineMapDb> saveMapFromResponse(GeneralProductMapResponse response);

    Observable addMapToServer(OfflineMapDb item);

    /**
     * createMap(String, List) forwards here; its other overload, createMap(OfflineMapDb), is
     * abstract and separate.
     */
    Observable addMapCoordinates(String name, List coordinates);

    void onLogin();

    String getSelectedRegion();

    /**
     * The per-map overload of setMapBusy; the boolean-only form takes no map.
     */
    void setMapBusy(OfflineMapDb offlineMapDb, boolean isBusy);

    // Names the use cases call for members above, and what only the implementation can do.

    default Location getLastLocation() {
        return getLastKnownLocation();
    }

    default Location getStartScreenTrailsLocation() {
        return getLocationOrDefault();
    }

    /**
     * Resets the stored offline map of a product to not downloaded; gives its id.
     */
    default Single<Long> downloadOfflineMap(String productId) {
        // The product id becomes the userId argument of getOfflineMapsByUser, and the Single emits
        // whatever Long that call yields.
        return getOfflineMapsByUser(productId);
    }

    /**
     * Sends a new map area with these bounds to the server under the name.
     */
    default Observable createMap(String name, List maps) {
        return addMapCoordinates(name, maps);
    }

    /**
     * Java picks between the two saveUserMap overloads by argument type: a
     * GeneralProductMapResponse lands here and goes to saveMapFromResponse.
     */
    default Single<OfflineMapDb> saveUserMap(GeneralProductMapResponse response) {
        return saveMapFromResponse(response);
    }

    default void saveMapArea(UserMapsResponse.UserMap mapArea) {
        // Calls the abstract saveUserMap(UserMap), not the response overload, because the argument
        // is a UserMap.
        saveUserMap(mapArea);
    }

    /**
     * Marks the stored map with this id downloaded.
     */
    default Single<Boolean> getTourMapArea(Long mapId) {
        return getOfflineMap(mapId);
    }

    /**
     * Removes the region of the map with this id from the map SDK's offline store.
     */
    void saveDownloadId(long mapId);

    /**
     * Asks the server for the map area of a product; the answer carries the area to store.
     */
    Observable<GeneralProductMapResponse> sendProductMapToServer(String productId);

    List<OfflineMapDb> getOfflineMaps(String userId);

    // Names the screens and services call for members above.

    default void refreshMaps() {
        refreshUserMaps();
    }

    default List getMapLayers(String mapStyle, Boolean showOnlyProposals) {
        return getMapCoordinates(mapStyle, showOnlyProposals);
    }

    default void storeLocation(Location location, boolean save) {
        updateLocation(location, save);
    }

    default void saveLocation(Location location, boolean save) {
        updateLocation(location, save);
    }

    default OfflineMapDb findOfflineMap(long mapId) {
        return getOfflineMapById(mapId);
    }

    default List getOfflineMaps() {
        return getUserOfflineMaps();
    }

    /**
     * Whether the logged-in user keeps any offline map on the device.
     */
    default boolean hasOfflineMaps() {
        // getUserOfflineMaps is called once, and its result is used for both checks.
        List maps = getUserOfflineMaps();
        // A null list counts as empty, so an implementation returning null gives false instead of
        // a NullPointerException.
        return maps != null && !maps.isEmpty();
    }

    default Single updateOfflineMap(OfflineMapDb offlineMapDb) {
        return saveOfflineMap(offlineMapDb);
    }

    default Single<Boolean> markMapDownloaded(long mapId) {
        return getOfflineMap(mapId);
    }

    default void updateMapState(OfflineMapDb offlineMapDb, boolean downloaded) {
        setOfflineMapDownloaded(offlineMapDb, downloaded);
    }

    /**
     * Sends a new map with its bounds to the server; the stored map is replaced by the server's.
     */
    default Observable<GeneralProductMapResponse> createOfflineMap(OfflineMapDb offlineMapDb) {
        return uploadMap(offlineMapDb);
    }

    void setBatchDownloadActive(boolean active);

    boolean isMapMigrationStarted();

    void setMapMigrationStarted(boolean started);

    boolean isMapMigrationFinished();

    void finishMapMigration();

    default boolean isMigrationDone() {
        // Forwards to isMapMigrationFinished, so both always agree.
        return isMapMigrationFinished();
    }

    // The offline maps list's names (OfflineMapsPresenter)

    /** A check for maps to migrate has started. */
    default void setLoading(boolean loading) {
        // The started flag follows the loading flag directly: setLoading(false) also sets it
        // false.
        setMapMigrationStarted(loading);
    }

    /** No map is left to migrate: the migration is done. */
    default void showNoMaps() {
        // Finishes the migration without checking isMapMigrationStarted first.
        finishMapMigration();
    }

    /** Before its region is deleted: a map taken off the list is removed (or its deletion synced). */
    default void updateDownloadState(OfflineMapDb offlineMapDb, boolean removeFromList) {
        // The flag reaches setOfflineMapDownloaded unchanged as its downloaded argument.
        setOfflineMapDownloaded(offlineMapDb, removeFromList);
    }

    // The track a tour plan starts from (its first and last points become start and end).

    ArrayList<LatLng> getMapPoints();

    void clearMapPoints();
}
