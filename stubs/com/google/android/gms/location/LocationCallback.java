// Stand-in for Play services' LocationCallback (see FusedLocationProviderClient): receives location updates.
package com.google.android.gms.location;

public abstract class LocationCallback {
    /**
     * onLocationAvailability is absent from this callback.
     */
    public void onLocationResult(LocationResult result) {
    }
}
