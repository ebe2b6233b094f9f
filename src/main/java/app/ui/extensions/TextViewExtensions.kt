package app.ui.extensions

import android.animation.ObjectAnimator
import android.content.Context
import android.text.Spanned
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.text.HtmlCompat

/**
 * Grows or shrinks the text to the given number of lines, animated.
 */
fun TextView.animateMaxLines(maxLines: Int) {
    ObjectAnimator.ofInt(this, "maxLines", maxLines).setDuration(200).start()
}

/**
 * Shows every line of the text.
 */
fun TextView.expandToAllLines() {
    animateMaxLines(lineCount)
}

/**
 * Shows the drawable before the text (left in left-to-right layouts), at its own size.
 */
fun TextView.setStartDrawable(@DrawableRes drawable: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0)
}

fun EditText.moveCursorToEnd() {
    setSelection(length())
}

/**
 * The string read as HTML (bold, links, line breaks), ready for a TextView. Callers pass their
 * screen; the text needs nothing from it.
 */
fun String.formatHtml(context: Context): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
