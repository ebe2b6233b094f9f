/*
 * Runs a product scan screen where a product number comes from the camera barcode view, from
 * typing into the text field, or from a deep-link extra, and each route ends in a call on the
 * presenter. The presenter answers through the view callbacks. On success, showProduct marks the
 * field as verified, waits two seconds, then finishes the activity and opens the product. On
 * failure, clearResult shows the error state with a clear button. The text watcher is attached in
 * onStart and removed in onStop, and the camera view is resumed in onResume and paused in onPause.
 */
package eu.ixmero.kompass.view.activity.products

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.base.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.journeyapps.barcodescanner.BarcodeResult
import app.config.FeatureFlags
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import app.binding.ScanLayoutBinding
import app.di.ActivityHelper
import app.dialog.InputDialog
import eu.ixmero.kompass.R
import app.ui.extensions.applyDefaultStatusBar
import app.ui.extensions.applyScrimColor
import app.ui.extensions.clearLightSystemBars
import app.ui.extensions.getThemeColor
import app.ui.extensions.isVisible
import app.ui.extensions.moveCursorToEnd
import app.ui.extensions.setGone
import app.ui.extensions.setLightSystemBars
import app.ui.extensions.setVisible
import app.ui.extensions.setVisibleOrGone
import app.ui.extensions.setupToolbar
import app.ui.extensions.showToastResource
import app.dialogs.ScanInstructionsDialog
import app.di.AndroidInjectorProvider
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs
import app.contract.ProductScanContract as ScanHikingMapProductPresenter
import app.product.ProductDetails
import app.product.onRequestPermissionsResult
import app.product.requestCameraPermission
import app.util.AppConstants.HelpLinks
import app.util.Navigator
import app.util.hasCameraPermission
import app.contract.ScanProductView

/**
 * Serves as the ScanProductView for the injected presenter and hands the injected dispatching
 * injector out through androidInjector.
 */
class ScanProductActivity : BaseActivity<ScanHikingMapProductPresenter>(), ScanProductView, AndroidInjectorProvider {

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    /**
     * Returned from createPresenter; the code later reaches it through the base class presenter
     * property, cast to the contract type.
     */
    @Inject
    lateinit var scanHikingMapProductPresenter: ScanHikingMapProductPresenter

    @Inject
    lateinit var inputMethodManager: InputMethodManager

    /**
     * Assigned in setupViews; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: ScanLayoutBinding
    /**
     * Its pending callbacks and messages are all dropped in onStop.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single instance, so the watcher added in onStart is the same object removed in onStop.
     */
    private val isbnTextWatcher = IsbnTextWatcher()

    private val isbnInput: TextInputEditText
        get() = binding.isbnStatus

    // Inserts the dashes of the ISBN while typing and searches once the number is complete
    private inner class IsbnTextWatcher : TextWatcher {

        /**
         * The text as it was before each edit, used to tell an edit that changed the text from one
         * that left it equal.
         */
        private var previousText: String? = ""
        /**
         * Holds the pre-edit text length rather than the real cursor; a value below the new length
         * means characters were added.
         */
        private var cursorPosition = 0

        override fun afterTextChanged(editable: Editable?) {

            // Seventeen characters are thirteen digits plus four dashes. Typing 978 reaches length
            // 3 and gets a dash, then 978-3 reaches 5, 978-3-12345 reaches 11 and 978-3-12345-678
            // reaches 15. One more digit gives 978-3-12345-678-9 at length 17.
            val textLength = isbnInput.text?.toString()?.length ?: 0

            // Any change that leaves exactly 17 characters searches, including text set by
            // showIsbn or a deletion from 18 down to 17.
            if (textLength == 17) {
                (presenter as ScanHikingMapProductPresenter).searchProduct("${isbnInput.text}")
            } else {
                // Dashes are added only while the text grows, so deleting back to one of these
                // lengths does not re-add a dash. The append itself re-enters this method at the
                // next length, which matches no rule.
                if (textLength == 3 && cursorPosition < textLength) isbnInput.append("-")
                if (textLength == 5 && cursorPosition < textLength) isbnInput.append("-")
                if (textLength == 11 && cursorPosition < textLength) isbnInput.append("-")
                if (textLength == 15 && cursorPosition < textLength) isbnInput.append("-")

                if (textLength == 17) {
                    if (cursorPosition < textLength) {
                        (presenter as ScanHikingMapProductPresenter).searchProduct("${isbnInput.text}")
                    } else if (cursorPosition == textLength &&
                        !isbnInput.text?.toString().equals(previousText)
                    ) {
                        (presenter as ScanHikingMapProductPresenter).searchProduct("${isbnInput.text}")
                    }
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Runs before every change, so both fields always describe the text just before the
            // current edit.
            previousText = isbnInput.text?.toString()
            cursorPosition = previousText?.length ?: 0
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            // Any edit hides a previous success or error state along with its end icon.
            clearStatusLayouts()
        }
    }

    /**
     * The end icon is cleared only while the error layout shows, so a hidden error layout leaves
     * the icon untouched.
     */
    private fun clearErrorLayout() {
        if (binding.errorLayout.isVisible()) {
            binding.errorLayout.setGone()
            binding.inputLayout.endIconDrawable = null
        }
    }

    private fun clearStatusLayouts() {
        clearErrorLayout()
        if (binding.successLayout.isVisible()) {
            hideSuccessLayout()
        }
    }


    private fun hideSuccessLayout() {
        binding.inputLayout.endIconDrawable = null
        binding.successLayout.setGone()
    }

    private fun setupToolbar() {

        // The footer text color set later by onToolbarOffsetChanged depends on the toolbar being
        // collapsed or expanded.
        binding.footerText.text = getString(R.string.scan_instruction_title)

        // Setting ActionBar
        setupToolbar(
            binding.scannerToolbar, "", R.drawable.ic_baseline_arrow_back_24
        )

        // Setting CollapsingToolbar
        binding.collapsingToolbarLayout.applyScrimColor(
            getThemeColor(this, R.color.colorPrimary)
        )

        // Add offset listener
        binding.appBar.addOnOffsetChangedListener { layout, offset ->
            ScanProductActivity.onToolbarOffsetChanged(this, layout, offset)
        }
    }

    /**
     * The value under this key is read in onViewReady as the number to search.
     */
    private fun hasUnlockDeepLink(): Boolean {
        return intent.hasExtra("unlocked.product.deepLink.key")
    }

    /**
     * Lowercasing with Locale.ROOT makes the match case-insensitive regardless of device locale,
     * so /Item/Unlock also matches.
     */
    private fun isUnlockUrl(text: String): Boolean {
        return text.lowercase(Locale.ROOT).contains("/item/unlock")
    }

    /**
     * The thread only posts; the two-second wait and the opening both happen on the main looper.
     */
    private fun openProductDelayed(product: ProductDetails) {
        Thread { ScanProductActivity.postProductOpen(this, product) }.start()
    }

    /**
     * Opens the system settings page for this package; reached by confirming the permission
     * dialog.
     */
    private fun openAppDetailsSettings() {
        val intent = Intent()
        intent.action = ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }

    /**
     * Unlock URLs pass only their isbn query value to onIsbnScanned. Any other text, including the
     * empty string from a null result, goes to onIsbnEntered unchanged. Because the whole URL is
     * lowercased first, a key written as ISBN is still found.
     */
    private fun handleScannedCode(text: String) {
        if (isUnlockUrl(text)) {
            val isbn = Uri.parse(text.lowercase(Locale.ROOT)).getQueryParameter("isbn").toString()
            (presenter as ScanHikingMapProductPresenter).onIsbnScanned(isbn)
        } else {
            (presenter as ScanHikingMapProductPresenter).onIsbnEntered(text)
        }
    }

    override fun getScreenName(): String = "unlock_map"

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The base handling runs first, then the package-level helper receives only the request
        // code and the results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The injected field must already be set by initDependencies, or reading this lateinit
     * property throws.
     */
    override fun createPresenter(): ScanHikingMapProductPresenter {
        return scanHikingMapProductPresenter
    }

    override fun initDependencies() {
        ActivityHelper.inject(this)
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return fragmentDispatchingAndroidInjector
    }

    /**
     * Must run before getRootLayout and before any other binding access.
     */
    override fun setupViews() {
        binding = ScanLayoutBinding.inflate(layoutInflater)
    }

    override fun getRootLayout(): View {
        return binding.root
    }

    override fun onViewReady(savedInstanceState: Bundle?) {

        // The watcher is not attached until onStart, so setting the text here does not search by
        // itself; searchProduct is called explicitly.
        if (hasUnlockDeepLink()) {
            intent.getStringExtra("unlocked.product.deepLink.key")
                ?.let { isbn ->
                    isbnInput.setText(isbn)
                    (presenter as ScanHikingMapProductPresenter).searchProduct(isbn)
                }
        }

        (presenter as ScanHikingMapProductPresenter).checkConnection()

        setupToolbar()
        applyDefaultStatusBar()

        binding.barcodeView.setStatusText("")

        binding.titleText.setOnClickListener {
            showInstructions()
        }

        binding.summaryText.setOnClickListener {
            // The click does nothing while the support flag is off.
            if (FeatureFlags.isSupportEnabled()) {
                Navigator.openUrl(this, HelpLinks.getSupportUrl())
            }
        }

        binding.summaryText.movementMethod = LinkMovementMethod.getInstance();

        // On any focus change, the cursor moves to the end if the field holds exactly the
        // paste_url string.
        isbnInput.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            val barcode = getString(R.string.paste_url)
            if ("${isbnInput.text}" == barcode) {
                isbnInput.moveCursorToEnd()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Without camera permission the scanner is not started here. Confirming the dialog
        // requests the permission instead, and tapping bottomLayout requests it again.
        if (!hasCameraPermission()) {

            object : InputDialog(
                this,
                2131951744,
                2131951742,
                2131952396,
                2131951745,
                false
            ) {

                override fun onConfirm(value: String) {
                    super.onConfirm(value)
                    this@ScanProductActivity.requestCameraPermission()
                }
            }.show()
        } else {
            startScanner()
        }

        // Paired with the removal in onStop so repeated start and stop cycles never attach the
        // watcher twice.
        isbnInput.addTextChangedListener(isbnTextWatcher)

        binding.bottomLayout.setOnClickListener {
            requestCameraPermission()
        }
    }

    override fun onStop() {
        super.onStop()

        handler.removeCallbacksAndMessages(null)

        isbnInput.removeTextChangedListener(isbnTextWatcher)
    }

    override fun onResume() {
        super.onResume()
        // The camera view is resumed only when it is not marked activated.
        if (!binding.barcodeView.isActivated) {
            binding.barcodeView.resume()
        }
    }

    override fun onPause() {
        // The camera is paused before the base class handles onPause.
        binding.barcodeView.pause()
        super.onPause()
    }

    fun showPermissionDialog() {
        object : InputDialog(
            this,
            2131951743,
            2131951741,
            2131952638,
            2131951745,
            false
        ) {
            override fun onConfirm(value: String) {
                super.onConfirm(value)
                openAppDetailsSettings()
            }
        }.show()
    }

    /**
     * decodeSingle delivers one result and then stops, so resetView calls this again to scan
     * another code.
     */
    fun startScanner() {
        binding.contentLayout.setVisibility(View.GONE)
        binding.bottomLayout.setVisibility(View.GONE)

        binding.barcodeView.decodeSingle { result ->
            ScanProductActivity.processScanResult(this, result)
        }
    }

    fun showCameraErrorToast() {
        showToastResource(this, R.string.scan_camera_error)
    }

    /**
     * If the watcher is attached, setting text runs it, and a 17-character value starts a search.
     */
    override fun showIsbn(isbnNumber: String) {
        isbnInput.setText(isbnNumber)
    }

    override fun showProduct(product: ProductDetails) {
        prepareForProduct()
        openProductDelayed(product)
    }

    override fun showInstructions() {
        ScanInstructionsDialog().show(supportFragmentManager, "Scan.Fragment.Instructions.Tag")
    }

    private fun prepareForProduct() {
        val icon = R.drawable.ic_verified_user_green_24dp
        binding.inputLayout.setEndIconDrawable(icon)
        // Replaces the clear action from clearResult, so tapping the success icon does nothing.
        binding.inputLayout.setEndIconOnClickListener {
            noOp(it)
        }
        binding.successLayout.setVisible()
        clearErrorLayout()
        hideLoadingDialog()
    }

    override fun onConnectivityStateChanged(isConnected: Boolean) {
        binding.infoPanel.internetConnectionLayout.setVisibleOrGone(
            !isConnected
        )
    }

    /**
     * Shows the error layout with a backspace icon whose click empties the field through
     * onClearButtonClick.
     */
    override fun clearResult() {
        binding.errorLayout.setVisible()
        val icon = R.drawable.ic_baseline_backspace_24
        binding.inputLayout.setEndIconDrawable(icon)
        binding.inputLayout.setEndIconOnClickListener {
            ScanProductActivity.onClearButtonClick(this, it)
        }
        hideLoadingDialog()
    }

    override fun resetView() {
        startScanner()
    }

    override fun showLoadingDialog() {
        binding.loadingLayout.setVisible()
    }

    override fun hideLoadingDialog() {
        binding.loadingLayout.setGone()
    }

    companion object {

        private val ACTION_APPLICATION_DETAILS_SETTINGS =
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS

        /**
         * Emptying the text runs the watcher, whose onTextChanged hides the error layout and its
         * icon.
         */
        private fun onClearButtonClick(activity: ScanProductActivity, view: View) {
            activity.isbnInput.setText("")
        }

        private fun onToolbarOffsetChanged(
            activity: ScanProductActivity,
            appBarLayout: AppBarLayout,
            verticalOffset: Int
        ) {
            // With a scroll range of 400, an offset of -400 applies the collapsed style and -150
            // applies the expanded style. For -300 neither branch runs and the previous style
            // stays.
            if (abs(verticalOffset) == appBarLayout.totalScrollRange) {
                activity.binding.footerText.setTextColor(
                    getThemeColor(activity, R.color.colorOnPrimary)
                )
                activity.supportActionBar?.setHomeAsUpIndicator(
                    R.drawable.ic_baseline_arrow_back_white_24
                )
                setLightSystemBars(activity)
            } else if (abs(verticalOffset) <= appBarLayout.totalScrollRange / 2) {
                activity.binding.footerText.setTextColor(
                    getThemeColor(activity, R.color.colorPrimary)
                )
                activity.supportActionBar?.setHomeAsUpIndicator(
                    R.drawable.ic_baseline_arrow_back_24
                )
                clearLightSystemBars(activity)
            }
        }

        /**
         * Called on the background thread; the Handler is bound to the main looper, so the task
         * runs on the UI thread 2000 ms later.
         */
        private fun postProductOpen(activity: ScanProductActivity, product: ProductDetails) {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    ScanProductActivity.finishAndShowProduct(activity, product)
                },
                2000
            )
        }

        /**
         * The activity finishes first and is then still used as the context for opening the
         * product.
         */
        private fun finishAndShowProduct(activity: ScanProductActivity, product: ProductDetails) {
            activity.finish()
            Navigator.openProduct(activity, product)
        }

        /**
         * A null result or null text becomes an empty string before handling.
         */
        private fun processScanResult(activity: ScanProductActivity, barcodeResult: BarcodeResult?) {
            (barcodeResult?.text ?: "").let {
                activity.handleScannedCode(it)
            }
        }

        private fun noOp(view: View) {}
    }
}
