/*
 * Declares the favourites screen's calls on its presenter. The default methods are second names
 * that forward unchanged: loadFavourites goes to onViewReady, loadOfflineFavourites to
 * onViewResumed, and canDownloadTours to isLoggedIn, which comes from BasePresenter2.
 */
package app.contract

import app.base.BasePresenter2

/**
 * The favourites screen's presenter (TourFavouritesPresenter) as the screen (UserFavouritesActivity)
 * sees it; the screen's names hand on to the presenter's.
 */
interface UserFavouritesPresenter : BasePresenter2 {
    /** The stored favourites, then the server's. */
    fun onViewReady()

    /** The favourites with a downloaded map (offline). */
    fun onViewResumed()

    /** Likes a tour, or takes the like back. */
    fun toggleTourLike(tourId: String)

    fun disposeInteractors()

    fun loadFavourites() = onViewReady()

    fun loadOfflineFavourites() = onViewResumed()

    /** The tour is no longer a favourite. */
    fun renameTour(tourId: String) = toggleTourLike(tourId)

    fun canDownloadTours() = isLoggedIn()

    fun downloadTourMap(tourId: String, showOfflineDialog: Boolean)
}
