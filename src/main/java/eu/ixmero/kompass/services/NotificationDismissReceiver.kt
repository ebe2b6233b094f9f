/*
 * Turns a dismissed download notification into a MapDownloadEvent on the default EventBus.
 */
package eu.ixmero.kompass.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.events.MapDownloadEvent
import org.greenrobot.eventbus.EventBus

/**
 * Receives the dismissal of a map download notification and names its task to the downloading
 * service, which then stops notifying for it.
 */
class NotificationDismissReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // An intent without the map_download_task_id extra posts -1 as the task id.
        EventBus.getDefault().post(MapDownloadEvent(intent.getIntExtra("map_download_task_id", -1)))
    }
}
