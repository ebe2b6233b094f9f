/*
 * The nickname typed in the dialog reaches startLiveTracking as userName; stopTracking takes no
 * input.
 */
package app.dialogs

/**
 * The host of LiveTrackingDialog (its activity or parent fragment): starts live tracking under the
 * nickname entered, or stops the running one.
 */
interface LiveTrackingCallback {
    fun startLiveTracking(userName: String)

    fun stopTracking()
}
