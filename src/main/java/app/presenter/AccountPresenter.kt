/*
 * Drives an account-editing screen. Each public action checks its input, shows loading on the
 * view, runs one injected use case with an anonymous callback, and turns success or error into
 * view calls through dispatchView. The inherited userRepository supplies the stored user for
 * loadCurrentUser and changeUsername. It is logged out when a password or email change fails with
 * the resolved message "TOKEN_EXPIRED", and the view is then asked to reauthenticate.
 * loadCurrentUser fills missing profile fields from the stored token and persists them in the
 * background through saveUser, and onDestroy disposes all seven injected use cases.
 */
package app.presenter

import app.base.BasePresenter
import app.contract.EditProfilePresenter
import app.contract.EditProfileView
import app.di.account.EditProfileInformation
import app.di.account.UpdateUserProfileData
import app.interactor.InteractorCallback
import app.logging.Logger
import app.remote.ErrorMessageResolver
import app.usecase.ChangeEmailUseCase
import app.usecase.ChangePasswordUseCase
import app.usecase.ChangeUsernameUseCase
import app.usecase.DeleteUserAccountUseCase
import app.usecase.SaveUserUseCase
import app.usecase.UpdateUserProfileImageUseCase
import app.util.AuthTokenParser
import auth.EmailLoginUseCase as LoginInteractor
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import eu.ixmero.kompass.model.ChangeEmailModel
import eu.ixmero.kompass.model.ChangePasswordModel
import eu.ixmero.kompass.model.ChangeUsernameModel
import eu.ixmero.kompass.model.UserTokenModel
import eu.ixmero.kompass.model.db_models.UserDb
import javax.inject.Inject
import io.reactivex.schedulers.Schedulers

/**
 * All lateinit use cases must be injected before any action runs, because reading an uninjected
 * lateinit property throws UninitializedPropertyAccessException.
 */
class AccountPresenter : BasePresenter<EditProfileView>(), EditProfilePresenter {

    @Inject
    lateinit var loginInteractor: LoginInteractor

    @Inject
    lateinit var updateCurrentUserInteractor: SaveUserUseCase

    @Inject
    lateinit var updateUserEmailInteractor: ChangeEmailUseCase

    @Inject
    lateinit var updateUsernameInteractor: ChangeUsernameUseCase

    @Inject
    lateinit var updateUserProfileImageInteractor: UpdateUserProfileImageUseCase

    @Inject
    lateinit var updateUserPasswordInteractor: ChangePasswordUseCase

    @Inject
    lateinit var deleteAccountInteractor: DeleteUserAccountUseCase

    /**
     * Converts a Throwable into the text handed to showError; that text is also compared with
     * "TOKEN_EXPIRED" to detect an expired session.
     */
    @Inject
    lateinit var networkErrorHandler: ErrorMessageResolver

    // store the completed user; failures are only logged
    private fun saveUser(userDb: UserDb) {
        // Subscribing on the io scheduler keeps the write off the caller's thread, so
        // loadCurrentUser sends details to the view without waiting for the save.
        userRepository.updateUser(userDb)
                .subscribeOn(Schedulers.io())
                .subscribe(ProfileUpdateCallback())
    }


    /**
     * Does nothing when either the new or the old password is empty, so an incomplete form shows
     * no loading indicator; success calls showReauthentication(false).
     */
    override fun changePassword(changePasswordModel: ChangePasswordModel) {
        if (changePasswordModel.password.isNotEmpty() && changePasswordModel.oldPassword.isNotEmpty()) {
            dispatchView { view ->
                view.showLoading()
            }
            updateUserPasswordInteractor.execute(object : InteractorCallback<Boolean>() {
                override fun onSuccess(`object`: Boolean) {
                    super.onSuccess(`object`)
                    dispatchView { view ->
                        view.hideLoading()
                        view.showReauthentication(false)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    val errorMessage = networkErrorHandler.getErrorMessage(e)
                    // An expired session is recognised only by this exact resolved message; any
                    // other message is shown as an error and the user stays signed in.
                    if (errorMessage == "TOKEN_EXPIRED") {
                        // The repository is logged out before the view is told to reauthenticate,
                        // so the reauthentication starts from a signed-out state.
                        userRepository.logout()
                        dispatchView { view ->
                            view.hideLoading()
                            view.showReauthentication(true)
                        }
                    } else {
                        dispatchView { view ->
                            view.hideLoading()
                            view.showError(errorMessage)
                        }
                    }
                }
            }, ChangePasswordUseCase.Params.create(changePasswordModel))
        }
    }

    /**
     * Only a non-empty newEmail is checked; on success the reauthentication flag is cleared and
     * the user is reloaded so the view shows fresh details.
     */
    override fun changeEmail(changeEmailModel: ChangeEmailModel) {
        if (changeEmailModel.newEmail.isNotEmpty()) {
            dispatchView { view ->
                view.showLoading()
            }
            updateUserEmailInteractor.execute(object : InteractorCallback<Boolean>() {
                override fun onSuccess(`object`: Boolean) {
                    super.onSuccess(`object`)
                    dispatchView { view ->
                        view.hideLoading()
                        dispatchView {
                            it.setEmailReauthRequired(false)
                        }
                        loadCurrentUser()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    val errorMessage = networkErrorHandler.getErrorMessage(e)
                    if (errorMessage == "TOKEN_EXPIRED") {
                        userRepository.logout()
                        dispatchView {
                            it.hideLoading()
                            it.setEmailReauthRequired(true)
                        }
                    } else {
                        dispatchView { view ->
                            view.hideLoading()
                            view.showError(errorMessage)
                        }
                    }
                }
            }, ChangeEmailUseCase.Params.create(changeEmailModel))
        }
    }

    /**
     * Reads the stored user synchronously, and null means nobody is signed in; otherwise username,
     * contactMail and signInProvider are sent to showUserDetails, after any backfill from the
     * token.
     */
    override fun loadCurrentUser() {
        val userDb = userRepository.getCurrentUser()
        if (userDb == null) {
            dispatchView { it.showSignedOut() }
        } else {
            // fill in fields missing from the stored user from its token
            if (userDb.signInProvider == null || userDb.contactMail == null) {
                val tokenInfo = AuthTokenParser.parse(userDb.token)
                // The parsed token data is mapped by Gson onto UserTokenModel, whose fields supply
                // the missing values.
                val userTokenModel = Gson().fromJson(tokenInfo, UserTokenModel::class.java)
                // signInProvider is overwritten even when already set, and becomes null when the
                // token carries no firebaseInformation.
                userDb.signInProvider = userTokenModel.firebaseInformation?.signInProvider
                if (userDb.username == null) {
                    userDb.username = userTokenModel.username
                }
                if (userDb.contactMail == null) {
                    userDb.contactMail = userTokenModel.email
                }
                // Persisting the filled fields lets later loads skip this branch once both
                // signInProvider and contactMail are non-null.
                saveUser(userDb)
            }
            dispatchView {
                it.showUserDetails(EditProfileInformation(userDb.username,
                        userDb.contactMail,
                        userDb.signInProvider))
            }
        }
    }

    /**
     * Takes no input check; loading is hidden on both paths, and success shows showProfileUpdated
     * while failure shows the resolved error message.
     */
    override fun updateUserProfile(updateUserProfileData: UpdateUserProfileData) {
        dispatchView { it.showLoading() }
        updateUserProfileImageInteractor.execute(object : InteractorCallback<Boolean>() {

            override fun onSuccess(`object`: Boolean) {
                super.onSuccess(`object`)
                dispatchView {
                    it.hideLoading()
                    it.showProfileUpdated()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                dispatchView {
                    it.hideLoading()
                    it.showError(networkErrorHandler.getErrorMessage(e))
                }
            }
        }, UpdateUserProfileImageUseCase.UpdateUserProfileImageParams.create(updateUserProfileData))
    }

    override fun changeUsername(newUsername: String) {
        // An empty name is ignored without any view feedback.
        if (newUsername.isNotEmpty()) {
            dispatchView { view ->
                view.showLoading()
            }

            // When no user is stored, loading is hidden and the signed-out state is shown. The
            // refresh token is read once, before the request starts.
            val currentUser = userRepository.getCurrentUser()
            if (currentUser == null) {
                dispatchView { view ->
                    view.hideLoading()
                    view.showSignedOut()
                }
                return
            }
            // The refresh token is sent together with the new name in ChangeUsernameModel.
            val refreshToken = currentUser.refreshToken

            updateUsernameInteractor.execute(object : InteractorCallback<Boolean>() {
                override fun onSuccess(`object`: Boolean) {
                    super.onSuccess(`object`)
                    dispatchView { view ->
                        view.hideLoading()
                    }
                    // Reloads from the repository after loading is hidden so the view shows the
                    // stored user's details after the change.
                    loadCurrentUser()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dispatchView { view ->
                        view.hideLoading()
                        view.showError(networkErrorHandler.getErrorMessage(e))
                    }
                }
            }, ChangeUsernameUseCase.ChangeUsernameParams.create(ChangeUsernameModel(newUsername, refreshToken)))
        }
    }

    /**
     * Disposes each injected use case when the presenter is torn down.
     */
    override fun onDestroy() {
        loginInteractor.dispose()
        updateCurrentUserInteractor.dispose()
        updateUserEmailInteractor.dispose()
        updateUsernameInteractor.dispose()
        updateUserProfileImageInteractor.dispose()
        updateUserPasswordInteractor.dispose()
        deleteAccountInteractor.dispose()
    }

    /**
     * Used only by saveUser: a failed save is logged and recorded with Crashlytics but never
     * reaches the view.
     */
    private class ProfileUpdateCallback : InteractorCallback<Any>() {
        override fun onError(e: Throwable) {
            super.onError(e)
            Logger.d(e, "There is a problem when user is updated")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
