/*
 * Runs a live-tracking session on top of the base location client. startLiveTracking marks the
 * session active, records its start time and requests updates in the initializing mode, and the
 * first location result switches the request to live mode. While a listener is set, each result is
 * handed to it, saved to the map repository and posted on the event bus. endLiveTracking runs the
 * tracking use case and, on success or error, clears the stored tracking id, stops updates, asks
 * IntentLauncher to stop live tracking and posts a permission event. mode is null until
 * startLiveTracking runs, so the mode checks need that call first.
 */
package app.location;

import app.events.LiveLocationChangedEvent;
import app.events.LocationPermissionEvent;
import app.events.TourLocationChangedEvent;

import app.repository.MapRepository;
import app.repository.UserRepository;

import org.greenrobot.eventbus.EventBus;

import app.logging.Logger;

import app.interactor.InteractorCallback;

import app.usecase.LiveTrackingUseCase;

import app.util.IntentLauncher;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import eu.ixmero.kompass.model.LocationServiceMode;

public class LiveLocationService extends BaseLocationService {

    private final LiveTrackingUseCase locationStore;
    private final UserRepository repository;
    /**
     * Starts as null. It is INIT_LIVE_TRACKING after startLiveTracking and LIVE_TRACKING after the
     * first location result.
     */
    private LocationServiceMode mode;
    private boolean liveTrackingActive;
    private Location lastLocation;
    private LiveLocationListener listener;
    public Long startTime = -1L;

    public interface LiveLocationListener {
        void onLocationChanged(Location location);
    }

    public LiveLocationService(Context context,
                               MapRepository mapStore,
                               LiveTrackingUseCase locationStore,
                               UserRepository repository) {
        super(mapStore);
        this.context = context;
        this.locationStore = locationStore;
        this.repository = repository;
    }

    /**
     * A new request is created on first use. Otherwise the running updates are stopped before the
     * request is reconfigured, and in both cases updates are then started again.
     */
    private void restartLocationUpdates() {
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
            updateLocationRequest();
            startLocationUpdates();
        } else {
            stopLocationUpdates();
            updateLocationRequest();
            startLocationUpdates();
        }
    }


    private void checkAvailability() {
        // Live tracking is stopped whatever the check returns
        InteractorCallback<Boolean> callback = new InteractorCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean hasLocation) {
                super.onSuccess(hasLocation);
                stopLiveTracking();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                stopLiveTracking();
            }
        };
        locationStore.execute(callback, null);
    }

    private void stopLiveTracking() {
        repository.setLiveTrackingId("");
        liveTrackingActive = false;
        // Resetting to -1 makes getLiveTrackingTime report that no session runs.
        startTime = -1L;
        stopLocationUpdates();
        IntentLauncher.stopLiveTracking(context);
        EventBus.getDefault().post(new LocationPermissionEvent());
    }


    public void startLiveTracking() {
        liveTrackingActive = true;
        startTime = System.currentTimeMillis();
        createLocationClient();
        // The mode is set before the restart. The first location result then moves it to
        // LIVE_TRACKING through switchToLiveMode.
        mode = LocationServiceMode.INIT_LIVE_TRACKING;
        restartLocationUpdates();
        Logger.debug("initLiveTracking");
        // LocationService removes its own updates when it receives this event.
        EventBus.getDefault().post(new TourLocationChangedEvent());
    }

    public boolean isInitializingLiveTracking() {
        // Requires that startLiveTracking has run, because mode is null before then.
        return mode.equals(LocationServiceMode.INIT_LIVE_TRACKING);
    }

    public boolean isLiveTrackingActive () {
        return liveTrackingActive;
    }

    public void setLocationListener(LiveLocationListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void endLiveTracking() {
        // Only an active session is ended. Its server entry is deleted first, and the session ends
        // on success and error alike.
        if (liveTrackingActive) {
            checkAvailability();
        }
    }

    private void switchToLiveMode() {
        // Only the first result after a start causes a restart. Later results return here, so
        // updates are not restarted on every fix.
        if(mode.equals(LocationServiceMode.LIVE_TRACKING)) {
            return;
        }
        mode = LocationServiceMode.LIVE_TRACKING;
        restartLocationUpdates();
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        Logger.debug("onLocationResult");
        super.onLocationResult(locationResult);
        Location location = locationResult.getLastLocation();

        // Without a listener, the location is not stored, saved or broadcast, but the switch to
        // live mode below still happens.
        if (listener != null) {
            this.lastLocation = location;
            listener.onLocationChanged(location);
            mapRepository.saveLocation(location, false);
            EventBus.getDefault().post(new LiveLocationChangedEvent(location));
        }
        switchToLiveMode();
    }

    public boolean isLive() {
        return isLiveTrackingActive();
    }

    /**
     * The start time of the running session, -1 when none runs.
     */
    public Long getLiveTrackingTime() {
        return startTime;
    }

    /**
     * Stops the location updates; the session stays active.
     */
    public void pauseLiveTracking() {
        // liveTrackingActive stays true, so endLiveTracking still ends a paused session.
        stopLocationUpdates();
    }
}
