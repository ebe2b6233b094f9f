/*
 * Asks PowerManager whether the app is exempt from battery optimisation and reports the opposite.
 */
package app.util

import android.content.Context
import android.os.PowerManager

object BatteryUtils {

    /**
     * True while Android's battery optimisation applies to this app, which can stop its
     * background work.
     */
    @JvmStatic
    fun isBatteryOptimized(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return !powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }
}
