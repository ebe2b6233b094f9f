/*
 * Shows the scrollable instructions text as a bottom sheet nested in the instructions panel, and
 * forwards taps on its title and body to the planning interface. attach must run first: it
 * inflates the layout, stores the interface, creates the behaviour on the scroll view, registers
 * the given slide callback and collapses the sheet. Before attach the behaviour is null, so
 * collapse, expand, detachBottomSheetCallback and setBottomSheetCallback never reach a behaviour,
 * and getPeekHeight returns 0.
 */
package eu.ixmero.kompass.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.binding.ScrollTextBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.dialog.TourPlanningBottomSheetInterface
import app.ui.extensions.collapse
import app.ui.extensions.expand

class PlanningInstructionsPanelDetails @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) :
    CoordinatorLayout(context, attrs) {

    lateinit var binding: ScrollTextBinding
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Holds the last registered callback, the one detachBottomSheetCallback removes; if
     * setBottomSheetCallback swaps in a different object without detaching first, the older one
     * stays registered.
     */
    private lateinit var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback

    lateinit var tourPlanningBottomSheetInterface: TourPlanningBottomSheetInterface

    private fun setBottomSheet(callback: BottomSheetBehavior.BottomSheetCallback) {
        this.bottomSheetBehavior = BottomSheetBehavior.from(binding.scrollView)

        this.bottomSheetCallback = callback

        this.bottomSheetBehavior?.addBottomSheetCallback(callback)
        // fails early if the interface has not been set
        tourPlanningBottomSheetInterface
        // Starts collapsed whatever state the layout declares.
        bottomSheetBehavior?.apply { collapse() }
    }

    fun collapse() {
        bottomSheetBehavior?.apply { collapse() }
    }

    fun expand() {
        bottomSheetBehavior?.apply { expand() }
    }

    fun attach(tourPlanningBottomSheetInterface: TourPlanningBottomSheetInterface, callback: BottomSheetBehavior.BottomSheetCallback) {

        binding = ScrollTextBinding.inflate(
            this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            true
        )

        this.tourPlanningBottomSheetInterface = tourPlanningBottomSheetInterface

        setBottomSheet(callback)

        // Title taps go to the primary instructions action and body taps to the secondary one.
        binding.titleText.setOnClickListener {
            onPrimaryClicked(tourPlanningBottomSheetInterface)
        }

        binding.bodyText.setOnClickListener {
            onSecondaryClicked(tourPlanningBottomSheetInterface)
        }
    }

    private fun onPrimaryClicked(tourPlanningBottomSheetInterface: TourPlanningBottomSheetInterface) {
        tourPlanningBottomSheetInterface.onInstructionsPrimaryAction()
    }

    private fun onSecondaryClicked(tourPlanningBottomSheetInterface: TourPlanningBottomSheetInterface) {
        tourPlanningBottomSheetInterface.onInstructionsSecondaryAction()
    }

    fun detachBottomSheetCallback() {
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
    }

    fun getPeekHeight(): Int {
        return bottomSheetBehavior?.getPeekHeight() ?: 0
    }

    fun setBottomSheetCallback(nestedBottomSheetCallback: BottomSheetBehavior.BottomSheetCallback) {
        // The field is replaced before the add, so a later detach removes this callback.
        bottomSheetCallback = nestedBottomSheetCallback
        bottomSheetBehavior?.addBottomSheetCallback(nestedBottomSheetCallback)
    }
}
