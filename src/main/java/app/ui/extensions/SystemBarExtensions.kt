package app.ui.extensions

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import eu.ixmero.kompass.R

// Status bar, navigation bar and toolbar icon of a screen. Each takes the activity as argument or
// as receiver.

/**
 * The content sits below a black status bar with light icons.
 */
fun applyDarkStatusBar(activity: Activity) {
    WindowCompat.setDecorFitsSystemWindows(activity.window, true)
    activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.black)
    WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        .isAppearanceLightStatusBars = false
}

@JvmName("applyDarkStatusBarExt")
fun Activity.applyDarkStatusBar() = applyDarkStatusBar(this)

/**
 * Dark icons in the status and navigation bars, for a light screen behind them.
 */
fun setLightSystemBars(activity: Activity) = setLightSystemBars(activity, true)

@JvmName("setLightSystemBarsExt")
fun Activity.setLightSystemBars() = setLightSystemBars(this)

/**
 * Light icons in the status and navigation bars again, for a dark screen behind them.
 */
fun clearLightSystemBars(activity: Activity) = setLightSystemBars(activity, false)

@JvmName("clearLightSystemBarsExt")
fun Activity.clearLightSystemBars() = clearLightSystemBars(this)

private fun setLightSystemBars(activity: Activity, light: Boolean) {
    WindowCompat.getInsetsController(activity.window, activity.window.decorView).apply {
        isAppearanceLightStatusBars = light
        isAppearanceLightNavigationBars = light
    }
}

/**
 * The view keeps its own top padding plus the height of the status bar, whenever the window's
 * insets reach it. Content that sits below the status bar gets no extra padding, as its insets
 * are already consumed.
 */
fun applyTopInsetsPadding(activity: Activity, view: View) {
    val paddingTop = view.paddingTop
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        v.updatePadding(top = paddingTop + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
        insets
    }
    ViewCompat.requestApplyInsets(view)
}

@JvmName("applyTopInsetsPaddingExt")
fun Activity.applyTopInsetsPadding(view: View) = applyTopInsetsPadding(this, view)

/**
 * The screen draws behind a transparent status bar; the view is padded below it.
 */
fun setupTransparentTopBar(activity: Activity, view: View) {
    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    activity.window.statusBarColor = Color.TRANSPARENT
    applyTopInsetsPadding(activity, view)
}

@JvmName("setupTransparentTopBarExt")
fun Activity.setupTransparentTopBar(view: View) = setupTransparentTopBar(this, view)

/**
 * The up button of the action bar shows a dark back arrow, for the collapsed (light) toolbar.
 */
fun AppCompatActivity.setBackIcon() {
    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_black)
}

/**
 * The up button of the action bar shows the close icon, over the expanded toolbar's image.
 */
fun AppCompatActivity.setCloseIcon() {
    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_button)
}
