/*
 * Shows a dark Material dialog whose content is a slide-up bottom sheet, and reports back to its
 * host once the sheet has gone. The host is resolved in onAttach, either the activity or the
 * parent fragment, and must implement InfoFragmentDialogCallback. onViewCreated sets up the sheet
 * behavior first, because the slide callback and the later configuration call need
 * bottomSheetBehavior initialised. It then schedules the entry slide and wires the buttons. Every
 * exit path (dragging the sheet to hidden or tapping either button) runs the same slide-out
 * animation, and only its end action notifies the host and dismisses.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import app.R
import app.binding.CoordinatorBinding
import app.ui.extensions.BottomSheetUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior

class InfoFragmentDialogFragment : DialogFragment() {

    companion object {}

    lateinit var binding: CoordinatorBinding
    private lateinit var infoFragmentDialogCallback: InfoFragmentDialogCallback
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // setStyle is called here, before the dialog is created, so the theme applies to it.
        setStyle(STYLE_NORMAL, R.style.Theme_Material3_Dark_Dialog)

        // The activity is checked before the parent fragment, so if both implement the callback
        // the activity is used; if neither does, error throws IllegalStateException and attaching
        // fails.
        when {
            context is InfoFragmentDialogCallback -> {
                infoFragmentDialogCallback = context
            }
            parentFragment is InfoFragmentDialogCallback -> {
                infoFragmentDialogCallback = parentFragment as InfoFragmentDialogCallback
            }
            else -> {
                error("Caller class should implement InfoFragmentDialogCallback interface")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CoordinatorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupBottomSheet()
        scheduleEntryAnimation()
        setupClickListeners()
        BottomSheetUtils.configureBehavior(bottomSheetBehavior)
    }

    private fun setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(binding.contentFrame)
        bottomSheetBehavior.setHideable(true)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Fade in from fully hidden (-1.0) to fully opaque at 0.2
                val offset = slideOffset.toDouble()
                // Maps the slide offset linearly onto alpha and clamps it outside -1.0 and 0.2;
                // for example, an offset of -0.4 gives (-0.4 + 1.0) / 1.2 = 0.5.
                val alpha = when {
                    offset <= -1.0 -> 0.0f
                    offset >= 0.2 -> 1.0f
                    else -> ((offset + 1.0) / 1.2f).toFloat()
                }
                binding.bottomImage.alpha = alpha

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging the sheet fully hidden goes through the same animated exit as the
                // buttons, so the host is notified in this case too.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    animateOutAndDismiss()
                }
            }
        })
    }

    private fun setupClickListeners() {
        binding.topImage.setOnClickListener(::onDismissButtonClicked)
        binding.actionButton.setOnClickListener(::onCloseIconClicked)
    }

    private fun onDismissButtonClicked(view: View) {
        animateOutAndDismiss()
    }

    private fun onCloseIconClicked(view: View) {
        animateOutAndDismiss()
    }

    private fun scheduleEntryAnimation() {
        val sheetView = binding.overlayContainer
        // Deferred by 10 ms rather than run directly, since animateSheetIn reads the container's
        // height as its starting offset and that height comes from layout.
        sheetView.postDelayed({ startEntryAnimation(sheetView) }, 10)
    }

    private fun startEntryAnimation(sheetView: CoordinatorLayout) {
        val coordinator = binding.coordinator
        animateSheetIn(sheetView, coordinator)
    }

    private fun animateSheetIn(sheetView: CoordinatorLayout, coordinator: CoordinatorLayout) {
        // Starts the container shifted down by its own height, fully below its resting place, and
        // slides it to 0 over 500 ms; the coordinator is made visible only when the animation
        // actually begins.
        sheetView.translationY = sheetView.height.toFloat()
        sheetView.animate()
            .withStartAction { makeVisible(coordinator) }
            .translationY(0f)
            .setDuration(500)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    private fun makeVisible(coordinator: CoordinatorLayout) {
        coordinator.visibility = View.VISIBLE
    }

    private fun animateOutAndDismiss() {
        val sheetView = binding.overlayContainer
        // Reverses the entry slide; the host callback and dismiss run in the end action, so
        // nothing is reported until the container has finished sliding out.
        sheetView.animate()
            .translationY(sheetView.height.toFloat())
            .setDuration(500)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction { notifyCallbackAndDismiss() }
            .start()
    }

    private fun notifyCallbackAndDismiss() {
        infoFragmentDialogCallback.onInfoDialogDismissed()
        dismiss()
    }

}
