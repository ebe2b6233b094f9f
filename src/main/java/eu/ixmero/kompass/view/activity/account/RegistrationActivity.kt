/*
 * Drives a sign-up form. On submit it checks the email, name and required fields through
 * CheckBoxValidation and compares passwordInput with the confirmation typed into phoneInput. Only
 * when all four checks pass does it hand the five values to LoginPresenter.register. Facebook and
 * Google sign-in start from the included info sections, and their results come back through
 * onActivityResult to the same presenter. The presenter answers through the LoginView callbacks,
 * which turn errors into snackbars anchored on R.id.content or leave the screen through
 * finishOrNavigateBack. binding is inflated in setupViews, and getRootLayout and onViewReady both
 * read it, so setupViews has to run first.
 */
package eu.ixmero.kompass.view.activity.account

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.updateLayoutParams
import app.base.BaseActivity
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import com.google.android.gms.common.api.ApiException
import app.config.FeatureFlags
import app.contract.LoginView
import app.binding.ConstraintFormBinding
import eu.ixmero.kompass.R
import eu.ixmero.kompass.exceptions.AgreeTCException
import eu.ixmero.kompass.exceptions.ConfirmPasswordException
import eu.ixmero.kompass.exceptions.NoRequiredInputData
import app.di.inject
import javax.inject.Inject
import app.presenter.LoginPresenter
import app.ui.extensions.CollapsingToolbarHelper
import app.ui.extensions.applyDefaultStatusBar
import app.ui.extensions.getThemeColor
import app.ui.extensions.linkifyWord
import app.ui.extensions.setVisible
import app.ui.extensions.setVisibleOrGone
import app.ui.extensions.setupToolbar
import app.ui.extensions.showErrorSnackbar
import app.util.CheckBoxValidation
import app.util.DeviceUtils
import app.util.IntentLauncher
import app.util.TextFieldValidation
import app.util.getDefaultTitle

/**
 * Serves as both the Activity and the LoginView that its LoginPresenter calls back into.
 */
class RegistrationActivity : BaseActivity<LoginPresenter>(), LoginView {
    /**
     * Filled by inject(this) in initDependencies; createPresenter returns this same instance, so
     * injection must happen before the presenter is requested.
     */
    @Inject
    lateinit var loginPresenter: LoginPresenter
    private lateinit var binding: ConstraintFormBinding

    override fun initDependencies() {
        inject(this)
    }

    override fun createPresenter(): LoginPresenter = loginPresenter
    override fun getScreenName(): String = "register"

    override fun setupViews() {
        binding = ConstraintFormBinding.inflate(layoutInflater)
    }

    override fun getRootLayout(): View {
        return binding.root
    }


    override fun onViewReady(savedInstanceState: Bundle?) {
        applyDefaultStatusBar()
        setupToolbar(binding.toolbar, "", R.drawable.ic_keyboard_backspace)
        setupLegalLinks()
        CollapsingToolbarHelper.setScrimColor(binding.collapsingToolbar, getThemeColor(R.color.colorWhite))
        setupValidation()
        binding.submitButton.setOnClickListener {
            submitRegistration()
        }
        // Tapping the container flips enableCheck, whose state is sent as the last argument of
        // register.
        binding.container.setOnClickListener {
            binding.enableCheck.isChecked = !binding.enableCheck.isChecked
        }
        binding.title.setOnClickListener {
            (presenter as LoginPresenter).resetLoginState()
        }
        binding.includedInfo.sectionTwo.setOnClickListener {
            loginPresenter.signInWithFacebook(this)
        }
        binding.includedInfo.sectionOne.setOnClickListener {
            loginPresenter.startGoogleLogin(this)
        }
        // Pressing done in phoneInput submits just as the button does; returning false lets the
        // keyboard's default handling still run.
        binding.phoneInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitRegistration()
            }
            false
        }
    }

    /**
     * Attaches live checks to three fields, each paired with a checkbox that shows its state; the
     * confirmation field is handled separately by setupPasswordWatchers.
     */
    private fun setupValidation() {
        with(CheckBoxValidation) {
            attachNameCheck(context = this@RegistrationActivity, isValidCheckBox = binding.notifyCheck, editText = binding.addressInput, textInputLayout = binding.addressLayout)
            attachEmailCheck(context = this@RegistrationActivity, isValidCheckBox = binding.rememberCheck, editText = binding.emailInput, textInputLayout = binding.emailLayout)
            attachRequiredCheck(context = this@RegistrationActivity, isValidCheckBox = binding.showPasswordCheck, editText = binding.passwordInput, textInputLayout = binding.passwordLayout)
            setupPasswordWatchers()
        }
    }

    private fun setupPasswordWatchers() {
        // When the confirmation field loses focus and a password has been typed, a mismatch is
        // flagged at once; an empty password skips the check, so leaving the field early shows no
        // error.
        binding.phoneInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val password = binding.passwordInput.text.toString()
                val confirmPassword = binding.phoneInput.text.toString()
                if (password.isNotEmpty() && !TextFieldValidation.fieldsMatch(confirmPassword, password)) {
                    resetConfirmPassword()
                }
            }
        }

        // Typing only ever marks a match, never a mismatch, so the error appears on focus loss or
        // submit rather than on each keystroke. Example: with password abc, typing a and then ab
        // shows nothing, and abc marks the pair as matched.
        binding.phoneInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val password = binding.passwordInput.text.toString()
                val confirmPassword = binding.phoneInput.text.toString()
                if (TextFieldValidation.fieldsMatch(confirmPassword, password)) {
                    showPasswordMatched()
                }
            }
        })
    }

    /**
     * All four checks run before their results are combined, so every invalid field shows its
     * error in one pass instead of stopping at the first failure. The email is trimmed before
     * sending; the name, password and confirmation are passed as typed.
     */
    private fun submitRegistration() {
        val emailIsCorrect = with(CheckBoxValidation) {
            isEmailValid(context = this@RegistrationActivity, isValidCheckBox = binding.rememberCheck, editText = binding.emailInput, textInputLayout = binding.emailLayout)
        }
        val nameIsCorrect = with(CheckBoxValidation) {
            isNameValid(context = this@RegistrationActivity, isValidCheckBox = binding.notifyCheck, editText = binding.addressInput, textInputLayout = binding.addressLayout)
        }
        val phoneInputIsCorrect = with(CheckBoxValidation) {
            isRequiredValid(context = this@RegistrationActivity, isValidCheckBox = binding.showPasswordCheck, editText = binding.passwordInput, textInputLayout = binding.passwordLayout)
        }
        // Besides returning the result, this also updates the termsCheck mark and the phoneLayout
        // error.
        val passwordIsCorrect = validatePasswordMatch()

        if (emailIsCorrect && nameIsCorrect && phoneInputIsCorrect && passwordIsCorrect) {
            (presenter as LoginPresenter).register(
                binding.addressInput.text.toString(),
                binding.emailInput.text.toString().trim(),
                binding.passwordInput.text.toString(),
                binding.phoneInput.text.toString(),
                binding.enableCheck.isChecked
            )
        }
    }

    override fun showMessage(errorMessage: String) {
        showErrorSnackbar(errorMessage, getSnackbarAnchorId())
    }

    override fun showLoginError() {
        showErrorSnackbar(getString(R.string.facebookError), getSnackbarAnchorId())
    }

    override fun startFacebookLogin() {
        loginPresenter.signInWithFacebook(this)
    }

    override fun navigateToMain() {
        finishOrNavigateBack()
    }

    /**
     * The first matching branch wins, and network state is tested before the error type. With no
     * connection, even a ConfirmPasswordException shows the connectivity message. Any unlisted
     * error falls back to a generic text.
     */
    override fun showError(error: Throwable) {
        val errorMessage = when {
            !DeviceUtils.isNetworkAvailable(this) -> getString(R.string.internetConnectionUnavailable)
            error is NoRequiredInputData -> getString(R.string.allFieldsAreRequired)
            error is FacebookException -> getString(R.string.facebookError)
            error is ApiException -> getString(R.string.googleServerError)
            error is ConfirmPasswordException -> getString(R.string.confirmPasswordFailed)
            error is AgreeTCException -> getString(R.string.policy_dialog_text)
            else -> getString(R.string.undefinedErrorMessage)
        }
        showErrorSnackbar(errorMessage, getSnackbarAnchorId())
    }

    override fun onConnectivityStateChanged(networkAvailable: Boolean) {
        // The offline panel is shown while the network is down and hidden otherwise.
        setVisibleOrGone(binding.includedPanel.internetConnectionLayout, !networkAvailable)
    }

    private fun getSnackbarAnchorId() = R.id.content


    override fun onDismissed() {

    }

    /**
     * Routes sign-in results by request code. Code 112 goes to the Google handler, and the
     * Facebook SDK's login request code goes to the presenter's generic handler. Any other code is
     * ignored after the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            112 -> {
                loginPresenter.handleGoogleSignInIntent(data)
            }
            CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() -> {
                loginPresenter.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The toolbar's home arrow acts as back; other items fall through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the agreement text with two tappable words: the strings termsURL and privacyUrl are
     * found inside infoPrivacyAgree and linked to their targets. With isLegalFlowEnabled, the
     * targets come from the presenter and getDefaultTitle; otherwise they come from the companion
     * constants.
     */
    private fun setupLegalLinks() {
        val margin = resources.getDimensionPixelSize(R.dimen.defaultBigOverlay)
        binding.includedInfo.sectionThree.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = margin
        }
        binding.includedInfo.sectionFour.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = margin
        }
        val text = SpannableString(getString(R.string.infoPrivacyAgree))

        val (termsUrl, privacyUrl) = if (FeatureFlags.isLegalFlowEnabled) {
            loginPresenter.getTermsUrl() to getDefaultTitle()
        } else {
            TERMS_URL to PRIVACY_URL
        }

        linkifyWord(text, getString(R.string.termsURL), termsUrl)
        linkifyWord(text, getString(R.string.privacyUrl), privacyUrl)
        binding.includedInfo.titleText.text = text
        // LinkMovementMethod makes taps on the link spans register; without it the links would
        // render but not respond.
        binding.includedInfo.titleText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * This and resetConfirmPassword both make termsCheck visible. After the first check the mark
     * stays shown, and only its checked state changes.
     */
    private fun showPasswordMatched() {
        CheckBoxValidation.markValid(
            isValidCheckBox = binding.termsCheck,
            textInputLayout = binding.phoneLayout,
            editText = binding.phoneInput
        )
        binding.termsCheck.setVisible()
        binding.termsCheck.isChecked = true
    }


    private fun resetConfirmPassword() {
        CheckBoxValidation.markInvalid(
            isValidCheckBox = binding.termsCheck,
            textInputLayout = binding.phoneLayout,
            errorMessage = getString(R.string.confirmPasswordIgnore),
            editText = binding.phoneInput
        )
        binding.termsCheck.setVisible()
        binding.termsCheck.isChecked = false
    }

    /**
     * An empty confirmation fails even when the password is also empty, so two blank fields never
     * count as a match. A non-empty pair passes only when fieldsMatch agrees, and either way the
     * visible mark is updated.
     */
    private fun validatePasswordMatch(): Boolean {
        val password = binding.passwordInput.text.toString()
        val confirmPassword = binding.phoneInput.text.toString()
        return if (confirmPassword.isNotEmpty() && TextFieldValidation.fieldsMatch(confirmPassword, password)) {
            showPasswordMatched()
            true
        } else {
            resetConfirmPassword()
            false
        }
    }

    /**
     * When the caller set EXTRA_LOGIN_REQUIRED to true, the screen just closes and returns to
     * whoever opened it. A missing extra defaults to false and opens the main screen instead.
     */
    private fun finishOrNavigateBack() {
        val hasLoginRequirement = intent.getBooleanExtra(EXTRA_LOGIN_REQUIRED, false)
        if (hasLoginRequirement) {
            finish()
        } else {
            IntentLauncher.openMainScreen(this)
        }
    }

    override fun onRegistrationPending() {

    }

    /**
     * Opens the external browser when the legal flow flag is on, otherwise a custom tab.
     */
    override fun openLink(uri: String?) {
        if (FeatureFlags.isLegalFlowEnabled) {
            IntentLauncher.openInBrowser(this, uri)
        } else {
            IntentLauncher.openInCustomTab(this, uri)
        }
    }

    /**
     * The two link constants are the targets setupLegalLinks uses when the legal flow flag is off;
     * EXTRA_LOGIN_REQUIRED is the intent key read by finishOrNavigateBack.
     */
    companion object {
        private const val TERMS_URL = "https://link.maps.example/agb"
        private const val PRIVACY_URL = "https://link.maps.example/dat"

        private const val EXTRA_LOGIN_REQUIRED = "login_required"
    }
}
