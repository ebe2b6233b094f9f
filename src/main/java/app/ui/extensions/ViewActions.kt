package app.ui.extensions

import android.os.SystemClock
import android.view.View
import androidx.annotation.DimenRes

/**
 * Runs the action on a click, but not for a click that follows the last accepted one within a
 * second, so a double tap opens a screen or dialog only once.
 */
fun View.onSingleClick(action: () -> Unit) {
    var lastClickTime: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        if (last == null || now - last >= 1000L) {
            lastClickTime = now
            action()
        }
    }
}

/**
 * Gives the view the dimension as both width and height.
 */
fun View.setSquareSize(@DimenRes size: Int) {
    val px = resources.getDimensionPixelSize(size)
    layoutParams = layoutParams.apply {
        width = px
        height = px
    }
}
