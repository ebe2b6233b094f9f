/*
 * Shows a recording's duration, distance, coordinates and altitude in a bottom sheet nested inside
 * RecordingFloatingPanel. initialize must run first: it inflates the binding, stores the
 * interface, registers the slide callback and hides the sheet. The outer panel then pushes
 * formatted values through the setters and shows or hides the sheet. The last registered callback
 * is kept so it can be removed again.
 */
package eu.ixmero.kompass.view.views

import android.content.Context
import android.location.Location
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import app.binding.RecordingPanelDetailsBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.dialog.RecordingPanelInterface
import eu.ixmero.kompass.R
import app.ui.extensions.BottomSheetUtils
import app.util.formatDistanceKm
import app.util.formatDistanceNumeric
import app.util.formatDurationWithSeconds

class RecordingPanelDetails(context: Context, attrs: AttributeSet) : CoordinatorLayout(context, attrs) {

    /**
     * Both lateinit fields are set by initialize; touching either before then throws.
     */
    lateinit var binding: RecordingPanelDetailsBinding
    lateinit var recordingPanelInterface: RecordingPanelInterface

    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Holds the last callback added, the one removeBottomSheetCallback removes.
     */
    private lateinit var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback

    private fun setBottomSheet(bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback) {
        // binding.bottomSheet must have a BottomSheetBehavior, otherwise from throws.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)

        this.bottomSheetCallback = bottomSheetCallback
        bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)

        // Fails if the interface has not been set yet
        recordingPanelInterface
        bottomSheetBehavior?.let { BottomSheetUtils.hide(it) }
    }

    private fun setCurrentAltitude(altitude: Double) {
        // Narrowed to Float because formatDistanceNumeric takes a Float.
        binding.tvAltitude.text = formatDistanceNumeric(altitude.toFloat(), context)
    }

    fun hidePanel() {
        bottomSheetBehavior?.let { BottomSheetUtils.hide(it) }
    }

    fun showPanel() {
        bottomSheetBehavior?.let { BottomSheetUtils.show(it) }
    }

    fun initialize(
        recordingPanelInterface: RecordingPanelInterface,
        bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback
    ) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = RecordingPanelDetailsBinding.inflate(layoutInflater, this, true)

        this.recordingPanelInterface = recordingPanelInterface
        setBottomSheet(bottomSheetCallback)
    }

    fun setDistanceText(distanceM: Float, elevation: Float) {
        binding.tvDistance.text = formatDistanceKm(distanceM, context)
    }

    /**
     * Only the stored callback is removed; setBottomSheetCallback replaces it, so a callback added
     * before that stays registered.
     */
    fun removeBottomSheetCallback() {
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
    }

    /**
     * Coordinates and altitude keep their last values.
     */
    fun resetDisplay() {
        binding.tvDuration.text = formatDurationWithSeconds(0, context)
        binding.tvDistance.text = formatDistanceKm(0f, context)
    }

    fun setCoordinates(latitude: Double, longitude: Double, altitude: Double) {
        // Resetting to white clears the red left by showNoGpsFix.
        binding.tvCoordinates.setTextColor(ContextCompat.getColor(context, R.color.white_default))
        // FORMAT_MINUTES gives degrees:minutes, so 48.5 becomes 48:30 and then 48°30.
        val latStr = Location.convert(latitude, Location.FORMAT_MINUTES).replace(":", "°")
        val lngStr = Location.convert(longitude, Location.FORMAT_MINUTES).replace(":", "°")
        binding.tvCoordinates.text = binding.tvCoordinates.context.getString(R.string.recording_duration_content, latStr, lngStr)
        setCurrentAltitude(altitude)
    }

    /**
     * The red error text stays until the next setCoordinates.
     */
    fun showNoGpsFix() {
        binding.tvCoordinates.setTextColor(ContextCompat.getColor(binding.tvCoordinates.context, R.color.red_error))
        binding.tvCoordinates.text = binding.tvCoordinates.context.getString(R.string.fix_lost)
    }

    fun getPeekHeight(): Int {
        // 0 before initialize has created the behavior.
        return bottomSheetBehavior?.getPeekHeight() ?: 0
    }

    fun setBottomSheetCallback(nestedBottomSheetCallback: BottomSheetBehavior.BottomSheetCallback) {
        this.bottomSheetCallback = nestedBottomSheetCallback
        bottomSheetBehavior?.addBottomSheetCallback(nestedBottomSheetCallback)
    }

    fun setRecordingDuration(duration: Long) {
        binding.tvDuration.text = formatDurationWithSeconds(duration, context)
    }
}
