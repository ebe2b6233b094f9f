/*
 * Wraps a planning sheet, binding.sheet, in a non-draggable outer bottom sheet with a bar of
 * cancel, save and secondary buttons, and forwards most calls straight to the sheet. setup, or its
 * alias bindCallbacks, inflates the layout, stores the listeners, collapses the outer sheet, wires
 * the bar's clicks to the planning interface and sets up the inner sheet; every other method
 * depends on binding, so setup comes first. expand opens the inner sheet but collapses the outer
 * behaviour, while collapse and hidePanel expand the outer behaviour. setRouting shows the save
 * button for a non-null route, and hideActions and clearAndHide hide it again.
 */
package eu.ixmero.kompass.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.binding.BottomActionBinding
import app.binding.TourPlanningBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.mapboxsdk.geometry.LatLng
import app.dialog.OnPanelSizeChangedInterface
import app.dialog.TourPlanningBottomSheetInterface
import eu.ixmero.kompass.model.Routing
import eu.ixmero.kompass.model.db_models.TourDb
import eu.ixmero.kompass.model.db_models.WaypointDb
import app.ui.extensions.collapse
import app.ui.extensions.expand
import app.ui.extensions.isExpanded
import app.ui.extensions.setGone
import app.ui.extensions.setInvisible
import app.ui.extensions.setVisible

class PlanningPointsFloatingPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    CoordinatorLayout(context, attrs) {

    lateinit var binding: TourPlanningBinding
    /**
     * Computed on each access, so it throws until setup has inflated binding.
     */
    private val planningBottomLayout: BottomActionBinding
        get() = binding.planningBottomLayout

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private lateinit var tourPlanningBottomSheetInterface: TourPlanningBottomSheetInterface
    private lateinit var onPanelSizeChangedInterface: OnPanelSizeChangedInterface

    /**
     * True removes the cancel text with setGone and shows save; false shows cancel and hides save
     * with setInvisible rather than setGone.
     */
    private fun setButtonsVisible(showPreview: Boolean) {
        if (showPreview) {
            planningBottomLayout.cancelTextView.setGone()
            planningBottomLayout.saveTourButton.setVisible()
        } else {
            planningBottomLayout.cancelTextView.setVisible()
            planningBottomLayout.saveTourButton.setInvisible()
        }
    }

    private fun dispatchSecondaryAction() {
        tourPlanningBottomSheetInterface.onPlanningSecondaryAction()
    }

    private fun dispatchSave() {
        tourPlanningBottomSheetInterface.saveTour()
    }

    private fun setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(binding.contentLayout)
        bottomSheetBehavior?.setDraggable(false)
        // Starts collapsed and, being non-draggable, moves only through expand, collapse and
        // hidePanel.
        bottomSheetBehavior?.apply { collapse() }
    }

    fun resetView() {
        binding.sheet.resetView()
    }

    fun showWaypoints() {
        binding.sheet.showWaypoints()
    }

    fun hideActions() {
        setButtonsVisible(false)
        binding.sheet.hideActions()
    }

    fun clearAndHide() {
        binding.sheet.clearAndHide()

        setButtonsVisible(false)
    }

    fun expand() {
        binding.sheet.expand()
        // The outer behaviour collapses while the inner sheet expands; collapse below does the
        // reverse, expanding the outer one first.
        bottomSheetBehavior?.apply { collapse() }
    }

    fun collapse() {
        bottomSheetBehavior?.apply { expand() }
        binding.sheet.collapse()
    }

    fun hidePanel() {
        // Same outer move as collapse, but the inner sheet is hidden instead of collapsed.
        bottomSheetBehavior?.apply { expand() }
        binding.sheet.hidePanel()
    }

    /**
     * Returns whatever WaypointDb the inner sheet's addWaypoint produces for latLng.
     */
    fun addWaypoint(latLng: LatLng): WaypointDb {
        return binding.sheet.addWaypoint(latLng)
    }

    fun clearRoute() {
        binding.sheet.clearRoute()
    }

    fun setup(
        tourPlanningBottomSheetInterface: TourPlanningBottomSheetInterface,
        onPanelSizeChangedInterface: OnPanelSizeChangedInterface
    ) {
        binding = TourPlanningBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            true
        )

        this.tourPlanningBottomSheetInterface = tourPlanningBottomSheetInterface
        this.onPanelSizeChangedInterface = onPanelSizeChangedInterface

        setupBottomSheet()

        // The cancel handler sits on the bar's contentLayout, not on cancelTextView, so a tap
        // anywhere in that layout cancels planning.
        planningBottomLayout.contentLayout.setOnClickListener { onCancelClicked() }
        planningBottomLayout.saveTourButton.setOnClickListener { dispatchSave() }

        // The inner sheet gets only the planning interface; the size listener stored above is not
        // passed on.
        binding.sheet.setup(tourPlanningBottomSheetInterface)

        planningBottomLayout.imageView.setOnClickListener { dispatchSecondaryAction() }
    }

    fun showTour(tourDb: TourDb?, routing: Routing?) {
        binding.sheet.showTour(tourDb, routing)
    }

    fun isExpanded(): Boolean {
        return bottomSheetBehavior?.isExpanded ?: false
    }

    fun showStep(step: Int) {
        binding.sheet.showStep(step)
    }

    fun setPlanningActivityType(selectedStyle: String) {
        binding.sheet.setPlanningActivityType(selectedStyle)
    }

    fun setRouting(routing: Routing?) {
        // A null routing shows cancel and hides save; any non-null routing does the opposite,
        // before the sheet gets the routing.
        setButtonsVisible(routing != null)

        binding.sheet.setRouting(routing)
    }

    fun setDialogType(dialogType: String) {
        binding.sheet.setDialogType(dialogType)
    }

    fun updateTour(tourDb: TourDb?, routing: Routing?) {
        binding.sheet.updateTour(tourDb, routing)
    }

    fun startEditing() {
        binding.sheet.startEditing()
    }

    fun stopEditing() {
        binding.sheet.stopEditing()
    }

    private fun onCancelClicked() {
        tourPlanningBottomSheetInterface.cancelPlanning()
    }

    // The names the map calls this panel by: it binds the map as both listeners, and the panel is
    // active while it is shown.

    fun bindCallbacks(
        tourPlanningBottomSheetInterface: TourPlanningBottomSheetInterface,
        onPanelSizeChangedInterface: OnPanelSizeChangedInterface
    ) = setup(tourPlanningBottomSheetInterface, onPanelSizeChangedInterface)

    /**
     * INVISIBLE and GONE both count as inactive.
     */
    fun isActive(): Boolean = visibility == View.VISIBLE
}
