// Stand-in for Play services' LocationServices: the entry point to the location stand-ins, which hand on to
// android.location.LocationManager (see FusedLocationProviderClient and SettingsClient).
package com.google.android.gms.location;

import android.content.Context;

/**
 * Geofencing and activity recognition clients are not offered here.
 */
public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
