package app.ui.extensions

import app.base.BaseView
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import eu.ixmero.kompass.model.DownloadState
import eu.ixmero.kompass.model.MainTourDetailsModel
import eu.ixmero.kompass.model.OfflineRegionModel

/**
 * The screen of a list of the user's tours (the favourites), as its presenter sees it.
 */
interface TourView2 : BaseView {
    fun showTours(products: ArrayList<MainTourDetailsModel>)

    fun onTourListEmpty()

    fun showOfflineState()

    fun updateDownloadState(isDownloaded: DownloadState, tourId: String)

    fun onTourIdReceived(tourId: String)

    fun onTourUpdated(tourId: String, isLiked: Boolean, version: Int)

    fun onTourLikeUpdated(newState: Boolean, tourId: String)

    fun onTourFavoriteToggled(tourId: String, isFavorite: Boolean)

    /**
     * The tour's map area is known: the screen asks before a download off Wi-Fi and then starts it.
     */
    fun onMapDownloadRequested(
        isPublic: Boolean,
        latLngBounds: LatLngBounds,
        offlineRegionModel: OfflineRegionModel,
        id: String,
        confirmWifiNetwork: Boolean
    )

    // The favourites' presenter (TourFavouritesPresenter) calls these names.

    /** No favourites: the screen's empty panel. */
    fun showEmptyState() = showOfflineState()

    /** A load starts. */
    fun refreshContent() = showLoadingDialog()

    fun setTourLiked(tourId: String, liked: Boolean) = onTourFavoriteToggled(tourId, liked)
}
