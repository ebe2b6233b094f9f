/*
 * Callbacks from a tour's options sheet to whichever screen hosts it. Each call names the tour by
 * its id, and TourListListener answers all three by forwarding to its own methods.
 */
package app.dialog

/**
 * The host of a tour's options sheet (UserTourOptionsBottomSheet): the user's tour lists
 * (ToursListView) and the favourites (TourListListener).
 */
interface UserTourOptionsBottomSheetInterface {
    fun editTour(tourId: String)

    /** isPublished is the tour's current state; index is its version. */
    fun updateTourStatus(tourId: String, isPublished: Boolean, index: Int)

    /** isFavorite is the tour's current state. */
    fun updateTourFavorite(tourId: String, isFavorite: Boolean)
}
