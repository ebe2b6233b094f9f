/*
 * Runs a foreground upload queue that sends pending tours to the server one at a time, then
 * uploads pending tour photos one per request, and finally posts a success or error notification.
 * onStartCommand merges stored pending tours into the shared pendingTours list and starts the
 * chain. Each upload callback calls the next step, so uploadTour, uploadNextTour, uploadPhotos and
 * notifyUploadResult form one asynchronous loop driven by completions. The uploadRunning,
 * errorMessage and showErrorMessage fields carry state across that loop, and a step that finds the
 * item's user is not the logged-in user stops the whole service.
 */
package eu.ixmero.kompass.services;

import app.remote.ErrorMessageResolver;

import evlarix.PhotoUploader;
import evlarix.TourUploader;

import app.util.AppUtils;
import app.util.DeviceUtils;
import app.logging.Logger;
import app.repository.UserRepository;
import app.service.ForegroundService;
import app.interactor.InteractorCallback;
import app.interactor.OfflineMapsObserver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.BaseNetworkModel;
import eu.ixmero.kompass.model.db_models.TourDb;
import eu.ixmero.kompass.model.db_models.TourPhotoDb;

import java.util.ArrayList;
import java.util.List;

public class EvlaRixService extends ForegroundService {

    TourUploader tourUploader;
    PhotoUploader photoUploader;
    UserRepository sessionManager;
    ErrorMessageResolver errorMessageMapper;

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Queue of tours still to upload; the tour at index 0 is the one sent next, and uploadNextTour
     * removes a tour once its callback finishes.
     */
    private List<TourDb> pendingTours;
    /**
     * A tour failure overwrites this with the mapped server message, while photo failures only
     * fill it when it is still empty.
     */
    private String errorMessage;
    /**
     * Set only by a start intent carrying new_tour_upload; while false, notifyUploadResult shows
     * the finished text even after failures.
     */
    private boolean showErrorMessage;
    /**
     * onStartCommand stops the service when nothing set this, and the terminal paths reset it.
     */
    private boolean uploadRunning;

    /**
     * Uploads photos one at a time, recursing from the uploader callback with the same shrinking
     * list. Example: three photos go up as [p0], [p1], [p2]; the fourth call sees an empty list
     * and, because reloadTours is now false, ends in notifyUploadResult. Without read-storage
     * permission no photo is sent and the result notification is shown at once.
     */
    private void uploadPhotos(List<TourPhotoDb> photos, boolean reloadTours) {
        if (!DeviceUtils.hasReadStoragePermission(getApplicationContext())) {
            notifyUploadResult();
        } else if (photoUploader.canUpload()) {
            // Only the first call loads stored pending photos; recursive calls pass false so an
            // emptied list ends the loop instead of reloading it.
            if (AppUtils.isListEmpty(photos) && reloadTours) {
                photos = sessionManager.getPendingTourPhotos();
            }
            if (!AppUtils.isListEmpty(photos)) {
                // Only the first photo's owner is checked; on a mismatch the service is already
                // stopping, so the chain just ends.
                if (isUserMismatch(photos.get(0).getUserId())) {
                    return;
                }
                List<TourPhotoDb> batch = takeNextPhotoBatch(photos);
                if (AppUtils.isListEmpty(batch)) {
                    notifyUploadResult();
                    return;
                }
                // Effectively-final alias so the callback keeps working on the same list object
                // that takeNextPhotoBatch shrank.
                List<TourPhotoDb> finalPhotos = photos;
                photoUploader.execute(new OfflineMapsObserver() {
                    public void handleResult(Boolean aBoolean) {
                        // super.onNext runs the base observer method, not the override below, so
                        // it does not loop back into handleResult.
                        super.onNext(aBoolean);
                        // A false result counts as a failure but does not stop the remaining
                        // photos.
                        if (!aBoolean) {
                            setDefaultErrorMessage();
                        }
                        uploadPhotos(finalPhotos, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error is handled like a false result: the generic message is set if
                        // needed and the next photo is tried.
                        setDefaultErrorMessage();
                        uploadPhotos(finalPhotos, false);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean) o);
                    }
                }, PhotoUploader.PhotoUploadArgs.of(batch));
            } else {
                notifyUploadResult();
            }
        }
    }

    /**
     * Returns true, after reporting and stopping the service, when nobody is logged in or the id
     * differs from the current user's; callers must return at once.
     */
    private boolean isUserMismatch(String tourUserId) {
        if (!sessionManager.isLoggedIn() || !(sessionManager.getUser().getId().equals(tourUserId))) {
            final IllegalStateException e = new IllegalStateException("User not logged in or accounts switched");
            FirebaseCrashlytics.getInstance().recordException(e);
            Logger.error(e);
            uploadRunning = false;
            stopForegroundService();
            return true;
        }
        return false;
    }

    /**
     * Once no tours remain, the error text is chosen only when one was recorded and error display
     * is on; otherwise control goes back to the tour queue.
     */
    private void notifyUploadResult() {
        if (AppUtils.isListEmpty(pendingTours)) {
            uploadRunning = false;
            stopForegroundService();
            if (!TextUtils.isEmpty(errorMessage) && showErrorMessage) {
                updateNotification(errorMessage, R.drawable.ic_notification_upload_error);
            } else {
                updateNotification(getString(R.string.upload_finished), R.drawable.ic_notification_upload_done);
            }
        } else {
            uploadNextTour(new TourDb());
        }
    }

    private String mapErrorMessage(Throwable e) {
        return errorMessageMapper.getErrorMessage(e);
    }

    /**
     * Removes the first element of source and returns it as a one-element batch, mutating source;
     * an empty source yields an empty batch.
     */
    private List<TourPhotoDb> takeNextPhotoBatch(List<TourPhotoDb> source) {
        List<TourPhotoDb> batch = new ArrayList<>(1);
        if (source.size() <= 1) {
            batch.addAll(source);
            source.clear();
        } else {
            int fetchedIndex = 0;
            batch.add(source.get(fetchedIndex));
            source.remove(fetchedIndex);
        }
        return batch;
    }

    /**
     * Called after every tour attempt, success or failure, so one failing tour does not block the
     * rest; an empty queue starts the photo phase with a reload.
     */
    private void uploadNextTour(TourDb fetchedTour) {
        pendingTours.remove(fetchedTour);
        if (!pendingTours.isEmpty()) {
            uploadTour(pendingTours.get(0));
        } else {
            uploadPhotos(null, true);
        }
    }

    /**
     * Keeps a more specific message already stored, such as one mapped from a tour error.
     */
    private void setDefaultErrorMessage() {
        if (TextUtils.isEmpty(errorMessage) && showErrorMessage) {
            errorMessage = getString(R.string.upload_failed);
        }
    }

    /**
     * Posts under id 1125, the id of the foreground notification, so this replaces it rather than
     * adding a second one; the null check skips updates before the builder and manager exist.
     */
    private void updateNotification(String message, int iconDrawable) {
        if (notificationBuilder != null && notificationManager != null) {
            notificationBuilder.setContentText(message);
            notificationBuilder.mActions.clear();
            notificationBuilder.setSubText(null);
            notificationBuilder.setSmallIcon(iconDrawable);
            notificationManager.notify(1125, notificationBuilder.build());
        }
    }

    private void uploadTour(final TourDb fetchedTour) {
        if (isUserMismatch(fetchedTour.getUserId())) {
            return;
        }
        tourUploader.execute(new InteractorCallback() {

            public void handleModel(BaseNetworkModel model) {
                super.onSuccess(model);
                // An empty id from the server is reported, but the tour still counts as done and
                // the queue moves on.
                if (TextUtils.isEmpty(model.getId())) {
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Tour id is empty!!!"));
                }
                uploadNextTour(fetchedTour);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                FirebaseCrashlytics.getInstance().recordException(error);
                errorMessage = mapErrorMessage(error);
                uploadNextTour(fetchedTour);
            }

            @Override
            public void onSuccess(Object o) {
                handleModel((BaseNetworkModel) o);
            }
        }, TourUploader.TourArg.of(fetchedTour));
    }

    private void showUploadNotification() {
        notificationBuilder = new NotificationCompat.Builder(this, "offline_notifications_chanel")
                .setSmallIcon(android.R.drawable.stat_sys_upload).setTicker("")
                .setOnlyAlertOnce(true).setContentTitle(getString(R.string.notification_title))
                .setContentText(getString(R.string.upload_notification_text));
        // Enters the foreground under id 1125 on every start command, the same id
        // updateNotification reuses.
        DeviceUtils.startForegroundCompat(this, 1125,
                notificationBuilder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("onStartCommand");
        // A null intent is reported and the service stops without uploading anything.
        if (intent == null) {
            stopForegroundService();
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("EvlaRixService intent == null"));
            return super.onStartCommand(null, flags, startId);
        }

        showUploadNotification();

        if (intent.getAction() != null && intent.getAction().equals("start_tour_upload")) {
            List<TourDb> storedPendingTours = sessionManager.getPendingTours();
            if (storedPendingTours != null) {
                // Merges stored tours into the in-memory queue by key, so a start during a running
                // upload only appends new tours. Example: queued [A, B] and stored [B, C] give [A,
                // B, C].
                if (pendingTours == null || pendingTours.isEmpty()) {
                    pendingTours = storedPendingTours;
                } else {
                    for (TourDb storedTour : storedPendingTours) {
                        boolean containsTour = false;
                        for (TourDb pendingTour : pendingTours) {
                            if (pendingTour.getKey().equals(storedTour.getKey())) {
                                containsTour = true;
                                break;
                            }
                        }
                        if (!containsTour) {
                            pendingTours.add(storedTour);
                        }
                    }
                }
                // Both uploaders must be able to upload; with tours queued the tour phase runs
                // first, otherwise the photo phase starts directly.
                if (!AppUtils.isListEmpty(pendingTours) && tourUploader.canUpload() && photoUploader.canUpload()) {
                    if (intent.getBooleanExtra("new_tour_upload", false)) {
                        // A new tour upload resets the stored timestamp to 0 and turns on error
                        // display for this run.
                        sessionManager.setEvlaRixTimestamp(0L);
                        showErrorMessage = true;
                    }
                    uploadRunning = true;
                    uploadTour(pendingTours.get(0));
                } else if (tourUploader.canUpload() && photoUploader.canUpload()) {
                    uploadRunning = true;
                    uploadPhotos(null, true);
                }
            }
        }
        // Covers other actions, a null stored list and uploaders that cannot upload; in those
        // cases the service stops right away.
        if (!uploadRunning) {
            stopForegroundService();
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
