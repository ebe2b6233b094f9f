package eu.ixmero.kompass.view.activity.products

import app.base.BaseActivity
import app.binding.CollapsingProfileBinding
import app.product.ProductDetails
import app.product.UnlockedProductNavigation
import app.ui.extensions.CollapsingToolbarHelper
import app.ui.extensions.applyDefaultStatusBar
import app.ui.extensions.clearLightSystemBars
import app.ui.extensions.getThemeColor
import app.ui.extensions.loadUrl
import app.ui.extensions.loadUrlWithDefault
import app.ui.extensions.setGone
import app.ui.extensions.setLightSystemBars
import app.ui.extensions.setVisible
import app.ui.extensions.setVisibleOrGone
import app.ui.extensions.setupToolbar
import app.util.AppConstants
import app.util.IntentLauncher
import app.util.setHtmlText
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import eu.ixmero.kompass.R
import app.events.DownloadFinishedEvent
import app.events.MapDeletedEvent
import app.contract.ProductActivationResultPresenter
import app.di.ActivityHelper
import app.contract.ProductActivationResultView
import javax.inject.Inject
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen shown after a scanned product is activated: onViewReady hands the product from the intent
 * to the presenter, and the presenter then calls back through the view methods to switch between
 * the failed, activated and loading states.
 */
class ProductActivationResultActivity : BaseActivity<ProductActivationResultPresenter>(), ProductActivationResultView {

    @Inject
    lateinit var productActivationResultPresenter: ProductActivationResultPresenter

    private lateinit var binding: CollapsingProfileBinding
    /**
     * Read once, on first access, from the launching intent; it is null when the extra is missing,
     * and later calls reuse the same value.
     */
    private val scannedProductLazy = lazy { intent.getParcelableExtra<ProductDetails>("Scanned.Product.Key") }

    override fun initDependencies() = ActivityHelper.inject(this)

    override fun getScreenName(): String = "unlock_map_unlock_button"

    /**
     * Returns the injected field, so initDependencies must have run first, or the lateinit access
     * throws.
     */
    override fun createPresenter(): ProductActivationResultPresenter = productActivationResultPresenter

    override fun setupViews() {
        // getRootLayout and every other binding access rely on this assignment having run first.
        binding = CollapsingProfileBinding.inflate(layoutInflater)
    }

    override fun getRootLayout(): View = binding.root

    override fun onConnectivityStateChanged(connected: Boolean) {
        // The offline notice appears only while there is no connection.
        binding.panelSection.internetConnectionLayout.setVisibleOrGone(!connected)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        applyDefaultStatusBar()
        setupCollapsingToolbar()
        val scannedProduct = getScannedProduct()
        // Without a product, the presenter is not told and nothing product-specific is bound, but
        // the success message below is still shown.
        if (scannedProduct != null) {
            presenter.onProductScanned(scannedProduct)

            // Products that cannot be downloaded keep the rest of the title section but lose the
            // activate layout.
            if (!scannedProduct.downloadable) {
                binding.titleSection.activateProductLayout.setGone()
            }

            bindProduct(scannedProduct)
        }

        binding.footerSection.messageText.text = getString(R.string.unlocking_success_message)
        binding.footerSection.messageText.setVisible()

        binding.descriptionText.setOnClickListener {
            IntentLauncher.navigator.openProduct(this)
        }
    }

    /**
     * The failed state shows the header message and hides the title section and the navigate
     * button, the reverse of showActivatedState.
     */
    override fun showUnlockingFailed(scannedProduct: ProductDetails) {
        binding.headerSection.apply {
            // This lets links inside the HTML message respond to taps.
            unlockingFailedMessage.movementMethod = LinkMovementMethod.getInstance()
            unlockingFailedMessage.setHtmlText(getString(R.string.reactivate_product_message))
            this.root.setVisible()
        }
        binding.titleSection.root.setGone()
        binding.navigateToProductButton.setGone()
    }

    override fun showActivatedState() {
        binding.titleSection.root.setVisible()
        binding.headerSection.root.setGone()
        binding.navigateToProductButton.setVisible()
    }

    override fun showLoadingDialog() {
        // The "loading dialog" is the footer container being shown or hidden in place, not a
        // separate window.
        binding.footerSection.containerLayout.setVisible()
    }

    override fun hideLoadingDialog() {
        binding.footerSection.containerLayout.setGone()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: DownloadFinishedEvent) {
        // The handler only drops the sticky event, so it is not delivered again to later
        // subscribers; the screen itself does nothing with it.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: MapDeletedEvent) {
        EventBus.getDefault().removeStickyEvent(event)
    }

    private fun getScannedProduct() = scannedProductLazy.value

    private fun bindProduct(scannedProduct: ProductDetails) {
        binding.productImageView.loadUrl(scannedProduct.productImage)
        binding.productBackgroundImage.loadUrlWithDefault(scannedProduct.bannerImageUrl)

        // The screen finishes before opening the unlocked product. Nullable text fields fall back
        // to empty strings, the product is always marked unlocked with download state stateNone,
        // and the id is turned into a string.
        binding.navigateToProductButton.setOnClickListener {
            finish()
            IntentLauncher.navigator.openUnlockedProduct(this,
                true,
                UnlockedProductNavigation(
                    categoryId = scannedProduct.categoryId,
                    publishNumber = scannedProduct.publishNumber.orEmpty(),
                    isbn = scannedProduct.isbn.orEmpty(),
                    productImageUrl = scannedProduct.productImage.orEmpty(),
                    title = scannedProduct.title.orEmpty(),
                    unlocked = true,
                    productId = "${scannedProduct.id}",
                    shopLink = scannedProduct.shopLink,
                    downloadGpxUrl = scannedProduct.downloadGpxUrl,
                    description = scannedProduct.description,
                    productBackgroundImageUrl = scannedProduct.bannerImageUrl,
                    productType = scannedProduct.downloadType.orEmpty(),
                    productMemory = scannedProduct.memory,
                    area = scannedProduct.mapArea,
                    geoData = scannedProduct.geoData,
                    downloaded = AppConstants.StateCodes.stateNone,
                    staticImageUrl = scannedProduct.staticMapImageUrl,
                    editionId = scannedProduct.editionId,
                    channelId = scannedProduct.channelId
                )
            )
        }

        // Closes this screen and goes to home.
        binding.emailText.setOnClickListener {
            finish()
            IntentLauncher.navigator.openHome(this)
        }

        // Only "map" and "trails" change the button label and instructions; any other download
        // type keeps the layout's defaults.
        if (scannedProduct.downloadType == "map") {
            binding.navigateToProductButton.text = getString(R.string.navigate_map)
            binding.titleSection.navigationDetails.setHtmlText(getString(R.string.unlocking_navigation_map_instructions))
        } else if (scannedProduct.downloadType == "trails") {
            binding.navigateToProductButton.text = getString(R.string.navigate_trail)
            binding.titleSection.navigationDetails.setHtmlText(getString(R.string.unlocking_navigation_trail_instructions))
        }
    }

    private fun setupCollapsingToolbar() {
        binding.subtitleText.text = getString(R.string.unlocking_success)

        // The toolbar title is left empty, so subtitleText carries the visible heading.
        setupToolbar(binding.toolbar, "", R.drawable.ic_back)
        CollapsingToolbarHelper.setScrimColor(binding.collapsingToolbarLayout, getThemeColor(R.color.colorOnPrimary))
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, verticalOffset: Int ->
            // Fade the header out over the first half of the scroll range
            val alpha = (appBarLayout.totalScrollRange / 2 + verticalOffset).toFloat() / (appBarLayout.totalScrollRange / 2)
            // With a totalScrollRange of 400 the half is 200, so an offset of 0 gives 1.0, -100
            // gives 0.5 and -200 gives 0. Integer division means an odd range such as 401 also
            // uses 200.
            binding.card.alpha = alpha
            // Fully collapsed: switch to surface-coloured text, the large back icon and light
            // system bars.
            if (abs(verticalOffset) == appBarLayout.totalScrollRange) {
                binding.subtitleText.setTextColor(getThemeColor(R.color.colorOnSurface))
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_large)
                setLightSystemBars()
            } else if (abs(verticalOffset) <= appBarLayout.totalScrollRange / 2) {
                binding.subtitleText.setTextColor(getThemeColor(R.color.colorOnPrimary))
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
                clearLightSystemBars()
            }
        })
    }

    companion object
}
