package app.view

import app.base.BaseView
import eu.ixmero.kompass.model.LiveServiceModelPositionDetails
import eu.ixmero.kompass.model.Routing
import eu.ixmero.kompass.model.db_models.PoiDb

/**
 * The map as its planning presenter sees it: the planned points and route, the route summary to a
 * point, the saved tour, the POIs and live positions.
 */
interface TourView : BaseView {
    fun refreshWayPoints()

    fun showCalculating()

    fun showRoute(routing: Routing)

    fun clearRoute()

    fun showRouteButton()

    fun showResourceMessage(messageRes: Int)

    fun showValidationError()

    fun openPlannedTour(tourKey: String)

    fun openImportedTour(tourKey: String)

    fun showRouteLoaded(routing: Routing)

    fun showRouteSummary(label: String, time: Long, distance: Double)

    fun clearRouteSummary()

    fun showPois(pois: List<PoiDb>, isOnline: Boolean)

    fun showImages(images: List<PoiDb>, isOnline: Boolean) = showPois(images, isOnline)

    fun showLivePositions(positions: List<LiveServiceModelPositionDetails>)

    fun onImagesCleared()

    fun refresh()
}
