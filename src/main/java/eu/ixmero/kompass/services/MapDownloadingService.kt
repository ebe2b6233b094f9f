/*
 * Runs offline map downloads and map migrations as a foreground service, driven by intent actions
 * that start, stop or cancel tasks. Each start request becomes an OfflineMapDownloader held in
 * downloadTasks, and the service is the listener for each task's aborted, cancelled and completed
 * callbacks. A completed task first refreshes the "hike" style JSON through two chained use cases.
 * After each removal the notification state is recomputed: an empty list stops the foreground
 * service, and otherwise an active task is shown under notification id 1122. A MapDownloadEvent
 * from the event bus marks matching tasks inactive, which changes which task can be promoted.
 */
package eu.ixmero.kompass.services

import org.greenrobot.eventbus.Subscribe
import android.app.Notification
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.events.MapDownloadEvent
import app.interactor.InteractorCallback
import app.logging.Logger
import app.repository.MapRepository
import app.repository.UserRepository
import app.service.ForegroundService
import app.util.AppUtils
import app.util.DeviceUtils
import app.util.EventBusHelper
import app.util.IntentLauncher
import com.mapbox.mapboxsdk.offline.OfflineManager
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.OfflineRegionModel
import java.io.File
import javax.inject.Inject
import offlinemap.GetUserMapsLayerUseCase
import offlinemap.SaveMapStyleUseCase

class MapDownloadingService : ForegroundService(), OfflineMapDownloader.DownloadListener {

    @Inject
    lateinit var offlineManager: OfflineManager

    @Inject
    lateinit var mapRepository: MapRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var userMapsLayerInteractor: GetUserMapsLayerUseCase

    @Inject
    lateinit var saveJsonMapStyleInteractor: SaveMapStyleUseCase

    private var notificationTitle: String? = null
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * The notification is built once, by the first start request. While it is non-null, later
     * requests call task.download without the builder or the id.
     */
    private var notification: Notification? = null
    /**
     * A task stays here until it is aborted or cancelled, or until it completes and its style JSON
     * update finishes. An empty list stops the foreground service.
     */
    private val downloadTasks = ArrayList<OfflineMapDownloader>()


    /**
     * Returns early when an active task already carries notification id 1122. Otherwise the first
     * active task in list order resets its notification and is put in the foreground under 1122.
     * When no task is active, nothing changes.
     */
    @Synchronized
    private fun promoteNextTask() {
        if (AppUtils.isListEmpty(downloadTasks)) return

        for (task in downloadTasks) {
            if (task.isActive && task.notificationId == 1122) {
                // already running
                return
            }
        }

        val nextTask = downloadTasks.firstOrNull {
            it.isActive
        } ?: return
        nextTask.resetNotification()
        DeviceUtils.startForegroundCompat(this, 1122, nextTask.notification)
    }

    /**
     * Matches the int extra (default -1) against each task's notificationId. If several tasks
     * match, the last one in the list is aborted with the user-cancel message.
     */
    private fun cancelDownloadingTask(intent: Intent) {
        val mapId = intent.getIntExtra("map_download_task_id", -1)
        Logger.d("cancelDownloading map: %s", mapId)
        if (!AppUtils.isListEmpty(downloadTasks)) {
            var currentTask: OfflineMapDownloader? = null
            for (task in downloadTasks) {
                if (task.notificationId == mapId) {
                    currentTask = task
                }
            }
            if (currentTask != null) {
                currentTask.abort(getString(R.string.offline_canceled_by_user))
            }
        }
    }

    /**
     * Works like cancelDownloadingTask but matches on the task's mapId from a long extra. -11
     * marks an absent extra, so such an intent returns at once.
     */
    private fun cancelDownloadingByMapId(intent: Intent) {
        val mapId = intent.getLongExtra("map_download_map_id_extra", -11)
        if (mapId == -11L) return

        if (!AppUtils.isListEmpty(downloadTasks)) {
            var currentTask: OfflineMapDownloader? = null
            for (task in downloadTasks) {
                if (task.mapId == mapId) {
                    currentTask = task
                }
            }
            if (currentTask != null) {
                currentTask.abort(getString(R.string.offline_canceled_by_user))
            }
        }
    }

    /**
     * Called after every task removal. An empty list ends the foreground service, and otherwise
     * promoteNextTask decides which task's notification is shown.
     */
    private fun updateNotificationState() {
        if (downloadTasks.isEmpty()) {
            stopForegroundService()
        } else {
            promoteNextTask()
        }
    }

    /**
     * The new task is appended to downloadTasks before anything else, whether or not the extras
     * below allow it to start.
     */
    private fun startDownloading(intent: Intent) {
        val isMapMigration = intent.getBooleanExtra("is_migrating_maps", false)
        val isDownloadFromMapsScreen =
            intent.getBooleanExtra("is_download_from_map_screen", false)
        val mapsToDownload =
            intent.getParcelableArrayListExtra<OfflineRegionModel>("MAP_TO_DOWNLOAD")
        val offlineRegionModel: OfflineRegionModel? = intent.getParcelableExtra(
            "region_model"
        )
        val mapsForMigration = intent.getSerializableExtra("maps_for_migration") as HashMap<File, Array<String>>?
        val mapUpdate = intent.getBooleanExtra("map_update", false)

        // The title only distinguishes migration from download, and it is used as the
        // notification's content text.
        notificationTitle =
            if (!isMapMigration) getString(R.string.offline_downloading) else getString(R.string.migrating)

        val task = OfflineMapDownloader(
            offlineManager,
            mapRepository,
            applicationContext,
            this,
            userRepository,
            isMapMigration,
            isDownloadFromMapsScreen
        )
        downloadTasks.add(task)
        // Only while no notification exists does a request build the shared builder and pass it,
        // with id 1122, to the task. Later requests reuse the existing notification.
        if (this.notification == null) {
            Logger.d("start map downloading create notification")
            notificationBuilder = NotificationCompat.Builder(this, "offline_notifications_chanel")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("")
                .setOngoing(true)
                .setContentIntent(
                    IntentLauncher.navigator.getDismissNotificationIntent(
                        applicationContext,
                        1122
                    )
                )
                .setContentText(notificationTitle)
            // Migration shows an indeterminate progress bar. Ordinary downloads instead get a
            // Cancel action whose intent carries id 1122.
            if (isMapMigration) {
                notificationBuilder?.setProgress(0, 0, true)
            } else {
                notificationBuilder?.addAction(
                    0, getString(R.string.button_cancel), IntentLauncher
                        .navigator.getCancelDownloadIntent(applicationContext, 1122)
                )
            }
            this.notification = notificationBuilder?.build()
            // The service enters the foreground before the task is enqueued or started.
            DeviceUtils.startForegroundCompat(this, 1122, notification)
            if (isMapMigration) {
                task.enqueue(mapsForMigration, notificationBuilder!!, 1122)
            } else {
                // Without both the map list and the region model, the task stays in the list
                // without being started.
                if (mapsToDownload != null && offlineRegionModel != null) {
                    task.startDownload(
                        mapsToDownload, offlineRegionModel, notificationBuilder!!, 1122,
                        mapUpdate
                    )
                }
            }
        } else {
            Logger.d("start map downloading notification created")
            if (mapsToDownload != null && offlineRegionModel != null) {
                task.download(mapsToDownload, offlineRegionModel, mapUpdate)
            }
        }
    }

    /**
     * Selects the last task whose notificationId matches, like cancelDownloadingTask, but calls
     * cancel() rather than abort().
     */
    private fun stopDownloading(intent: Intent) {
        val mapId = intent.getIntExtra("map_download_task_id", -1)
        Logger.d("stopDownloading map: %s", mapId)
        if (downloadTasks.isNotEmpty()) {
            var currentTask: OfflineMapDownloader? = null
            for (task in downloadTasks) {
                if (task.notificationId == mapId) {
                    currentTask = task
                }
            }
            if (currentTask != null) {
                currentTask.cancel()
            }
        }
    }

    /**
     * A completed task is removed once the "hike" style JSON update finishes. On error the failure
     * is logged and the task is removed as well.
     */
    private fun updateMapStyleJson(task: OfflineMapDownloader) {
        // mapLayers may be null, and the params passed to the layer use case are then null as
        // well.
        val mapLayers = mapRepository.getMapLayers("hike", false)
        // The chain first fetches the user map layers as JSON, then saves that JSON as the "hike"
        // style. Only the inner success removes the task without logging.
        userMapsLayerInteractor.execute(object : InteractorCallback<String>() {

            override fun onSuccess(jsonResponse: String) {
                super.onSuccess(jsonResponse)
                saveJsonMapStyleInteractor.execute(
                    object : InteractorCallback<Any>() {
                        override fun onSuccess(data: Any) {
                            super.onSuccess(data)
                            downloadTasks.remove(task)
                            updateNotificationState()
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            Logger.e(e, "There is a problem saving the style JSON")
                            downloadTasks.remove(task)
                            updateNotificationState()
                        }
                    },
                    SaveMapStyleUseCase.MapStyleParams.Factory.create(jsonResponse, "hike")
                )
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                Logger.e(e, "There is a problem updating the style JSON")
                downloadTasks.remove(task)
                updateNotificationState()
            }
        }, mapLayers?.let { GetUserMapsLayerUseCase.MapLayerParams.Factory.create("hkf_classic", "hike", it) })
    }

    override fun onDownloadAborted(mapDownloadTask: OfflineMapDownloader) {
        downloadTasks.remove(mapDownloadTask)
        updateNotificationState()
    }

    override fun onDownloadCompleted(mapDownloadTask: OfflineMapDownloader) {
        updateMapStyleJson(mapDownloadTask)
    }

    override fun onDownloadCancelled(mapDownloadTask: OfflineMapDownloader) {
        downloadTasks.remove(mapDownloadTask)
        updateNotificationState()
    }

    /**
     * Resets every task still in the list and drops the notification references, then unregisters
     * from the event bus registered in onStartCommand.
     */
    override fun onDestroy() {
        super.onDestroy()
        notificationBuilder = null
        for (task in downloadTasks) {
            task.reset()
        }
        notification = null
        EventBusHelper.unregister(this)
    }

    /**
     * Marks each task whose notificationId equals event.mapId as inactive. promoteNextTask skips
     * inactive tasks when it chooses one.
     */
    @Subscribe
    fun onEvent(event: MapDownloadEvent) {
        if (downloadTasks.isNotEmpty()) {
            for (task in downloadTasks) {
                if (task.notificationId == event.mapId) {
                    task.isActive = false
                }
            }
        }
    }

    /**
     * Dispatch order matters. A logout action or a null intent stops the service before anything
     * else, and "stop_downloading" is matched by substring. The exact
     * "cancel_downloading_from_profile" check has to precede the substring test for
     * "cancel_downloading", which that action also contains. Any other action, or none, starts a
     * download.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && intent.action != null && "stop_map_downloading_on_logout" == intent.action) {
            stopForegroundService()

            return super.onStartCommand(intent, flags, startId)
        }

        if (intent == null) {
            stopForegroundService()
            return super.onStartCommand(null, flags, startId)
        }

        Logger.d("on start map download command : %s", intent.action)

        // Registration runs for every command that gets past the logout and null checks.
        EventBusHelper.register(this)
        val action = intent.action
        if (action != null && action.contains("stop_downloading")) {
            stopDownloading(intent)
            return super.onStartCommand(intent, flags, startId)
        } else if ("cancel_downloading_from_profile" == action) {
            cancelDownloadingByMapId(intent)
        } else if (action != null) {
            if (action.contains("cancel_downloading")) {
                cancelDownloadingTask(intent)
            } else {
                startDownloading(intent)
            }
        } else {
            startDownloading(intent)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
