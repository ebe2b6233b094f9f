/*
 * Runs tour recording as a foreground service: a start command puts up the recording notification
 * and hands the active tour from storage to the tour recorder, and a stop command or missing
 * permission ends it. After a system restart with a null intent, recording resumes from the stored
 * active tour if there is one. onDestroy stops the recorder if it is still tracking and posts a
 * LocationSettingsEvent on the default EventBus.
 */
package eu.ixmero.kompass.services;

import app.events.LocationSettingsEvent;

import app.data.SettingsStore;

import app.location.TourRecorder;
import app.service.ForegroundService;
import app.util.DeviceUtils;
import app.util.IntentLauncher;
import app.logging.Logger;

import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.exceptions.UnknownServiceIntent;
import eu.ixmero.kompass.model.db_models.TourDb;
import org.greenrobot.eventbus.EventBus;

public class RecordTourService extends ForegroundService {

    TourRecorder tourRecorder;
    SettingsStore tourStorage;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Enters the foreground under id 1124 with the record-tour content intent before the recorder
     * starts.
     */
    private void startTourRecording(TourDb tour) {
        Logger.debug("startTourRecording");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "offline_notifications_chanel")
                .setSmallIcon(R.drawable.ic_notification_small)
                .setOnlyAlertOnce(true).setContentTitle(getString(R.string.notification_title))
                .setContentIntent(IntentLauncher.getRecordTourNotificationIntent(getApplicationContext())).setContentText(getString(R.string.recording_notification_text));
        startForegroundNotification(1124, mBuilder.build());
        tourRecorder.startTour(tour);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy");
        if (tourRecorder != null && tourRecorder.isTracking()) {
            // Tour recorder potentially still active
            tourRecorder.stopTracking();
        }
        // Posted on every destroy, whether or not the recorder was still tracking.
        EventBus.getDefault().post(new LocationSettingsEvent());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!DeviceUtils.hasLocationAndStoragePermission(getApplicationContext())) {
            stopForegroundService();
            return super.onStartCommand(null, flags, startId);
        }

        Logger.debug("onStartCommand");
        // A null intent means the system restarted the sticky service; recording resumes only if
        // storage still holds an active tour, else the service stops.
        if (intent == null) {
            Logger.debug("intent is NULL");
            TourDb tour = tourStorage.getActiveTour();
            if (tour != null) {
                startTourRecording(tour);
                Logger.debug("Restarted successfully");
                return START_STICKY;
            } else {
                stopForegroundService();
                return super.onStartCommand(null, flags, startId);
            }
        } else if (intent.getAction() == null) {
            FirebaseCrashlytics.getInstance().recordException(new UnknownServiceIntent("Record Tour Unknown intent"));
        }

        if (!DeviceUtils.hasLocationAndStoragePermission(getApplicationContext())) {
            stopForegroundService();
            return super.onStartCommand(null, flags, startId);
        }

        if (intent.getAction() != null && "start_record_tour".equals(intent.getAction())) {
            // The tour comes from storage, not from the intent.
            startTourRecording(tourStorage.getActiveTour());
            return START_STICKY;
        } else if (intent.getAction() != null && "stop_record_tour".equals(intent.getAction())) {
            stopForegroundService();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
