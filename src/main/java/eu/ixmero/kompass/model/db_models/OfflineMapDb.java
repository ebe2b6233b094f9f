/*
 * A Realm-stored offline map area of one user, keyed by a local numeric id and linked to a server
 * copy, a tour or a product by string ids. Its coverage is a list of OfflineMapBounds rectangles.
 * updateOfflineMapDbBounds replaces that list with converted map bounds, addAllBounds appends
 * rectangles, and getLatLngBoundsForDownload converts the stored ones back through MapHelper.
 * Several independent boolean flags record how far the download and its sync have got; no method
 * here ties them together or sets their order.
 */
package eu.ixmero.kompass.model.db_models;

import app.util.MapHelper;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

/**
 * An offline map area of a user: the map of a tour ("tour") or of a product ("product"), its
 * rectangles, its copy on the server and the state of its download.
 */
public class OfflineMapDb extends RealmObject {

    /**
     * Realm's primary key, a local number kept apart from serverId. Realm refuses a second row
     * with the same id unless it is written with an update call such as copyToRealmOrUpdate.
     */
    @PrimaryKey
    private long id;

    private String serverId;

    private String userId;

    private String tourId;

    private String productId;

    private String name;

    private RealmList<OfflineMapBounds> mapBounds;

    /**
     * Each of these three flags is set on its own and any combination can be stored, so callers
     * must read each one separately.
     */
    private boolean downloaded;

    private boolean mapBoxDownloadInitiated;

    private boolean deletedFromProfile;

    private boolean isMapMigrated;

    private String coverUrl;

    private long mapArea;

    private float mapMemory;

    private long createdAt;

    private String mapLayerURL;

    private String mapStyleType;

    private String overlay;

    /**
     * Read by isProductOfflineMap. Only the exact, case-sensitive string "product" counts; any
     * other value, null included, gives false.
     */
    private String type;

    private String staticMapImageUrl;

    private String description;

    public OfflineMapDb() {
    }

    /**
     * A map that belongs to a product rather than to a tour.
     */
    public boolean isProductOfflineMap() {
        // Calling equals on the literal keeps this null-safe: a null type gives false rather than
        // an exception.
        return "product".equals(type);
    }

    /**
     * The stored rectangles as map bounds to download, or null when there are none.
     */
    public List<LatLngBounds> getLatLngBoundsForDownload() {
        // The conversion is left to MapHelper; the rectangles are passed as stored, so a null or
        // empty mapBounds is handled there.
        return MapHelper.toLatLngBoundsList(mapBounds);
    }

    /**
     * Replaces the stored rectangles with the given map bounds.
     */
    public void updateOfflineMapDbBounds(List<LatLngBounds> bounds) {
        // A fresh list is always built and assigned, so the rectangles are replaced rather than
        // merged, and a null bounds argument leaves an empty list, not null. Example: two
        // LatLngBounds give a list of exactly two OfflineMapBounds, whatever was stored before.
        RealmList<OfflineMapBounds> offlineMapBounds = new RealmList<>();
        if (bounds != null) {
            for (LatLngBounds item : bounds) {
                offlineMapBounds.add(MapHelper.toOfflineMapBounds(item));
            }
        }
        this.mapBounds = offlineMapBounds;
    }

    /**
     * Adds the rectangles to the stored ones.
     */
    public void addAllBounds(List<OfflineMapBounds> bounds) {
        // mapBounds can be null on a new object, so the list is created on first use; later calls
        // append to that same list.
        if (this.mapBounds == null) {
            this.mapBounds = new RealmList<>();
        }
        // bounds must not be null, because addAll iterates it. Rectangles already stored are kept,
        // and duplicates are appended again. Example: two stored plus three given leaves five.
        this.mapBounds.addAll(bounds);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTourId() {
        return tourId;
    }

    public void setTourId(String tourId) {
        this.tourId = tourId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<OfflineMapBounds> getMapBounds() {
        return mapBounds;
    }

    public void setMapBounds(RealmList<OfflineMapBounds> mapBounds) {
        this.mapBounds = mapBounds;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isMapBoxDownloadInitiated() {
        return mapBoxDownloadInitiated;
    }

    public void setMapBoxDownloadInitiated(boolean mapBoxDownloadInitiated) {
        this.mapBoxDownloadInitiated = mapBoxDownloadInitiated;
    }

    public boolean isDeletedFromProfile() {
        return deletedFromProfile;
    }

    public void setDeletedFromProfile(boolean deletedFromProfile) {
        this.deletedFromProfile = deletedFromProfile;
    }

    public boolean isMapMigrated() {
        return isMapMigrated;
    }

    public void setMapMigrated(boolean mapMigrated) {
        isMapMigrated = mapMigrated;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getMapArea() {
        return mapArea;
    }

    public void setMapArea(long mapArea) {
        this.mapArea = mapArea;
    }

    public float getMapMemory() {
        return mapMemory;
    }

    public void setMapMemory(float mapMemory) {
        this.mapMemory = mapMemory;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getMapLayerURL() {
        return mapLayerURL;
    }

    public void setMapLayerURL(String mapLayerURL) {
        this.mapLayerURL = mapLayerURL;
    }

    public String getMapStyleType() {
        return mapStyleType;
    }

    public void setMapStyleType(String mapStyleType) {
        this.mapStyleType = mapStyleType;
    }

    public String getOverlay() {
        return overlay;
    }

    public void setOverlay(String overlay) {
        this.overlay = overlay;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStaticMapImageUrl() {
        return staticMapImageUrl;
    }

    public void setStaticMapImageUrl(String staticMapImageUrl) {
        this.staticMapImageUrl = staticMapImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
