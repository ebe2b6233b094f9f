/*
 * Provides UI helpers for an expandable description with a read-more toggle, a default title
 * chosen by locale, HTML text across API levels, and a dialog reporting saved-map counts against
 * their limits. The JvmName annotation exposes these top-level functions to Java as static methods
 * of ViewHelpers. The functions share no state with each other.
 */
@file:JvmName("ViewHelpers")

package app.util

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.AppConstants.MapLimits
import app.ui.extensions.animateMaxLines
import app.ui.extensions.expandToAllLines
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.ui.extensions.whenLaidOut
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.MapCount

fun bindReadMore(
    readMoreImageView: ImageView,
    readMoreTextView: TextView,
    descriptionTextView: TextView,
    readMoreLayout: LinearLayout,
    fadeEffect: ImageView,
    context: Context

) {
    descriptionTextView.setVisible()

    // This lets the text scroll inside its bounds when the content is taller than the view.
    descriptionTextView.movementMethod = ScrollingMovementMethod()

    // The toggle is only needed when the text is longer than the collapsed height.
    descriptionTextView.whenLaidOut {
        // lineCount is only known after layout, which is why the check waits for whenLaidOut. Four
        // lines is the collapsed height; for example, 6 lines shows the toggle and the fade, while
        // 3 lines keeps them hidden.
        if (descriptionTextView.lineCount > 4) {
            readMoreLayout.setVisible()
            fadeEffect.setVisible()
        }
    }

    readMoreLayout.setOnClickListener {
        // A maxLines of exactly 4 is read as collapsed. Any other value counts as expanded, and
        // the tap collapses the view back to 4 lines with an animation.
        if (descriptionTextView.maxLines == 4) {
            descriptionTextView.expandToAllLines()
            readMoreImageView.setImageResource(R.drawable.expand_less)
            readMoreTextView.text = context.getString(R.string.read_less)
            fadeEffect.setGone()
        } else {
            fadeEffect.setVisible()
            readMoreTextView.text = context.getString(R.string.read_more)
            readMoreImageView.setImageResource(R.drawable.expand_more)
            descriptionTextView.animateMaxLines(4)
        }
    }
}

fun Context.getDefaultTitle(): String {
    return if (AppUtils.isEnglishLocale()) getString(R.string.default_title_en)
    else getString(R.string.default_title_de)
}

fun Context.showDefaultTitle() {
    // This opens, as a URL, the same resource text that getDefaultTitle returns, so the two locale
    // checks have to match.
    IntentLauncher.openUrl(this, if (AppUtils.isEnglishLocale()) getString(R.string.default_title_en)
    else getString(R.string.default_title_de))
}

fun TextView.setHtmlText(text: String)
{
    // The two-argument Html.fromHtml exists from API 24 (N); older devices use the one-argument
    // form instead.
    this.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(text)
    }
}

fun Context.showMapCountDialog(mapCounter: MapCount) {
    val currentMapCounter: Int
    val currentTourMapCounter: Int
    val message = when {
        // Both branches pass the same four values in the same order: product count, product limit,
        // tour count and tour limit. Only the message template differs, and it is chosen by the
        // download type.
        mapCounter.isMapProduct(mapCounter.mapDownloadType) -> {
            currentMapCounter = mapCounter.mapProductCounter.toInt()
            currentTourMapCounter = mapCounter.tourMapCounter.toInt()
            getString(
                R.string.invoice_save_product_map,
                currentMapCounter,
                MapLimits.mapProductLimit,
                currentTourMapCounter,
                MapLimits.tourMapLimit
            )
        }
        else -> {
            currentMapCounter = mapCounter.mapProductCounter.toInt()
            currentTourMapCounter = mapCounter.tourMapCounter.toInt()
            getString(
                R.string.invoice_save_tour_map,
                currentMapCounter,
                MapLimits.mapProductLimit,
                currentTourMapCounter,
                MapLimits.tourMapLimit
            )
        }
    }
    // Confirming opens the payment flow through IntentLauncher; cancelling only dismisses the
    // dialog.
    AlertDialog.Builder(this)
        .setTitle(R.string.info)
        .setMessage(message)
        .setPositiveButton(R.string.yes) { _, _ ->
            IntentLauncher.openPayment(this)
        }
        .setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }
        .show()
}
