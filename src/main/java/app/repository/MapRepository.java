package app.repository;

import android.location.Location;

import com.mapbox.mapboxsdk.geometry.LatLng;

import eu.ixmero.kompass.model.GeneralProductMapResponse;
import eu.ixmero.kompass.model.UserMapsResponse;
import eu.ixmero.kompass.model.db_models.OfflineMapDb;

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

    void setMapBusy(boolean isBusy);

    LatLng getMapCenter();

    boolean isMapDownloading();

    double getMinZoom();

    double getMaxZoom();

    Single getOfflineMapsByUser(String userId);

    void saveUserMap(UserMapsResponse.UserMap map);

    Single getOfflineMap(long mapId);

    Single loadOfflineMap(Long mapId);

    Single saveOfflineMap(OfflineMapDb offlineMapDb);

    List getMapCoordinates(String mapStyle, Boolean showOnlyProposals);

    ArrayList getOfflineModels();

    Location getLastKnownLocation();

    void updateLocation(Location location, boolean save);

    void resetLastUpdateTime();

    List getDownloadedMaps(String userId);

    Observable getSavedCameraPosition();

    Observable getCameraPosition();

    String getMapStyleName();

    Location getLocationOrDefault();

    void refreshUserMaps();

    void clearOfflineModels();

    Observable observeUserMaps();

    List getUserOfflineMaps();

    Single getUserOfflineMap(String mapName);

    OfflineMapDb getOfflineMapById(long mapId);

    Observable sendUserMap(String mapName);

    Observable uploadMap(OfflineMapDb offlineMap);

    Observable deleteMap(long mapId);

    void setOfflineMapDownloaded(OfflineMapDb offlineMapDb, boolean offlineMapDownloaded);

    void setMapInteractionEnabled(boolean mapInteractionEnabled);

    Single syncMapsFromServer();

    Observable loadUserMaps();

    Observable createMap(OfflineMapDb map);

    Single saveMapFromResponse(GeneralProductMapResponse response);

    Observable addMapToServer(OfflineMapDb item);

    Observable addMapCoordinates(String name, List coordinates);

    void onLogin();

    String getSelectedRegion();

    void setMapBusy(OfflineMapDb offlineMapDb, boolean isBusy);

    // The offline maps' migration, which ConnectivityService starts on Wi-Fi (the classic-migration
    // flags of the preferences)

    boolean isMapMigrationStarted();

    boolean isMapMigrationFinished();

    void setMapMigrationStarted(boolean started);

    void finishMapMigration();
}
