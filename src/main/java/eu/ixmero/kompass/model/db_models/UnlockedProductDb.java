/*
 * Keeps one unlocked product as a Realm object and turns its stored fields into answers the
 * screens need. Flags are read through null-safe checks: isUnlocked for the nullable Boolean,
 * string comparisons with the literal first for downloadType, and integer compares against
 * AppConstants state codes for downloadStatus. getGeoData rebuilds the product's area from its
 * OfflineMapBounds rows, and toScannedProduct packs the fields, that area included, into a
 * ScannedProduct for the activation screen.
 */
package eu.ixmero.kompass.model.db_models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import app.util.AppConstants;

import eu.ixmero.kompass.model.MultiPolygon;
import eu.ixmero.kompass.model.ScannedProduct;

import java.util.ArrayList;

/**
 * A product (guide, map or trail package) the user has unlocked, as listed by the server and kept
 * locally, with the state of its offline map download.
 */
public class UnlockedProductDb extends RealmObject {

    /**
     * Primary key, kept apart from productId; Realm rejects two rows with the same id on insert.
     */
    @PrimaryKey
    private String id;

    private String productId;

    private String categoryId;

    private String title;

    private String productIsbn;

    private String publishNumber;

    private String coverUrl;

    private String bannerImageUrl;

    private String logoUrl;

    private String staticMapImageUrl;

    private String downloadType;

    /**
     * A Boolean object, so it can be null as well as true or false; getUnlocked returns the raw
     * value, while isUnlocked treats null as locked.
     */
    private Boolean unlocked;

    private String productTypeDescription;

    private String gpxDownloadUrl;

    private String shopLink;

    private float memory;

    private long mapArea;

    private String vouchers;

    private long offlineMapId;

    /**
     * Also nullable; getProvidesGpxData returns it as is, so unboxing it to boolean without a null
     * check throws.
     */
    private Boolean providesGpxData;

    private String channelId;

    private String editionId;

    /**
     * Starts at 0 and is compared only with AppConstants.StateCodes values; a status equal to
     * neither stateInactive nor stateNone makes isDownloaded and isNotDownloaded both false.
     */
    private int downloadStatus;

    /**
     * Nullable, so a product without a price keeps null rather than 0.
     */
    private Double price;

    private RealmList<OfflineMapBounds> mapBounds;

    private ProductSecurityDb security;

    /**
     * Realm needs this public no-argument constructor; a new product starts with downloadStatus 0,
     * offlineMapId 0 and every object field null.
     */
    public UnlockedProductDb() {
    }

    /**
     * Unlocked only when the flag is set; a missing flag counts as locked.
     */
    public boolean isUnlocked() {
        return Boolean.TRUE.equals(unlocked);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductIsbn() {
        return productIsbn;
    }

    public void setProductIsbn(String productIsbn) {
        this.productIsbn = productIsbn;
    }

    public String getPublishNumber() {
        return publishNumber;
    }

    public void setPublishNumber(String publishNumber) {
        this.publishNumber = publishNumber;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getStaticMapImageUrl() {
        return staticMapImageUrl;
    }

    public void setStaticMapImageUrl(String staticMapImageUrl) {
        this.staticMapImageUrl = staticMapImageUrl;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public Boolean getUnlocked() {
        return unlocked;
    }

    public void setUnlocked(Boolean unlocked) {
        this.unlocked = unlocked;
    }

    public String getProductTypeDescription() {
        return productTypeDescription;
    }

    public void setProductTypeDescription(String productTypeDescription) {
        this.productTypeDescription = productTypeDescription;
    }

    public String getGpxDownloadUrl() {
        return gpxDownloadUrl;
    }

    public void setGpxDownloadUrl(String gpxDownloadUrl) {
        this.gpxDownloadUrl = gpxDownloadUrl;
    }

    public String getShopLink() {
        return shopLink;
    }

    public void setShopLink(String shopLink) {
        this.shopLink = shopLink;
    }

    public float getMemory() {
        return memory;
    }

    public void setMemory(float memory) {
        this.memory = memory;
    }

    public long getMapArea() {
        return mapArea;
    }

    public void setMapArea(long mapArea) {
        this.mapArea = mapArea;
    }

    public String getVouchers() {
        return vouchers;
    }

    public void setVouchers(String vouchers) {
        this.vouchers = vouchers;
    }

    public long getOfflineMapId() {
        return offlineMapId;
    }

    public void setOfflineMapId(long offlineMapId) {
        this.offlineMapId = offlineMapId;
    }

    public Boolean getProvidesGpxData() {
        return providesGpxData;
    }

    public void setProvidesGpxData(Boolean providesGpxData) {
        this.providesGpxData = providesGpxData;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getEditionId() {
        return editionId;
    }

    public void setEditionId(String editionId) {
        this.editionId = editionId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public RealmList<OfflineMapBounds> getMapBounds() {
        return mapBounds;
    }

    public void setMapBounds(RealmList<OfflineMapBounds> mapBounds) {
        this.mapBounds = mapBounds;
    }

    public ProductSecurityDb getSecurity() {
        return security;
    }

    /** True when the product has no security question answers to unlock it with. */
    public boolean isSecurityCodeMissing() {
        // Null security, null answer and empty answer all count as missing; an answer of a single
        // space counts as present, because only isEmpty is checked, not blank content.
        return security == null || security.getAnswer() == null || security.getAnswer().isEmpty();
    }

    /** The product's offline map is downloaded (see OfflineMapRepository's download status). */
    public boolean isDownloaded() {
        return downloadStatus == AppConstants.StateCodes.stateInactive;
    }

    public boolean isNotDownloaded() {
        return downloadStatus == AppConstants.StateCodes.stateNone;
    }

    public boolean isMapProduct() {
        // Exact, case-sensitive match: "Map" or a null type gives false, and a type that is
        // neither "map" nor "trails" makes both checks false.
        return "map".equals(downloadType);
    }

    public boolean isTrailProduct() {
        return "trails".equals(downloadType);
    }

    /**
     * Products of the partner category "999" (the sentinel code): they unlock by their own type
     * and open the code activation screen.
     */
    public boolean isFromGoVistaCategory() {
        // The null check keeps a null categoryId from reaching isSentinelCode and yields false.
        return categoryId != null && AppConstants.CodeChecks.isSentinelCode(categoryId);
    }

    /**
     * The product's area as a MultiPolygon of its map bounds (one rectangle each), or null when it
     * has none.
     */
    public MultiPolygon getGeoData() {
        if (mapBounds == null || mapBounds.isEmpty()) {
            // No bounds gives null, not an empty MultiPolygon, so callers, toScannedProduct among
            // them, must expect null.
            return null;
        }
        ArrayList<ArrayList<ArrayList<double[]>>> polygons = new ArrayList<>();
        for (OfflineMapBounds bounds : mapBounds) {
            // Each bounds becomes one polygon with a single ring and no holes, its corners in
            // longitude-latitude order, the GeoJSON order: south-west, south-east, north-east,
            // north-west and south-west again to close the ring. For west 10, south 47, east 11,
            // north 48 the ring is [10,47], [11,47], [11,48], [10,48], [10,47], which runs
            // counterclockwise.
            ArrayList<double[]> ring = new ArrayList<>();
            ring.add(new double[] {bounds.getWestLon(), bounds.getSouthLat()});
            ring.add(new double[] {bounds.getEastLon(), bounds.getSouthLat()});
            ring.add(new double[] {bounds.getEastLon(), bounds.getNorthLat()});
            ring.add(new double[] {bounds.getWestLon(), bounds.getNorthLat()});
            ring.add(new double[] {bounds.getWestLon(), bounds.getSouthLat()});
            ArrayList<ArrayList<double[]>> polygon = new ArrayList<>();
            polygon.add(ring);
            polygons.add(polygon);
        }
        // The lists are built fresh on each call, so the result is a detached copy and later
        // changes to mapBounds do not reach it.
        return new MultiPolygon("MultiPolygon", polygons);
    }

    /**
     * The product as a scan finds it, for the activation screen; null when its id is not a number.
     */
    public ScannedProduct toScannedProduct() {
        int number;
        try {
            // parseInt throws NumberFormatException for null, "", "12a", " 12" with a space and
            // numbers beyond int range such as "3000000000"; each gives null, while "4711" gives
            // 4711.
            number = Integer.parseInt(productId);
        } catch (NumberFormatException e) {
            return null;
        }
        // Null isbn, GPX URL and shop link become empty strings, while the other strings pass
        // through as they are and may be null; isUnlocked supplies false for a null flag.
        return new ScannedProduct(number, productIsbn == null ? "" : productIsbn, gpxDownloadUrl == null ? "" : gpxDownloadUrl,
                shopLink == null ? "" : shopLink, productTypeDescription, productTypeDescription, title, categoryId, coverUrl,
                bannerImageUrl, productTypeDescription, isUnlocked(), downloadType, publishNumber, getGeoData(),
                staticMapImageUrl, mapArea, memory, channelId, editionId);
    }
}
