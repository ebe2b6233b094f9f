/*
 * Keeps the app's settings, one-time flags, counters and last map and location positions in one
 * private SharedPreferences file. Each interface method maps to a fixed string key and delegates
 * to the typed get*2 and put*2 helpers, which open the file through preferences() and either read
 * with a default or write through a fresh editor and apply(). Defaults live only in the getters,
 * so an absent key reads as whatever its getter passes. Setters that cover several keys, such as
 * the position setters, issue one apply() per key, while resetMapState removes all of its keys in
 * a single edit.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Uses {@linkplain SharedPreferences} as data storage, provides
 * methods to read and write essential values for the application.
 */
public class AppPreferences implements Preferences {
    /**
     * Used only to open the preferences file on each access; this object caches no preference
     * values of its own.
     */
    private final Context context;

    public AppPreferences(Context context) {
        this.context = context;
    }

    @Override
    public void setClassicMigrationInProgress(boolean isLoggedIn) {
        // The in-progress flag lives under a different key from the one setClassicMigrationDone
        // writes, so the two states are stored independently and both can be true at once.
        putBoolean2("kompass_classic_migration_in_progress_id", isLoggedIn);
    }

    @Override
    public Boolean isClassicMigrationInProgress() {
        // The primitive from getBoolean2 is autoboxed, so this Boolean is never null: false when
        // the key is absent.
        return getBoolean2("kompass_classic_migration_in_progress_id", false);
    }

    @Override
    public void setClassicMigrationDone() {
        // Only ever stores true; nothing in this class sets the done flag back to false.
        putBoolean2("kompass_classic_migration_id", true);
    }

    @Override
    public Boolean isClassicMigrationDone() {
        return getBoolean2("kompass_classic_migration_id", false);
    }

    @Override
    public void setLoggedInUserId(String userId) {
        putString2("logged_in_user_id", userId);
    }

    @Override
    public String getLoggedInUserId() {
        // Returns an empty string both when no id was ever stored and after clearSession, which
        // writes that same value.
        return getString2("logged_in_user_id", "");
    }

    @Override
    public String getLastRememberedAppVersion() {
        return getString2("last_remembered_app_version", "");
    }

    @Override
    public float getCurrentZoom() {
        // Reads the float written by setCurrentZoom and returns 0 when no zoom has been saved yet.
        return getFloat2("current_zoom", 0f);
    }

    @Override
    public void setCurrentZoom(double zoom) {
        // SharedPreferences has no double type, so the zoom is narrowed to float, which keeps
        // roughly seven significant digits.
        putFloat2("current_zoom", (float) zoom);
    }

    @Override
    public Boolean isScanInstructionsRead() {
        return getBoolean2("scan_instructions_read", false);
    }

    @Override
    public void setScanInstructionsRead() {
        // Sets the flag to true only; no method in this class clears it, so once set it stays set.
        putBoolean2("scan_instructions_read", true);
    }

    @Override
    public boolean isNotificationPermissionChecked() {
        return getBoolean2("notification_permission_checked", false);
    }

    @Override
    public void setNotificationPermissionChecked() {
        putBoolean2("notification_permission_checked", true);
    }

    /**
     * Advances a persisted counter on every call, so merely asking changes stored state.
     */
    @Override
    public boolean shouldShowProAd() {
        final String PREF_AD_COUNTER_ID = "pro_ad_counter_id";
        final int EVERY_5 = 5;

        // The counter defaults to 5, so the very first call computes 5 + 1 = 6 and returns true at
        // once; later calls store 1, 2, 3 and 4 (false) and then reach 5 (true), making every
        // fifth call a hit.
        int counter = getInt2(PREF_AD_COUNTER_ID, EVERY_5) + 1;
        putInt2(PREF_AD_COUNTER_ID, counter);

        // On a hit the counter is written twice, first the incremented value and then 0; both
        // edits are applied in order, so 0 is what remains.
        if (counter >= EVERY_5) {
            putInt2(PREF_AD_COUNTER_ID, 0);
            return true;
        }
        return false;
    }

    @Override
    public void setAdPictureRedirectLink(String link) {
        putString2("ad_picture_redirect_link", link);
    }

    @Override
    public void setLastAppVersionCheckTime(long time) {
        putLong2("last_app_version_check_time", time);
    }

    @Override
    public void setAdHash(String hash) {
        putString2("ad_hash", hash);
    }

    @Override
    public void setAdPictureUrl(String url) {
        putString2("ad_picture_url", url);
    }

    /**
     * Each rating counter defaults to 0 when unset; these getters and setters read and write one
     * int per key with no bounds or increment logic of their own, so callers do the counting.
     */
    @Override
    public int getRatingCountDownloadMapArea() {
        return getInt2("ru.ratingCountDownloadMapArea.key", 0);
    }

    @Override
    public void setRatingCountDownloadMapArea(int ratingCountDownloadMapArea) {
        putInt2("ru.ratingCountDownloadMapArea.key", ratingCountDownloadMapArea);
    }

    @Override
    public int getRatingCountSaveTour() {
        return getInt2("ru.ratingCountSaveTour.key", 0);
    }

    @Override
    public void setRatingCountSaveTour(int ratingCountSaveTour) {
        putInt2("ru.ratingCountSaveTour.key", ratingCountSaveTour);
    }

    @Override
    public int getRatingCountDownloadOfflineMap() {
        return getInt2("ru.ratingCountDownloadOfflineMap.key", 0);
    }

    @Override
    public void setRatingCountDownloadOfflineMap(int ratingCountDownloadOfflineMap) {
        putInt2("ru.ratingCountDownloadOfflineMap.key", ratingCountDownloadOfflineMap);
    }

    @Override
    public int getRatingCountSwitchMapLayer() {
        return getInt2("ru.ratingCountSwitchMapLayer.key", 0);
    }

    @Override
    public void setRatingCountSwitchMapLayer(int ratingCountSwitchMapLayer) {
        putInt2("ru.ratingCountSwitchMapLayer.key", ratingCountSwitchMapLayer);
    }

    @Override
    public int getRatingCountSearchLocation() {
        return getInt2("ru.ratingCountSearchLocation.key", 0);
    }

    @Override
    public void setRatingCountSearchLocation(int ratingCountSearchLocation) {
        putInt2("ru.ratingCountSearchLocation.key", ratingCountSearchLocation);
    }

    @Override
    public int getRatingCountAddToFav() {
        return getInt2("ru.ratingCountAddToFav.key", 0);
    }

    @Override
    public void setRatingCountAddToFav(int ratingCountAddToFav) {
        putInt2("ru.ratingCountAddToFav.key", ratingCountAddToFav);
    }

    @Override
    public int getRatingCountDownloadTour() {
        return getInt2("ru.ratingCountDownloadTour.key", 0);
    }

    @Override
    public void setRatingCountDownloadTour(int ratingCountDownloadTour) {
        putInt2("ru.ratingCountDownloadTour.key", ratingCountDownloadTour);
    }

    @Override
    public int getRatingCountOpenTourDetails() {
        return getInt2("ru.ratingCountOpenTourDetails.key", 0);
    }

    @Override
    public void setRatingCountOpenTourDetails(int ratingCountOpenTourDetails) {
        putInt2("ru.ratingCountOpenTourDetails.key", ratingCountOpenTourDetails);
    }

    @Override
    public int getRatingCountUnlockProduct() {
        return getInt2("ru.ratingCountUnlockProduct.key", 0);
    }

    @Override
    public void setRatingCountUnlockProduct(int ratingCountUnlockProduct) {
        putInt2("ru.ratingCountUnlockProduct.key", ratingCountUnlockProduct);
    }

    @Override
    public int getShowMapFragment() {
        return getInt2("ru.showMapFragment.key", 0);
    }

    @Override
    public void setShowMapFragment(int showMapFragment) {
        putInt2("ru.showMapFragment.key", showMapFragment);
    }

    @Override
    public int getRatingCountGps() {
        return getInt2("ru.ratingCountGps.key", 0);
    }

    @Override
    public void setRatingCountGps(int ratingCountGps) {
        putInt2("ru.ratingCountGps.key", ratingCountGps);
    }

    /**
     * Returns 0 when no check time has been stored; the unit is whatever the caller passed to
     * setLastAppVersionCheckTime.
     */
    @Override
    public long getLastAppVersionCheckTime() {
        return getLong2("last_app_version_check_time", 0);
    }

    @Override
    public void setAppVersionValid(boolean appVersionValid) {
        putBoolean2("app_version_valid", appVersionValid);
    }

    @Override
    public boolean isAppVersionValid() {
        // Defaults to true, so an install that never recorded a result treats its version as
        // valid.
        return getBoolean2("app_version_valid", true);
    }

    @Override
    public void setSelectedMapStyle(String label) {
        putString2("selected_map_style", label);
    }

    @Override
    public String getAdPictureUrl() {
        return getString2("ad_picture_url", "");
    }

    @Override
    public String getAdPictureRedirectLink() {
        // Falls back to a fixed address instead of an empty string when no redirect link has been
        // stored.
        return getString2("ad_picture_redirect_link", "https://www.ad-partner.example/");
    }

    @Override
    public String getAdHash() {
        return getString2("ad_hash", "");
    }

    @Override
    public void setLiveServiceGeneratedId(String id) {
        putString2("live_service_generated_id", id);
    }

    @Override
    public String getLiveServiceGeneratedId() {
        return getString2("live_service_generated_id", "");
    }

    @Override
    public void setLiveMapLayerSelected(boolean isSelectedLiveLayer) {
        putBoolean2("selected_live_map_layer", isSelectedLiveLayer);
    }

    @Override
    public boolean isLiveMapLayerSelected() {
        return getBoolean2("selected_live_map_layer", false);
    }

    @Override
    public void setLiveTrackingNickname(String nickname) {
        putString2("live_tracking_nickname", nickname);
    }

    @Override
    public String getLiveTrackingNickname() {
        return getString2("live_tracking_nickname", "");
    }

    @Override
    public void setLastConnectivityStatus(boolean isConnectedToInternet) {
        putBoolean2("last_connectivity_status", isConnectedToInternet);
    }

    @Override
    public boolean getLastConnectivityStatus() {
        // Defaults to true, so connectivity is assumed until a false status has been saved.
        return getBoolean2("last_connectivity_status", true);
    }

    @Override
    public void setSlopeMapLayerSelected(boolean selected) {
        putBoolean2("selected_slope_map_layer", selected);
    }

    @Override
    public boolean isSlopeMapLayerSelected() {
        return getBoolean2("selected_slope_map_layer", false);
    }

    @Override
    public void setMyHikeMapsLayerSelected(boolean selected3DMode) {
        putBoolean2("selected_my_hike_maps_layer", selected3DMode);
    }

    @Override
    public boolean isMyHikeMapsLayerSelected() {
        return getBoolean2("selected_my_hike_maps_layer", false);
    }

    @Override
    public void setMyBikeMapsLayerSelected(boolean selected3DMode) {
        putBoolean2("selected_my_bike_maps_layer", selected3DMode);
    }

    @Override
    public boolean isMyBikeMapsLayerSelected() {
        return getBoolean2("selected_my_bike_maps_layer", false);
    }

    @Override
    public boolean isNavigationInfoDialogShowedOnce() {
        return getBoolean2("is_navigation_info_dialog_showed_once", false);
    }

    @Override
    public void setNavigationInfoDialogShowedOnce() {
        putBoolean2("is_navigation_info_dialog_showed_once", true);
    }

    @Override
    public String getSelectedMapStyle() {
        return getString2("selected_map_style", "");
    }

    /**
     * Each coordinate is narrowed to float and stored through its own apply(). For a latitude of
     * 48.x the float step is 2^-18, about 3.8e-6 degrees, so the read-back value can differ by up
     * to about 1.9e-6 degrees.
     */
    @Override
    public void setLastMapPosition(LatLng latLng) {
        putFloat2("last_map_position_longitude", (float) latLng.getLongitude());
        putFloat2("last_map_position_latitude", (float) latLng.getLatitude());
        putFloat2("last_map_position_altitude", (float) latLng.getAltitude());
    }

    @Override
    public LatLng getLastMapPosition() {
        // Absent keys read as 0, so before any save this yields a LatLng at latitude 0, longitude
        // 0, altitude 0 rather than null, unlike getLastLocation.
        float latitude = getFloat2("last_map_position_latitude", 0f);
        float longitude = getFloat2("last_map_position_longitude", 0f);
        float altitude = getFloat2("last_map_position_altitude", 0f);
        return new LatLng(latitude, longitude, altitude);
    }

    @Override
    public void setToursSearchMapPosition(LatLng latLng, double zoom) {
        putFloat2("last_map_position_tours_search_longitude", (float) latLng.getLongitude());
        putFloat2("last_map_position_tours_search_latitude", (float) latLng.getLatitude());
        // This key contains two spaces and must match the one read in getToursSearchMapPosition
        // character for character, or the altitude reads back as the default 0.
        putFloat2("last_map_position_tours_search_  altitude", (float) latLng.getAltitude());
        // Stored under its own key, separate from the one setCurrentZoom uses;
        // getToursSearchCurrentZoom reads it back.
        putFloat2("tours_search_current_zoom", (float) zoom);
    }

    @Override
    public LatLng getToursSearchMapPosition() {
        float latitude = getFloat2("last_map_position_tours_search_latitude", 0f);
        float longitude = getFloat2("last_map_position_tours_search_longitude", 0f);
        float altitude = getFloat2("last_map_position_tours_search_  altitude", 0f);
        return new LatLng(latitude, longitude, altitude);
    }

    @Override
    public float getToursSearchCurrentZoom() {
        return getFloat2("tours_search_current_zoom", 0f);
    }

    @Override
    public void setLastLocation(double longitude, double latitude, double altitude) {
        // The parameters arrive as longitude, latitude, altitude, and each is written to the key
        // getLastLocation reads for that coordinate.
        putFloat2("last_location_longitude", (float) longitude);
        putFloat2("last_location_latitude", (float) latitude);
        putFloat2("last_location_altitude", (float) altitude);
    }

    @Override
    public Location getLastLocation() {
        float latitude = getFloat2("last_location_latitude", 0f);
        float longitude = getFloat2("last_location_longitude", 0f);
        float altitude = getFloat2("last_location_altitude", 0f);

        // Latitude and longitude both equal to 0 count as no saved location, which also covers the
        // case where neither key has been written.
        if (latitude == 0 && longitude == 0) return null;

        // A fresh Location is built on each call, carrying only the three stored coordinates.
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        return location;
    }

    @Override
    public void setPoiPopupEnabled(boolean isPoiPopupEnabled) {
        putBoolean2("is_poi_popup_enabled", isPoiPopupEnabled);
    }

    @Override
    public boolean isPoiPopupEnabled(Boolean defaultValue) {
        // The Boolean defaultValue is unboxed for getBoolean2, so passing null throws
        // NullPointerException.
        return getBoolean2("is_poi_popup_enabled", defaultValue);
    }

    @Override
    public void setShowLoginScreen(boolean accepted) {
        putBoolean2("show_login_screen", accepted);
    }

    @Override
    public boolean shouldShowLoginScreen() {
        // Defaults to true, so the login screen is shown until a false value has been stored.
        return getBoolean2("show_login_screen", true);
    }

    @Override
    public void setLocationAvailability(boolean locationAvailability) {
        putBoolean2("location_availability", locationAvailability);
    }

    @Override
    public boolean isLocationAvailable() {
        return getBoolean2("location_availability", false);
    }

    @Override
    public void setLastPoisRefreshTime(long timeNow) {
        putLong2("last_pois_refresh_time", timeNow);
    }

    @Override
    public long getLastPoisRefreshTime() {
        return getLong2("last_pois_refresh_time", 0);
    }

    @Override
    public void setUploadImageSize(int uploadImageSize) {
        putInt2("upload_image_size", uploadImageSize);
    }

    @Override
    public int getUploadImageSize() {
        // Falls back to 1920 when no size has been stored; the stored value is returned unchanged,
        // with no range check.
        return getInt2("upload_image_size", 1920);
    }

    @Override
    public void setTrackingPaused(boolean shouldPause) {
        putBoolean2("pause_the_tracking", shouldPause);
    }

    @Override
    public boolean isTrackingPaused() {
        // Defaults to true, so tracking counts as paused until false has been stored.
        return getBoolean2("pause_the_tracking", true);
    }

    @Override
    public void setShowPremiumPrompt(boolean showPremiumPrompt) {
        putBoolean2("show_premium_prompt", showPremiumPrompt);
    }

    /**
     * The && chain short-circuits left to right, so shouldShowProAd, which advances its persisted
     * counter, runs only for non-premium users with the prompt enabled; calls for premium users
     * leave the counter untouched.
     */
    @Override
    public boolean shouldShowAds(boolean isPremium) {
        // Premium users never see the pro advertising; everyone else while the prompt is enabled,
        // every fifth time.
        return !isPremium && getBoolean2("show_premium_prompt", true) && shouldShowProAd();
    }

    @Override
    public void setGuestSession(boolean guestSession) {
        putBoolean2("guest_session", guestSession);
    }

    @Override
    public boolean isGuestSession() {
        return getBoolean2("guest_session", false);
    }

    @Override
    public void clearSession() {
        // Writes an empty id rather than removing the key, which getLoggedInUserId reads the same
        // way as an absent key; the guest flag is written back to its default false in a second
        // apply().
        putString2("logged_in_user_id", "");
        putBoolean2("guest_session", false);
    }

    @Override
    public void setUserEmail(String email) {
        putString2("user_email", email);
    }

    @Override
    public Boolean isFirstLaunch() {
        // Defaults to true, so only the false stored by setFirstLaunchDone makes this report a
        // later launch.
        return getBoolean2("first_launch", true);
    }

    @Override
    public void setFirstLaunchDone() {
        putBoolean2("first_launch", false);
    }

    @Override
    public int getStoredVersion() {
        // Returns 0 when no version has been stored.
        return getInt2("stored_version", 0);
    }

    @Override
    public void setResetRequired(boolean resetRequired) {
        putBoolean2("reset_required", resetRequired);
    }

    @Override
    public void setLastResetTime(long time) {
        putLong2("last_reset_time", time);
    }

    @Override
    public boolean isSyncEnabled() {
        return getBoolean2("sync_enabled", true);
    }

    @Override
    public void setSyncEnabled(boolean enabled) {
        putBoolean2("sync_enabled", enabled);
    }

    @Override
    public void setNotificationCount(int count) {
        putInt2("notification_count", count);
    }

    @Override
    public boolean isNotificationsEnabled() {
        return getBoolean2("notifications_enabled", true);
    }

    @Override
    public void setOfflineMode(boolean enabled) {
        putBoolean2("offline_mode", enabled);
    }

    @Override
    public boolean isOfflineModeEnabled() {
        return getBoolean2("offline_mode", false);
    }

    @Override
    public void setMapEnabled(boolean enabled) {
        putBoolean2("map_enabled", enabled);
    }

    @Override
    public void setMapVisible(boolean visible) {
        putBoolean2("map_visible", visible);
    }

    @Override
    public void setMapDownloadEnabled(boolean enabled) {
        putBoolean2("map_download_enabled", enabled);
    }

    @Override
    public boolean isMapDownloadEnabled() {
        return getBoolean2("map_download_enabled", false);
    }

    @Override
    public void setMapBusy(boolean busy) {
        putBoolean2("map_busy", busy);
    }

    @Override
    public void setMapInteractionEnabled(boolean enabled) {
        putBoolean2("map_interaction_enabled", enabled);
    }

    @Override
    public boolean isMapLoaded() {
        return getBoolean2("map_loaded", false);
    }

    @Override
    public boolean isMapLocked() {
        return getBoolean2("map_locked", false);
    }

    @Override
    public boolean isMapInitialized() {
        return getBoolean2("map_initialized", false);
    }

    @Override
    public boolean isMapReady() {
        return getBoolean2("map_ready", false);
    }

    @Override
    public boolean isMapDownloading() {
        return getBoolean2("map_downloading", false);
    }

    /**
     * All removals go through one editor and a single apply(), unlike the single-key setters, so
     * the ten keys disappear together; each is-getter for these keys then returns its default,
     * false.
     */
    @Override
    public void resetMapState() {
        // Forgets the state of the map screen; positions, zoom and style stay.
        preferences().edit()
                .remove("map_enabled")
                .remove("map_visible")
                .remove("map_download_enabled")
                .remove("map_busy")
                .remove("map_interaction_enabled")
                .remove("map_loaded")
                .remove("map_locked")
                .remove("map_initialized")
                .remove("map_ready")
                .remove("map_downloading")
                .apply();
    }

    /**
     * Utility method to get value of {@code key} preference.
     * @param key     preference key
     * @param defaultValue default value if key is not set in the preference
     */
    public int getInt2(String key, int defaultValue) {
        // SharedPreferences throws ClassCastException when the key holds a value of another type,
        // so each key must always be written with the matching put*2 helper.
        return preferences().getInt(key, defaultValue);
    }
    /**
     * Utility method to get value of {@code key} preference.
     * @param key     preference key
     * @param defaultValue default value if key is not set in the preference
     */
    public long getLong2(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    /**
     * Utility method to get value of {@code key} preference.
     * @param key     preference key
     * @param defaultValue default value if key is not set in the preference
     */
    public String getString2(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }
    /**
     * Utility method to get value of {@code key} preference.
     * @param key     preference key
     * @param defaultValue default value if key is not set in the preference
     */
    public boolean getBoolean2(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }
    /**
     * Utility method to get value of {@code key} preference.
     * @param key     preference key
     * @param defaultValue default value if key is not set in the preference
     */
    public float getFloat2(String key, float defaultValue) {
        return preferences().getFloat(key, defaultValue);
    }

    /**
     * Utility method to put {@code value} preference with {@code key}.
     * @param key     preference key
     * @param value preference value
     */
    public void putInt2(String key, int value) {
        // Each put opens its own editor and calls apply(), which updates the in-memory values at
        // once and writes to disk in the background, so a following get sees the new value
        // immediately.
        preferences().edit().putInt(key, value).apply();
    }

    /**
     * Utility method to put {@code value} preference with {@code key}.
     * @param key     preference key
     * @param value preference value
     */
    public void putLong2(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    /**
     * Utility method to put {@code value} preference with {@code key}.
     * @param key     preference key
     * @param value preference value
     */
    public void putString2(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
    /**
     * Utility method to put {@code value} preference with {@code key}.
     * @param key     preference key
     * @param value preference value
     */
    public void putBoolean2(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
    /**
     * Utility method to put {@code value} preference with {@code key}.
     * @param key     preference key
     * @param value preference value
     */
    public void putFloat2(String key, float value) {
        preferences().edit().putFloat(key, value).apply();
    }

    private SharedPreferences preferences() {
        // Every helper resolves this one file name in private mode, so all keys used by this class
        // share a single namespace and a key reused with a different type clashes.
        return context.getSharedPreferences("eu.ixmero.kompass.prefs", Context.MODE_PRIVATE);
    }

    @Override
    public void setMapDownloading(boolean downloading) {
        // Writes the key that isMapDownloading reads and resetMapState removes.
        putBoolean2("map_downloading", downloading);
    }

    @Override
    public void setInfoDismissed() {
        // Only ever stores true, and resetMapState does not remove this key.
        putBoolean2("info_dismissed", true);
    }
}
