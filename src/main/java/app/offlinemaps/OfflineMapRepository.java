/*
 * Keeps the map screen's state in Preferences and keeps the signed-in user's offline maps in step
 * between the account server, the local map store and Mapbox offline regions. Plain setters and
 * flags go straight to preferences, and config fills in defaults when a stored position is (0,0)
 * or a saved style is unavailable. Server replies are turned into OfflineMapDb records by
 * buildMapBounds and toOfflineMapDb and written through offlineMapStore, while mapDao serves
 * direct reads. Many calls check user first; with no one logged in they throw, return an error
 * stream, or return null or an empty list. Listing and deleting downloaded regions is handed to
 * OfflineRegionsCollector and DeleteRegionCallback, which read this class's package-visible
 * fields.
 */
package app.offlinemaps;

import app.storage.Preferences;

import app.data.AppDataDao;
import app.data.OfflineMapRepository2;

import app.remote.AccountService;

import app.repository.MapRepository;

import app.util.AppUtils;
import app.util.MapHelper;

import android.location.Location;
import android.text.TextUtils;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.offline.OfflineManager;

import eu.ixmero.kompass.exceptions.UserNotLoggedInException;
import eu.ixmero.kompass.model.AddMapBody;
import eu.ixmero.kompass.model.AddMapResponse;
import eu.ixmero.kompass.model.BaseNetworkModel;
import eu.ixmero.kompass.model.GeneralProductMapResponse;
import eu.ixmero.kompass.model.GeneralSendMapToServerBody;
import eu.ixmero.kompass.model.LoggedInUser;
import eu.ixmero.kompass.model.UserMapsData;
import eu.ixmero.kompass.model.UserMapsResponse;
import eu.ixmero.kompass.model.WhiteConfigFile;
import eu.ixmero.kompass.model.db_models.OfflineMapDb;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.interactor.OfflineMapsObserver;
import app.interactor.InteractorCallback;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class OfflineMapRepository
        implements MapRepository {

    /**
     * Holds the map screen's persisted state; the simple setters and flag getters below pass
     * straight through to it.
     */
    Preferences preferences;
    /**
     * In this class mapDao is only read from; every write goes through offlineMapStore.
     */
    AppDataDao mapDao;
    AccountService accountService;
    /**
     * Session holder; many server and store calls check isUserLoggedIn and getLoggedInUser on it
     * first.
     */
    LoggedInUser user;
    /**
     * Supplies the default coordinate and zoom used when no position is stored, plus the zoom
     * range.
     */
    WhiteConfigFile config;
    /**
     * Package-visible so that OfflineRegionsCollector and ModelSyncCallback can query the store
     * directly.
     */
    OfflineMapRepository2 offlineMapStore;
    /**
     * One observer shared by every refresh; while it is not disposed, later delete runs are
     * skipped.
     */
    private OfflineMapsObserver deleteSubscriber;
    private ArrayList offlineModels;
    private long lastUpdateTime;
    /**
     * In-memory location set by updateLocation and read before the persisted one.
     */
    private Location lastLocation;
    /**
     * Mapbox offline manager that lists the stored regions when maps are loaded or deleted.
     */
    OfflineManager offlineManager;

    OfflineMapRepository() {
    }

    @Override
    public void setMapEnabled(final boolean value) {
        preferences.setMapEnabled(value);
    }

    @Override
    public void setMapCenter(final LatLng center) {
        preferences.setLastMapPosition(center);
    }

    @Override
    public void setMapVisible(final boolean flag) {
        preferences.setMapVisible(flag);
    }

    @Override
    public void setUserLocationEnabled(final boolean flag) {
        preferences.setLocationAvailability(flag);
    }

    @Override
    public void setMapStyle(String mapStyleName) {
        preferences.setSelectedMapStyle(mapStyleName);
    }

    @Override
    public void setMapCenterAndZoom(final LatLng center, final double zoom) {
        preferences.setToursSearchMapPosition(center, zoom);
    }

    @Override
    public boolean isLocationTracking() {
        // Location tracking is the same preference flag that setUserLocationEnabled writes.
        return preferences.isLocationAvailable();
    }

    @Override
    public boolean isMapDownloadEnabled() {
        return preferences.isMapDownloadEnabled();
    }

    @Override
    public void setMapDownloadEnabled(final boolean isMapDownloadEnable) {
        preferences.setMapDownloadEnabled(isMapDownloadEnable);
    }

    @Override
    public void setZoom(final double zoom) {
        preferences.setCurrentZoom(zoom);
    }

    @Override
    public boolean isMapLoaded() {
        return preferences.isMapLoaded();
    }

    @Override
    public boolean isMapLocked() {

        return preferences.isMapLocked();
    }

    @Override
    public boolean isMapInitialized() {
        return preferences.isMapInitialized();
    }

    @Override
    public void clearMapStates() {
        preferences.resetMapState();
        // Resetting also turns map interaction off through the same preferences.
        setMapInteractionEnabled(false);
    }

    @Override
    public boolean isMapReady() {
        return preferences.isMapReady();
    }

    @Override
    public void setMapBusy(boolean isBusy) {
        preferences.setMapBusy(isBusy);
    }

    @Override
    public LatLng getMapCenter() {
        final LatLng position = preferences.getLastMapPosition();
        // A stored (0,0) counts as no position, so a saved 0.0/0.0 falls back to config's default
        // coordinate; a real location at exactly (0,0) can't be kept.
        if (position.getLongitude() == 0.0d && position.getLatitude() == 0.0d) {
            return new LatLng(config.getDefaultCoordinate().getLatitude(), config.getDefaultCoordinate().getLongitude());
        } else {
            return position;
        }
    }

    @Override
    public boolean isMapDownloading() {
        return preferences.isMapDownloading();
    }

    @Override
    public double getMinZoom() {
        return this.config.getMinZoom();
    }

    @Override
    public double getMaxZoom() {
        return this.config.getMaxZoom();
    }

    @Override
    public Single getOfflineMapsByUser(String userId) {
        return offlineMapStore.getOfflineMapsForUser(userId);
    }

    @Override
    public void saveUserMap(UserMapsResponse.UserMap map) {
        // When logged out this throws instead of returning an error, so callers must check the
        // session first.
        if (!user.isUserLoggedIn()) {
            throw new IllegalStateException();
        }
        final RealmList bounds = buildMapBounds(map);
        // toOfflineMapDb fills every field from the server map, including the id and the product
        // id.
        final OfflineMapDb db = toOfflineMapDb(map, bounds);
        db.setId(map.getNumberId());
        db.setProductId(map.getProductId());
        // The owner is always set to the user who is logged in now.
        db.setUserId(user.getLoggedInUser().getId());
        offlineMapStore.updateOfflineMap(db);
    }

    @Override
    public Single getOfflineMap(long mapId) {
        return offlineMapStore.getOfflineMap(mapId);
    }

    @Override
    public Single loadOfflineMap(Long mapId) {
        return offlineMapStore.loadOfflineMapById(mapId);
    }

    @Override
    public Single saveOfflineMap(OfflineMapDb offlineMapDb) {
        return offlineMapStore.saveOfflineMap(offlineMapDb);
    }

    /**
     * Returns one list of four doubles per stored bounds box, taken from the box's getSouthWest() and getNorthEast()
     * points. Only the user's maps whose style type equals styleType are used, and only if the
     * user is premium or the map is a product map. Returns an empty list when logged out.
     * showOnlyProposals is not read.
     */
    public List buildMapCoordinates(final String styleType, final Boolean showOnlyProposals) {
        List points = new ArrayList<>();
        if (!user.isUserLoggedIn()) {
            return points;
        }
        final String userId = user.getLoggedInUser().getId();
        final List<OfflineMapDb> maps = mapDao.getOfflineMaps(userId);
        for (OfflineMapDb db : maps) {
            // Records with no style type can't match any style and are skipped.
            if (db == null || db.getMapStyleType() == null) {
                continue;
            }
            // Non-premium users only see the boxes of product maps.
            boolean showMap = user.isUserPremium() || db.isProductOfflineMap();
            if (db.getMapStyleType().equals(styleType) && showMap) {
                final List<LatLngBounds> bounds = MapHelper.toLatLngBoundsList(db.getMapBounds());
                if (!AppUtils.isListEmpty(bounds)) {
                    for (LatLngBounds boundsItem : bounds) {
                        // The order is west longitude, south latitude, east longitude, north
                        // latitude; for example, a box from lat/lng (47.0, 10.0) to (48.0, 11.0)
                        // gives [10.0, 47.0, 11.0, 48.0].
                        List<Double> coordinates = new ArrayList<>();
                        coordinates.add(boundsItem.getSouthWest().getLongitude());
                        coordinates.add(boundsItem.getSouthWest().getLatitude());
                        coordinates.add(boundsItem.getNorthEast().getLongitude());
                        coordinates.add(boundsItem.getNorthEast().getLatitude());
                        if (!AppUtils.isListEmpty(coordinates)) {
                            points.add(coordinates);
                        }
                    }
                }
            }
        }
        return points;
    }

    @Override
    public List getMapCoordinates(final String mapStyle, Boolean showOnlyProposals) {
        return buildMapCoordinates(mapStyle, showOnlyProposals);
    }

    @Override
    public ArrayList getOfflineModels() {
        return offlineModels;
    }

    @Override
    public Location getLastKnownLocation() {
        // The cached value wins over the persisted one, so the persisted location is read only
        // until the first non-null updateLocation.
        if (lastLocation != null) {
            return lastLocation;
        } else {
            return preferences.getLastLocation();
        }
    }

    /**
     * A null location leaves the cached one untouched. With save set, the cached location is
     * persisted instead, and nothing is saved if none is cached yet. setLastLocation takes
     * longitude first, then latitude, then altitude.
     */
    @Override
    public void updateLocation(Location location, boolean save) {
        if (location != null) {
            lastLocation = location;
        }
        if (save) {
            if (location != null) {
                preferences.setLastLocation(location.getLongitude(), location.getLatitude(), location.getAltitude());
            } else if (lastLocation != null) {
                preferences.setLastLocation(lastLocation.getLongitude(), lastLocation.getLatitude(), lastLocation.getAltitude());
            }
        }
    }

    @Override
    public void resetLastUpdateTime() {
        lastUpdateTime = 0L;
    }

    @Override
    public List getDownloadedMaps(String userId) {
        final List<OfflineMapDb> maps = mapDao.getOfflineMaps(userId);
        List<OfflineMapDb> list = new ArrayList<>();
        for (OfflineMapDb map : maps) {
            // Records marked migrated are left out even when they are downloaded.
            if (map.isDownloaded() && !map.isMapMigrated()) {
                list.add(map);
            }
        }
        return list;
    }

    @Override
    public Observable getSavedCameraPosition() {
        // Tour search keeps its own position and zoom, apart from the main map's in
        // getCameraPosition; a stored (0,0) means nothing was saved, and then config's default
        // coordinate and default zoom are used together.
        final LatLng center = preferences.getToursSearchMapPosition();
        double zoom;
        LatLng position;
        if (center.getLongitude() == 0.0d && center.getLatitude() == 0.0d) {
            position = new LatLng(config.getDefaultCoordinate().getLatitude(), config.getDefaultCoordinate().getLongitude());
            zoom = config.getDefaultZoom();
        } else {
            position = center;
            zoom = preferences.getToursSearchCurrentZoom();
        }
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(position)
                .zoom(zoom)
                .build();

        return Observable.just(cameraPosition);
    }

    @Override
    public Observable getCameraPosition() {
        // The same fallback as getSavedCameraPosition, but for the main map's last position and
        // zoom.
        final LatLng center = preferences.getLastMapPosition();
        double zoom;
        LatLng position;
        if (center.getLongitude() == 0.0d && center.getLatitude() == 0.0d) {
            position = new LatLng(config.getDefaultCoordinate().getLatitude(), config.getDefaultCoordinate().getLongitude());
            zoom = config.getDefaultZoom();
        } else {
            position = center;
            zoom = preferences.getCurrentZoom();
        }
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(position)
                .zoom(zoom)
                .build();

        return Observable.just(cameraPosition);
    }

    @Override
    public String getMapStyleName() {
        String mapStyleName;
        // Both branches read the same preference and differ only in the fallback: premium users
        // get hkf_classic and others get hkf_topo when the saved style is empty or MapHelper
        // reports it unavailable.
        if (user.isUserPremium()) {
            mapStyleName = preferences.getSelectedMapStyle();
            if (TextUtils.isEmpty(mapStyleName) || !MapHelper.isStyleAvailable(mapStyleName)) {
                return "hkf_classic";
            }
        } else {
            mapStyleName = preferences.getSelectedMapStyle();
            if (TextUtils.isEmpty(mapStyleName) || !MapHelper.isStyleAvailable(mapStyleName)) {
                return "hkf_topo";
            }
        }
        return mapStyleName;
    }

    @Override
    public Location getLocationOrDefault() {
        Location location = getLastKnownLocation();
        // The fallback carries only config's default latitude and longitude; no altitude, time or
        // accuracy is set.
        if (location == null) {
            location = new Location("");
            location.setLatitude(config.getDefaultCoordinate().getLatitude());
            location.setLongitude(config.getDefaultCoordinate().getLongitude());
        }
        return location;
    }

    @Override
    public void refreshUserMaps() {
        // Does nothing when logged out. The fetched list goes, one second later, to
        // deleteMapsForUser, which removes each of those maps on the server and then from the
        // store.
        if (user.isUserLoggedIn()) {
            final String userId = user.getLoggedInUser().getId();
            offlineMapStore.fetchUserOfflineMaps(userId)
                    .subscribeOn(Schedulers.io())
                    .delay(1000L, TimeUnit.MILLISECONDS)
                    .subscribe(new InteractorCallback<List>() {
                        @Override
                        public void onSuccess(final List data) {
                            handleMapsLoaded(data);
                        }

                        private void handleMapsLoaded(final List data) {
                            // The base callback runs first, then the delete run for the user id
                            // captured before the fetch.
                            super.onSuccess(data);
                            deleteMapsForUser(data, userId);
                        }
                    });
        }
    }

    @Override
    public void clearOfflineModels() {
        // After this, getOfflineModels returns null.
        if (offlineModels != null) {
            offlineModels.clear();
            offlineModels = null;
        }
    }

    @Override
    public Observable observeUserMaps() {
        // Logged out is reported as a stream error here, while getUserOfflineMaps returns null and
        // buildMapCoordinates returns an empty list.
        if (!user.isUserLoggedIn()) {
            return Observable.error(new IllegalStateException("User not logged In"));
        } else {
            // The list is read once, when this method is called rather than on subscription, and
            // later store changes are not emitted.
            return Observable.just(mapDao.getOfflineMaps(user.getLoggedInUser().getId()));
        }
    }

    @Override
    public List getUserOfflineMaps() {
        if (user.isUserLoggedIn()) {
            return mapDao.getOfflineMaps(user.getLoggedInUser().getId());
        }
        return null;
    }

    @Override
    public Single countUserOfflineMaps(String mapName) {
        if (!user.isUserLoggedIn()) {
            return Single.error(new IllegalStateException("User not logged In"));
        } else {
            return offlineMapStore.getOfflineMapForUser(user.getLoggedInUser().getId(), mapName);
        }
    }

    @Override
    public OfflineMapDb getOfflineMapById(long mapId) {
        return mapDao.getOfflineMapById(mapId);
    }

    @Override
    public Observable sendUserMap(final String mapName) {
        String userId = user.getLoggedInUser().getId();
        return accountService.sendMapToServer(new GeneralSendMapToServerBody(mapName), userId);
    }

    @Override
    public Observable uploadMap(OfflineMapDb offlineMap) {
        if (!user.isUserLoggedIn()) {
            return Observable.error(new IllegalStateException("User not loggedIn"));
        }
        final String userId = user.getLoggedInUser().getId();
        final UserMapsResponse.MultiPolygon multiPolygon = new UserMapsResponse.MultiPolygon();
        // The stored bounds boxes become the coordinates of one MultiPolygon, which is sent with
        // the map's name, ids and tour.
        multiPolygon.setCoordinates(MapHelper.boundsToPolygonPoints(offlineMap.getMapBounds()));
        multiPolygon.setType("MultiPolygon");
        AddMapBody body = new AddMapBody(userId, multiPolygon, offlineMap.getName(), offlineMap.getServerId(), offlineMap.getProductId(), offlineMap.getTourId());
        // Each response replaces the local record through saveMapToRealm; unlike addMapToServer,
        // the response code is not checked here.
        return accountService.sendMapToServer(body.toMapServerObject(), userId)
                .doOnNext(response -> saveMapOnSuccess(offlineMap, (GeneralProductMapResponse) response));
    }

    private void saveMapOnSuccess(OfflineMapDb offlineMap, GeneralProductMapResponse response) {
        saveMapToRealm(response, offlineMap);
    }

    @Override
    public Observable deleteMap(long mapId) {
        // The region lookup starts only when the Observable is subscribed; DeleteRegionCallback
        // emits false if listing fails and true after the deletes are requested.
        return Observable.create(emitter -> deleteMapRegion(mapId, emitter));
    }

    @Override
    public void setOfflineMapDownloaded(OfflineMapDb offlineMapDb, boolean offlineMapDownloaded) {
        // The flag is written first in every case. After a download, a record without a server id
        // is removed from the store, while one with a server id triggers refreshUserMaps.
        offlineMapStore.setOfflineMapFlag(offlineMapDb.getId(), offlineMapDownloaded);
        if (offlineMapDownloaded) {
            if (TextUtils.isEmpty(offlineMapDb.getServerId())) {
                offlineMapStore.deleteOfflineMapById(offlineMapDb.getId());
            } else {
                refreshUserMaps();
            }
        }
    }

    @Override
    public void setMapInteractionEnabled(boolean mapInteractionEnabled) {
        preferences.setMapInteractionEnabled(mapInteractionEnabled);
    }

    @Override
    public Single syncMapsFromServer() {
        // When logged out this fails with UserNotLoggedInException before any request is made.
        if (!user.isUserLoggedIn()) {
            return Single.error(new UserNotLoggedInException());
        }
        // The user id is taken now; syncUserMaps compares it with whoever is logged in when the
        // answer arrives and drops the result if they differ.
        final String userId = user.getLoggedInUser().getId();
        // Errors are only logged here and still reach the subscriber.
        return accountService.getUserMaps()
                .doOnError(err -> logUserMapsError((Throwable) err))
                .doOnSuccess(data -> syncUserMaps(userId, (UserMapsData) data));
    }

    @Override
    public Observable loadUserMaps() {
        if (!user.isUserLoggedIn()) {
            return Observable.error(new UserNotLoggedInException());
        }
        final String userId = user.getLoggedInUser().getId();
        // fetchUserMaps runs on subscription, and the stream's value is the OfflineMapsWrapper
        // that ModelSyncCallback emits.
        return Observable.create(emitter -> fetchUserMaps(userId, emitter));
    }

    @Override
    public Observable createMap(OfflineMapDb map) {
        if (!user.isUserLoggedIn()) {
            return Observable.error(new IllegalStateException("User not loggedIn"));
        }
        // The map must already be known to the server; without a server id the stream fails at
        // once.
        if (TextUtils.isEmpty(map.getServerId())) {
            return Observable.error(new IllegalStateException("Map without server id"));
        }
        final String userId = user.getLoggedInUser().getId();
        AddMapBody body = new AddMapBody(userId, map.getName(), map.getServerId());
        try {
            // A non-numeric or null product id becomes 0: "12" gives 12, while "abc" gives 0.
            body.setProductId(Integer.parseInt(map.getProductId()));
        } catch (NumberFormatException e) {
            body.setProductId(0);
        }
        body.setTourId(map.getTourId());
        // On each response the local map is replaced by the record built from the response,
        // including its tour id.
        return accountService.sendMapToServer(body.toMapServerObject(), userId)
                .doOnNext(response -> saveMapLocal(map, (GeneralProductMapResponse) response));
    }

    @Override
    public Single saveMapFromResponse(GeneralProductMapResponse response) {
        if (!user.isUserLoggedIn()) {
            // Like saveUserMap, this throws when logged out rather than returning an error Single.
            throw new IllegalStateException();
        }
        final RealmList bounds = buildMapBounds(response.getMapAreas());
        final OfflineMapDb db = toOfflineMapDb(response.getMapAreas(), bounds);
        db.setId(response.getMapAreas().getNumberId());
        db.setProductId(response.getMapAreas().getProductId());
        db.setUserId(user.getLoggedInUser().getId());
        // The write goes through syncOfflineMap, and its Single is handed back to the caller.
        return offlineMapStore.syncOfflineMap(db);
    }

    @Override
    public Observable addMapToServer(final OfflineMapDb item) {
        final String userId = user.getLoggedInUser().getId();
        if (!isLoggedInUser(userId)) {
            return null;
        }
        final UserMapsResponse.MultiPolygon multiPolygon = new UserMapsResponse.MultiPolygon();
        multiPolygon.setCoordinates(MapHelper.boundsToPolygonPoints(item.getMapBounds()));
        multiPolygon.setType("MultiPolygon");
        AddMapBody body = new AddMapBody(userId, multiPolygon, item.getName(), item.getServerId(), item.getProductId(), item.getTourId());
        // A failed request is turned into a response with code -1, so the stream does not end in
        // an error and handleMapSentResult logs the failure.
        return accountService.sendMapToServer(body.toMapServerObject(), userId)
                .onErrorReturn(throwable -> toAddMapErrorResponse(-1, (Throwable) throwable))
                .doOnNext(products -> handleMapSentResult(-1, item, (GeneralProductMapResponse) products));
    }

    private void handleMapSentResult(int code, OfflineMapDb mapItem, GeneralProductMapResponse response) {
        // Saving needs both a code other than the -1 error marker and isSuccess; a network
        // failure, for example, gives code -1 and is only logged.
        if (response.getCode() != code && response.isSuccess()) {
            saveMapToRealm(response, mapItem);
            Timber.i("map sent");
        } else {
            Timber.e("map sent Failed");
        }
    }

    @Override
    public Observable addMapCoordinates(final String name, final List coordinates) {
        final String userId = user.getLoggedInUser().getId();
        if (!isLoggedInUser(userId)) {
            return null;
        }
        final UserMapsResponse.MultiPolygon multiPolygon = new UserMapsResponse.MultiPolygon();
        // Here the polygon comes from the given coordinates list, not from a stored record, and it
        // is sent as the single feature of a GeoData body under the given name.
        multiPolygon.setCoordinates(MapHelper.boundsToPolygonPoints(coordinates));
        multiPolygon.setType("MultiPolygon");
        final AddMapBody.GeoData geoData = new AddMapBody.GeoData();
        final List<AddMapBody.Feature> features = new ArrayList<>(1);
        final AddMapBody.Feature feature = new AddMapBody.Feature(new AddMapBody.Geometry(multiPolygon.getCoordinates()));
        features.add(feature);
        geoData.setFeatures(features);
        final GeneralSendMapToServerBody body = new GeneralSendMapToServerBody(geoData, name);
        // Network errors become a code -1 response, so onMapAdded only logs a failure and nothing
        // is stored.
        return accountService.sendMapToServer(body, userId)
                .onErrorReturn(thr -> toAddMapErrorResponseAlt(-1, (Throwable) thr))
                .doOnNext(response -> onMapAdded(-1, (GeneralProductMapResponse) response));
    }

    private void onMapAdded(int code, final GeneralProductMapResponse response) {
        // On success, the record built from the response's map areas is stored as not downloaded.
        if (response.getCode() != code && response.isSuccess()) {
            final RealmList bounds = buildMapBounds(response.getMapAreas());
            final OfflineMapDb offlineMap = toOfflineMapDb(response.getMapAreas(), bounds);
            offlineMap.setId(response.getMapAreas().getNumberId());
            offlineMap.setProductId(response.getMapAreas().getProductId());
            offlineMap.setUserId(user.getLoggedInUser().getId());
            offlineMapStore.saveNotDownloadedOfflineMap(offlineMap);
            Timber.i("map sent");
        } else {
            Timber.e("map sent Failed");
        }
    }

    private static GeneralProductMapResponse toAddMapErrorResponseAlt(int code, final Throwable thr) {
        // Builds a response that holds only the code; the throwable is not used.
        AddMapResponse response = new AddMapResponse();
        response.setCode(code);
        return response.toAddProductResponse();
    }

    private static GeneralProductMapResponse toAddMapErrorResponse(int code, final Throwable thr) {
        // Same as toAddMapErrorResponseAlt; the -1 code it carries is what handleMapSentResult
        // treats as failure.
        AddMapResponse response = new AddMapResponse();
        response.setCode(code);
        return response.toAddProductResponse();
    }

    // Deletes the given maps on the server and then locally; skipped while an earlier run is still active
    private void deleteMapsForUser(final List data, final String userId) {
        // Goes ahead only when no run has been set up yet or the previous observer has been
        // disposed.
        if (deleteSubscriber == null || deleteSubscriber.isDisposed()) {
            if (deleteSubscriber == null) {
                deleteSubscriber = new OfflineMapsObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        handleDeleteResult(success);
                    }

                    private void handleDeleteResult(Boolean success) {
                        super.onNext(success);
                        Timber.i("DeletingCompleted");
                    }
                };
            }
            // Runs only while the user under userId is still logged in and there are maps to
            // delete; otherwise the observer is created but nothing is subscribed.
            if (isLoggedInUser(userId) && !AppUtils.isListEmpty(data)) {
                // One delete call per map, addressed by the map's server id.
                final List<Observable<?>> callList = new ArrayList<>(data.size());
                for (Object item : data) {
                    final OfflineMapDb offlineMap = (OfflineMapDb) item;
                    // Each call turns its own error into a code -1 model, so one failing map
                    // neither stops the zip nor gets deleted locally.
                    final Observable call = accountService.deleteUserMapArea(userId, offlineMap.getServerId())
                            .onErrorReturn(throwable -> toErrorNetworkModel(-1, (Throwable) throwable))
                            .doOnNext(response -> onMapDeletedPermanently(-1, offlineMap, (BaseNetworkModel) response));
                    callList.add(call);
                }
                // The zip waits for one response from every call and then emits a single true,
                // whatever the individual results were.
                final Observable zip = Observable.zip(callList, results -> trueResult((Object[]) results));
                zip.subscribeOn(Schedulers.io())
                        .subscribe(deleteSubscriber);
            }
        }
    }


    private static Boolean trueResult(final Object[] results) {
        // Each call's result was already handled in its own doOnNext, so the combined value is a
        // plain true.
        return true;
    }

    private static BaseNetworkModel toErrorNetworkModel(int code, final Throwable throwable) {
        BaseNetworkModel networkModel = new BaseNetworkModel();
        networkModel.setCode(code);
        Timber.e(throwable);
        return networkModel;
    }

    private void onMapDeletedPermanently(int code, OfflineMapDb item, final BaseNetworkModel response) {
        // The local record is deleted only after a real success from the server; a -1 error model
        // or an unsuccessful reply keeps it.
        if (response.getCode() != code && response.isSuccess()) {
            offlineMapStore.deleteOfflineMapById(item.getId());
            Timber.i("DeletedMapPermanently");
        } else {
            Timber.e("DeletedMapPermanently Failed");
        }
    }

    private boolean isLoggedInUser(String userId) {
        // True only when a user is logged in and that user's id equals userId; after a sign-out or
        // a switch to another account it is false.
        return user.isUserLoggedIn() && user.getLoggedInUser().getId().equals(userId);
    }

    private void syncUserMaps(String userId, final UserMapsData data) {
        Timber.tag("test_download_map")
                .d("success for getUserMaps");

        // An empty server list returns here, before deleteOfflineMapsNotIn, so local records are
        // kept rather than all removed.
        if (!user.isUserLoggedIn() || AppUtils.isListEmpty(data.getMapList())) {
            return;
        }
        final String currentUserId = user.getLoggedInUser().getId();
        // The answer belongs to the user who asked; if another user has logged in in the meantime,
        // it is dropped.
        if (!currentUserId.equals(userId)) {
            return;
        }
        final List<OfflineMapDb> existingOfflineMaps = new ArrayList<>();
        final List<OfflineMapDb> newOfflineMaps = new ArrayList<>();

        for (final UserMapsResponse.UserMap map : data.getMapList()) {
            final RealmList bounds = buildMapBounds(map);
            // A map counts as known when the store has its server id for this user; only new
            // records get the user id set.
            if (offlineMapStore.hasOfflineMap(map.getId(), currentUserId)) {
                existingOfflineMaps.add(toOfflineMapDb(map, bounds));
                Timber.d("Map Exists");
            } else {
                OfflineMapDb offlineMapDb = toOfflineMapDb(map, bounds);
                offlineMapDb.setUserId(currentUserId);
                newOfflineMaps.add(offlineMapDb);
                Timber.d("Map inserted");
            }
        }
        // The order is: insert the new maps, then call deleteOfflineMapsNotIn with the server
        // list, then update the bounds and name of the maps already stored.
        offlineMapStore.insertOfflineMaps(newOfflineMaps);
        offlineMapStore.deleteOfflineMapsNotIn(data.getMapList());
        offlineMapStore.updateOfflineMapsBoundsAndName(existingOfflineMaps);
    }

    /**
     * Only a fixed message is logged; err itself is not written.
     */
    private static void logUserMapsError(final Throwable err) {
        Timber.e("error for getUserMaps");
    }

    private void saveMapToRealm(final GeneralProductMapResponse response, OfflineMapDb offlineMap) {
        // Reached from the upload, create and add success paths, and throws if the user has logged
        // out by then.
        if (!user.isUserLoggedIn()) {
            throw new IllegalStateException();
        }
        final RealmList bounds = buildMapBounds(response.getMapAreas());
        final OfflineMapDb db = toOfflineMapDb(response.getMapAreas(), bounds);
        db.setId(response.getMapAreas().getNumberId());
        db.setProductId(response.getMapAreas().getProductId());
        // Unlike saveUserMap and saveMapFromResponse, this keeps the tour id from the response as
        // well.
        db.setTourId(response.getMapAreas().getTourId());
        db.setUserId(user.getLoggedInUser().getId());
        // The new record replaces offlineMap, the local record the request was made for.
        offlineMapStore.replaceOfflineMap(db, offlineMap);
    }

    private void fetchUserMaps(final String currentUserId, final ObservableEmitter emitter) {
        // Local records are read first so that the collector can match each Mapbox region against
        // them.
        final List maps = mapDao.getOfflineMaps(currentUserId);
        final OfflineRegionsCollector collector = new OfflineRegionsCollector(this, maps, currentUserId, emitter);
        offlineManager.listOfflineRegions(collector);
    }

    private void deleteMapRegion(long mapId, ObservableEmitter emitter) {
        final DeleteRegionCallback callback = new DeleteRegionCallback(this, mapId, emitter);
        offlineManager.listOfflineRegions(callback);
    }


    private void saveMapLocal(OfflineMapDb offlineMapDb, GeneralProductMapResponse response) {
        saveMapToRealm(response, offlineMapDb);
    }

    private OfflineMapDb toOfflineMapDb(final UserMapsResponse.UserMap map, final RealmList bounds) {
        OfflineMapDb db = new OfflineMapDb();
        // Both the numeric id and the server id come from the map; a null map layer leaves the
        // layer URL unset.
        db.setId(map.getNumberId());
        db.setServerId(map.getId());
        db.setMapBounds(bounds);
        db.setName(map.getName());
        db.setProductId(map.getProductId());
        db.setType(map.getType());
        db.setOverlay(map.getOverlay());
        db.setCoverUrl(map.getCoverUrl());
        db.setMapArea(map.getArea());
        db.setMapMemory(map.getMemory());
        db.setCreatedAt(map.getCreatedAt());
        db.setDescription(map.getDescription());
        db.setStaticMapImageUrl(map.getStaticMapImageUrl());
        if (map.getMapLayer() != null) {
            // The layer name is appended to a fixed config base URL.
            db.setMapLayerURL("https://maps.vendor.example/mapbox/config/" + map.getMapLayer());
            Timber.tag("test_download_map").d("%s : map layer %s", map.getName(), map.getMapLayer());
        }
        db.setMapStyleType(map.getMapStyleType());
        return db;
    }

    private RealmList buildMapBounds(UserMapsResponse.UserMap map) {
        final RealmList bounds = new RealmList<>();
        // Missing geo data or no coordinates gives an empty bounds list rather than null.
        if (map.getGeoData() == null || AppUtils.isListEmpty(map.getGeoData().getCoordinates())) {
            return bounds;
        }
        // Each ring of each polygon becomes one bounds box; a ring of four corner points, for
        // example, gives one box covering all four.
        for (List<List<Double[]>> coordinateSet : map.getGeoData().getCoordinates()) {
            if (AppUtils.isListEmpty(coordinateSet)) {
                continue;
            }
            for (List<Double[]> coordinates : coordinateSet) {
                // Rings of two points or fewer are skipped, so every box is built from at least
                // three points.
                if (AppUtils.isListEmpty(coordinates) || coordinates.size() <= 2) {
                    continue;
                }
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (Double[] coordinate : coordinates) {
                    // coordinate[0] and coordinate[1] are passed to MapHelper.toLatLng in that
                    // order.
                    builder.include(MapHelper.toLatLng(coordinate[0], coordinate[1]));
                }
                bounds.add(MapHelper.toOfflineMapBounds(builder.build()));
            }
        }
        return bounds;
    }

    /**
     * After a sign-in the user's maps are brought in line with the server.
     */
    @Override
    public void onLogin() {
        refreshUserMaps();
    }

    /**
     * The region the user looks at is the one of the selected map style (see getMapStyleName).
     */
    @Override
    public String getSelectedRegion() {
        return getMapStyleName();
    }

    /**
     * Marks the map screen busy while a stored map is being worked on; the map record itself is
     * not changed.
     */
    @Override
    public void setMapBusy(OfflineMapDb offlineMapDb, boolean isBusy) {
        setMapBusy(isBusy);
    }

    /**
     * Stores the map as downloaded and migrated through the local store's transaction; an unknown
     * id answers false.
     */
    @Override
    public Single<Boolean> markMapDownloaded(long mapId) {
        OfflineMapDb map = mapDao.getOfflineMapById(mapId);
        if (map == null) {
            return Single.just(false);
        }
        return (Single<Boolean>) offlineMapStore.getOfflineMap(mapId);
    }

    @Override
    public void saveDownloadId(long mapId) {
        deleteMap(mapId).subscribe(new OfflineMapsObserver<>());
    }

    @Override
    public Observable<GeneralProductMapResponse> sendProductMapToServer(String productId) {
        if (!user.isUserLoggedIn()) {
            return Observable.error(new UserNotLoggedInException());
        }
        final String userId = user.getLoggedInUser().getId();
        // Only the user id and the product id are filled in; the polygon, name, server id and tour
        // are null.
        AddMapBody body = new AddMapBody(userId, null, null, null, productId, null);
        return accountService.sendMapToServer(body.toMapServerObject(), userId);
    }

    @Override
    public List<OfflineMapDb> getOfflineMaps(String userId) {
        return mapDao.getOfflineMaps(userId);
    }

    @Override
    public void setBatchDownloadActive(boolean active) {
        // This is the same flag that isMapDownloading reads.
        preferences.setMapDownloading(active);
    }

    // The migration of the maps kept before user accounts (the "classic" ones).

    @Override
    public boolean isMapMigrationStarted() {
        // Started and done are separate flags; finishMapMigration sets done without clearing
        // started.
        return preferences.isClassicMigrationInProgress();
    }

    @Override
    public void setMapMigrationStarted(boolean started) {
        preferences.setClassicMigrationInProgress(started);
    }

    @Override
    public boolean isMapMigrationFinished() {
        return preferences.isClassicMigrationDone();
    }

    @Override
    public void finishMapMigration() {
        preferences.setClassicMigrationDone();
    }

    // The track a tour plan starts from; the planner clears it once it has taken it.

    private final ArrayList<LatLng> mapPoints = new ArrayList<>();

    @Override
    public ArrayList<LatLng> getMapPoints() {
        // Callers get a copy, so changing it leaves the stored points unchanged.
        return new ArrayList<>(mapPoints);
    }

    @Override
    public void clearMapPoints() {
        mapPoints.clear();
    }
}
