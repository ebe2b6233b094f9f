/*
 * Hosts a fixed outer bottom sheet for planning instructions with a nested details panel, and
 * reports the panel's size changes to a listener. setup, or its alias bindCallbacks, inflates the
 * layout, stores both listeners, makes the outer sheet non-draggable and collapsed, and attaches
 * the details panel with a shared slide callback; it must run before expand, collapse or binding
 * are used. expand and collapse move both sheets together and add or remove that callback on the
 * details panel, so slides are reported while the panel opens but not while it closes.
 */
package eu.ixmero.kompass.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.binding.PlanningPanelBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.dialog.OnPanelSizeChangedInterface
import app.dialog.TourPlanningBottomSheetInterface
import app.ui.extensions.collapse
import app.ui.extensions.expand
import app.ui.extensions.isExpanded

class PlanningInstructionsFloatingPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) :
    CoordinatorLayout(context, attrs) {

    lateinit var binding: PlanningPanelBinding
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private lateinit var tourPlanningBottomSheetInterface: TourPlanningBottomSheetInterface
    private lateinit var onPanelSizeChangedInterface: OnPanelSizeChangedInterface

    /**
     * BottomSheetBehavior reports offsets from -1 (hidden) through 0 (collapsed) to 1 (expanded),
     * so any offset above -0.01, such as 0.0 or 0.6, reports expanded, and -0.3 reports collapsed.
     */
    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset > -0.01f) onPanelSizeChangedInterface.onPanelExpanded(this@PlanningInstructionsFloatingPanel)
                else onPanelSizeChangedInterface.onPanelCollapsed(this@PlanningInstructionsFloatingPanel)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {}
        }

    private fun setupBottomSheet() {
        // Not draggable, so the outer sheet changes state only through expand and collapse.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.footerLayout)
        bottomSheetBehavior?.setDraggable(false)
        bottomSheetBehavior?.apply { collapse() }
    }

    fun collapse() {
        // Detached first so the details sheet's collapse sends no slide events to the size
        // listener.
        binding.detailsPanel.detachBottomSheetCallback()
        binding.detailsPanel.collapse()

        bottomSheetBehavior?.apply { collapse() }
    }

    fun expand() {
        // Reattached before expanding so the slide toward expanded is reported.
        binding.detailsPanel.setBottomSheetCallback(bottomSheetCallback)
        bottomSheetBehavior?.apply { expand() }
        binding.detailsPanel.expand()
    }

    fun setup(
        tourPlanningBottomSheetInterface: TourPlanningBottomSheetInterface,
        onPanelSizeChangedInterface: OnPanelSizeChangedInterface
    ) {
        binding = PlanningPanelBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            true
        )

        this.tourPlanningBottomSheetInterface = tourPlanningBottomSheetInterface
        this.onPanelSizeChangedInterface = onPanelSizeChangedInterface

        setupBottomSheet()

        binding.titleText.setOnClickListener { onCloseClicked(tourPlanningBottomSheetInterface) }

        // The details panel inflates its own layout here and registers bottomSheetCallback, whose
        // onSlide needs onPanelSizeChangedInterface, which is assigned above.
        binding.detailsPanel.attach(tourPlanningBottomSheetInterface, bottomSheetCallback)
    }

    fun isExpanded(): Boolean {
        // False until setup has created the behaviour.
        return bottomSheetBehavior?.isExpanded ?: false
    }

    private fun onCloseClicked(tourPlanningBottomSheetInterface: TourPlanningBottomSheetInterface) {
        tourPlanningBottomSheetInterface.closeInstructions()
    }

    // The names the map calls this panel by: it binds the map as both listeners, and the panel is
    // active while it is shown.

    fun bindCallbacks(
        tourPlanningBottomSheetInterface: TourPlanningBottomSheetInterface,
        onPanelSizeChangedInterface: OnPanelSizeChangedInterface
    ) = setup(tourPlanningBottomSheetInterface, onPanelSizeChangedInterface)

    /**
     * Only VISIBLE counts as active; INVISIBLE and GONE do not.
     */
    fun isActive(): Boolean = visibility == View.VISIBLE
}
