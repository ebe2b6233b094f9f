/*
 * Declares the settings and small state the app keeps between runs, as typed getters and setters
 * grouped roughly by area: migration and login, map camera and layers, ad data, per-action rating
 * counters, live tracking and location, then session, sync, offline mode and map-screen flags.
 * Some flags, such as setFirstLaunchDone or setScanInstructionsRead, have a setter that takes no
 * argument and so can only mark them. A getter's type may be narrower than its setter's, and times
 * are longs whose unit the interface does not fix.
 */
package app.storage;

import android.location.Location;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * The app's settings and small state kept between runs (AppPreferences keeps them in
 * SharedPreferences).
 */
public interface Preferences {

    /**
     * In-progress and done are two separate flags with their own setters and getters;
     * setClassicMigrationDone takes no argument, so this interface offers no way to unset it.
     */
    void setClassicMigrationInProgress(boolean isLoggedIn);

    Boolean isClassicMigrationInProgress();

    void setClassicMigrationDone();

    Boolean isClassicMigrationDone();

    void setLoggedInUserId(String userId);

    String getLoggedInUserId();

    String getLastRememberedAppVersion();

    float getCurrentZoom();

    /**
     * Takes a double while getCurrentZoom returns a float, so a zoom such as 14.123456789 comes
     * back only at float precision.
     */
    void setCurrentZoom(double zoom);

    Boolean isScanInstructionsRead();

    void setScanInstructionsRead();

    boolean isNotificationPermissionChecked();

    void setNotificationPermissionChecked();

    boolean shouldShowProAd();

    void setAdPictureRedirectLink(String link);

    void setLastAppVersionCheckTime(long time);

    void setAdHash(String hash);

    void setAdPictureUrl(String url);

    /**
     * Each rated action keeps its own int counter with a plain get and set; there is no increment
     * method, so callers read the value, add to it and write it back.
     */
    int getRatingCountDownloadMapArea();

    void setRatingCountDownloadMapArea(int ratingCountDownloadMapArea);

    int getRatingCountSaveTour();

    void setRatingCountSaveTour(int ratingCountSaveTour);

    int getRatingCountDownloadOfflineMap();

    void setRatingCountDownloadOfflineMap(int ratingCountDownloadOfflineMap);

    int getRatingCountSwitchMapLayer();

    void setRatingCountSwitchMapLayer(int ratingCountSwitchMapLayer);

    int getRatingCountSearchLocation();

    void setRatingCountSearchLocation(int ratingCountSearchLocation);

    int getRatingCountAddToFav();

    void setRatingCountAddToFav(int ratingCountAddToFav);

    int getRatingCountDownloadTour();

    void setRatingCountDownloadTour(int ratingCountDownloadTour);

    int getRatingCountOpenTourDetails();

    void setRatingCountOpenTourDetails(int ratingCountOpenTourDetails);

    int getRatingCountUnlockProduct();

    void setRatingCountUnlockProduct(int ratingCountUnlockProduct);

    int getShowMapFragment();

    void setShowMapFragment(int showMapFragment);

    int getRatingCountGps();

    void setRatingCountGps(int ratingCountGps);

    long getLastAppVersionCheckTime();

    void setAppVersionValid(boolean appVersionValid);

    boolean isAppVersionValid();

    void setSelectedMapStyle(String label);

    String getAdPictureUrl();

    String getAdPictureRedirectLink();

    String getAdHash();

    void setLiveServiceGeneratedId(String id);

    String getLiveServiceGeneratedId();

    void setLiveMapLayerSelected(boolean isSelectedLiveLayer);

    boolean isLiveMapLayerSelected();

    void setLiveTrackingNickname(String nickname);

    String getLiveTrackingNickname();

    void setLastConnectivityStatus(boolean isConnectedToInternet);

    boolean getLastConnectivityStatus();

    void setSlopeMapLayerSelected(boolean selected);

    boolean isSlopeMapLayerSelected();

    void setMyHikeMapsLayerSelected(boolean selected3DMode);

    boolean isMyHikeMapsLayerSelected();

    void setMyBikeMapsLayerSelected(boolean selected3DMode);

    boolean isMyBikeMapsLayerSelected();

    boolean isNavigationInfoDialogShowedOnce();

    void setNavigationInfoDialogShowedOnce();

    String getSelectedMapStyle();

    void setLastMapPosition(LatLng latLng);

    LatLng getLastMapPosition();

    /**
     * Position and zoom go in together but come back through getToursSearchMapPosition and
     * getToursSearchCurrentZoom, the zoom as a float.
     */
    void setToursSearchMapPosition(LatLng latLng, double zoom);

    LatLng getToursSearchMapPosition();

    float getToursSearchCurrentZoom();

    /**
     * Watch the argument order: longitude comes before latitude, the reverse of LatLng's
     * constructor, and the three values come back together as a Location.
     */
    void setLastLocation(double longitude, double latitude, double altitude);

    Location getLastLocation();

    void setPoiPopupEnabled(boolean isPoiPopupEnabled);

    boolean isPoiPopupEnabled(Boolean defaultValue);

    void setShowLoginScreen(boolean accepted);

    boolean shouldShowLoginScreen();

    void setLocationAvailability(boolean locationAvailability);

    boolean isLocationAvailable();

    void setLastPoisRefreshTime(long timeNow);

    long getLastPoisRefreshTime();

    void setUploadImageSize(int uploadImageSize);

    int getUploadImageSize();

    void setTrackingPaused(boolean shouldPause);

    boolean isTrackingPaused();

    // Session and account

    void setShowPremiumPrompt(boolean showPremiumPrompt);

    /**
     * The premium state comes from the caller, since no setter in this interface stores it.
     */
    boolean shouldShowAds(boolean isPremium);

    void setGuestSession(boolean guestSession);

    boolean isGuestSession();

    void clearSession();

    void setUserEmail(String email);

    /**
     * Returns a boxed Boolean, as the migration and scan checks do, so Java code that unboxes a
     * null result would throw.
     */
    Boolean isFirstLaunch();

    void setFirstLaunchDone();

    int getStoredVersion();

    void setResetRequired(boolean resetRequired);

    void setLastResetTime(long time);

    // Sync, notifications and offline mode

    boolean isSyncEnabled();

    void setSyncEnabled(boolean enabled);

    void setNotificationCount(int count);

    boolean isNotificationsEnabled();

    void setOfflineMode(boolean enabled);

    boolean isOfflineModeEnabled();

    // State of the map screen

    void setMapEnabled(boolean enabled);

    void setMapVisible(boolean visible);

    void setMapDownloadEnabled(boolean enabled);

    boolean isMapDownloadEnabled();

    void setMapBusy(boolean busy);

    void setMapInteractionEnabled(boolean enabled);

    boolean isMapLoaded();

    boolean isMapLocked();

    boolean isMapInitialized();

    boolean isMapReady();

    boolean isMapDownloading();

    void resetMapState();

    void setMapDownloading(boolean downloading);

    /** The map symbols' info dialog was dismissed (SpannedInfoDialog). */
    void setInfoDismissed();
}
