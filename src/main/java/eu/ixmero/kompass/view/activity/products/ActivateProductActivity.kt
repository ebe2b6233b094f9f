/*
 * Runs a product activation screen where the user types a code for the unlock product passed in
 * the intent. A text watcher clears the previous status on every edit and hands the text to the
 * presenter once it is at least as long as the shortest known code. The presenter drives the
 * result through the view callbacks that show loading, error and success states. Separately,
 * `initialize` schedules a fixed two-second timer that opens the scanned product's details and
 * closes this screen.
 */
package eu.ixmero.kompass.view.activity.products

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.base.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import app.binding.PlaceDetailBinding
import app.di.injectDependencies
import eu.ixmero.kompass.R
import app.ui.extensions.applyDefaultStatusBar
import app.ui.extensions.applyTitleColor
import app.ui.extensions.clearLightSystemBars
import app.ui.extensions.getThemeColor
import app.ui.extensions.isVisible
import app.ui.extensions.loadUrl
import app.ui.extensions.setGone
import app.ui.extensions.setLightSystemBars
import app.ui.extensions.setVisible
import app.ui.extensions.setVisibleOrGone
import app.ui.extensions.setupToolbar
import app.ui.extensions.showToast
import javax.inject.Inject
import kotlin.math.abs
import app.dialogs.UnlockProduct
import app.contract.UnlockProductContract as ActivateProductPresenter
import app.product.ProductDetails
import app.util.DeviceUtils
import app.util.IntentLauncher
import app.contract.ActivateProductView

class ActivateProductActivity : BaseActivity<ActivateProductPresenter>(), ActivateProductView {

    override fun getScreenName() = ""

    @Inject
    lateinit var  activateProductPresenter : ActivateProductPresenter

    /**
     * Lazily read from the launching intent on first access; null when the extra is absent.
     */
    private val unlockProduct : UnlockProduct? by lazy { readUnlockProduct(this) }
    private val scannedProduct : ProductDetails? by lazy { readScannedProduct(this) }

    // Shortest accepted code length; input is only submitted once it reaches this length
    private var minLength = Int.MAX_VALUE

    override fun initDependencies() {
        injectDependencies(this)
    }

    /**
     * Must be inflated in `setupViews` before `getRootLayout` or any view code reads it, since it
     * is a lateinit property.
     */
    private lateinit var binding: PlaceDetailBinding

    override fun setupViews() {
        binding = PlaceDetailBinding.inflate(layoutInflater)
    }

    override fun getRootLayout(): View = binding.root

    override fun createPresenter() = activateProductPresenter

    /**
     * Shows the offline banner only while the connection is lost.
     */
    override fun onConnectivityStateChanged(isConnected: Boolean) {
        binding.contentBinding.internetConnectionLayout
            .setVisibleOrGone(!isConnected)
    }

    /**
     * The success layout is shown immediately and the timer starts here, independently of any code
     * the user enters.
     */
    override fun initialize() {
        showInitialState()
        startActivationDelay()
    }

    private fun showInitialState() {
        with(binding) {
            inputLayout.setEndIconDrawable(R.drawable.closeButtonIcon)
            inputLayout.setEndIconOnClickListener(::onNoOpClick)

            successLayout.setVisible()
            hideError()
            hideLoadingDialog()
        }
    }

    /**
     * The background thread only posts to the main looper, so `finishActivation` itself runs on
     * the main thread after `ARG_DELAY`.
     */
    private fun startActivationDelay() {
        Thread { postActivation(this) }.start()
    }

    override fun showLoadingDialog() {
        binding.loadingLayout.setVisible()
    }

    /**
     * The error end icon clears the input field when tapped. That re-triggers the text watcher,
     * which hides this error again.
     */
    override fun showError() {
        binding.errorLayout.setVisible()

        with(binding.inputLayout) {
            setEndIconDrawable(R.drawable.errorIcon)
            setEndIconOnClickListener { clearInput(this@ActivateProductActivity) }
        }

        hideLoadingDialog()
    }

    override fun hideLoadingDialog() {
        binding.loadingLayout.setGone()
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        setupToolbar()
        applyDefaultStatusBar()
        setupInputWatcher()
        loadImage()
        computeMinLength()
        fillInDescription()
    }

    private fun setupToolbar() {
        val scrollbarColor = getThemeColor(R.color.colorOnPrimary)
        val iconResource = R.drawable.ic_arrow_left

        with(binding) {
            footer.setText(getString(R.string.TKEY_Activate_title))
            setupToolbar(toolbar, "", iconResource)
            collapsingToolbarLayout.applyTitleColor(scrollbarColor)
            // The footer styling is re-evaluated on every scroll offset change of the app bar.
            appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
                getFooterTextColor(appBarLayout, offset)
            })
        }
    }

    private fun setupInputWatcher() {
        binding.inputCodeEditText.addTextChangedListener(object : TextWatcher {
            // Status is reset before submitting, so each keystroke starts from a neutral state.
            // Whether it is then submitted depends only on the length check.
            override fun afterTextChanged(editable: Editable?) {
                resetStatus()
                editable?.let { submitCode(editable.toString()) }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun loadImage() = binding.productBackgroundImage.loadUrl(unlockProduct?.imageUrl)

    /**
     * Requires an unlock product with a non-null code list; `!!` throws otherwise. For the codes
     * "ABCD" and "ABCDEF" the result is 4. An empty list leaves `Int.MAX_VALUE`, so no input is
     * ever submitted.
     */
    private fun computeMinLength() {
        unlockProduct?.codes!!.forEach { code ->
            if (code.length < minLength) {
                minLength = code.length
            }
        }
    }

    private fun fillInDescription() {
        val description = unlockProduct?.description
        if (description != null && !description.isBlank()) {
            binding.hint.text = description
        }
    }

    /**
     * The presenter receives the edit text's current content, not the `code` argument. The two are
     * the same text at the moment `afterTextChanged` fires.
     */
    private fun submitCode(code : String) {
        if (code.isLongEnough()) {

            // Without network, only a toast is shown and the code is not submitted. Editing the
            // text again retries the submission.
            if (!DeviceUtils.isNetworkAvailable(this)) {
                showNoInternetMessage()
            }

            else {
                val product = unlockProduct
                if (product != null) {
                    with(presenter as ActivateProductPresenter) {
                        onProductCodeEntered(binding.inputCodeEditText.text.toString(), product)
                    }
                }
            }
        }
    }

    /**
     * The end icon is cleared only when an error was actually showing, so the success state's icon
     * is left alone here.
     */
    private fun hideError() {
        if (binding.errorLayout.isVisible()) {
            binding.errorLayout.setGone()
            binding.inputLayout.endIconDrawable = null
        }
    }

    private fun clearInput(activity: ActivateProductActivity) {
        activity.binding.inputCodeEditText.setText("")
    }

    /**
     * Serves as the close icon's click handler; tapping it deliberately does nothing.
     */
    private fun onNoOpClick(view: View) { }

    private fun showNoInternetMessage() = showToast(getString(R.string.TKEY_No_Internet_couldnt_download_details))

    // Switches title color, home indicator and system bar style between collapsed and expanded toolbar
    private fun getFooterTextColor(appBarLayout: AppBarLayout, offset: Int) {
        val iconTintColor = R.color.dialogEditFieldIconTint
        val footerTextColorNormal = R.color.colorOnPrimary

        // With a `totalScrollRange` of 200, an offset of -200 (fully collapsed) switches to the
        // tinted colour, dark arrow and light system bars. An offset of -80 (at most 100) restores
        // the normal style. An offset of -150 matches neither branch and keeps whatever style was
        // last applied.
        if (abs(offset) == appBarLayout.totalScrollRange) {
            binding.footer.setTextColor(getThemeColor(iconTintColor))
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_left_dark)
            setLightSystemBars()
        } else if (abs(offset) <= appBarLayout.totalScrollRange / 2) {
            binding.footer.setTextColor(getThemeColor(footerTextColorNormal))
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_left)
            clearLightSystemBars()
        }
    }

    /**
     * Compares against the value set by `computeMinLength`. Before it runs, the limit is
     * `Int.MAX_VALUE` and nothing qualifies.
     */
    private fun String.isLongEnough() = length >= minLength

    private fun hideSuccess() {
        with(binding) {
            inputLayout.endIconDrawable = null
            successLayout.setGone()
        }
    }

    /**
     * Clears both error and success indicators so a fresh edit shows no stale result.
     */
    private fun resetStatus() {
        hideError()

        if (binding.successLayout.isVisible()) {
            hideSuccess()
        }
    }

    companion object {

        /**
         * Delay in milliseconds before the details screen is opened.
         */
        private const val ARG_DELAY = 2000L

        private fun readUnlockProduct(activity: ActivateProductActivity) = activity
            .intent.getParcelableExtra<UnlockProduct>("Unlock.Product.Key")

        private fun readScannedProduct(activity: ActivateProductActivity) = activity
            .intent.getParcelableExtra<ProductDetails>("Scanned.Product.Key")

        private fun postActivation(activity: ActivateProductActivity) {
            Handler(Looper.getMainLooper()).postDelayed({ finishActivation(activity) }, ARG_DELAY)
        }

        /**
         * Passes the possibly null scanned product on to the details screen, then finishes this
         * activity so it is not left behind it in the back stack.
         */
        private fun finishActivation(activity: ActivateProductActivity) {
            IntentLauncher.openProductDetails(activity, activity.scannedProduct)
            activity.finish()
        }

    }

}
