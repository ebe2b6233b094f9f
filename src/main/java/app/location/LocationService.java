/*
 * Drives ordinary location updates. It configures a request with a fast interval of 5 s for active
 * tracking or 15 s otherwise, checks the device's location settings through the Play services
 * settings client, and starts updates once a check has reported. The last location of each result
 * is saved in the map repository and posted as a LocationChangedEvent. initDefault must run first,
 * because it registers the service on the event bus and creates the location client. A
 * LocationUpdateEvent or a TourLocationChangedEvent, which LiveLocationService posts when live
 * tracking starts, removes the updates.
 */
package app.location;

import app.events.LocationChangedEvent;
import app.events.LocationUpdateEvent;
import app.events.TourLocationChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.logging.Logger;

import app.repository.MapRepository;

import app.util.EventBusHelper;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

public class LocationService extends BaseLocationService {
    /**
     * Set by the first settings check that reports, whether it passes or fails, and never reset.
     * It gates startIfReady.
     */
    private boolean settingsSatisfied;
    /**
     * Limits the resolution dialog to one launch per instance on the checkSettings path. The
     * verifySettings path does not use it.
     */
    private boolean resolutionShown;

    public LocationService(Context context, MapRepository mapStore) {
        super(mapStore);
        this.context = context;
    }

    private void checkSettings(LocationRequest request, Activity activity) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(request);

        SettingsClient client = LocationServices.getSettingsClient(context);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        // Listeners registered with an activity are removed when that activity stops, so a result
        // that arrives later is dropped.
        task.addOnSuccessListener(activity, this::onSettingsSatisfied);
        task.addOnFailureListener(activity, e -> onSettingsFailure(activity, e));
    }


    private void onSettingsSatisfied(LocationSettingsResponse response) {
        settingsSatisfied = true;
        startIfReady();
    }

    private void onSettingsFailure(Activity activity, Exception e) {
        // A failed check also counts as satisfied, so updates start even while the dialog asks the
        // user to change the settings.
        settingsSatisfied = true;
        startIfReady();
        // The failure is assumed to be an ApiException. Any other exception type fails this cast.
        int statusCode = ((ApiException) e).getStatusCode();
        //Show dialog to enable settings
        switch (statusCode) {
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                if (!resolutionShown) {
                    try {
                        Logger.debug("RESOLUTION_REQUIRED" + statusCode);
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(
                                activity,
                                1122);
                        // Set only after the dialog was launched, so a SendIntentException leaves
                        // room for another attempt on the next failure.
                        resolutionShown = true;
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Logger.debug("SETTINGS_CHANGE_UNAVAILABLE" + statusCode);
                break;
        }
    }

    private void onSettingsFailureNoGps(Activity activity, Exception e) {
        // This path does not set settingsSatisfied, so updates start here only if an earlier check
        // already set it. Unlike onSettingsFailure, it shows the dialog on every failure that
        // needs a resolution.
        startIfReady();
        int statusCode = ((ApiException) e).getStatusCode();
        if (statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
            //Show dialog to enable settings
            Logger.info("Show location request because gps is off and there is no location stored.");
            ResolvableApiException resolvable = (ResolvableApiException) e;
            try {
                resolvable.startResolutionForResult(activity, 1122);
            } catch (IntentSender.SendIntentException sendEx) {
                sendEx.printStackTrace();
            }
        }
    }

    private void handleLocation(Location location) {
        // A result without a last location is ignored: nothing is saved or posted.
        if(location == null) {
            return;
        }
        mapRepository.saveLocation(location, false);
        EventBus.getDefault().post(new LocationChangedEvent(location));
        Logger.info("# LocationUpdate: [" + location.getLongitude() + " , " + location.getLatitude() + "]");
    }

    /**
     * For activeTracking true the call below is setupLocationRequest(0, 5000, 5000). For false it
     * is setupLocationRequest(0, 15000, 5000). Only the second argument depends on the flag.
     */
    private void configureRequest(boolean activeTracking) {
        int fastInterval;
        if (activeTracking) {
            fastInterval = 5000;
        } else {
            fastInterval = 15000;
        }
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
            setupLocationRequest(0, fastInterval, 5000);
        } else {
            // An existing request is reused after the running updates are stopped, so switching
            // between active and idle replaces the current updates.
            stopLocationUpdates();
            setupLocationRequest(0, fastInterval, 5000);
        }
    }

    public void startTracking(Activity activity, boolean activeTracking) {
        configureRequest(activeTracking);
        checkSettings(locationRequest, activity);
    }

    public void initDefault(Activity activity, boolean activeTracking) {
        Logger.debug("InitDefault");
        EventBusHelper.register(this);
        createLocationClient();
        startTracking(activity, activeTracking);
    }

    public void stopUpdates() {
        removeUpdates();
        EventBusHelper.unregister(this);
    }

    public void removeUpdates() {
        stopLocationUpdates();
    }

    public void startIfReady() {
        // updatesRequested comes from the base class and prevents a second start while updates are
        // already requested.
        if (settingsSatisfied
                && !updatesRequested) {
            startLocationUpdates();
        }
    }

    public void verifySettings(Activity activity, boolean activeTracking) {
        configureRequest(activeTracking);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // A passing check restarts the updates; failures show the dialog.
        LocationServices.getSettingsClient(context).checkLocationSettings(builder.build())
                .addOnSuccessListener(activity, this::onSettingsSatisfied)
                .addOnFailureListener(activity,
                    e -> onSettingsFailureNoGps(activity, e));
    }

    @Subscribe
    public void onEvent(LocationUpdateEvent event) {
        // Only the updates are removed. The bus subscription stays, and updates resume only
        // through another settings check.
        removeUpdates();
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        Logger.info("# onLocationResult");
        super.onLocationResult(locationResult);
        Location location = locationResult.getLastLocation();
        handleLocation(location);
    }

    @Subscribe
    public void onEvent(TourLocationChangedEvent event) {
        // Same as the LocationUpdateEvent handler: updates stop when a live-tracking session
        // starts.
        removeUpdates();
    }

    /**
     * The names the map and main screens use: setActive switches between the active (5 s) and idle
     * (15 s) interval, requestUpdates checks the settings again, stop ends the updates.
     */
    public void setActive(Activity activity, boolean activeTracking) {
        startTracking(activity, activeTracking);
    }

    public void requestUpdates(Activity activity, boolean activeTracking) {
        verifySettings(activity, activeTracking);
    }

    public void stop() {
        stopUpdates();
    }
}
