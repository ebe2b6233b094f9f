/*
 * Shows one product category as a list built from concatenated adapters: a search bar, the product
 * rows, and a trailing image-item adapter. The presenter's results arrive through the view
 * callbacks. When the arguments carry ARG_CATEGORY_ID, most callbacks divert to a second set of
 * handlers that feed UnlockedProductAdapter, a placeholder and a log-in panel; otherwise they feed
 * ProductAdapter and the error layout. Row clicks lead to the unlock dialog, activation or detail
 * screens through IntentLauncher. Download ids and EventBus events mark rows downloaded or not,
 * and each product count is pushed to the host through navigationCallback, which onAttach
 * requires.
 */
package app.products.categories

import app.contract.ProductsCategoriesPresenter2 as ProductsCategoriesPresenter
import app.contract.ProductsCategoriesView
import app.events.DownloadFinishedEvent
import app.events.MapDeletedEvent
import app.config.FeatureFlags

import app.base.BaseFragment
import app.binding.ErrorLayoutBinding
import app.binding.LoadingLayoutBinding
import app.binding.RecyclerListBinding
import app.cards.ItemListAdapter
import app.cards.MapActionsHandler
import app.cards.SearchBarAdapter
import app.cards.SupportAdapter
import app.di.Injector
import app.dialogs.UnlockProduct
import app.dialogs.UnlockProductDialog
import app.product.ProductDetails
import app.product.UnlockedProductNavigation
import app.products.ProductAdapter
import app.products.ProductItem
import app.products.ProductsTabNavigationCallBack
import app.products.UnlockedProductAdapter
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.ui.extensions.showNoticeDialog
import app.ui.extensions.showToastResource
import app.util.AppConstants
import app.util.AppUtils
import app.util.DeviceUtils
import app.util.enqueueBasicDownload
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

/**
 * A category's product list. Built by newInstance it lists all products of the category; built
 * with the user's category key it lists the user's unlocked products of the category, with its
 * own adapter, empty state and log-in panel.
 */
class ProductsCategoriesFragment : BaseFragment<ProductsCategoriesView, ProductsCategoriesPresenter>(), ProductsCategoriesView, MapActionsHandler,
        ProductAdapter.ProductClickListener, UnlockedProductAdapter.UnlockedProductClickListener {

    /**
     * Filled by Injector.inject in initDependencies; createPresenter hands this same instance to
     * the base class, and some methods here call it directly instead of through presenter.
     */
    @Inject
    lateinit var productsCategoriesPresenter: ProductsCategoriesPresenter

    /**
     * Set in onAttach from the activity or the parent fragment; nullable so that count updates are
     * skipped rather than failing if it is unset.
     */
    private var navigationCallback: ProductsTabNavigationCallBack? = null

    /**
     * Created in onViewReady in both modes, so events and refreshProductTitle can use it even when
     * it is not part of the displayed list.
     */
    private lateinit var productsAdapter: ProductAdapter
    /**
     * Created only in onUserProductsViewReady; the callers in this class reach it only after an
     * isUserProducts check.
     */
    private lateinit var unlockedProductsAdapter: UnlockedProductAdapter
    /**
     * Its search text decides, in loadProducts, whether onResume reloads the user's category.
     */
    private lateinit var searchItemAdapter: SearchBarAdapter
    private lateinit var imageItemAdapter: ItemListAdapter

    lateinit var binding: RecyclerListBinding

    /**
     * These getters re-read binding on every call, so they are usable only after initLayout has
     * run.
     */
    private val errorLayout: ErrorLayoutBinding get() = binding.errorLayout
    private val loadingLayout: LoadingLayoutBinding get() = binding.loadingLayout
    /**
     * Lazily read from the key written by newInstance; null only when there are no arguments, and
     * callers turn null into an empty string.
     */
    private val categoryId: String? by lazy {  arguments?.getString("all.products.category.id", "") }
    /**
     * Download ids returned by enqueueBasicDownload, keyed to product ids so that a finished
     * download can be traced back to its row; entries are added in rememberDownloadId and not
     * removed in this class.
     */
    private val productIdsByDownloadId = hashMapOf<Long, String>()

    /**
     * The user's unlocked products of the category, when the arguments name it under this key.
     */
    private val userCategoryId: String? by lazy { arguments?.getString(ARG_CATEGORY_ID) }
    /**
     * Mode switch: true exactly when the arguments hold a non-null value under ARG_CATEGORY_ID,
     * which newInstance does not set.
     */
    private val isUserProducts: Boolean get() = userCategoryId != null

    override fun shouldShowToolbar(): Boolean = false

    /**
     * Guests get the log-in prompt first. A logged-in user opens the detail screen when the row is
     * unlocked, or when the presenter reports an unlocked category and the product's category is
     * not a sentinel code; any other row goes to onLockedClick and then to the unlock flow.
     */
    override fun onProductClick(model: ProductItem) {
        if (!presenter.isUserLoggedIn()) {
            showLoginRequired()
            return
        }
        val viewingLockedProducts = productsCategoriesPresenter.isUnlockedCategory() && !AppConstants.CodeChecks.isSentinelCode(model.product.categoryId)
        if (!model.isUnlocked && !viewingLockedProducts) {
            onLockedClick(model)
        } else {
            model.product.openProductDetail()
        }
    }

    /**
     * Sentinel-category products log a screen view and an analytics event before the detail screen
     * opens; the row's own isUnlocked() value is passed on, whereas openProduct passes true.
     */
    private fun UnlockedProductDb.openProductDetail() {
        if (AppConstants.CodeChecks.isSentinelCode(categoryId)) {
            trackScreen("list_foreign_product")
            sendForeignProductEvent(AppUtils.sanitizeKey(title))
        }
        IntentLauncher.openDownload(requireContext(), true, UnlockedProductNavigation(categoryId, publishNumber, productIsbn, coverUrl, title, isUnlocked(), productId, shopLink, gpxDownloadUrl, productTypeDescription, bannerImageUrl, downloadType, memory, mapArea, geoData, downloadStatus, staticMapImageUrl, editionId, channelId))
    }

    /**
     * Only the "map" and "trails" download types do anything; any other value is ignored.
     */
    override fun onDownloadClick(model: ProductItem) {
        val downloadType = model.product.downloadType
        when (downloadType) {
            "map" -> downloadMap(model)
            "trails" -> {
                val gpxDownloadUrl = model.product.gpxDownloadUrl
                if (!gpxDownloadUrl.isNullOrEmpty()) {
                    // The returned id is kept so that onDownloadGpxZipComplete can later find this
                    // product.
                    val downloadId = requireActivity().enqueueBasicDownload(gpxDownloadUrl, model.product.title, "", "trailmaps.zip")
                    rememberDownloadId(model.product.productId, downloadId)
                } else {
                    // Without a GPX URL nothing is enqueued and a notice dialog is shown instead.
                    requireActivity().showNoticeDialog()
                }
            }
        }
    }

    /**
     * Also called from onProductClick after its own log-in check, so a guest reaching here
     * directly still sees the log-in prompt.
     */
    override fun onLockedClick(model: ProductItem) {
        if (presenter.isUserLoggedIn()) {
            showUnlockedProduct(model.product)
        } else {
            showLoginRequired()
        }
    }

    override fun startMapDownload(mapResponse: GeneralProductMapResponse, offlineMapDb: OfflineMapDb) {
        // In user mode this goes to onProductMapLoaded, whose body is empty here, so no map update
        // starts.
        if (isUserProducts) return onProductMapLoaded(mapResponse, offlineMapDb)
        val model = OfflineRegionModel(offlineMapDb.id, mapResponse.mapAreas?.name, "Trailmaps")
        model.productId = mapResponse.mapAreas?.productId
        val bounds = offlineMapDb.latLngBoundsForDownload
        // The region takes its name and product id from mapResponse.mapAreas, which may be null,
        // and its bounds from the stored offline map.
        IntentLauncher.startMapUpdate(model, bounds, 0.0, requireContext(), true)
    }

    @Subscribe
    fun onEvent(event: MapDeletedEvent) {
        // Removing the sticky copy first keeps EventBus from delivering the same deletion again to
        // subscribers that register later.
        EventBus.getDefault().removeStickyEvent(event)
        refreshProduct(event.product.productId)
    }

    override fun refreshProduct(productId: String) {
        // In user mode this goes to onProductChanged, whose body is empty here.
        if (isUserProducts) return onProductChanged(productId)
        productsAdapter.markProductNotDownloaded(productId)
    }

    @Subscribe
    fun onEvent(event: DownloadFinishedEvent) {
        // The sticky copy is removed before the row is updated, as in the map-deleted handler.
        EventBus.getDefault().removeStickyEvent(event)
        productsAdapter.markProductDownloaded(event.productId)
    }

    // Looks up the product behind a finished download.
    fun refreshProductTitle(downloadId: Long) {
        // An id that was never recorded yields an empty string, which is then passed to
        // markProductDownloaded.
        val productId = getProductIdForDownload(downloadId)
        productsAdapter.markProductDownloaded(productId)
    }

    /**
     * The download-complete receiver of the products screen hands each finished download here.
     */
    fun onDownloadGpxZipComplete(downloadId: Long) = refreshProductTitle(downloadId)

    override fun showProducts(products: List<ProductItem>) {
        if (isUserProducts) return onResponseArrive(products)
        // The tab count uses the size of the list as received, before sorting.
        setTabCount(products.size)
        // Rows are sorted ascending by title and copied into a mutable list before submission.
        productsAdapter.submitProducts(products.sortedBy { it.product.title }.toMutableList())
        binding.categoriesRecyclerView.setVisible()
        // An empty result clears the trailing image items; a non-empty one keeps a placeholder
        // there.
        updateImageItems(products.isEmpty())
    }

    override fun onVisibilityChanged(visible: Boolean) = Unit

    /**
     * Swaps the list for the error layout in its no-results variant, with the message as the first
     * text line.
     */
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
        // User mode shows its error screen, which does not write errorMessage into the layout.
        if (isUserProducts) return showErrorScreen(errorMessage)
        binding.categoriesRecyclerView.setGone()
        errorLayout.errorView.setVisible()
        errorLayout.noResultsView.setGone()
        errorLayout.firstText.text = errorMessage
        errorLayout.root.setVisible()
    }

    override fun showLoading() {
        // The spinner appears only while no products are listed, so refreshes over existing rows
        // do not cover them; hideLoading hides it unconditionally.
        if (productsAdapter.isListEmpty()) {
            loadingLayout.root.setVisible()
        }
    }

    override fun showEmptyCategory() {
        // All-products mode reuses the error panel with the no-category string; user mode shows
        // the placeholder.
        if (isUserProducts) return showEmptyScreen()
        showError(getString(R.string.products_no_category))
    }

    override fun createPresenter(): ProductsCategoriesPresenter = productsCategoriesPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is checked before the parent fragment; if neither implements the callback,
        // attaching fails with an exception.
        when {
            context is ProductsTabNavigationCallBack -> navigationCallback = context
            parentFragment is ProductsTabNavigationCallBack -> navigationCallback = parentFragment as ProductsTabNavigationCallBack
            else -> throw IllegalStateException("Caller class should implement ProductsTabNavigationCallBack interface")
        }
    }

    override fun onResume() {
        super.onResume()
        if (isUserProducts) {
            // clearSearch runs before loadProducts because loadProducts fetches only when the
            // search bar's text is empty.
            searchItemAdapter.clearSearch()
            loadProducts()
            return
        }
        // Pushes the current row count and reloads the category, then clears the search bar.
        refreshTabCount()
        searchItemAdapter.clearSearch()
    }

    override fun onError(cardId: String?) {
        // The card id itself becomes the error message; a null id shows nothing.
        cardId?.let(this@ProductsCategoriesFragment::showError)
    }

    override fun onSearchTextChanged(productTitle: String) {
        // Both modes filter through the presenter, each with its own category id, and null becomes
        // an empty string.
        if (isUserProducts) return onSearchItemSelected(productTitle)
        presenter.filterProducts(categoryId ?: "", productTitle)
    }

    private fun setTabCount(count: Int) {
        navigationCallback?.setProductsNumber(count)
    }

    private fun sendForeignProductEvent(title: String?) {
        if (title != null && title.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("select_product", title)
            trackActionWithBundle("list_foreign_product", bundle)
        }
    }

    private fun rememberDownloadId(productId: String, downloadId: Long) {
        // A returned id of -1 is not recorded, so it never maps to a product.
        if (downloadId != -1L) {
            productIdsByDownloadId[downloadId] = productId
        }
    }

    /**
     * Controls the last adapter in the list: cleared when there are no products, otherwise given a
     * placeholder item.
     */
    private fun updateImageItems(isEmpty: Boolean) {
        if (isEmpty) {
            imageItemAdapter.clearItems()
        } else {
            imageItemAdapter.ensurePlaceholder()
        }
    }

    private fun downloadMap(product: ProductItem) {
        // isOnline is the location-and-storage permission check; without those permissions a toast
        // is shown and the presenter is not called.
        if (!isOnline()) {
            requireActivity().showToastResource(R.string.snackbar_products_download_no_permission)
        } else {
            val productId = product.product.productId
            val downloadType = product.product.downloadType

            presenter.downloadMap(productId, downloadType)
        }
    }

    /**
     * Products with the category flag set go to the activation screen, with ProductDetails built
     * from toScannedProduct, or null when that returns null; all others get the unlock dialog.
     */
    fun showUnlockedProduct(unlockedProduct: UnlockedProductDb) {
        val unlockData = unlockedProduct.toUnlockModel()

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
        // A missing security code gives no answers; otherwise null answers are dropped and a null
        // list becomes empty. For example, answers ["a", null, "b"] become ["a", "b"].
        val answers: MutableList<String> = (if (isSecurityCodeMissing) mutableListOf<String?>() else security.answer).orEmpty().mapNotNull { value -> value }.toMutableList()
        // A missing security question becomes an empty string.
        return UnlockProduct(title, categoryId, productId, productIsbn, shopLink, publishNumber, security?.question.orEmpty(), answers, bannerImageUrl, price)
    }

    private fun resetTabCount() {
        navigationCallback?.setProductsNumber(0)
    }

    private fun refreshTabCount() {
        // Shows the count of rows already in the adapter right away, before the reload replaces it
        // through showProducts.
        setTabCount(productsAdapter.itemCount)
        presenter.loadProducts(categoryId ?: "")
    }

    private fun getProductIdForDownload(downloadId: Long): String {
        return productIdsByDownloadId[downloadId].orEmpty()
    }

    /**
     * The dialog is shown on the child fragment manager, so it belongs to this fragment.
     */
    private fun showUnlockDialog(result: UnlockProduct) {
        val unlockProductDialog = UnlockProductDialog.newInstance(result)
        unlockProductDialog.show(childFragmentManager, "Unlock.Product.Fragment.Tag")
    }

    /**
     * Despite its name, this checks location and storage permissions, not network state.
     */
    private fun isOnline(): Boolean = DeviceUtils.hasLocationAndStoragePermission(requireContext())

    override fun initLayout(inflater: LayoutInflater, container: ViewGroup?) {
        // Inflated without attaching to the container; getLayoutRoot returns this root to the base
        // class.
        binding = RecyclerListBinding.inflate(inflater, container, false)
    }

    override fun getLayoutRoot(): View = binding.root

    override fun getScreenName(): String? = ""

    override fun initDependencies() {
        Injector.inject(this)
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        if (isUserProducts) return onUserProductsViewReady()
        // Resets the tab count to 0 until the first results arrive.
        resetTabCount()

        // The presenter's unlocked-category flag decides how ProductAdapter presents its rows and
        // also feeds the click logic in onProductClick.
        val isUnlockedProductsTab = productsCategoriesPresenter.isUnlockedCategory()
        productsAdapter = ProductAdapter(false, this, isUnlockedProductsTab)

        with(binding.categoriesRecyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            searchItemAdapter = SearchBarAdapter(this@ProductsCategoriesFragment)
            imageItemAdapter = ItemListAdapter()
            val supportItemAdapter = SupportAdapter()
            // Adapter order is display order: search bar, product rows, support card, image items.
            adapter = ConcatAdapter(searchItemAdapter, productsAdapter, supportItemAdapter, imageItemAdapter)
        }

        with(errorLayout) {
            // The footer button reloads the whole category, with no search filter.
            footerButton.setOnClickListener(this@ProductsCategoriesFragment::onSearchClick)

            // With support disabled, both the contact and need-help buttons are hidden.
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
        IntentLauncher.openWebLink(view.context, AppConstants.HelpLinks.getAccountUrl())
    }

    override fun onDataReset() = Unit

    /**
     * This method handle views initialization logic
     *
     * @param view the view created, used to init.
     */
    private fun onUserProductsViewReady() {
        // User-mode setup: the list shows UnlockedProductAdapter with no support card, while
        // productsAdapter is still created so that the lateinit reads in the event handlers do not
        // throw.
        resetProductCount()
        productsAdapter = ProductAdapter(false, this, true)
        unlockedProductsAdapter = UnlockedProductAdapter(this, requireContext())
        binding.categoriesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        searchItemAdapter = SearchBarAdapter(this)
        imageItemAdapter = ItemListAdapter()
        binding.categoriesRecyclerView.adapter = ConcatAdapter(searchItemAdapter, unlockedProductsAdapter, imageItemAdapter)

        // Setup explainer view buttons
        binding.actionsLayout.secondaryButton.setOnClickListener {
            // The log-in panel's secondary button opens log-in and its primary button opens
            // registration.
            IntentLauncher.openLogin(requireContext())
        }

        binding.actionsLayout.primaryButton.setOnClickListener {
            IntentLauncher.openRegistration(requireContext())
        }
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    /**
     * Rows are sorted by TitleComparator, and the tab count is the full size of the result.
     */
    override fun onResponseArrive(products: List<ProductItem>) {
        showProductCount(products.size)
        unlockedProductsAdapter.submitList(products.sortedWith(TitleComparator()))
        binding.categoriesRecyclerView.setVisible()
        updateImageItems(products.isEmpty())
    }

    private fun openProduct(product: UnlockedProductDb) {
        // Nothing opens when publishNumber is null.
        product.publishNumber?.let { publishNumber ->
            if (product.categoryId == "999") {
                trackScreen("list_foreign_product")
                logForeignProductEvent(AppUtils.sanitizeKey(product.title))
            }
            IntentLauncher.openDownload(
                requireContext(),
                true,
                UnlockedProductNavigation(
                    categoryId = product.categoryId,
                    publishNumber = publishNumber,
                    isbn = product.productIsbn.orEmpty(),
                    productImageUrl = product.coverUrl,
                    title = product.title,
                    unlocked = true,
                    productId = product.productId,
                    shopLink = product.shopLink,
                    downloadGpxUrl = product.gpxDownloadUrl,
                    description = product.productTypeDescription,
                    productBackgroundImageUrl = product.bannerImageUrl,
                    productType = product.downloadType,
                    productMemory = product.memory,
                    area = product.mapArea,
                    geoData = product.geoData,
                    downloaded = product.downloadStatus,
                    staticImageUrl = product.staticMapImageUrl,
                    editionId = product.editionId,
                    channelId = product.channelId
                )
            )
        }
    }

    private fun logForeignProductEvent(productTitle: String?) {
        // Empty or null titles are not logged.
        if (!productTitle.isNullOrEmpty()) {
            val params = Bundle()
            params.putString("select_product", productTitle)
            trackActionWithBundle("list_foreign_product", params)
        }
    }

    private fun onSearchItemSelected(productTitle: String) {
        presenter.filterProducts(userCategoryId ?: "", productTitle)
    }

    override fun onCheckOnlineRequestSuccess() {

    }

    override fun onProductMapLoaded(mapResponse: GeneralProductMapResponse, offlineMapDb: OfflineMapDb) {

    }

    override fun onProductChanged(productId: String) {

    }

    /**
     * Shows the placeholder when the products list is empty.
     */
    override fun showEmptyScreen() {
        // The placeholder appears only when the unlocked list has no rows; hideEmptyScreen removes
        // it again.
        if (unlockedProductsAdapter.isListEmpty()) {
            binding.placeholderLayout.setVisible()
        }
    }

    /**
     * This method handle the empty UI state.
     *
     * @param message the error message argument
     */
    override fun showEmptyMessage(message: String) {
        binding.categoriesRecyclerView.setGone()
        errorLayout.errorView.setGone()
        errorLayout.noResultsView.setVisible()
        errorLayout.firstText.text = message
        errorLayout.root.setVisible()
    }

    /**
     * This method hides the placeholder.
     */
    override fun hideEmptyScreen() {
        binding.placeholderLayout.setGone()
    }

    /**
     * Shows the login required layout and hides the list.
     */
    override fun showLoginRequired() {
        // All-products mode uses the base class handling; user mode shows the in-fragment log-in
        // panel in place of the list.
        if (!isUserProducts) return super<BaseFragment>.showLoginRequired()
        binding.loginRequiredLayout.setVisible()
        binding.categoriesRecyclerView.setGone()
    }

    /**
     * Hides the list and shows the error layout.
     *
     * @param errorMessage the error message
     */
    override fun showErrorScreen(errorMessage: String) {
        // errorMessage is not written to the layout, so any earlier text stays.
        binding.categoriesRecyclerView.setGone()
        errorLayout.root.setVisible()
    }

    // ProductsActivity shows its own offline banner; the main screen's is not there.
    override fun onConnectivityChanged(isConnected: Boolean) = Unit

    override fun onNetworkChange(isNetworkConnected: Boolean) {
        // No implementation needed here.
    }

    /**
     * Open product details screen.
     *
     * @param product the product to open
     */
    override fun onUnlockedProductClick(product: UnlockedProductDb) {
        // Clicks that arrive after the view is gone are ignored.
        if (view != null) {
            openProduct(product)
        }
    }

    /**
     * Notify the tab layout fragment with the number of products.
     */
    private fun showProductCount(productCount: Int) {
        navigationCallback?.setProductsNumber(productCount)
    }

    private fun resetProductCount() {
        showProductCount(0)
    }

    class TitleComparator : Comparator<ProductItem> {
        override fun compare(o1: ProductItem, o2: ProductItem): Int {
            // compareValues puts null titles before non-null ones.
            return compareValues(o1.product.title, o2.product.title)
        }
    }

    private fun loadProducts() {
        // Shows the count of rows already listed before any reload.
        showProductCount(unlockedProductsAdapter.itemCount)
        // Only reload the category when no search is active
        if (searchItemAdapter.searchText.isEmpty()) {
            // While a search is active, the filtered rows stay and are not replaced by a full
            // reload.
            presenter.fetchProducts(userCategoryId ?: "")
        }
    }

    companion object {
        /**
         * Presence of this key selects user mode; newInstance does not write it, so callers that
         * want user mode build the arguments themselves.
         */
        private const val ARG_CATEGORY_ID = "user.products.category.id"

        /**
         * Creates an all-products fragment for the given category id.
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
