// Stand-in for Play services' SettingsClient: checks the device's location settings through
// android.location.LocationManager. A high-accuracy request needs the GPS provider enabled, any other the GPS
// or network provider. When location is off or that provider is disabled, the task fails with a
// ResolvableApiException (RESOLUTION_REQUIRED) whose resolution opens the system's location settings; when
// the device has no such provider at all, with SETTINGS_CHANGE_UNAVAILABLE.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class SettingsClient {

    private final Context context;
    private final LocationManager locationManager;

    SettingsClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        List<String> existing = locationManager.getAllProviders();
        boolean gpsExists = existing.contains(LocationManager.GPS_PROVIDER);
        boolean networkExists = existing.contains(LocationManager.NETWORK_PROVIDER);
        boolean gpsOn = gpsExists && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkOn = networkExists && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean locationOn = locationManager.isLocationEnabled();

        for (LocationRequest locationRequest : request.requests) {
            boolean needsGps = locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
            boolean possible = needsGps ? gpsExists : gpsExists || networkExists;
            boolean satisfied = locationOn && (needsGps ? gpsOn : gpsOn || networkOn);
            if (!possible) {
                return Tasks.forException(new ApiException(new Status(
                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE,
                        "The device has no location provider for this request")));
            }
            if (!satisfied) {
                Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The resolution only opens the settings screen, which sets no result, so the
                // caller gets RESULT_CANCELED on return, whereas the Play services dialog gives
                // RESULT_OK after turning location on.
                PendingIntent resolution = PendingIntent.getActivity(context, 0, settings,
                        PendingIntent.FLAG_IMMUTABLE);
                return Tasks.forException(new ResolvableApiException(new Status(
                        CommonStatusCodes.RESOLUTION_REQUIRED, "Location settings need a change", resolution)));
            }
        }
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
