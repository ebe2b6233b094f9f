/*
 * Drives the recording controls and a nested RecordingPanelDetails sheet. initPanel must run
 * before any other method: it inflates the binding, stores both interfaces, hides the outer sheet
 * and wires the buttons. Pause and stop forward to RecordingPanelInterface and also switch the
 * visible state, while start and resume only forward, so the caller must call the matching show
 * method itself. Both sheets report slides through one shared callback, which turns each slide
 * offset into a height change for OnPanelSizeChangedInterface. Coordinate and no-fix updates reach
 * the details only while the outer sheet is expanded.
 */
package eu.ixmero.kompass.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.binding.RecordingItemBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.dialog.OnPanelSizeChangedInterface
import app.dialog.RecordingPanelInterface
import app.ui.extensions.BottomSheetUtils
import app.ui.extensions.gone
import app.ui.extensions.visible

class RecordingFloatingPanel(
    context: Context,
    attrs: AttributeSet
) : CoordinatorLayout(context, attrs) {

    /**
     * Assigned only by initPanel; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: RecordingItemBinding
    private var recordingPanelInterface: RecordingPanelInterface? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var onPanelSizeChangedInterface: OnPanelSizeChangedInterface? = null

    private fun setupBottomSheet() {
        // binding.row must carry a BottomSheetBehavior in its layout params, otherwise from
        // throws. The sheet starts hidden and cannot be dragged.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.row)
        bottomSheetBehavior?.setDraggable(false)
        bottomSheetBehavior?.let { BottomSheetUtils.hide(it) }
    }

    /**
     * The inverse of attachCallbacks: it unregisters the nested callback and hides both sheets.
     */
    fun resetPanel() {
        binding.details.removeBottomSheetCallback()
        binding.details.hidePanel()
        bottomSheetBehavior?.let { BottomSheetUtils.hide(it) }
    }

    fun attachCallbacks() {
        binding.details.setBottomSheetCallback(bottomSheetCallback)
        bottomSheetBehavior?.let { BottomSheetUtils.show(it) }
        binding.details.showPanel()
    }

    fun initPanel(
        recordingPanelInterface: RecordingPanelInterface,
        onPanelSizeChangedInterface: OnPanelSizeChangedInterface
    ) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = RecordingItemBinding.inflate(layoutInflater, this, true)

        this.recordingPanelInterface = recordingPanelInterface
        this.onPanelSizeChangedInterface = onPanelSizeChangedInterface

        setupBottomSheet()

        // Start and resume leave the visible state alone; pause and stop (below) also update it at
        // once.
        binding.playIcon.setOnClickListener {
            recordingPanelInterface.onStart()
        }
        binding.statusIcon.setOnClickListener {
            recordingPanelInterface.onResume()
        }
        binding.thumbnail.setOnClickListener {
            recordingPanelInterface.onPause()
            showPausedState()
        }
        binding.stopButton.setOnClickListener {
            recordingPanelInterface.onFinish()
            showFinishedState()
        }
        binding.saveButton.setOnClickListener {
            recordingPanelInterface.onSecondary()
        }
        // The same callback is handed to the nested sheet, so its slides also report height
        // changes.
        binding.details.initialize(recordingPanelInterface, bottomSheetCallback)
        binding.titleText.setOnClickListener { recordingPanelInterface.onTertiary() }
    }

    fun updateLocation(distanceM: Float, elevation: Float) {
        binding.details.setDistanceText(distanceM, elevation)
    }

    /**
     * False before initPanel has created the behavior.
     */
    val isSheetExpanded: Boolean
        get() = bottomSheetBehavior?.let { BottomSheetUtils.isExpanded(it) } ?: false

    fun resetRecordingDisplay() {
        binding.details.resetDisplay()
    }

    fun updateRecordingPosition(latitude: Double, longitude: Double, altitude: Double) {
        // Fixes that arrive while the sheet is collapsed are dropped; the next fix after expanding
        // fills the field.
        if (isSheetExpanded) {
            binding.details.setCoordinates(latitude, longitude, altitude)
        }
    }

    fun setRecordingDuration(duration: Long) {
        binding.details.setRecordingDuration(duration)
    }

    fun showPausedState() {
        binding.stopButton.visible()
        binding.statusIcon.gone()
        binding.detailsRow.gone()
    }

    fun showRecordingState() {
        binding.statusIcon.visible()
        binding.stopButton.gone()
        binding.detailsRow.gone()
        resetRecordingDisplay()
    }

    fun resumeRecording() {
        if (isSheetExpanded) {
            binding.details.showNoGpsFix()
        }
    }

    fun showFinishedState() {
        binding.detailsRow.visible()
        binding.statusIcon.gone()
        binding.stopButton.gone()
    }

    /**
     * Property initializers run in the constructor, so this is set before initPanel can use it.
     */
    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Reports the fraction still hidden: an offset of 0.25 gives 0.75, and a fully
            // expanded offset of 1 gives 0.
            onPanelSizeChangedInterface!!.getHeightChange(1f - slideOffset, bottomSheet)
        }
    }

    // The recording view as the map tab calls it (RecordingMapFragment's recordingStats); initPanel
    // must have run.

    /**
     * True while the finished group (resume, save, discard) waits for a choice.
     */
    fun isStopPending(): Boolean = binding.detailsRow.visibility == View.VISIBLE

    /**
     * Hides all three control groups and zeroes duration and distance; clearRecording is an alias.
     */
    fun showIdleState() {
        binding.statusIcon.gone()
        binding.stopButton.gone()
        binding.detailsRow.gone()
        resetRecordingDisplay()
    }

    fun hideControls() = binding.playIcon.gone()

    fun showControls() = binding.playIcon.visible()

    fun clearRecording() = showIdleState()

    fun reset() = resetRecordingDisplay()

    fun setDistanceAltitude(distance: Float, upAltitude: Float) = updateLocation(distance, upAltitude)
}
