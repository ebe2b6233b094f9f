/*
 * Adds the list's privacy, deletion and loading to the shared tour actions. The defaults forward
 * with no checks, and canDownload is only the login state from BasePresenter2's isLoggedIn.
 */
package app.contract

/**
 * The user's tour list's presenter (ToursPresenter, on BaseTourPresenter) as the list
 * (UserToursFragment) sees it; the list's names hand on to the presenter's.
 */
interface ToursPresenterContract : TourActionsPresenter {
    fun onTourPrivacyChanged(currentPrivacy: String, tourId: String, tourPosition: Int)

    fun deleteTour(tourId: String)

    /** "tracked" or "planned" (planned and imported). */
    fun loadTours(fragmentType: String)

    fun fetchTours(fragmentType: String) = loadTours(fragmentType)

    /**
     * tourVersion fills the tourPosition slot of onTourPrivacyChanged.
     */
    fun setPrivacy(privacy: String, tourId: String, tourVersion: Int) = onTourPrivacyChanged(privacy, tourId, tourVersion)

    fun updateLiked(liked: Boolean, tourId: String) = onTourLikeRequested(liked, tourId)

    /**
     * isPublic reaches onTourLikeChanged as its third flag.
     */
    fun toggleLike(isLiked: Boolean, tourId: String, isPublic: Boolean) = onTourLikeChanged(isLiked, tourId, isPublic)

    /** The tour is saved with its details and its map area is downloaded. */
    fun downloadTour(tourId: String, isPlannedTour: Boolean) = onTourDetailsRequested(tourId, isPlannedTour)

    fun canDownload() = isLoggedIn()
}
