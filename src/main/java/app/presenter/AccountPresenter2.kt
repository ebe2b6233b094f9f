/*
 * Connects the account screen to injected use cases and to userRepository, and sends each result
 * back to the AccountView through runOnView. Each network action calls execute with an
 * InteractorCallback and a params object. Both the success and the error branch become view
 * updates, and errors are turned into text by networkErrorHandler. Statistics come from the cache
 * while fresh and are refetched otherwise. Purchase records are converted and uploaded, and the
 * server's nextAction can lead on to a token refresh. cancelInteractors stops the use cases, but
 * not refreshTokenInteractor.
 */
package app.presenter

import app.base.BasePresenter
import app.remote.ErrorMessageResolver
import app.usecase.DeleteUserAccountUseCase
import app.usecase.FetchUserDetailsUseCase
import app.usecase.FetchUserStatisticsTask
import app.usecase.LoginUseCase
import app.usecase.PurchaseHistoriesUseCase
import app.usecase.PurchaseSyncTask
import app.usecase.SendVoucherToServerInteractor
import offlinemap.SendNewMapNameToServerInteractor
import app.contract.AccountActions
import app.repository.PublicRepository
import app.logging.Logger
import app.contract.AccountView
import app.interactor.InteractorCallback
import app.util.StringUtils
import com.android.billingclient.api.PurchaseHistoryRecord
import eu.ixmero.kompass.model.BaseNetworkModel
import eu.ixmero.kompass.model.DeleteAccountModel
import eu.ixmero.kompass.model.LoginResponse
import eu.ixmero.kompass.model.PurchaseHistories
import eu.ixmero.kompass.model.PurchaseHistory
import eu.ixmero.kompass.model.PurchaseHistoryResponse
import eu.ixmero.kompass.model.UserDetailsModel
import eu.ixmero.kompass.model.UserStatistics
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AccountPresenter2 : BasePresenter<AccountView>(), AccountActions {

    /**
     * Every field below is lateinit and set by injection, so calling an action before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userInteractor: PublicRepository

    @Inject
    lateinit var networkErrorHandler: ErrorMessageResolver

    @Inject
    lateinit var getStatisticsInteractor: FetchUserStatisticsTask

    @Inject
    lateinit var sendVoucherToServerInteractor: SendVoucherToServerInteractor

    @Inject
    lateinit var sendNewMapNameToServerInteractor: SendNewMapNameToServerInteractor

    @Inject
    lateinit var deleteAccountInteractor: DeleteUserAccountUseCase

    @Inject
    lateinit var fetchLoggedUserDataInteractor: FetchUserDetailsUseCase

    @Inject
    lateinit var updateUserSubscriptionsInteractor: PurchaseHistoriesUseCase

    @Inject
    lateinit var refreshTokenInteractor: LoginUseCase

    @Inject
    lateinit var sendPurchaseToServerInteractor: PurchaseSyncTask


    override fun checkLoginState() {
        /** Checking if the user is logged in her account */
        if (isLoggedIn()) {
            runOnView { showLoginScreen() }
            // The early return stops finishView from also being queued when isLoggedIn is true.
            return
        }

        // If the user is not logged in, finish the view
        runOnView { finishView() }
    }

    override fun refreshProfile() {
        runOnView { showProfileUpdated() }
    }

    override fun stopSendingPurchase() {
        // When logged out, retryPurchase is never reached and the call does nothing.
        if (userRepository.isLoggedIn) {
            sendPurchaseToServerInteractor.retryPurchase(false)
        }
    }

    override fun onUserDetailsRequested() {
        loadUserDetails()
    }

    /** Method used to send a voucher token to server */
    override fun sendVoucher(voucherCode: String) {
        sendVoucherToServerInteractor.execute(object : InteractorCallback<BaseNetworkModel>() {
            override fun onSuccess(t: BaseNetworkModel) {
                super.onSuccess(t)
                runOnView { showVoucherApplied() }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // The throwable is turned into display text by networkErrorHandler rather than
                // shown raw.
                runOnView { showError(networkErrorHandler.getErrorMessage(e)) }
            }
        }, SendVoucherToServerInteractor.VoucherParams.create(voucherCode))
    }

    override fun setSelectedIndex(selectedIndex: Int) {
        userRepository.setUploadImageSize(selectedIndex)
    }

    override fun deleteAccount(userDeleteModel: DeleteAccountModel) {
        // Progress is shown before the request, and both callback branches call hideProgress, so
        // neither outcome leaves it visible.
        runOnView { showProgressView() }
        deleteAccountInteractor.execute(object : InteractorCallback<BaseNetworkModel>() {
            override fun onSuccess(response: BaseNetworkModel) {
                super.onSuccess(response)

                // The repository is cleared here and again by the presenter's logout below, which
                // also resets the view to the empty state and reloads the role.
                userRepository.logout()
                runOnView {
                    hideProgress()
                    showAccountDeleted()
                    // The label selects the presenter's own logout rather than a member of the
                    // lambda's view receiver or of the callback object.
                    this@AccountPresenter2.logout()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                runOnView {
                    hideProgress()
                    showError(networkErrorHandler.getErrorMessage(e))
                }
            }

        }, DeleteUserAccountUseCase.DeleteUserAccountParams.create(userDeleteModel))
    }

    override fun isLoggedIn() = userRepository.isLoggedIn

    override fun loadStatistics() {
        // There are three cases. With no cache it fetches with null bounds. With stale data older
        // than five minutes it shows the cache and refetches the same range. Otherwise it shows
        // the cache alone. For example, data stored 6 minutes ago gives 360000 > 300000, so with
        // isStale true it refetches. At 4 minutes, or with isStale false, nothing is fetched.
        val statistics = userRepository.cachedStatistics
        when {
            // Nothing is shown until the fetch callback arrives, because no cached value exists.
            statistics == null -> fetchStatistics(null, null)
            getStatisticsInteractor.isStale && System.currentTimeMillis() - userRepository.statisticsTimestamp > TimeUnit.MINUTES.toMillis(
                5
            ) -> {
                fetchStatistics(statistics.fromTime, statistics.toTime)
                // The cached values appear at once, and showStatistics is called again when the
                // refetch completes.
                runOnView { showStatistics(statistics) }
            }
            else -> runOnView { showStatistics(statistics) }
        }
    }


    override fun setAutoSync(autoSync: Boolean) {
        userRepository.setTrackingPaused(autoSync)
    }

    override fun logout() {
        userRepository.logout()
        runOnView { showEmptyState() }
        loadUserRole()
    }

    override fun sendPurchaseHistory(
        purchasedList: List<PurchaseHistoryRecord>,
        packageName: String,
    ) {
        // Each billing record is wrapped in a PurchaseHistory in list order. An empty list still
        // produces a PurchaseHistories with no entries.
        val purchaseHistories = mutableListOf<PurchaseHistory>()
        purchasedList.forEach { record ->
            purchaseHistories.add(PurchaseHistory(record))
        }
        sendPurchaseHistories(PurchaseHistories(packageName, purchaseHistories))
    }

    override fun fetchStatistics(fromTime: Long?, toTime: Long?) {
        // Any earlier statistics request is cancelled before this one starts, so two ranges are
        // not loaded side by side.
        getStatisticsInteractor.cancel()
        getStatisticsInteractor.execute(
            object : InteractorCallback<UserStatistics>() {
                override fun onSuccess(statistics: UserStatistics) {
                    super.onSuccess(statistics)
                    runOnView { showStatistics(statistics) }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    runOnView {
                        showError(networkErrorHandler.getErrorMessage(e))
                        // After the error message, a default UserStatistics is shown so the view
                        // still receives a statistics value.
                        showStatistics(UserStatistics())
                    }
                }
            },
            FetchUserStatisticsTask.StatisticsRequest.create(fromTime, toTime)
        )
    }

    override fun hasValidSession(): Boolean {
        return userRepository.isProUser
    }

    override fun openAccountSettings() {
        // The view is switched to the logged-in or logged-out layout by the repository's current
        // login flag.
        runOnView { if (userRepository.isLoggedIn) showLoggedIn() else showLoggedOut() }
    }

    override fun onUserNameChanged() {
        runOnView { showUserName(userRepository.isTrackingPaused) }
    }

    override fun deleteCurrentAccount() {
        deleteAccount(DeleteAccountModel(""))
    }

    override fun onSessionChanged() {
        runOnView { showSessionToken(userRepository.uploadImageSize) }
    }

    override fun fetchUserDetails() {
        if (isLoggedIn()) {
            // Nothing is requested when logged out. Both outcomes redraw from cachedUser rather
            // than from the returned userDetails, and onSuccess does not call super.onSuccess.
            fetchLoggedUserDataInteractor.execute(object : InteractorCallback<UserDetailsModel>() {
                override fun onSuccess(userDetails: UserDetailsModel) {
                    showCachedUser()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showCachedUser()
                }
            }, null)
        }
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        userRepository.setPoiPopupEnabled(enabled)
    }


    override fun loadUserRole() {
        runOnView { showUserRole(userRepository.isPoiPopupEnabled) }
    }

    override fun cancelInteractors() {
        // Cancels seven use cases. refreshTokenInteractor, which sendPurchaseHistories can start,
        // is not cancelled here.
        getStatisticsInteractor.cancel()
        sendVoucherToServerInteractor.cancel()
        sendNewMapNameToServerInteractor.cancel()
        deleteAccountInteractor.cancel()
        fetchLoggedUserDataInteractor.cancel()
        updateUserSubscriptionsInteractor.cancel()
        sendPurchaseToServerInteractor.cancel()
    }


    /**
     * Reached only from sendPurchaseHistories when nextAction is "refreshToken". Every branch
     * hides the progress view. Success also reports the refreshed session to the view, and errors
     * are only logged.
     */
    private fun refreshUserToken() {
        // Refresh user token

        // Checking if the user is logged in
        if (isLoggedIn()) {
            refreshTokenInteractor.execute(object : InteractorCallback<LoginResponse>() {

                override fun onSuccess(loginModel: LoginResponse) {
                    runOnView {
                        hideProgress()
                        showSessionRefreshed()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    runOnView { hideProgress() }
                    Logger.log(e)
                }

            }, null)
        } else {
            runOnView { hideProgress() }
        }
    }

    private fun showCachedUser() {
        // The user is read once, before posting to the view, and then shown, or the empty state is
        // shown if none is cached.
        val user = userRepository.cachedUser
        runOnView {
            if (user != null) {
                showUser(user)
            } else {
                showEmptyState()
            }
        }
    }


    private fun loadUserDetails() {
        // Works like showCachedUser but also calls showUserUpdated when a cached user exists.
        val user = userRepository.cachedUser
        runOnView {
            if (user != null) {
                showUser(user)
                showUserUpdated()
            } else {
                showEmptyState()
            }
        }
    }


    private fun sendPurchaseHistories(purchaseHistories: PurchaseHistories) {
        if (isLoggedIn()) {
            updateUserSubscriptionsInteractor.execute(
                object : InteractorCallback<PurchaseHistoryResponse>() {
                    override fun onSuccess(purchaseHistoryResponse: PurchaseHistoryResponse) {
                        // If nextAction is "none", progress is hidden and any non-empty message is
                        // shown. If it is "refreshToken", hiding progress is left to
                        // refreshUserToken. For any other value, the progress view is left as it
                        // is.
                        val nextAction = purchaseHistoryResponse.nextAction
                        if (nextAction == "none") {
                            runOnView { hideProgress() }
                            if (!StringUtils.isEmpty(purchaseHistoryResponse.message)) {
                                runOnView { showMessage(purchaseHistoryResponse.message) }
                            }
                        } else if (nextAction == "refreshToken") {
                            refreshUserToken()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        Logger.log(e)
                        runOnView { hideProgress() }
                    }
                },
                PurchaseHistoriesUseCase.PurchaseHistoriesParams.create(purchaseHistories)
            )
        } else {
            // When logged out, nothing is uploaded and only the progress view is hidden.
            runOnView { hideProgress() }
        }
    }

}
