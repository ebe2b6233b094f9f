/*
 * Wraps Android platform checks and small actions: permission tests, API level gates, hardware and
 * connectivity queries, soft keyboard control, screen size, offline map limits measured against
 * AppConstants.MapLimits and starting a foreground service. No result is cached; the methods that
 * query the system do so on every call through the given Context or View. Some permission checks
 * pick which grant to test from the running API level.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.ui.extensions.ActivityExtensionsKt;

import eu.ixmero.kompass.model.MapCount;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class DeviceUtils {
    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * From Android 12 (S) on, only the fine-location grant is checked, through the Kotlin
     * extension; below that, both fine location and external storage read must be granted.
     */
    public static boolean hasLocationAndStoragePermission(Context context) {
        if (isAndroidSOrLater()) {
            return ActivityExtensionsKt.hasFineLocationPermission(context);
        } else {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Only the fine-location grant is examined; no storage permission is checked.
     */
    public static boolean canUseSdkStorage(Context context) {
            return ActivityExtensionsKt.hasFineLocationPermission(context);
    }

    public static boolean hasReadStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCompassSensor(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

    /**
     * Keeps "de", "fr" and "en" and maps anything else, "it" included, to "en"; a null language
     * throws NullPointerException from the string switch.
     */
    public static String normalizeLanguage(String language) {
        switch (language) {
            case "de":
            case "fr":
            case "en":
                return language;
            default:
                return "en";
        }
    }

    /**
     * Reads the system resources, so the size is the display's in pixels and needs no Context.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static void hideKeyboard(@Nullable View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isTrackingEnabled() {
        return true;
    }

    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAndroidSOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isAndroidTiramisuOrLater() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Connected means Wi-Fi is on and the supplicant state has reached COMPLETED, that is,
     * association and authentication are done; a missing manager gives false.
     */
    public static boolean isWifiConnected(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled() &&
                wifiManager.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED;
    }

    /**
     * Product maps reach the limit at 1, so a counter of 0 is still free and 1 is reached; tour
     * maps reach it at 10.
     */
    public static boolean isMapCountReached(MapCount offlineMapLog) {
        if (offlineMapLog.isMapProduct()) {
            return offlineMapLog.getMapProductCounter() >= AppConstants.MapLimits.mapProductLimit;
        } else {
            return offlineMapLog.getTourMapCounter() >= AppConstants.MapLimits.tourMapLimit;
        }
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network-based location being on does not make this true.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Tests t itself and not its cause, so an exception that wraps a SocketTimeoutException
     * returns false.
     */
    public static boolean isNetworkError(Throwable t) {
        return t instanceof ConnectException
                || t instanceof UnknownHostException
                || t instanceof SocketTimeoutException;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

        // The active network info is null when there is no network, which gives false.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void showKeyboard(@Nullable View view) {
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as an implicit request, so the system may close the keyboard
        // again on its own.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * From Android 10 (Q) the data-sync type is passed, and the platform expects the service to
     * declare that type in its manifest; older versions use the untyped call.
     */
    public static void startForegroundCompat(Service service, int id, Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            service.startForeground(id, notification);
        }
    }

    /**
     * Strictly greater than mapProductLimit (1): 1 gives false, 2 gives true; a null count throws
     * on unboxing.
     */
    public static boolean isAboveThreshold(Integer mapCount) {
        return mapCount > AppConstants.MapLimits.mapProductLimit;
    }

    /**
     * Location in the background needs its own grant from Android 10 (Q) on; before that the
     * fine-location grant covers it.
     */
    public static boolean hasBackgroundLocationPermission(Context context) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? Manifest.permission.ACCESS_BACKGROUND_LOCATION
                : Manifest.permission.ACCESS_FINE_LOCATION;
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * From Android 10 on, apps reach shared files only through the system's pickers (scoped
     * storage).
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
