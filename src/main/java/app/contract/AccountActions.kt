/*
 * Splits the profile tab's calls into the presenter's abstract operations and defaults that
 * forward to them. Several forwards lead to an operation whose name differs from the caller's,
 * such as share reaching openAccountSettings and syncData reaching refreshProfile. A change to one
 * abstract member therefore reaches every default that forwards to it.
 */
package app.contract

import app.base.BasePresenter2
import com.android.billingclient.api.PurchaseHistoryRecord
import eu.ixmero.kompass.model.DeleteAccountModel

/**
 * The profile tab's presenter (AccountPresenter2) as the tab (ProfileFragment) sees it. The
 * presenter implements the abstract members; the tab calls the members with a body, which hand on
 * to them.
 */
interface AccountActions : BasePresenter2 {
    /** Logged in: the profile is shown; logged out: the view is finished. */
    fun checkLoginState()

    /** The voucher dialog is offered. */
    fun refreshProfile()

    fun stopSendingPurchase()

    /** The stored user is shown. */
    fun onUserDetailsRequested()

    fun sendVoucher(voucherCode: String)

    /** Stores the photo upload size. */
    fun setSelectedIndex(selectedIndex: Int)

    fun deleteAccount(userDeleteModel: DeleteAccountModel)

    fun loadStatistics()

    /** Stores whether a recording pauses by itself. */
    fun setAutoSync(autoSync: Boolean)

    fun logout()

    fun sendPurchaseHistory(purchasedList: List<PurchaseHistoryRecord>, packageName: String)

    fun fetchStatistics(fromTime: Long?, toTime: Long?)

    /** Whether the user has a PRO subscription. */
    fun hasValidSession(): Boolean

    /** Logged in: the user is logged out; logged out: the login opens. */
    fun openAccountSettings()

    /** The track pausing setting is shown. */
    fun onUserNameChanged()

    fun deleteCurrentAccount()

    /** The photo upload size is shown. */
    fun onSessionChanged()

    /** The user's details are fetched from the server, then shown. */
    fun fetchUserDetails()

    /** Stores whether points of interest pop up on the map. */
    fun setNotificationsEnabled(enabled: Boolean)

    /** The points of interest pop-up setting is shown. */
    fun loadUserRole()

    fun cancelInteractors()

    /**
     * Starting the tab is only the login check: a logged-out user gets a finished view instead of
     * the profile.
     */
    fun start() = checkLoginState()

    /**
     * Shows the stored user without a server call; refreshUser is the path that fetches from the
     * server first.
     */
    fun loadUser() = onUserDetailsRequested()

    /** The pro status is shown with the stored user. */
    fun loadProStatus() = onUserDetailsRequested()

    fun refreshUser() = fetchUserDetails()

    fun isUserPro() = hasValidSession()

    /** Shows the photo upload size and the two switches. */
    fun refreshSettings() {
        // Three independent settings shown in turn: the photo upload size, then track pausing,
        // then the points-of-interest pop-up, each through the member whose comment names it.
        onSessionChanged()
        onUserNameChanged()
        loadUserRole()
    }

    fun setStatisticsRange(fromTime: Long?, toTime: Long?) = fetchStatistics(fromTime, toTime)

    /**
     * Offers the voucher dialog, since refreshProfile is what it reaches.
     */
    fun syncData() = refreshProfile()

    /**
     * Logs a logged-in user out, or opens login for a logged-out one, through openAccountSettings.
     */
    fun share() = openAccountSettings()

    fun clearUserData() = logout()

    /**
     * Both delete paths here end in deleteCurrentAccount; no default passes a DeleteAccountModel,
     * so deleteAccount(model) is reached only when called directly.
     */
    fun confirmDeleteAccount() = deleteCurrentAccount()

    fun deleteAccountWithoutPassword() = deleteCurrentAccount()

    fun applyVoucher(voucherCode: String) = sendVoucher(voucherCode)

    /**
     * The size is stored as the selected index unchanged: setUploadSize(2) stores 2.
     */
    fun setUploadSize(size: Int) = setSelectedIndex(size)

    fun setTrackPausingEnabled(enabled: Boolean) = setAutoSync(enabled)

    fun setPoiPopUpEnabled(enabled: Boolean) = setNotificationsEnabled(enabled)

    fun restorePurchases(purchases: List<PurchaseHistoryRecord>, packageName: String) =
        sendPurchaseHistory(purchases, packageName)

    /** The tab became the one shown: statistics older than five minutes are fetched again. */
    fun onScreenActive() = loadStatistics()
}
