/*
 * The panel drives the map through these calls: reports of mode and panel state, the planning
 * status query, and actions on the shown place. Only onSearchLocationModeLeft has a default.
 */
package app.dialog

import com.mapbox.mapboxsdk.geometry.LatLng
import eu.ixmero.kompass.model.SearchLocationResult

/**
 * The map behind the location panel (SearchLocationPanel): the place shown there becomes a start,
 * end or via point, is shared or copied, or tours are searched around it. The panel reports the
 * mode it leaves with onSearchLocationModeLeft, which the map receives as onLocationPanelClosed.
 */
interface SearchLocationInterface {
    fun onLocationPanelClosed(locationPanelSearchType: LocationPanelSearchType)

    /**
     * Unless overridden, leaving a mode is handled exactly like closing the panel, with the same
     * type passed through.
     */
    fun onSearchLocationModeLeft(mode: LocationPanelSearchType) = onLocationPanelClosed(mode)

    fun onLocationDetailsShown()

    fun getPlanningStatus(): PlanningStatus

    fun onPlanningButtonClicked()

    fun setStartPoint(location: SearchLocationResult.LocationResult)

    fun setFinishPoint(location: SearchLocationResult.LocationResult)

    fun addToRoute(location: SearchLocationResult.LocationResult)

    /**
     * Removes a waypoint by its position, not by location as the point-setting calls use.
     */
    fun deleteWaypoint(index: Int)

    fun findTours(coordinates: LatLng, placeName: String)

    fun shareLocation(text: String)

    fun onCoordinatesClicked(coordinatesText: String)

    fun onPlanningPanelExpanded()

    fun onPlanningPanelCollapsed()

    fun onFindToursPanelExpanded()

    fun onFindToursPanelCollapsed()
}
