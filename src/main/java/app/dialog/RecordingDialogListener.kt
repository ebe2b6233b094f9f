/*
 * Eight callbacks with no defaults, so every implementing map must handle each control, including
 * the live-tracking ones.
 */
package app.dialog

/**
 * The map's answers to the recording controls: start, pause (stop), resume (cleared), save
 * (paused, then the save screen), discard (confirmStopRecording), and live tracking (the dialog,
 * its start, its pause).
 */
interface RecordingDialogListener {
    fun onRecordingStart()

    fun onRecordingStopped()

    fun onRecordingCleared()

    fun onRecordingPaused()

    fun confirmStopRecording()

    fun onRecordingToggle()

    fun onLiveTrackingStart()

    fun onLocationPaused()
}
