/*
 * Maps the options sheet's three calls onto the favourites screen's own methods. editTour goes to
 * onTourIdReceived, and updateTourStatus goes to onTourUpdated with isPublished and index passed
 * as isLiked and version. updateTourFavorite goes to onTourRenameRequested.
 */
package app.dialog

/**
 * The favourites screen as the host of a tour's options sheet; the sheet's names hand on to the
 * screen's.
 */
interface TourListListener : UserTourOptionsBottomSheetInterface {
    /** A favourite the user no longer likes. */
    fun onTourRenameRequested(tourId: String, isPublic: Boolean)

    fun onTourIdReceived(tourId: String)

    fun onTourUpdated(tourId: String, isLiked: Boolean, version: Int)

    override fun editTour(tourId: String) = onTourIdReceived(tourId)

    override fun updateTourStatus(tourId: String, isPublished: Boolean, index: Int) = onTourUpdated(tourId, isPublished, index)

    override fun updateTourFavorite(tourId: String, isFavorite: Boolean) = onTourRenameRequested(tourId, isFavorite)
}
