/*
 * Bottom sheet for planning a tour. It keeps its own list of waypoints, shows the start and end
 * points, and shows distance, duration and altitude totals from the first routing path. Callers
 * must call init (or setup) first: it inflates ScrollDetailsBinding, attaches a
 * BottomSheetBehavior and stores the interface that taps and removals are reported to. The tour
 * and routing setters store both values; updateRouteInfo then rebuilds the waypoint list from the
 * tour and fills in the totals. Removals change only the local list, redraw through
 * refreshWaypoints and then notify the interface. The one-line methods near the end are other
 * names for these operations.
 */
package eu.ixmero.kompass.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.binding.ScrollDetailsBinding
import app.dialog.TourPlanningBottomSheetInterface
import app.ui.extensions.BottomSheetUtils
import app.ui.extensions.setInvisible
import app.ui.extensions.setVisible
import app.util.formatDistanceNumeric
import app.util.formatHoursMinutes
import app.util.formatKm
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.mapboxsdk.geometry.LatLng
import eu.ixmero.kompass.model.Routing
import eu.ixmero.kompass.model.db_models.TourDb
import eu.ixmero.kompass.model.db_models.WaypointDb

class TourPlanningBottomSheet(context: Context, attrs: AttributeSet) : CoordinatorLayout(context, attrs) {

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var tour: TourDb? = null
    private var selectedWaypoint: WaypointDb? = null
    private lateinit var tourPlanningBottomSheetInterface: TourPlanningBottomSheetInterface
    lateinit var binding: ScrollDetailsBinding

    private var routing: Routing? = null
    /**
     * Set only while the user is dragging the sheet, so programmatic expands and collapses leave
     * it unchanged; read by toggleSheet.
     */
    private var sheetMovingUp = false
    /**
     * Filled with a new ArrayList, so adding or removing here does not change tour.wayPoints,
     * although the WaypointDb objects themselves are shared.
     */
    private var waypoints = ArrayList<WaypointDb>()

    /**
     * Shows zero totals; used when there is no routing or it has no usable path.
     */
    private fun resetTexts() {
        setDurationText(0.toLong())
        setDistanceText(0f)
        setAltitudeUpText(0f)
        setAltitudeDownText(0f)
    }

    private fun setupBottomSheetBehavior() {
        // BottomSheetBehavior.from throws unless scrollContent is a direct CoordinatorLayout child
        // with a BottomSheetBehavior, which is why binding must be inflated first.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.scrollContent)
        // Captured by the callback, so it keeps the previous offset between onSlide calls.
        var lastOffset = 0f
        bottomSheetBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Example: offsets of 0.3 then 0.6 give movingUp = true; 0.6 then 0.4 give false.
                val movingUp = lastOffset < slideOffset

                lastOffset = slideOffset

                // Only remember the direction while the user drags the sheet
                if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_DRAGGING) {
                    sheetMovingUp = movingUp
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

        })

        bottomSheetBehavior?.let { BottomSheetUtils.collapse(it) }
    }

    private fun bindButtons() {
        binding.apply {
            firstIcon.setOnClickListener { removeWaypointAt(0) }
            // Size minus one is the end point, the last entry in the list.
            secondIcon.setOnClickListener { removeWaypointAt(waypoints.size - 1) }

            footerTitle.setOnClickListener {
                tourPlanningBottomSheetInterface.selectStartPoint(isFirstPointEmpty())
            }
            footerLabel.setOnClickListener {
                tourPlanningBottomSheetInterface.selectEndPoint(isFirstPointEmpty())
            }
        }
    }

    fun collapseSheet() {
        bottomSheetBehavior?.let { BottomSheetUtils.collapse(it) }
    }

    fun expandSheet() {
        bottomSheetBehavior?.let { BottomSheetUtils.expand(it) }
    }

    private fun hideHikingControls() {
    }

    private fun showHikingControls() {
    }

    fun clearPlanningState() {
    }

    fun expandSheetNow() {
        bottomSheetBehavior?.let { BottomSheetUtils.expand(it) }
    }

    /**
     * Compares both coordinates with exact Double equality and returns the first match; a point
     * that differs in any decimal gives null.
     */
    fun findWaypointAt(latLng: LatLng): WaypointDb? {
        for (element in waypoints) {
            if (element.longitude == latLng.getLongitude() && element.latitude == latLng.getLatitude()) {
                return element
            }

        }
        return null
    }

    private fun updateEndPointLayout(secondPoint: WaypointDb?) {
        // A waypoint without a name counts as empty, just like null.
        if (secondPoint != null && secondPoint.name != null) {
            binding.footerLabel.text = secondPoint.name

            binding.addEndPointEmptyLayout.setInvisible()
            binding.addEndPointActiveLayout.setVisible()
        } else {
            binding.addEndPointActiveLayout.setInvisible()
            binding.addEndPointEmptyLayout.setVisible()
        }
    }

    private fun updateFirstPointLayout(firstPoint: WaypointDb?) {
        if (firstPoint != null && firstPoint.name != null) {
            binding.footerTitle.text = firstPoint.name

            binding.emptyFirstPointLayout.setInvisible()
            binding.firstPointActiveLayout.setVisible()
        } else {
            binding.firstPointActiveLayout.setInvisible()
            binding.emptyFirstPointLayout.setVisible()
        }
    }

    private fun setDurationText(duration: Long) {
        binding.noteTitle.text = formatHoursMinutes(duration, this.context)
    }

    private fun setDistanceText(distanceMeters: Float) {
        binding.detailTitle.text = formatKm(distanceMeters)
    }

    private fun setAltitudeUpText(altitude: Float) {
        binding.summaryTitle.text = formatDistanceNumeric(altitude, this.context)
    }

    private fun setAltitudeDownText(altitude: Float) {
        binding.itemTitle.text = formatDistanceNumeric(altitude, this.context)
    }

    /**
     * Same layout rule as refreshWaypoints. No points shows both empty slots, one shows only the
     * start, and two or more show the first and last; via points in between have no slot here.
     */
    private fun setNewWaypointsList(wayPointsList: List<WaypointDb>) {
        waypoints = ArrayList()
        waypoints.addAll(wayPointsList)

        when {
            wayPointsList.isEmpty() -> {
                updateFirstPointLayout(null)
                updateEndPointLayout(null)
            }
            wayPointsList.size == 1 -> {
                updateFirstPointLayout(wayPointsList.first())
                updateEndPointLayout(null)
            }
            else -> {
                updateFirstPointLayout(wayPointsList.first())
                updateEndPointLayout(wayPointsList.last())
            }
        }
    }

    /**
     * When a tour is set, the waypoints are reloaded from tour.wayPoints on every call, so local
     * edits that are not also in the tour are replaced. Only paths[0] is read; null or empty paths
     * reset the totals.
     */
    private fun updateRouteInfo() {
        if (routing == null) {
            resetTexts()
        }

        val tempTour = tour
        if (tempTour != null) {
            tempTour.wayPoints?.let { setNewWaypointsList(it) }
        }
        routing?.let {
            if (it != null && it.paths != null && it.paths.isNotEmpty() && it.paths[0] != null) {
                val path = it.paths[0]
                setDistanceText(path.distance)
                setDurationText(path.time)
                setAltitudeUpText(path.ascend)
                setAltitudeDownText(path.descend)
            } else {
                resetTexts()
            }
        }

    }

    private fun isFirstPointEmpty(): Boolean {
        // An empty list gives false, because there is no slot yet that could be empty.
        if (waypoints.size < 1) return false
        return waypoints[0].name == null
    }

    private fun isSecondPointEmpty(): Boolean {
        if (waypoints.size < 2) return false
        return waypoints[1].name == null
    }

    /**
     * Always 0; it does not read bottomSheetBehavior.
     */
    val state: Int get() = 0

    /**
     * Order matters: binding must exist before setupBottomSheetBehavior reads scrollContent. The
     * click lambdas read the interface only when tapped, so assigning it before or after
     * bindButtons both work.
     */
    fun init(planningInterface: TourPlanningBottomSheetInterface) {
        val inflater =
            this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ScrollDetailsBinding.inflate(inflater, this, true)

        setupBottomSheetBehavior()
        tourPlanningBottomSheetInterface = planningInterface
        bindButtons()

        binding.apply {
            // The empty end slot reports isSecondPointEmpty, which checks index 1 and is false for
            // fewer than two waypoints.
            addEndPointEmptyLayout.setOnClickListener {
                tourPlanningBottomSheetInterface.selectEndPoint(isSecondPointEmpty())
            }
            emptyFirstPointLayout.setOnClickListener {
                tourPlanningBottomSheetInterface.selectStartPoint(isFirstPointEmpty())
            }
        }
    }

    fun setPlanningActivityType(
        selectedStyle: String
    ) {
        // Exact, case-sensitive match; any other style takes the hide branch.
        if (selectedStyle == "HikingTrail") {
            showHikingControls()
        } else {
            hideHikingControls()
        }
    }

    fun setRouting(routing: Routing?) {
        this.routing = routing
        updateRouteInfo()
    }

    fun setTourAndRoutingWithWaypoints(t: TourDb?, routing: Routing?) {
        tour = t
        this.routing = routing
        t?.let { tourDb ->
            tourDb.wayPoints?.let { setNewWaypointsList(it) }
        }
        updateRouteInfo()

    }

    fun setTourAndRouting(t: TourDb?, routing: Routing?) {
        tour = t
        this.routing = routing
        updateRouteInfo()
    }

    fun onPlanningDialogResult(dialogType: String) {
        // Any other dialogType is ignored.
        when (dialogType)
        {
            "AddPlanningPointDialogFragment.First" -> removeWaypointAt(0)
            "AddPlanningPointDialogFragment.Second" -> removeWaypointAt(waypoints.size - 1)
        }
    }

    fun removeWaypointAt(index: Int) {

        // With exactly two waypoints, the slot is replaced by a new WaypointDb rather than
        // removed, so the list keeps a start slot and an end slot; any index other than 0 or 1
        // then does nothing and sends no callback. Otherwise the element is removed: three points
        // and index 1 leave just start and end. ArrayList.removeAt throws
        // IndexOutOfBoundsException for an index outside the list.
        if (waypoints.size == 2) {
            if (index== 0) {
                waypoints[0] = WaypointDb()
                refreshWaypoints()
                tourPlanningBottomSheetInterface.onWaypointRemoved(index)
            } else if (index == 1) {
                waypoints[1] = WaypointDb()
                refreshWaypoints()
                tourPlanningBottomSheetInterface.onWaypointRemoved(index)
            }
        } else {
            waypoints.removeAt(index)
            refreshWaypoints()
            // The interface is notified only after the layouts have been redrawn.
            tourPlanningBottomSheetInterface.onWaypointRemoved(index)
        }
    }

    fun removeWaypoint(index: Int) {
        removeWaypointAt(index)
    }

    fun showProgress() {
        binding.progressIndicator.show()
    }

    fun hideProgress() {
        binding.progressIndicator.hide()
    }


    /**
     * Because tour is set to null first, setRouting(null) only resets the totals and does not
     * reload waypoints from the old tour.
     */
    fun clearAll() {
        tour = null
        selectedWaypoint = null
        waypoints.clear()
        refreshWaypoints()
        clearPlanningState()
        setRouting(null)
    }

    /**
     * Unlike clearAll, this keeps the local waypoint list and its layouts.
     */
    fun resetRoute() {
        resetTexts()
        tour = null
        setRouting(null)
    }

    /**
     * Expands if the last drag went up, otherwise collapses, including when no drag has happened
     * yet.
     */
    fun toggleSheet(){
        if(sheetMovingUp) {
            bottomSheetBehavior?.let { BottomSheetUtils.expand(it) }
        }
        else {
            bottomSheetBehavior?.let { BottomSheetUtils.collapse(it) }
        }
    }

    fun refreshWaypoints() {
        when {
            waypoints.isEmpty() -> {
                updateFirstPointLayout(null)
                updateEndPointLayout(null)
            }
            waypoints.size == 1 -> {
                updateFirstPointLayout(waypoints.first())
                updateEndPointLayout(null)
            }
            else -> {
                updateFirstPointLayout(waypoints.first())
                updateEndPointLayout(waypoints.last())
            }
        }
    }

    // A routing's path measures its distance and heights as Double.

    private fun setDistanceText(distanceMeters: Double) = setDistanceText(distanceMeters.toFloat())

    private fun setAltitudeUpText(altitude: Double) = setAltitudeUpText(altitude.toFloat())

    private fun setAltitudeDownText(altitude: Double) = setAltitudeDownText(altitude.toFloat())

    // The names the planning points panel (PlanningPointsFloatingPanel) calls this sheet by.

    fun setup(planningInterface: TourPlanningBottomSheetInterface) = init(planningInterface)

    fun expand() = expandSheet()

    fun collapse() = collapseSheet()

    fun hidePanel() = collapseSheet()

    fun hideActions() = collapseSheet()

    /**
     * Any step above 0 expands; 0 or below collapses.
     */
    fun showStep(step: Int) = if (step > 0) expandSheetNow() else collapseSheet()

    fun showTour(tourDb: TourDb?, routing: Routing?) = setTourAndRoutingWithWaypoints(tourDb, routing)

    fun updateTour(tourDb: TourDb?, routing: Routing?) = setTourAndRouting(tourDb, routing)

    fun setDialogType(dialogType: String) = onPlanningDialogResult(dialogType)

    fun clearRoute() = resetRoute()

    fun clearAndHide() = clearAll()

    fun resetView() = clearPlanningState()

    fun showWaypoints() = refreshWaypoints()

    fun startEditing() = showProgress()

    fun stopEditing() = hideProgress()

    /**
     * The waypoint a tap on the map fills: the first one not set yet (the start, then the end),
     * else a new via point before the end, which the tour gets too.
     */
    fun addWaypoint(latLng: LatLng): WaypointDb {
        // An existing slot that is returned here is not added to the tour again.
        waypoints.firstOrNull { !it.isWayPointValid() }?.let { return it }
        val via = WaypointDb()
        // The index of the end point, so the via point goes just before it: [start, end] gives 1
        // and becomes [start, via, end]. maxOf turns -1 for an empty list into 0.
        val index = maxOf(waypoints.size - 1, 0)
        waypoints.add(index, via)
        // Uses the same index on the tour's list, which expects that list to match the local
        // order; if the tour list is shorter than the index, add throws IndexOutOfBoundsException.
        tour?.wayPoints?.add(index, via)
        return via
    }
}
