/*
 * One list implements both the shared tour view and the tour options sheet, and every default here
 * routes one of their calls to a list hook. The base loading calls are redirected too: showLoading
 * shows the unavailable state, and hideLoading hides the empty state. The download reset hook has
 * an empty body.
 */
package app.contract

import app.dialog.UserTourOptionsBottomSheetInterface
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import eu.ixmero.kompass.model.DownloadState
import eu.ixmero.kompass.model.FetchingToursModel
import eu.ixmero.kompass.model.OfflineRegionModel
import eu.ixmero.kompass.model.PrivacyTourChangedModel

/**
 * A list of the user's tours (UserToursFragment) as its presenter (ToursPresenter) and the tour's
 * options sheet see it; their names hand on to the list's.
 */
interface ToursListView : TourDetailsView, UserTourOptionsBottomSheetInterface {
    fun showEmptyTours()

    fun showTours(tours: FetchingToursModel)

    fun setTourLiked(tourId: String, liked: Boolean)

    fun hideEmptyState()

    fun showUnavailableState()

    fun onDeleteTour(tourId: String)

    fun changeTourPrivacy(tourId: String, isPublic: Boolean, tourVersion: Int)

    fun onTourUpdateResult(isLiked: Boolean, tourId: String)

    fun onPrivacyChanged(privacyTourChangedModel: PrivacyTourChangedModel, tourId: String)

    fun onDownloadToggled(
        isChecked: Boolean,
        latLngBounds: LatLngBounds,
        offlineRegionModel: OfflineRegionModel,
        id: String,
        isPlannedTour: Boolean,
    )

    fun updateDownloadState(isDownloaded: DownloadState, tourId: String)

    fun onRetry()

    fun showEmptyState() = showEmptyTours()

    fun updatePrivacy(privacyTourChangedModel: PrivacyTourChangedModel, tourId: String) =
        onPrivacyChanged(privacyTourChangedModel, tourId)

    override fun showLoading() = showUnavailableState()

    override fun hideLoading() = hideEmptyState()

    override fun updateLikeState(isLiked: Boolean, tourId: String) = onTourUpdateResult(isLiked, tourId)

    override fun setDownloadState(downloadState: DownloadState, tourId: String) = updateDownloadState(downloadState, tourId)

    /**
     * The arguments keep their order: offline becomes isChecked, tourId becomes id, and toLike
     * becomes isPlannedTour.
     */
    override fun startOfflineRegion(offline: Boolean, bounds: LatLngBounds, region: OfflineRegionModel, tourId: String, toLike: Boolean) =
        onDownloadToggled(offline, bounds, region, tourId, toLike)

    /** A tour was deleted: the list loads again. */
    override fun onTourRemoved() = onRetry()

    /** The saving steps of a tour are not shown in the list. */
    override fun showTourSavedStep(step: Int) {}

    override fun resetDownloadState() {}

    override fun editTour(tourId: String) = onDeleteTour(tourId)

    /**
     * The sheet's index arrives as tourVersion on changeTourPrivacy.
     */
    override fun updateTourStatus(tourId: String, isPublished: Boolean, index: Int) = changeTourPrivacy(tourId, isPublished, index)

    /**
     * Only the parameter's name changes: isFavorite becomes liked.
     */
    override fun updateTourFavorite(tourId: String, isFavorite: Boolean) = setTourLiked(tourId, isFavorite)
}
