/*
 * Queues DownloadManager downloads into the public Downloads directory and opens finished files,
 * as extensions on Activity. Each of the three enqueue functions returns a download ID, or -1
 * after a toast when enqueueing throws. A receiver from createDownloadCompleteReceiver, once the
 * caller registers it, handles the completion broadcast through openCompletedDownload. That
 * function checks the status and hands the file Uri to openFileWithChooser, and the callback runs
 * only when it returns true.
 */
package app.util

import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import app.R
import app.logging.Logger
import app.ui.extensions.showToastResource
import java.io.File

/**
 * Broadcasts with other actions are ignored, and the ID defaults to 0 when the extra is missing.
 */
fun Activity.createDownloadCompleteReceiver(doAfterDownloadIsComplete: (Long) -> Unit): BroadcastReceiver =
    object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.action.also { intentValue ->
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intentValue) {
                    val extraDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                    val openCompletedDownloadResult = openCompletedDownload(extraDownloadId)
                    if (openCompletedDownloadResult) {
                        doAfterDownloadIsComplete(extraDownloadId)
                    }
                }
            }
        }
    }

fun Activity.getDownloadManager(): DownloadManager =
    getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

fun Activity.openCompletedDownload(downloadId: Long): Boolean {
    val downloadManager = getDownloadManager()
    val query = DownloadManager.Query().setFilterById(downloadId)
    downloadManager.query(query).apply {
        if (moveToFirst()) {
            getColumnIndex(DownloadManager.COLUMN_STATUS).takeIf { it >= 0 }
                ?.takeIf { columnIndex -> DownloadManager.STATUS_SUCCESSFUL == getInt(columnIndex) }
                ?.let {
                    getColumnIndex(DownloadManager.COLUMN_TITLE).takeIf { it >= 0 }
                        ?.let { columnIndex ->
                            getString(columnIndex).let {
                                val attachmentUri = downloadManager.getUriForDownloadedFile(downloadId)
                                val attachmentMimeType = downloadManager.getMimeTypeForDownloadedFile(downloadId)
                                openFileWithChooser(attachmentUri, attachmentMimeType ?: "*/*")
                            }
                            close()
                            return true
                        }
                }
        }
        close()
        showToastResource(R.string.empty)
        return false
    }
}

/**
 * Grants read permission on the Uri and offers a chooser; if no activity can handle the intent, a
 * toast is shown instead.
 */
fun Activity.openFileWithChooser(attachmentUri: Uri?, attachmentMimeType: String) {
    val pdfOpenIntent = Intent(Intent.ACTION_VIEW)
    try {
        // File URIs are converted to content URIs so that the chosen app is allowed to read them
        (attachmentUri?.takeIf { it.scheme == ContentResolver.SCHEME_FILE }?.let {
            // The package name is used as the FileProvider authority, so the manifest's provider
            // must declare that authority.
            File(it.path ?: "").let { file ->
                FileProvider.getUriForFile(this@openFileWithChooser, this@openFileWithChooser.packageName, file)
            }
        } ?: attachmentUri).also {
            pdfOpenIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            pdfOpenIntent.setDataAndType(it, attachmentMimeType)
            startActivity(Intent.createChooser(pdfOpenIntent, getString(R.string.download_prompt_title_open)))
        }
    } catch (ex: ActivityNotFoundException) {
        showToastResource(R.string.empty)
    }
}

/**
 * Saves to newFileName in public Downloads with a completion notification, sending the package
 * name and the app_cert string as request headers.
 */
fun Activity.enqueueDownloadWithCert(
    url: String,
    notificationTitle: String,
    notificationDescription: String,
    newFileName: String,
): Long =
    try {
        getDownloadManager().enqueue(
            DownloadManager.Request(
                Uri.parse(url),
            ).apply {
                setTitle(notificationTitle)
                setDescription(notificationDescription)
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    newFileName,
                )
                addRequestHeader("x-android-package", packageName)
                addRequestHeader("x-android-cert", getString(R.string.app_cert))
            },
        )
    } catch (ex: Exception) {
        showToastResource(R.string.empty)
        -1
    }

/**
 * Same request as above but without extra headers.
 */
fun Activity.enqueueBasicDownload(
    url: String,
    notificationTitle: String,
    notificationDescription: String,
    newFileName: String,
): Long =
    try {
        getDownloadManager().enqueue(
            DownloadManager.Request(
                Uri.parse(url),
            ).apply {
                setTitle(notificationTitle)
                setDescription(notificationDescription)
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    newFileName,
                )
            },
        )
    } catch (ex: Exception) {
        showToastResource(R.string.empty)
        -1
    }

/**
 * Adds an Authorization header built by AppConstants.bearerToken from token on top of the package
 * and cert headers; unlike the other two functions, failures here are also logged.
 */
fun Activity.enqueueAuthorizedDownload(
    url: String,
    notificationTitle: String,
    notificationDescription: String,
    newFileName: String,
    token: String,
): Long =
    try {
        getDownloadManager().enqueue(
            DownloadManager.Request(
                Uri.parse(url),
            ).apply {
                setTitle(notificationTitle)
                setDescription(notificationDescription)
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    newFileName,
                )
                addRequestHeader("x-android-package", packageName)
                addRequestHeader("x-android-cert", getString(R.string.app_cert))
                addRequestHeader("Authorization", AppConstants.bearerToken(token))
            },
        )
    } catch (ex: Exception) {
        showToastResource(R.string.empty)
        Logger.e(ex)
        -1
    }
