/*
 * Runs the login screen as the view side of a presenter: form fields, social sign-in buttons and a
 * password reset dialog pass user actions to the injected LoginPresenter, which reports back
 * through the LoginView callbacks implemented here. Clicks go through static helpers in the
 * companion object that get the activity passed in explicitly. The presenter's reset callbacks
 * change visibility inside the dialog binding, which showResetPasswordDialog must have created
 * first. Google and Facebook sign-in results come back through onActivityResult and are handed to
 * the presenter, and failures are turned into localized snackbar messages in showError.
 */
package eu.ixmero.kompass.view.activity.account

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import app.base.BaseActivity
import app.binding.FormBinding2
import app.binding.LoginFormBinding
import app.di.ActivityHelper
import app.events.LoginSuccessEvent
import org.greenrobot.eventbus.EventBus
import app.ui.extensions.CollapsingToolbarHelper
import app.ui.extensions.applyDefaultStatusBar
import app.ui.extensions.getThemeColor
import app.ui.extensions.hideKeyboard
import app.ui.extensions.linkifyWord
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.ui.extensions.setVisibleOrGone
import app.ui.extensions.setupToolbar
import app.ui.extensions.showErrorSnackbar
import app.config.FeatureFlags
import app.presenter.LoginPresenter
import app.util.DeviceUtils
import app.util.IntentLauncher
import app.util.TextFieldValidation
import app.util.getDefaultTitle
import app.contract.LoginView
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import com.google.android.gms.common.api.ApiException
import com.google.android.material.snackbar.Snackbar
import eu.ixmero.kompass.R
import eu.ixmero.kompass.exceptions.AgreeTCException
import eu.ixmero.kompass.exceptions.ConfirmPasswordException
import eu.ixmero.kompass.exceptions.NoRequiredInputData
import javax.inject.Inject

class LoginActivity : BaseActivity<LoginPresenter>(), LoginView {


    /**
     * Injects the dependencies of this activity.
     */
    override fun initDependencies() {
        // loginPresenter stays uninitialized until this injection fills it, and createPresenter
        // reads that field.
        ActivityHelper.inject(this)
    }

    @Inject
    lateinit var loginPresenter: LoginPresenter

    /**
     * Assigned only in setupViews, so getRootLayout and onViewReady need that to have run earlier.
     */
    private lateinit var binding: FormBinding2

    /**
     * Set only when the reset dialog opens, and replaced by a fresh binding each time.
     * showPasswordResetSuccess and hideResetProgress read it, so calling them before the dialog was ever
     * shown throws.
     */
    lateinit var resetPasswordDialogView: LoginFormBinding

    /**
     * Reading the lateinit field throws if injection has not happened yet.
     */
    override fun createPresenter(): LoginPresenter? {
        return loginPresenter
    }



    override fun setupViews() {
        binding = FormBinding2.inflate(layoutInflater)
    }

    /**
     * Returns the main root view of the Activity.
     */
    override fun getRootLayout(): View {
        return binding.root
    }

    override fun showMessage(error: String) {
        showErrorSnackbar(this, error, R.id.bottom)
    }

    /**
     * Shows a short Snackbar with the Facebook error message.
     */
    override fun showLoginError() {
        Snackbar.make(
            binding.container,
            getString(R.string.cmn_facebook_default_error),
            Snackbar.LENGTH_SHORT
        ).show()
    }

    /**
     * Called whenever the network connectivity state changes.
     * The new state is given by the parameter.
     */
    override fun onConnectivityStateChanged(newState: Boolean) {
        // The offline banner is shown when newState is false and removed from the layout when it
        // is true.
        binding.toolbarActions.internetConnectionLayout.setVisibleOrGone(!newState)
    }

    /**
     * Opens the given link.
     */
    override fun openLink(url: String?) {
        // With the feature flag on, links open in an in-app browser, otherwise in an external one;
        // the url is passed on as given, null included.
        if (FeatureFlags.isEnabled()) {
            IntentLauncher.navigator.openInAppBrowser(this, url)
        } else {
            IntentLauncher.navigator.openBrowser(this, url)
        }
    }

    /**
     * Sets up the toolbar, the legal links, the input validation and the click listeners.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        applyDefaultStatusBar(this)
        setupToolbar(this, binding.toolbar, "", null)
        setupLegalLinks()

        CollapsingToolbarHelper.applyColor(
            binding.collapsingToolbar,
            this.getThemeColor(R.attr.colorPrimary)
        )

        // Only the email field gets the required-field check attached here.
        TextFieldValidation.Validator.attachRequiredCheck(this, binding.emailInput, binding.emailLayout)
        // Each listener forwards to a companion helper with this activity: the footer sections
        // start Google and Facebook sign-in, helperText continues as guest, errorText opens
        // support, hintText opens the reset dialog and saveButton submits the form.
        binding.footer.sectionOne.setOnClickListener { onGoogleSignInClick(this, it) }
        binding.footer.sectionTwo.setOnClickListener { onFacebookLoginClick(this, it) }
        binding.helperText.setOnClickListener { onGuestLoginClick(this, it) }
        binding.errorText.setOnClickListener { onSupportClick(this, it) }
        binding.hintText.setOnClickListener { onForgotPasswordClick(this, it) }
        binding.saveButton.setOnClickListener { onLoginButtonClick(this, it) }

    }

    /**
     * If the caller set EXTRA_LOGIN_REQUIRED to true, this screen only finishes so the caller
     * resumes; if the extra is false or absent, the main screen is opened instead. Both a real
     * login and the guest path end here.
     */
    private fun navigateAfterLogin() {
        if (intent.getBooleanExtra(EXTRA_LOGIN_REQUIRED, false)) {
            finish()
        } else {
            IntentLauncher.navigator.openMain(this)
        }
    }

    /**
     * Apply links for TOS and data protection declaration as clickable text
     * in the footer of the login screen.
     */
    private fun setupLegalLinks() {
        // The whole data-protection sentence is one spannable string, and the terms word and the
        // data-protection word inside it are turned into links.
        val text = SpannableString(getString(R.string.head_data_protection))

        val termsUrlDEU = "https://link.example/agb"
        val dataUrlDEU = "https://link.example/dat"

        // The fixed defaults are used unless the feature flag is on; then the terms link comes
        // from the presenter and the data-protection link from getDefaultTitle.
        var termsUrl: String = termsUrlDEU
        var dataUrl: String = dataUrlDEU


        if (FeatureFlags.isEnabled()) {
            termsUrl = loginPresenter.getTermsUrl()
            dataUrl = getDefaultTitle()
        }

        linkifyWord(
            this,
            text,
            getString(R.string.cmn_term),
            termsUrl
        )

        linkifyWord(
            this,
            text,
            getString(R.string.th_dataprotection),
            dataUrl
        )

        binding.footer.titleText.text = text
        // Without LinkMovementMethod the link spans would be drawn, but tapping them would not
        // open anything.
        binding.footer.titleText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Builds a new dialog on every forgot-password tap and replaces resetPasswordDialogView, so
     * later presenter callbacks act on the newest dialog.
     */
    private fun showResetPasswordDialog() {
        val alertDialog = AlertDialog.Builder(this)
            .create()

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        alertDialog.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )

        resetPasswordDialogView = LoginFormBinding.inflate(layoutInflater)

        TextFieldValidation.Validator.attachRequiredCheck(this, resetPasswordDialogView.emailInput, resetPasswordDialogView.emailLayout)

        // Submit and retry both send the entered email to the presenter; the other three buttons
        // only hide the keyboard and cancel the dialog.
        resetPasswordDialogView.submitButton.setOnClickListener { view -> onResetPasswordSubmit(this, resetPasswordDialogView, view) }
        resetPasswordDialogView.cancelButton.setOnClickListener { view -> onResetDialogBackClick(this, alertDialog, view) }
        resetPasswordDialogView.footer.actionButton.setOnClickListener { view -> onResetDialogCloseClick(this, alertDialog, view) }
        resetPasswordDialogView.buttonRow.secondaryButton.setOnClickListener { view -> onResetDialogDismissClick(this, alertDialog, view) }
        resetPasswordDialogView.buttonRow.primaryButton.setOnClickListener { view -> onResetPasswordRetryClick(this, resetPasswordDialogView, view) }

        alertDialog.setView(resetPasswordDialogView.root)
        // Back presses and taps outside do not close it, so the user can leave only through its
        // own buttons.
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Modal dialog should say that an email was sent to the user.
     */
    override fun showPasswordResetSuccess() {
        resetPasswordDialogView.titleBar.containerLayout.setGone()
        resetPasswordDialogView.footer.content.setVisible()
    }

    override fun navigateToMain() {
        // The event is posted to the default EventBus before navigateAfterLogin, which may finish
        // this activity right away.
        EventBus.getDefault().post(LoginSuccessEvent())
        navigateAfterLogin()
    }

    /**
     * Replaces the loading view of the modal dialog with the inline error view.
     */
    override fun hideResetProgress() {
        resetPasswordDialogView.titleBar.containerLayout.setGone()
        resetPasswordDialogView.buttonRow.buttonLayout.setVisible()
    }

    override fun onRetryLogin() {
        // Starts the Google flow again.
        loginPresenter.startGoogleLogin(this)
    }


    companion object {
        private fun onSupportClick(activity: LoginActivity, view: View) {
            IntentLauncher.navigator.openSupport(activity)
        }

        private fun onForgotPasswordClick(activity: LoginActivity, view: View) {
            activity.showResetPasswordDialog()
        }

        /**
         * The keyboard is hidden even when validation fails; the request and the switch to the
         * loading view happen only when the required check on the email passes.
         */
        private fun onResetPasswordSubmit(activity: LoginActivity, binding: LoginFormBinding, view: View) {
            activity.hideKeyboard()
            //proceed if field is valid
            if (TextFieldValidation.Validator.isRequiredValid(
                    activity,
                    binding.emailInput,
                    binding.emailLayout
                )
            ) {
                // The form is swapped for a loading view. showPasswordResetSuccess or hideResetProgress
                // hides it again.
                activity
                    .loginPresenter
                    .resetPassword(binding.emailInput.text.toString())

                binding.footerLayout.setGone()
                binding.titleBar.containerLayout.setVisible()
                binding.titleBar.messageText.setVisible()
            }
        }

        private fun onResetDialogBackClick(activity: LoginActivity, alertDialog: AlertDialog, view: View) {
            activity.hideKeyboard()
            alertDialog.cancel()
        }

        private fun onResetDialogCloseClick(activity: LoginActivity, alertDialog: AlertDialog, view: View) {
            activity.hideKeyboard()
            alertDialog.cancel()
        }

        private fun onResetDialogDismissClick(activity: LoginActivity, alertDialog: AlertDialog, view: View) {
            activity.hideKeyboard()
            alertDialog.cancel()
        }

        /**
         * Unlike submit, retry sends the current email without checking it again, and it hides the
         * error button row rather than the form footer before showing the loading view.
         */
        private fun onResetPasswordRetryClick(activity: LoginActivity, binding: LoginFormBinding, view: View) {
            activity
                .loginPresenter
                .resetPassword(binding.emailInput.text.toString())

            binding.buttonRow.buttonLayout.setGone()
            binding.titleBar.containerLayout.setVisible()
            binding.titleBar.messageText.setVisible()
        }

        private fun onLoginButtonClick(activity: LoginActivity, it: View) {
            activity.attemptLogin()
        }

        private fun onGoogleSignInClick(activity: LoginActivity, view: View) {
            activity.loginPresenter.startGoogleLogin(activity)
        }

        private fun onFacebookLoginClick(activity: LoginActivity, view: View) {
            activity.loginPresenter.signInWithFacebook(activity)
        }

        private fun onGuestLoginClick(activity: LoginActivity, view: View) {
            // Guest access calls resetLoginState and then follows the same EXTRA_LOGIN_REQUIRED
            // rule as a real login, but no LoginSuccessEvent is posted.
            activity.loginPresenter.resetLoginState()
            activity.navigateAfterLogin()
        }

        /**
         * Returned by getScreenName.
         */
        private const val ANALYTICS_SCREEN_NAME = "login"
        //intent extra: close this screen after login instead of opening the main screen
        const val EXTRA_LOGIN_REQUIRED = "login_required"
    }


    private fun attemptLogin() {
        if (TextFieldValidation.Validator.isRequiredValid(
                this,
                binding.emailInput,
                binding.emailLayout
            )
        ) {

            loginPresenter.loginWithEmail(
                binding.emailInput.text?.trim(),
                binding.passwordInput.text
            )
        }
    }

    /**
     * Results with request code 112 go to the Google handler, which gets only the data intent.
     * Results with the Facebook SDK's login request code are passed to the presenter in full, and
     * any other code is handled only by the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //the results of google and facebook sign in
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 112) {
            loginPresenter.handleGoogleSignInIntent(data)
        } else if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            loginPresenter.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun showError(e: Throwable) {
        //maps the exception to a message for the user
        val errorMessage = when {
            !DeviceUtils.isNetworkAvailable(this) -> {
                getString(R.string.cmn_no_internet)
            }
            e is NoRequiredInputData -> {
                getString(R.string.tt_missing_required_info)
            }
            e is FacebookException -> {
                getString(R.string.cmn_facebook_default_error)
            }
            e is ApiException -> {
                getString(R.string.err_cmn_sign_in_gmail)
            }
            e is ConfirmPasswordException -> {
                getString(R.string.tt_password_fields_mismatch)
            }
            e is AgreeTCException -> {
                getString(R.string.cmn_accept_policy)
            }
            else -> {
                getString(R.string.tt_something_went_wrong)
            }
        }

        showErrorSnackbar(this, errorMessage, R.id.bottom)
    }


    override fun getScreenName(): String {
        return ANALYTICS_SCREEN_NAME
    }

}
