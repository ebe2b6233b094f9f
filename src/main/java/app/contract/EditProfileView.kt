/*
 * The presenter reports results by its own names, and the defaults translate them onto the
 * screen's callbacks; two of them invert a flag on the way.
 */
package app.contract

import app.base.BaseView
import app.di.account.EditProfileInformation

/**
 * The edit-profile screen (EditProfileActivity) as its presenter (AccountPresenter) sees it; the
 * presenter's names hand on to the screen's.
 */
interface EditProfileView : BaseView {
    fun closeScreen()

    fun showUserInfo(user: EditProfileInformation)

    fun onProfileUpdated()

    fun onPasswordChangeResult(success: Boolean)

    fun onEmailChangeResult(success: Boolean)

    /** No user is stored: the screen closes. */
    fun showSignedOut() = closeScreen()

    fun showUserDetails(user: EditProfileInformation) = showUserInfo(user)

    fun showProfileUpdated() = onProfileUpdated()

    /** The password was changed (false), or the session expired and the user must log in (true). */
    fun showReauthentication(required: Boolean) = onPasswordChangeResult(!required)

    /** The e-mail address was changed (false), or the session expired and the user must log in (true). */
    fun setEmailReauthRequired(required: Boolean) = onEmailChangeResult(!required)
}
