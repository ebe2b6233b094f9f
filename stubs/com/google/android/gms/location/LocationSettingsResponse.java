// Stand-in for Play services' LocationSettingsResponse (see SettingsClient): the answer when the settings fit.
package com.google.android.gms.location;

/**
 * getLocationSettingsStates is absent here.
 */
public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
