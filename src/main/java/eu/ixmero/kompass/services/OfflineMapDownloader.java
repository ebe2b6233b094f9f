/*
 * Downloads offline map tiles for one or more rectangular areas through the Mapbox OfflineManager,
 * records the map in a local database through MapRepository, and reports progress through an
 * Android notification and EventBus events. startDownload creates one OfflineRegion per bounds,
 * but only the first created region is activated; each time a region completes, onRegionFinished
 * removes it from the head of regions and activates the next. When no regions remain, the map is
 * marked downloaded, and then either the next map in pendingRegions starts or the task ends and
 * reset() clears the listener, context and notification state. A Handler-driven progressChecker
 * polls every 10 seconds on the constructing thread's looper and treats a stalled download that is
 * near completion as finished.
 */
package eu.ixmero.kompass.services;

import app.events.DownloadFinishedEvent;
import app.events.DownloadProgressEvent;
import app.events.MapDeletedEvent;
import app.events.MapDownloadStartedEvent;
import app.events.OfflineDownloadDoneEvent;

import app.repository.MapRepository;
import app.repository.UserRepository;

import app.util.AppUtils;
import app.util.IntentLauncher;
import app.util.MapHelper;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionError;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.GeneralProductMapResponse;
import eu.ixmero.kompass.model.OfflineRegionModel;
import eu.ixmero.kompass.model.db_models.OfflineMapDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import timber.log.Timber;

public class OfflineMapDownloader {

    /**
     * Batch queue of maps still to download, each key with its bounds list. Because it is a
     * HashMap, startNextQueued takes entries in hash iteration order, not insertion order, and a
     * key that is enqueued twice keeps only its last bounds list.
     */
    private final HashMap<OfflineRegionModel, ArrayList<LatLngBounds>> pendingRegions = new HashMap<>();
    private Context context;
    private OfflineManager offlineManager;
    private boolean active = true;
    private MapRepository mapRepository;
    private UserRepository userRepository;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Raw list of OfflineRegion objects for the current map, filled by the onCreate callbacks.
     * Index 0 is always the region being downloaded, and the regions after it wait their turn.
     */
    private ArrayList regions;
    private Handler handler;
    private OfflineMapDb mapDb;
    /**
     * Read once from the repository in the constructor and used for every region definition this
     * task creates.
     */
    private double minZoom;
    private double maxZoom;
    private OfflineMapDownloader.DownloadListener listener;

    /**
     * Time of the last status callback for the current region. A value of 0 means no status has
     * arrived yet, and progressChecker skips stall detection while it stays 0.
     */
    private long lastStatusTime;
    private long lastProgressTime;
    /**
     * Percentage of the current region, from 0 to 100. It is set to 0 whenever the next region
     * takes over.
     */
    private double progress;
    /**
     * Counts delete callbacks in abort, both successes and errors. MapDeletedEvent is posted once
     * this count equals regions.size().
     */
    private int deletedCount;
    private int createdCount;
    private boolean batchMode;
    private int notificationId;
    private String notificationText;
    /**
     * Number of maps in the batch at enqueue time. It is the denominator for overall batch
     * progress, and reset() uses it to decide whether the repository's batch flag must be cleared.
     */
    private int queueSize;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Copies the server-assigned numeric id into mapDb. This only happens when createOfflineMap
     * emits, so until then mapDb carries the id of a fresh OfflineMapDb.
     */
    private void applyMapId(GeneralProductMapResponse response) {
        this.mapDb.setId(response.getMapAreas().getNumberId());
    }
    private final boolean autoStart;

    /**
     * Returns -1 before any download has set mapDb.
     */
    long getMapId() {
         if(this.mapDb != null) {
             return this.mapDb.getId();
         }
         return -1;
    }

    /**
     * Fire-and-forget write on the io scheduler; neither the result nor an error is observed here.
     */
    private void saveMapDb(OfflineMapDb db) {
        mapRepository.updateOfflineMap(db)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * onDownloadCompleted comes from onRegionFinished, onDownloadCancelled from cancel() or a
     * batch-mode error, and onDownloadAborted from abort(). reset() nulls the listener, so no
     * callback arrives after a task ends.
     */
    public interface DownloadListener {
        void onDownloadCompleted(OfflineMapDownloader task);
        void onDownloadCancelled(OfflineMapDownloader task);
        void onDownloadAborted(OfflineMapDownloader task);
    }

    /**
     * One observer shared by whichever region sits at index 0. It is attached in onCreate or
     * onRegionFinished and removed by detachRegionObserver.
     */
    private final OfflineRegion.OfflineRegionObserver regionObserver = new OfflineRegion.OfflineRegionObserver() {

        @Override
        public void mapboxTileCountLimitExceeded(long limit) {
            // Aborting deletes every created region. The done event below is still posted when
            // context is already null.
            if (context != null) {
                abort(context.getString(R.string.map_download_tile_count_limit));
            }
            EventBus.getDefault().post(new OfflineDownloadDoneEvent());
        }

        @Override
        public void onError(OfflineRegionError error) {
            // In batch mode showErrorNotification ends the whole task; in single mode it only
            // rewrites the notification text.
            if(context != null) {
                showErrorNotification(context.getString(R.string.map_download_cancelled));
            }
            Timber.e(error.getReason());
            Timber.e(error.getMessage());
        }

        @Override
        public void onStatusChanged(OfflineRegionStatus status) {
            onStatusChanged2(status);
        }
    };

    /**
     * Starts nothing by itself. The no-argument Handler binds to the looper of the calling thread,
     * which is where progressChecker will later run.
     */
    OfflineMapDownloader(OfflineManager offlineManager, MapRepository mapRepository, Context context,
                         DownloadListener listener, UserRepository userRepository, boolean batchMode, boolean autoStart) {

        this.context = context;
        this.offlineManager = offlineManager;
        this.mapRepository = mapRepository;
        this.userRepository = userRepository;
        this.minZoom = mapRepository.getMinZoom();
        this.maxZoom = mapRepository.getMaxZoom();
        this.listener = listener;
        this.batchMode = batchMode;
        this.handler = new Handler();
        this.queueSize = 0;
        this.autoStart = autoStart;
    }

    /**
     * Advances to the next region of the current map, or finishes the map when none remain. It is
     * reached from a complete status or from progressChecker's forced finish.
     */
    private void onRegionFinished() {
        Timber.d("handle download Finished Region");
        detachRegionObserver();

        // Drops the finished head region so that index 0 becomes the next one to download.
        if (!AppUtils.isListEmpty(regions))
            regions.remove(0);
        if(regions.size() > 0) {
            // Clearing these keeps progressChecker from judging the new region by the old region's
            // percentage and timestamp.
            progress = 0;
            lastStatusTime = 0;
            OfflineRegion regionEl = (OfflineRegion) regions.get(0);
            regionEl.setObserver(regionObserver);
            regionEl.setDownloadState(OfflineRegion.STATE_ACTIVE);
            Timber.d("----------");
        }
        else {
            Timber.d("**********");
            // The flags are set on the in-memory object, and markMapDownloaded persists the
            // downloaded state asynchronously.
            mapDb.setDownloaded(true);
            mapDb.setMapMigrated(true);
            mapRepository.markMapDownloaded(mapDb.getId())
                    .subscribeOn(Schedulers.io())
                    .subscribe();

            DownloadFinishedEvent finishedEvent;
            finishedEvent = new DownloadFinishedEvent();
            finishedEvent.setMapId(mapDb.getId());
            if (mapDb.getProductId() != null)
                finishedEvent.setProductId(mapDb.getProductId());
            if (mapDb.getTourId() != null)
                finishedEvent.setTourId(mapDb.getTourId());

            // Sticky, so a subscriber that registers later still receives the last finished map.
            EventBus.getDefault().postSticky(finishedEvent);

            Timber.d("offline: Region downloaded successfully.");

            // An empty queue means this was a single download or the last map of a batch.
            if(pendingRegions.isEmpty()) {
                Timber.d("offline: finish downloading with success");
                if(this.listener != null) {
                    this.listener.onDownloadCompleted(this);
                }
                if(this.context != null) {
                    final String message = this.context.getString(R.string.map_downloaded);
                    showResultNotification(message);
                }
                reset();
            }
            else {
                Timber.d("offline maps queue is not empty, continue downloading");
                // Reuses the current builder and id so that every map in a batch updates the same
                // notification.
                startNextQueued(notificationBuilder, notificationId);
            }
        }
    }

    /**
     * A null status is the signal progressChecker uses to force the region to count as finished.
     */
    private void onStatusChanged2(OfflineRegionStatus status) {
        if(status == null) {
            onRegionFinished();
            return;
        }
        lastStatusTime = System.currentTimeMillis();

        Timber.d("onStatusChanged " + status.isComplete() + " " + status.getDownloadState());

        // An inactive region is only logged; nothing advances until a later status arrives or
        // progressChecker steps in.
        if (status.getDownloadState() == OfflineRegion.STATE_INACTIVE) {
            Timber.d("STATE_INACTIVE");
        }
        else if (status.isComplete()) {
            onRegionFinished();
        }
        else if (status.getDownloadState() == OfflineRegion.STATE_ACTIVE) {
            Timber.d("== OfflineRegion.STATE_ACTIVE");
            // Updates are at least 2000 ms apart, so the notification and DownloadProgressEvent
            // fire at most once every two seconds per region. With getCompletedResourceCount() of 250
            // and getRequiredResourceCount() of 1000 the percentage is 25.0; a negative
            // getRequiredResourceCount() gives 0.0.
            if(status.isComplete() || lastStatusTime - lastProgressTime > 2000) {
                // Calculate the download percentage and update the notification.
                // Updates are throttled so the notification is not refreshed too often.
                lastProgressTime = lastStatusTime;
                double percentage = status.getRequiredResourceCount() >= 0
                        ? (100.0 * status.getCompletedResourceCount()) / status.getRequiredResourceCount() : 0.0;
                progress = percentage;
                updateProgressNotification(percentage);
                Timber.d("Down Percentage: %s", progress);
            }
        }
        else {
            Timber.d("STATE_INACTIVE");
        }
    }

    /**
     * Only the head region ever has the observer attached, so clearing index 0 is enough.
     */
    private void detachRegionObserver() {
        if (!AppUtils.isListEmpty(regions)) {
            final OfflineRegion offlineRegion = (OfflineRegion) regions.get(0);
            offlineRegion.setObserver(null);
        }
    }

    /**
     * Stall watchdog. For example, progress 96 with the last status 25 s ago forces a finish; 92
     * after 25 s keeps waiting, but 92 after 65 s forces a finish; 80 is never forced and is only
     * logged.
     */
    private final Runnable progressChecker = new Runnable() {

        @Override
        public void run() {
            if(active && lastStatusTime != 0 && System.currentTimeMillis() - lastStatusTime > 20000) {
                if(progress > 95) {
                    Timber.d("Percentage over 95%, no update more than 20s");
                    onStatusChanged2(null);
                    return;
                }
                else if(progress > 90 && System.currentTimeMillis() - lastStatusTime > 60000) {
                    onStatusChanged2(null);
                    return;
                }
                else {
                    Timber.d("Percentage under 95%, no update more than 20s");
                }
            }
            if(active) {
                Timber.d("checkMapProgressRunnable post");
                // Reposts itself while active. reset() both removes pending callbacks and clears
                // active, which ends the loop.
                handler.postDelayed(this, 10000);
            }
        }
    };

    public boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Pauses every region without deleting it, unlike abort. The result notification must be shown
     * before reset() nulls the builder and manager, because otherwise it returns early.
     */
    void cancel() {
        if(regions!=null){
            for (OfflineRegion region : (ArrayList<OfflineRegion>) regions) {
                region.setDownloadState(OfflineRegion.STATE_INACTIVE);
            }
        }

        if(listener != null) {
            listener.onDownloadCancelled(this);
        }
        final String message = context.getString(R.string.map_download_cancelled);
        showResultNotification(message);
        reset();
    }

    /**
     * Marks the map as no longer initiated and deletes every created region. Errors count toward
     * deletedCount too, so MapDeletedEvent is still posted when some deletes fail.
     */
    void abort(String cause) {
        if (this.mapDb != null) {
            this.mapDb.setMapBoxDownloadInitiated(false);
            this.mapRepository.updateMapState(this.mapDb,false);
        }

        if (!AppUtils.isListEmpty(regions)) {

            for(OfflineRegion offlineRegion : (ArrayList<OfflineRegion>)regions){
                offlineRegion.delete(new OfflineRegion.OfflineRegionDeleteCallback() {
                    @Override
                    public void onDelete() {
                        deletedCount += 1;
                        if(deletedCount  == regions.size())
                            EventBus.getDefault().postSticky(new MapDeletedEvent(mapDb));

                        Timber.d("onDelete");
                    }

                    @Override
                    public void onError(String error) {
                        deletedCount += 1;
                        if(deletedCount  == regions.size())
                            EventBus.getDefault().postSticky(new MapDeletedEvent(mapDb));
                        Timber.e(error);
                    }
                });
            }
        }
        if(listener != null) {
            listener.onDownloadAborted(this);
        }
        // Shown before reset(), which nulls the builder and manager that the notification needs.
        final String message = cause;
        showResultNotification(message);
        reset();
    }

    /**
     * Prepares the database record and the notification, then asks OfflineManager to create one
     * region per bounds. An id of 0 means a standalone download that builds its own notification,
     * while a nonzero id and builder come from the batch queue.
     */
    public void startDownload(ArrayList latLngBounds, OfflineRegionModel offlineMeta, NotificationCompat.Builder notifBuilder, int id, boolean isUpdate) {
        lastStatusTime = 0;
        createdCount = 0;

        String offlineRegionDisplayName = "";
        if (offlineMeta.getName() != null)
            offlineRegionDisplayName = offlineMeta.getName();

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // If the metadata cannot be serialized, the task aborts before any database record is
        // written.
        byte[] metadata = OfflineRegionModel.getBytes(offlineMeta);
        if (metadata == null) {
            abort(context.getString(R.string.offline_download_map_download_failed));
            return;
        }

        mapDb = this.mapRepository.findOfflineMap(offlineMeta.getId());
        if (mapDb == null) {
            List<OfflineMapDb> listOfflineMapDb = mapRepository.getOfflineMaps();
            // A unique display name is only derived when there are bounds to download; otherwise
            // the model's own name is kept.
            if (!AppUtils.isListEmpty(latLngBounds)){
                offlineRegionDisplayName = AppUtils.uniqueOfflineMapName(listOfflineMapDb, new OfflineMapDb(), offlineMeta.getName());
                offlineMeta.setDisplayName(offlineRegionDisplayName);
            }

            mapDb = new OfflineMapDb();

            // An empty user id marks a map that was saved while logged out.
            mapDb.setUserId(userRepository.isLoggedIn() ? userRepository.getUser().getId() : "");
            mapDb.setName(offlineMeta.getName());
            mapDb.setDownloaded(false);
            mapDb.setTourId(offlineMeta.getTourId());
            mapDb.setProductId(offlineMeta.getProductId());
            mapDb.setMapLayerURL(context.getString(R.string.config_map_background, "https://map.tiles.example/mapbox/config/"));
            mapDb.setMapStyleType("hike");
            mapDb.setMapMigrated(true);
            mapDb.setMapBoxDownloadInitiated(true);
            mapDb.updateOfflineMapDbBounds(latLngBounds);
            mapDb.setType(resolveMapType(offlineMeta.getTourId(), offlineMeta.getProductId()));
            // No scheduler is set here, so the id arrives whenever the repository emits, through
            // applyMapId.
            mapRepository.createOfflineMap(mapDb).doOnNext(nextDb ->
                    applyMapId((GeneralProductMapResponse) nextDb)
            ).subscribe();
        }
        else {
            // An update clears the downloaded flag and stores the new bounds. A batch re-download
            // leaves the downloaded flag as it is, and a single re-download clears it.
            if (isUpdate) {
                mapDb.setMapBoxDownloadInitiated(true);
                mapDb.updateOfflineMapDbBounds(latLngBounds);
                mapDb.setDownloaded(false);
                mapDb.setMapMigrated(true);
                saveMapDb(mapDb);
            } else {
                if(batchMode) {
                    mapDb.setMapBoxDownloadInitiated(true);
                    saveMapDb(mapDb);
                } else {
                    mapDb.setMapBoxDownloadInitiated(true);
                    mapDb.setDownloaded(false);
                    saveMapDb(mapDb);
                }
            }
        }


        if(!batchMode) {
            notificationText = context.getString(R.string.map_download_start_notification_text, offlineRegionDisplayName);
        }
        else {
            notificationText = context.getString(R.string.batch_offline_download_notification_text);
        }
        // Carries the id that mapDb has at this moment, which for a new map may come before
        // applyMapId has run.
        EventBus.getDefault().postSticky(new MapDownloadStartedEvent(mapDb.getId()));

        // A queued call passes the shared batch builder and id. A direct call gets a new
        // notification whose id is the current time truncated to int.
        if(id != 0) {
            // initialize with this for queue
            notificationId = id;
            notificationBuilder = notifBuilder;
        }
        else {
            notificationId = (int) System.currentTimeMillis();
            createNotification(true);
        }
        this.active = true;

        // Each bounds becomes its own region, rebuilt from its north-east and south-west corners.
        for (LatLngBounds latLng : (ArrayList<LatLngBounds>)latLngBounds) {

            LatLngBounds latLngBounds1 = MapHelper.boundsOfTwoPoints(latLng.getNorthEast(),latLng.getSouthWest());
            OfflineTilePyramidRegionDefinition definition = MapHelper.createOfflineRegionDefinition(mapDb.getMapLayerURL(), latLngBounds1, minZoom, maxZoom, context);
            this.offlineManager.createOfflineRegion(definition, metadata, new OfflineManager.CreateOfflineRegionCallback() {
                @Override
                public void onCreate(OfflineRegion offlineRegion) {

                    if(regions == null ) {
                        regions = new ArrayList();
                    }

                    regions.add(offlineRegion);

                    createdCount += 1;

                    // Posted once the number of created regions reaches the number of bounds for
                    // this map.
                    if(createdCount  == latLngBounds.size())
                        EventBus.getDefault().post(new OfflineDownloadDoneEvent());

                    // Only the first region starts; the rest wait in regions until
                    // onRegionFinished activates them one at a time.
                    if(regions.size() > 1) {
                        return;
                    }

                    offlineRegion.setObserver(regionObserver);
                    offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE);
                    handler.post(progressChecker);
                }
                @Override
                public void onError(String error) {
                    // Any creation failure aborts the whole task, including regions that were
                    // already created.
                    if (context != null) {
                        abort(context.getString(R.string.error_title)) ;
                    }
                    Timber.e(error);
                    reset();
                    EventBus.getDefault().post(new OfflineDownloadDoneEvent());
                }
            });
        }
    }

    /**
     * In batch mode the bar shows the whole queue. With queueSize 4 and 2 maps still pending, map
     * 2 is running: percPerOne is 25, 4-(2+1)=1 finished map gives 25, and a region at 50% adds
     * 12.5, so the bar shows 37. Integer division means 3 maps give 33 each, so the bar tops out
     * at 99.
     */
    private void updateProgressNotification(double percentage) {
        if(!active || notificationBuilder == null || notificationManager == null) {
            return;
        }
        notificationBuilder.setContentText(this.notificationText);
        if(this.batchMode) {
            notificationBuilder.clearActions();
            // A batch without a queue size shows no progress and posts no progress event.
            if(this.queueSize == 0) {
                return;
            }
            double totalPercentage = 0;
            int percPerOne = 100 / this.queueSize;
            totalPercentage += percPerOne * (queueSize - (pendingRegions.size() + 1));
            totalPercentage += percPerOne * (percentage/100.0);
            Timber.d("update progress notification %s", totalPercentage);
            this.notificationBuilder.setProgress(100, (int) totalPercentage, false);
            this.notificationBuilder.setContentTitle(context.getString(R.string.map_download_percentage, (int) totalPercentage));
        }
        else {
            Timber.d("update progress notification %s", percentage);
            this.notificationBuilder.setProgress(100, (int) percentage, false);
            this.notificationBuilder.setContentTitle(context.getString(R.string.map_download_percentage, (int) percentage));
        }
        notification = this.notificationBuilder.build();
        notificationManager.notify(notificationId, notification);

        DownloadProgressEvent progressEvent = new DownloadProgressEvent();
        progressEvent.setMapId(mapDb.getId());
        // The event carries the current region's percentage, not the batch total.
        progressEvent.setProgress(percentage);
        EventBus.getDefault().postSticky(progressEvent);
    }

    /**
     * Entry point for a single map; id 0 makes startDownload create its own notification.
     */
    public void download(ArrayList latLngBounds, OfflineRegionModel offlineMeta, boolean isUpdate) {
        this.startDownload(latLngBounds, offlineMeta, null, 0, isUpdate);
    }

    /**
     * Merges the new maps into the queue and sets queueSize to the whole pending count, then
     * starts the first entry using the caller's notification.
     */
    public void enqueue(Map map, NotificationCompat.Builder builder, int id) {
        pendingRegions.putAll(map);
        queueSize = pendingRegions.size();
        notificationId = id;
        notificationBuilder = builder;
        startNextQueued(builder, id);
    }

    /**
     * Ends the task. Once context is null, the observer callbacks skip their notification work,
     * and once the builder and manager are null, the notification helpers return early.
     */
    void reset() {
        if(queueSize > 0) {
            this.mapRepository.setBatchDownloadActive(false);
        }
        pendingRegions.clear();
        queueSize = 0;
        handler.removeCallbacks(progressChecker);
        listener = null;
        active = false;
        notificationBuilder = null;
        notificationManager = null;
        context = null;
    }

    /**
     * A tour id takes precedence over a product id. Null and empty strings both count as absent.
     */
    private String resolveMapType(String tourId, String productId) {
        if (tourId != null && !tourId.isEmpty()) {
            return "tour";
        } else if (productId != null && !productId.isEmpty()) {
            return "product";
        } else {
            return "user";
        }
    }

    /**
     * Cancels the visible notification and builds a replacement under a fixed id without showing
     * it. The id is set before createNotification because the intents are keyed by it.
     */
    void resetNotification() {
        if(notificationManager == null) {
            return;
        }
        notificationManager.cancel(notificationId);
        notification = null;
        notificationBuilder = null;
        notificationId = 1122;
        createNotification(false);
    }

    /**
     * Starts whichever entry the iterator yields first. The entry is removed only after
     * startDownload returns, and when the queue is empty this ends the task.
     */
    private void startNextQueued(NotificationCompat.Builder builder, int id) {
        if(pendingRegions.isEmpty()) {
            reset();
            return;
        }
        Map.Entry<OfflineRegionModel, ArrayList<LatLngBounds>> next = (Map.Entry<OfflineRegionModel, ArrayList<LatLngBounds>>) pendingRegions.entrySet().iterator().next();
        startDownload(next.getValue(), next.getKey(), builder, id, false);
        pendingRegions.remove(next.getKey());
    }

    /**
     * In batch mode an error ends the whole task. In single mode it only replaces the notification
     * text and leaves the regions as they are.
     */
    private void showErrorNotification(String content) {
        if(!active || notificationBuilder == null || notificationManager == null) {
            return;
        }
        if(this.batchMode) {
            mapDb.setMapBoxDownloadInitiated(false);
            detachRegionObserver();
            if(this.listener != null) {
                this.listener.onDownloadCancelled(this);
            }
            showResultNotification(content);
            reset();
        }
        else {
            notificationBuilder.setContentText(content);
            notificationBuilder.setSubText(null);
            this.notification = notificationBuilder.build();
            notificationManager.notify(notificationId, this.notification);
        }

    }

    /**
     * In batch mode the progress notification is simply removed. In single mode it becomes a
     * dismissible result with no progress bar, no actions and a check icon.
     */
    private void showResultNotification(String content) {
        if(!active || notificationBuilder == null || notificationManager == null) {
            return;
        }
        if(this.batchMode) {
            notificationManager.cancel(this.notificationId);
        }
        else {
            notificationBuilder.setContentText(content);
            notificationBuilder.setProgress(0, 0, false);
            // Accesses the builder's action list directly to drop the cancel button.
            notificationBuilder.mActions.clear();
            notificationBuilder.setSubText(null);
            notificationBuilder.setContentTitle(null);
            notificationBuilder.setOngoing(false);
            notificationBuilder.setSmallIcon(R.drawable.ic_check_circle_white_24dp);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    /**
     * setOngoing(true) comes after setOngoing(showNow), so the notification is always ongoing. The
     * delete and cancel intents use notificationId, so the id must be set before this call.
     */
    private void createNotification(boolean showNow) {

        Timber.d("Map download task create notification %s", showNow);

        notificationBuilder = new NotificationCompat.Builder(context, "offline_notifications_chanel")
                .setProgress(100, (int) progress, false)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker("")
                .setOngoing(showNow)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setDeleteIntent(IntentLauncher.getDismissNotificationIntent(context, notificationId))
                .setContentText(notificationText);

        if (this.batchMode) {
            notificationBuilder.clearActions();
        } else {
            notificationBuilder.addAction(0, context.getString(R.string.cancel_offline_download),
                    IntentLauncher.getCancelDownloadIntent(context, notificationId));
        }

        notification = notificationBuilder.build();
        // The notification is only posted when a manager has been obtained, which startDownload
        // does before it calls this method.
        if(showNow && notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
    }

    public Notification getNotification() {
        return notification;
    }

    int getNotificationId(){
        return notificationId;
    }
}
