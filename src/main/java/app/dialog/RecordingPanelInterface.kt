/*
 * No arguments or defaults: each implementation handles all six presses itself.
 */
package app.dialog

/**
 * Told by the recording panel (RecordingFloatingPanel) which of its buttons was pressed.
 */
interface RecordingPanelInterface {
    fun onStart()

    fun onResume()

    fun onPause()

    fun onFinish()

    fun onSecondary()

    fun onTertiary()
}
