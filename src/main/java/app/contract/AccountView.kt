/*
 * Lets the presenter address the tab by its own names while the tab implements a smaller set of
 * show methods. Each default is a plain forward, so what appears depends on the target, not the
 * name called. The two empty defaults let the presenter report a deleted account or a refreshed
 * session with nothing shown.
 */
package app.contract

import app.base.BaseView
import eu.ixmero.kompass.model.UserStatistics
import eu.ixmero.kompass.model.db_models.UserDb

/**
 * The profile tab (ProfileFragment) as its presenter (AccountPresenter2) sees it. The tab
 * implements the abstract members; the presenter calls the members with a body, which hand on to
 * them.
 */
interface AccountView : BaseView {
    fun showUploadSize(uploadSize: Int)

    fun showStatistics(statistics: UserStatistics)

    fun showUser(user: UserDb)

    fun showProfileImage()

    fun showTrackPausingEnabled(enabled: Boolean)

    fun showPoiPopUpEnabled(enabled: Boolean)

    fun showNoConnection()

    /** The user logged out: what runs on the account stops, then the user's data is cleared. */
    fun onLoggedOut()

    fun showDeleteAccountConfirmation()

    fun showLogin()

    fun showEmailChanged()

    fun onVoucherApplied()

    fun showVoucherDialog()

    fun showLoggedOutUser()

    /**
     * Reloads the avatar, the same target as showUserUpdated.
     */
    fun showLoginScreen() = showProfileImage()

    /**
     * Opens the voucher dialog.
     */
    fun showProfileUpdated() = showVoucherDialog()

    fun showVoucherApplied() = onVoucherApplied()

    fun showProgressView() = showLoading()

    /** Nobody is logged in (a guest, or after logging out): the tab shows the logged-out panel. */
    fun finishView() = showLoggedOutUser()

    /**
     * Shows the same logged-out panel as finishView.
     */
    fun showEmptyState() = showLoggedOutUser()

    /** The user is shown; the avatar is loaded again with it. */
    fun showUserUpdated() = showProfileImage()

    /**
     * Reaches onLoggedOut, so the account's running work stops and the user's data is cleared.
     */
    fun showLoggedIn() = onLoggedOut()

    /**
     * Opens the login screen through showLogin.
     */
    fun showLoggedOut() = showLogin()

    fun showUserName(trackPausingEnabled: Boolean) = showTrackPausingEnabled(trackPausingEnabled)

    fun showSessionToken(uploadSize: Int) = showUploadSize(uploadSize)

    fun showUserRole(poiPopUpEnabled: Boolean) = showPoiPopUpEnabled(poiPopUpEnabled)

    /** The account was deleted; the logout that follows leaves the tab. */
    fun showAccountDeleted() {}

    /** After restored purchases the session's token is new; the tab shows nothing for it. */
    fun showSessionRefreshed() {}
}
