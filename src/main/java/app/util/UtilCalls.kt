/*
 * Each extension forwards its receiver as the first argument and adds nothing, so its results and
 * failures are those of DeviceUtils and ViewUtils.
 */
package app.util

import android.content.Context
import android.widget.TextView
import androidx.annotation.ColorRes

// Static helpers of DeviceUtils and ViewUtils, for callers that call them on a receiver.

fun Context.isWifiConnected(): Boolean = DeviceUtils.isWifiConnected(this)

fun Context.hasCameraPermission(): Boolean = DeviceUtils.hasCameraPermission(this)

/**
 * The color argument is a colour resource id, not a colour value.
 */
fun TextView.highlightMatchColor(input: String, textToHighlight: String, @ColorRes color: Int) =
    ViewUtils.highlightMatchColor(this, input, textToHighlight, color)
