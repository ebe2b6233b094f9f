/*
 * Wraps the fused location provider for subclasses that receive fixes through this callback. A
 * subclass sets context and locationRequest, then calls startLocationUpdates, which makes the
 * client on first use and registers this object. stopLocationUpdates removes the registration
 * again, and updatesRequested tracks that pairing to back isRunning.
 */
package app.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import app.repository.MapRepository;

/**
 * Base of the app's location sources: a location callback that owns the fused location client and
 * the request it registers on the main looper. Subclasses set context before the client is made.
 */
public abstract class BaseLocationService extends LocationCallback {

    protected Context context;
    protected MapRepository mapRepository;
    /**
     * Not created here; a subclass must assign it before setupLocationRequest or
     * startLocationUpdates is called.
     */
    protected LocationRequest locationRequest;
    protected boolean updatesRequested;
    private FusedLocationProviderClient locationClient;

    protected BaseLocationService(MapRepository mapRepository) {
        this.mapRepository = mapRepository;
    }

    protected void createLocationClient() {
        if (locationClient == null) {
            locationClient = LocationServices.getFusedLocationProviderClient(context);
        }
    }

    /**
     * A priority of 2 or more asks for GPS accuracy (recording); lower ones for balanced accuracy.
     */
    protected void setupLocationRequest(int priority, int fastestInterval, int interval) {
        // For example, setupLocationRequest(1, 2000, 4000) asks for balanced accuracy with a fix
        // every 4000 ms and none closer than 2000 ms.
        locationRequest.setPriority(priority >= 2 ? LocationRequest.PRIORITY_HIGH_ACCURACY
                        : LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setFastestInterval(fastestInterval)
                .setInterval(interval);
    }

    /**
     * The request of live tracking: GPS accuracy, a fix every 10 s at most every 5 s.
     */
    protected void updateLocationRequest() {
        setupLocationRequest(2, 5000, 10000);
    }

    protected void startLocationUpdates() {
        createLocationClient();
        // Fixes arrive on the main thread. If the call throws, for instance SecurityException
        // without location permission, updatesRequested stays false.
        locationClient.requestLocationUpdates(locationRequest, this, Looper.getMainLooper());
        updatesRequested = true;
    }

    protected void stopLocationUpdates() {
        if (locationClient != null) {
            // With no client yet there is nothing to remove, but the flag is still cleared.
            locationClient.removeLocationUpdates(this);
        }
        updatesRequested = false;
    }

    /**
     * True while location updates are registered.
     */
    public boolean isRunning() {
        return updatesRequested;
    }
}
