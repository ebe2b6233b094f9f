package app.products.categories

import app.presenters.ProductsCategoriesPresenter
import app.views.ProductsCategoriesView
import app.events.DownloadFinishedEvent
import app.events.MapDeletedEvent
import app.analytics.Analytics
import app.config.FeatureFlags

import app.base.BaseFragment
import app.binding.ErrorLayoutBinding
import app.binding.LoadingLayoutBinding
import app.binding.RecyclerListBinding
import app.cards.ItemListAdapter
import app.cards.MapActionsHandler
import app.cards.SearchBarAdapter
import app.cards.SupportAdapter
import app.dialogs.UnlockProduct
import app.dialogs.UnlockProductDialog
import app.product.ProductDetails
import app.product.UnlockedProductNavigation
import app.products.ProductAdapter
import app.products.ProductItem
import app.products.ProductsTabNavigationCallBack
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.ui.extensions.showNoticeDialog
import app.ui.extensions.showToastResource
import app.util.AppConstants
import app.util.AppUtils
import app.util.DeviceUtils
import app.util.DownloadUtils
import app.util.IntentLauncher

import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.GeneralProductMapResponse
import eu.ixmero.kompass.model.OfflineRegionModel
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import eu.ixmero.kompass.model.db_models.UnlockedProductDb

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager

import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ProductsCategoriesFragment : BaseFragment<ProductsCategoriesView, ProductsCategoriesPresenter>(), ProductsCategoriesView, MapActionsHandler,
        ProductAdapter.ProductClickListener {

    @Inject
    lateinit var productsCategoriesPresenter: ProductsCategoriesPresenter

    private var navigationCallback: ProductsTabNavigationCallBack? = null

    private lateinit var productsAdapter: ProductAdapter
    private lateinit var searchItemAdapter: SearchBarAdapter
    private lateinit var imageItemAdapter: ItemListAdapter

    lateinit var binding: RecyclerListBinding

    private val errorLayout: ErrorLayoutBinding get() = binding.errorLayout
    private val loadingLayout: LoadingLayoutBinding get() = binding.loadingLayout
    /**
     * Read once on first use. The "" default applies only when the key is absent; with no
     * arguments at all the value is null.
     */
    private val categoryId: String? by lazy {  arguments?.getString("all.products.category.id", "") }
    private val productIdsByDownloadId = hashMapOf<Long, String>()

    override fun shouldShowToolbar(): Boolean = false

    override fun onProductClick(model: ProductItem) {
        // Login is checked before the lock state, so a logged-out user never reaches the unlock
        // flow. onLockedClick repeats the check because it can also be invoked as a handler
        // directly.
        if (!presenter.isUserLoggedIn()) {
            showLoginRequired()
            return
        }
        // In the unlocked-category tab, a product whose category is not a sentinel code opens its
        // details even when it is not unlocked. Sentinel-coded products in that tab still go
        // through the lock check.
        val viewingLockedProducts = productsCategoriesPresenter.isUnlockedCategory() && !AppConstants.CodeChecks.isSentinelCode(model.product.categoryId)
        if (!model.isUnlocked && !viewingLockedProducts) {
            onLockedClick(model)
        } else {
            model.product.openProductDetail()
        }
    }

    private fun UnlockedProductDb.openProductDetail() {
        // Products with a sentinel category code are tracked as a screen view and, if the
        // sanitized title is non-empty, as an event before details open.
        if (AppConstants.CodeChecks.isSentinelCode(categoryId)) {
            trackScreen("list_foreign_product")
            sendForeignProductEvent(AppUtils.sanitizeKey(title))
        }
        IntentLauncher.openDownload(requireContext(), true, UnlockedProductNavigation(categoryId, publishNumber, productIsbn, coverUrl, title, isUnlocked(), productId, shopLink, gpxDownloadUrl, productTypeDescription, bannerImageUrl, downloadType, memory, mapArea, geoData, downloadStatus, staticMapImageUrl, editionId, channelId))
    }

    override fun onDownloadClick(model: ProductItem) {
        val downloadType = model.product.downloadType
        // Download types other than "map" and "trails" are ignored.
        when (downloadType) {
            "map" -> downloadMap(model)
            "trails" -> {
                val gpxDownloadUrl = model.product.gpxDownloadUrl
                // A null or empty GPX URL shows a notice dialog instead of enqueuing a download.
                if (!gpxDownloadUrl.isNullOrEmpty()) {
                    val downloadId = DownloadUtils.enqueueBasicDownload(requireActivity(), gpxDownloadUrl, model.product.title, "", "trailmaps.zip")
                    rememberDownloadId(model.product.productId, downloadId)
                } else {
                    requireActivity().showNoticeDialog()
                }
            }
        }
    }

    override fun onLockedClick(model: ProductItem) {
        if (presenter.isUserLoggedIn()) {
            showUnlockedProduct(model.product)
        } else {
            showLoginRequired()
        }
    }

    override fun startMapDownload(mapResponse: GeneralProductMapResponse, offlineMapDb: OfflineMapDb) {
        val model = OfflineRegionModel(offlineMapDb.id, mapResponse.mapAreas.name, "Trailmaps")
        model.productId = mapResponse.mapAreas.productId
        val bounds = offlineMapDb.latLngBoundsForDownload
        IntentLauncher.startMapUpdate(model, bounds, 0.0, requireContext(), true)
    }

    @Subscribe
    fun onEvent(event: MapDeletedEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        refreshProduct(event.product.productId)
    }

    override fun refreshProduct(productId: String) {
        productsAdapter.markProductDownloaded(productId)
    }

    @Subscribe
    fun onEvent(event: DownloadFinishedEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        productsAdapter.markProductNotDownloaded(event.productId)
    }

    // Looks up the product behind a finished download.
    fun refreshProductTitle(downloadId: Long) {
        val productId = getProductIdForDownload(downloadId)
        productsAdapter.markProductNotDownloaded(productId)
    }

    override fun showProducts(products: List<ProductItem>) {
        setTabCount(products.size)
        // Rows are shown sorted by title. sortedBy is stable, so equal titles keep their incoming
        // order. The tab count uses the list size, which sorting does not change.
        productsAdapter.submitProducts(products.sortedBy { it.product.title }.toMutableList())
        binding.categoriesRecyclerView.setVisible()
        // An empty result clears the image rows. Any other result makes sure a placeholder row
        // exists.
        updateImageItems(products.isEmpty())
    }

    override fun onVisibilityChanged(visible: Boolean) = Unit

    override fun showNoResults(message: String) {
        binding.categoriesRecyclerView.setGone()
        errorLayout.errorView.setGone()
        errorLayout.noResultsView.setVisible()
        errorLayout.firstText.text = message
        errorLayout.root.setVisible()
    }

    override fun hideLoading() {
        loadingLayout.root.setGone()
    }

    override fun showError(errorMessage: String) {
        binding.categoriesRecyclerView.setGone()
        errorLayout.errorView.setVisible()
        errorLayout.noResultsView.setGone()
        errorLayout.firstText.text = errorMessage
        errorLayout.root.setVisible()
    }

    override fun showLoading() {
        // The loading overlay appears only while the product adapter is empty, so a reload does
        // not cover rows already shown.
        if (productsAdapter.hasNoProducts()) {
            loadingLayout.root.setVisible()
        }
    }

    override fun showEmptyCategory() {
        showError(getString(R.string.products_no_category))
    }

    override fun createPresenter(): ProductsCategoriesPresenter = productsCategoriesPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is checked before the parent fragment. If neither implements the callback,
        // attaching fails with an IllegalStateException.
        when {
            context is ProductsTabNavigationCallBack -> navigationCallback = context
            parentFragment is ProductsTabNavigationCallBack -> navigationCallback = parentFragment as ProductsTabNavigationCallBack
            else -> throw IllegalStateException("Caller class should implement ProductsTabNavigationCallBack interface")
        }
    }

    override fun onResume() {
        super.onResume()
        // The tab shows the current row count at once, then reloads, and the search field is
        // cleared on every resume.
        refreshTabCount()
        searchItemAdapter.clearQuery()
    }

    override fun onError(cardId: String?) {
        // A null card id is ignored. Otherwise the card id itself becomes the error text.
        cardId?.let(this@ProductsCategoriesFragment::showError)
    }

    /**
     * A null category id is sent as an empty string, as in every other load call here.
     */
    override fun onSearch(productTitle: String) = presenter.searchProducts(categoryId ?: "", productTitle)

    private fun setTabCount(count: Int) {
        navigationCallback?.onProductsCountChanged(count)
    }

    private fun sendForeignProductEvent(title: String?) {
        if (title != null && title.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("select_product", title)
            trackActionWithBundle("list_foreign_product", bundle)
        }
    }

    private fun rememberDownloadId(productId: String, downloadId: Long) {
        // A download id of -1 is never stored, so it can never map back to a product.
        if (downloadId != -1L) {
            productIdsByDownloadId[downloadId] = productId
        }
    }

    private fun updateImageItems(isEmpty: Boolean) {
        if (isEmpty) {
            imageItemAdapter.clearItems()
        } else {
            imageItemAdapter.ensurePlaceholder()
        }
    }

    private fun downloadMap(product: ProductItem) {
        if (!isOnline()) {
            requireActivity().showToastResource(R.string.snackbar_products_download_no_permission)
        } else {
            val productId = product.product.productId
            val downloadType = product.product.downloadType

            presenter.downloadProduct(productId, downloadType)
        }
    }

    fun showUnlockedProduct(unlockedProduct: UnlockedProductDb) {
        val unlockData = unlockedProduct.toUnlockModel()

        // Products flagged this way open the activation screen. productDetails is null when
        // toScannedProduct returns null. Other products get the unlock dialog.
        if (unlockedProduct.isFromGoVistaCategory) {
            val scannedProduct = unlockedProduct.toScannedProduct()
            val productDetails = scannedProduct?.let {
                ProductDetails(it, true, "", "")
            }

            IntentLauncher.openActivateProduct(requireContext(), unlockData, productDetails)
        } else {
            showUnlockDialog(unlockData)
        }
    }

    private fun UnlockedProductDb.toUnlockModel(): UnlockProduct {
        // When the security code is missing, the answer list is empty. Null answers are dropped.
        val answers: MutableList<String> = (if (isSecurityCodeMissing) mutableListOf<String?>() else security.answer).orEmpty().mapNotNull { value -> value }.toMutableList()
        // A null security question is passed on as an empty string.
        return UnlockProduct(title, categoryId, productId, productIsbn, shopLink, publishNumber, security?.question.orEmpty(), answers, bannerImageUrl, price)
    }

    private fun resetTabCount() {
        navigationCallback?.onProductsCountChanged(0)
    }

    private fun refreshTabCount() {
        setTabCount(productsAdapter.itemCount)
        presenter.loadProducts(categoryId ?: "")
    }

    private fun getProductIdForDownload(downloadId: Long): String {
        // An unknown download id yields an empty string, never null.
        return productIdsByDownloadId[downloadId].orEmpty()
    }

    private fun showUnlockDialog(result: UnlockProduct) {
        val unlockProductDialog = UnlockProductDialog.newInstance(result)
        unlockProductDialog.show(childFragmentManager, "Unlock.Product.Fragment.Tag")
    }

    private fun isOnline(): Boolean = DeviceUtils.hasLocationAndStoragePermission(requireContext())

    override fun initLayout(inflater: LayoutInflater, container: ViewGroup?) {
        binding = RecyclerListBinding.inflate(inflater, container, false)
    }

    override fun getLayoutRoot(): View = binding.root

    override fun getScreenName(): String? = ""

    override fun initDependencies() {
        Analytics.register(this)
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        // The tab count is zeroed before any adapter exists, so it stays at zero until products
        // arrive.
        resetTabCount()

        // The presenter's unlocked flag is read once, when the view is created.
        val isUnlockedProductsTab = productsCategoriesPresenter.isUnlockedCategory()
        productsAdapter = ProductAdapter(false, this, isUnlockedProductsTab)

        with(binding.categoriesRecyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            searchItemAdapter = SearchBarAdapter(this@ProductsCategoriesFragment)
            imageItemAdapter = ItemListAdapter()
            val supportItemAdapter = SupportAdapter()
            // The adapter order is the on-screen order: search bar first, then products, support
            // and image rows last.
            adapter = ConcatAdapter(searchItemAdapter, productsAdapter, supportItemAdapter, imageItemAdapter)
        }

        with(errorLayout) {
            footerButton.setOnClickListener(this@ProductsCategoriesFragment::onSearchClick)

            // With support disabled, both the contact and the need-help buttons are hidden.
            if (FeatureFlags.isSupportEnabled()) {
                contactSupportButton.setOnClickListener(this@ProductsCategoriesFragment::onSupportClick)
            } else {
                contactSupportButton.setGone()
                needHelpButton.setGone()
            }
        }
    }

    private fun onSearchClick(view: View?) {
        presenter.loadProducts(categoryId ?: "")
    }

    private fun onSupportClick(view: View) {
        IntentLauncher.openWebLink(view.context, AppConstants.HelpLinks.ACCOUNT_URL)
    }

    override fun onDataReset() = Unit

    companion object {
        /**
         * The category id travels in the arguments bundle, so it survives fragment recreation.
         */
        fun newInstance(categoryId: String): ProductsCategoriesFragment {
            val productCategoryFragment = ProductsCategoriesFragment()

            val args = Bundle().apply {
                putString("all.products.category.id", categoryId)
            }

            productCategoryFragment.arguments = args
            return productCategoryFragment
        }
    }
}
