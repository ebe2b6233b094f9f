package app.ui.extensions

import android.animation.ObjectAnimator
import android.widget.TextView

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
