/*
 * Keeps a foreground live-tracking session that forwards each location update to a live service
 * under a user-chosen nickname. onStartCommand picks the action, startLiveTracking starts the
 * tracker and the foreground notification, and the tracker then calls onLocationChanged, which
 * hands locations to processLocation. The first location registers the session and stores the
 * returned id, and later locations are sent under that stored state. The requestPending flag keeps
 * a second registration from starting before the first answers, and a failure of either call
 * resets the stored live-service state.
 */
package eu.ixmero.kompass.services;

import app.usecase.EmptyStateBinding;
import app.usecase.SendLocationUseCase;

import app.location.LiveLocationService;
import app.repository.UserRepository;
import app.service.ForegroundService;
import app.util.DeviceUtils;
import app.util.IntentLauncher;
import app.logging.Logger;
import app.interactor.InteractorCallback;

import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.exceptions.NullIntentException;
import eu.ixmero.kompass.exceptions.UnknownServiceIntent;
import eu.ixmero.kompass.model.GeoData;
import eu.ixmero.kompass.model.LiveServiceGeneratedId;
import eu.ixmero.kompass.model.LiveServiceModel;

public class LiveTrackingService extends ForegroundService implements LiveLocationService.LiveLocationListener {

    LiveLocationService locationTracker;

    SendLocationUseCase locationRepository;

    EmptyStateBinding liveTrackingRepository;

    UserRepository userPreferences;

    /**
     * Comes from the start intent or, after a system restart, from preferences; onLocationChanged
     * ignores locations while it is null.
     */
    private String nickname;
    /**
     * True while a registration is in flight; locations arriving then are dropped, not queued, so
     * only one registration runs at a time.
     */
    private Boolean requestPending = false;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Success stores the generated id for later sends and failure resets the stored state; both
     * paths clear requestPending so the next location is processed.
     */
    private void registerLiveService(Location location, String guid) {
        liveTrackingRepository.execute(new InteractorCallback() {
            public void handleSuccess(LiveServiceGeneratedId liveServiceGeneratedId) {
                super.onSuccess(liveServiceGeneratedId);
                requestPending = false;
                userPreferences.saveLiveServiceId(liveServiceGeneratedId.getGeneratedId());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.error(e);
                requestPending = false;
                userPreferences.resetLiveService();
            }

            @Override
            public void onSuccess(Object o) {
                handleSuccess((LiveServiceGeneratedId) o);
            }
        }, EmptyStateBinding.Params.of(new LiveServiceModel(guid,
                GeoData.getGeoDataWithLocation(location), nickname)));
    }

    /**
     * A false result is only left unlogged, not treated as an error; a failure resets the stored
     * live-service state, as a failed registration does.
     */
    private void sendLiveServiceLocation(Location location, String guid) {
        locationRepository.execute(new InteractorCallback() {
            public void handleSuccess(Boolean value) {
                super.onSuccess(value);
                if (value) {
                    Logger.tag("live_service").log("Success sendLiveServiceLocation");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                userPreferences.resetLiveService();
            }

            @Override
            public void onSuccess(Object o) {
                handleSuccess((Boolean) o);
            }
        }, SendLocationUseCase.Params.of(new LiveServiceModel(guid, GeoData.getGeoDataWithLocation(location), nickname)));
    }

    /**
     * An empty or missing nickname stops the service without tracking; otherwise the service
     * enters the foreground under id 1123 after the tracker and listener are set.
     */
    private void startLiveTracking(Intent intent) {
        nickname = intent.getStringExtra("nickname");
        if (TextUtils.isEmpty(nickname)) {
            stopSelf();
        } else {
            locationTracker.startLiveTracking();
            locationTracker.setLocationListener(this);
            notificationBuilder = new NotificationCompat.Builder(this, "offline_notifications_chanel").setSmallIcon(R.drawable.ic_notification_small)
                    .setOnlyAlertOnce(true).setContentTitle(getString(R.string.live_tracking_notification_title))
                    .setContentIntent(IntentLauncher.getLiveTourNotificationIntent(getApplicationContext())).setContentText(getString(R.string.live_tracking_notification_text));

            startForegroundNotification(1123, notificationBuilder.build());
        }
    }

    // Registers with the live service first; once an id is stored, locations are sent directly
    private void processLocation(Location location) {
        if (!requestPending) {
            if (userPreferences.hasLiveServiceId()) {
                sendLiveServiceLocation(location, "YOUR_CLIENT_ID");
            } else {
                requestPending = true;
                registerLiveService(location, "YOUR_CLIENT_ID");
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Ends tracking only if it is still active, and always detaches the listener so no location
     * reaches a destroyed service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy");
        notificationBuilder = null;
        if (locationTracker != null) {
            if (locationTracker.isLiveTrackingActive()) {
                locationTracker.endLiveTracking();
            }
            locationTracker.clearListener();
        }
    }

    /**
     * Order matters: the logout stop is honored before the permission check, and a null intent
     * resumes with the saved nickname instead of stopping.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null && "stop_live_tracking_on_logout".equals(intent.getAction())) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        if (!DeviceUtils.hasLocationAndStoragePermission(getApplicationContext())) {
            stopSelf();
            return super.onStartCommand(null, flags, startId);
        }

        // A null intent is what a sticky service receives when the system restarts it; tracking
        // resumes only if a nickname was saved.
        if (intent == null) {
            Logger.debug("intent is NULL");
            FirebaseCrashlytics.getInstance().recordException(new NullIntentException("Record Tour Intent NULL"));

            nickname = userPreferences.getLiveTrackingNickname();
            if (!TextUtils.isEmpty(nickname)) {
                Logger.debug("Nickname " + nickname);
                startLiveTracking(new Intent().putExtra("nickname", nickname));
                return START_STICKY;
            }
            stopSelf();
            return super.onStartCommand(null, flags, startId);
        } else if (intent.getAction() == null) {
            FirebaseCrashlytics.getInstance().recordException(new UnknownServiceIntent("Record Tour Unknown intent"));
        }

        if (intent.getAction() != null && "start_live_tracking".equals(intent.getAction())) {
            startLiveTracking(intent);
            // START_STICKY asks the system to restart the service after it is killed, which
            // arrives here as a null intent.
            return START_STICKY;
        } else if (intent.getAction() != null && "stop_live_tracking".equals(intent.getAction())) {
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Locations are ignored until a nickname is set and while the tracker reports tracking as
        // inactive.
        if (nickname != null && locationTracker.isLiveTrackingActive()) {
            processLocation(location);
        }
    }
}
