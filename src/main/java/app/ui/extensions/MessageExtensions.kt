package app.ui.extensions

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import eu.ixmero.kompass.R

// Short messages to the user: toasts, a notice dialog, the clipboard.

fun showToastResource(context: Context, @StringRes message: Int) {
    showToast(context, context.getString(message))
}

@JvmName("showToastResourceExt")
fun Context.showToastResource(@StringRes message: Int) = showToastResource(this, message)

fun Context.showToast(@StringRes message: Int) = showToastResource(this, message)

/**
 * Tells the user that what was asked for is not available, with an OK button that closes the
 * notice.
 */
fun showNoticeDialog(activity: Activity) {
    AlertDialog.Builder(activity)
        .setMessage(R.string.not_available)
        .setPositiveButton(R.string.ok, null)
        .show()
}

@JvmName("showNoticeDialogExt")
fun Activity.showNoticeDialog() = showNoticeDialog(this)

fun copyToClipboard(context: Context, label: String, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
}
