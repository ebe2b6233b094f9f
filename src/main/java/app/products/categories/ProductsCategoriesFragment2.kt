package app.products.categories

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.binding.ErrorLayoutBinding
import app.binding.ListScreenBinding
import app.cards.ImageItemsAdapter
import app.cards.ListScreenScreenHandler
import app.cards.SearchItemAdapter
import app.di.Injector
import app.presenters.ProductsCategoriesPresenter
import app.product.UnlockedProductNavigation
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.util.AppUtils
import app.util.IntentLauncher
import app.views.ProductsCategoriesView
import eu.ixmero.kompass.model.GeneralProductMapResponse
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import eu.ixmero.kompass.model.db_models.UnlockedProductDb
import app.products.ProductItem
import eu.ixmero.kompass.view.adapter.products.ProductsTabNavigationCallBack
import app.products.UnlockedProductAdapter
import javax.inject.Inject

class ProductsCategoriesFragment : BaseFragment<ProductsCategoriesView, ProductsCategoriesPresenter>(), ProductsCategoriesView, UnlockedProductAdapter.UnlockedProductClickListener, ListScreenScreenHandler {

    companion object {
        private const val ARG_CATEGORY_ID = "user.products.category.id"
    }

    @Inject
    lateinit var productsCategoriesPresenter: ProductsCategoriesPresenter

    private lateinit var productsAdapter: UnlockedProductAdapter
    /**
     * Null when the fragment has no arguments, and "" when the key is missing; callers pass "" in
     * place of null.
     */
    private val categoryId: String? by lazy {
        arguments?.getString(ARG_CATEGORY_ID, "")
    }
    private lateinit var searchItemAdapter: SearchItemAdapter

    private lateinit var imageItemAdapter: ImageItemsAdapter

    lateinit var binding: ListScreenBinding
    private var productsTabNavigation: ProductsTabNavigationCallBack? = null

    /**
     * Clears the image items when [toHide] is true, otherwise makes sure the placeholder is shown.
     */
    private fun updateImageItems(toHide: Boolean) {
        if (toHide) {
            imageItemAdapter.clearItems()
        } else {
            imageItemAdapter.ensurePlaceholder()
        }
    }

    private val errorLayout: ErrorLayoutBinding
        get() = binding.errorLayout

    /**
     * This method handle views initialization logic
     *
     * @param view the view created, used to init.
     */
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        hideProgress()
        productsAdapter = UnlockedProductAdapter(this, requireContext())
        binding.categoriesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        searchItemAdapter = SearchItemAdapter(this)
        imageItemAdapter = ImageItemsAdapter()
        // The order sets the screen layout: the search row on top, then the products, then the
        // image items at the bottom.
        binding.categoriesRecyclerView.adapter = ConcatAdapter(searchItemAdapter, productsAdapter, imageItemAdapter)

        // Setup explainer view buttons
        binding.actionsLayout.button.setOnClickListener {
            IntentLauncher.openLogin(requireContext())
        }

        binding.actionsLayout.textView.setOnClickListener {
            IntentLauncher.openRegistration(requireContext())
        }
    }

    override fun initDependencies() {
        Injector.inject(this)
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun initLayout(inflater: LayoutInflater, container: ViewGroup?) {
        binding = ListScreenBinding.inflate(inflater, container, false)
    }

    override fun getLayoutRoot(): View {
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is checked before the parent fragment. Attaching to a host where
        // neither implements the callback throws at once.
        if (context is ProductsTabNavigationCallBack) {
            productsTabNavigation = context
        } else if (parentFragment is ProductsTabNavigationCallBack) {
            productsTabNavigation = parentFragment as ProductsTabNavigationCallBack
        } else {
            throw IllegalStateException("Caller class should implement ProductsTabNavigationCallBack interface")
        }
    }

    override fun getPresenter(): ProductsCategoriesPresenter {
        return productsCategoriesPresenter
    }

    override fun onResponseArrive(products: List<ProductItem>) {
        // The count comes from the unsorted list. Sorting only changes the order, not the size.
        showProductCount(products.size)
        productsAdapter.submitList(products.sortedWith(TitleComparator()))
        binding.categoriesRecyclerView.setVisible()
        // An empty result clears the image items. A non-empty one makes sure the placeholder item
        // is there.
        updateImageItems(products.isEmpty())
    }

    private fun openProduct(product: UnlockedProductDb) {
        // Products without a publish number do nothing when clicked.
        product.publishNumber?.let { publishNumber ->
            if (product.categoryId == "999") {
                trackScreen("list_foreign_product")
                logForeignProductEvent(AppUtils.sanitizeKey(product.title))
            }
            IntentLauncher.openDownload(
                requireContext(),
                from = true,
                UnlockedProductNavigation(
                    categoryId = product.categoryId,
                    publishNumber = publishNumber,
                    isbn = product.productIsbn.orEmpty(),
                    coverUrl = product.coverUrl,
                    title = product.title,
                    isForeignProduct = true,
                    productId = product.productId,
                    shopUrl = product.shopLink,
                    gpxDownloadUrl = product.gpxDownloadUrl,
                    productTypeDescription = product.productTypeDescription,
                    fullResCoverUrl = product.bannerImageUrl,
                    downloadType = product.downloadType,
                    memory = product.memory,
                    mapArea = product.mapArea,
                    geoData = product.geoData,
                    downloadStatus = product.downloadStatus,
                    staticMapImageUrl = product.staticMapImageUrl,
                    editionId = product.editionId,
                    channelId = product.channelId
                )
            )
        }
    }

    private fun logForeignProductEvent(productTitle: String?) {
        // No event is sent when the sanitized title is null or empty.
        if (!productTitle.isNullOrEmpty()) {
            val params = Bundle()
            params.putString("select_product", productTitle)
            trackAction("list_foreign_product", params)
        }
    }

    override fun onSearchItemSelected(productTitle: String) {
        localPresenter.openSearch(categoryId ?: "", productTitle)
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
        // The placeholder is shown only while the products adapter holds nothing, so an empty
        // signal never hides loaded rows.
        if (productsAdapter.isListEmpty) {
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
        errorLayout.title.text = message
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
        binding.loginRequiredLayout.setVisible()
        binding.categoriesRecyclerView.setGone()
    }

    /**
     * Hides the list and shows the error layout.
     *
     * @param errorMessage the error message
     */
    override fun showErrorScreen(errorMessage: String) {
        binding.categoriesRecyclerView.setGone()
        errorLayout.root.setVisible()
    }

    override fun onNetworkChange(isNetworkConnected: Boolean) {
        // No implementation needed here.
    }

    override fun onResume() {
        super.onResume()
        // This runs before loadProducts, whose reload depends on the search term.
        searchItemAdapter.clearSearch()
        loadProducts()
    }

    override fun getScreenName(): String {
        return ""
    }

    /**
     * Open product details screen.
     *
     * @param product the product to open
     */
    override fun onProductClick(product: UnlockedProductDb) {
        // Clicks that arrive after the view is gone are ignored, because openProduct needs a
        // context.
        if (view != null) {
            openProduct(product)
        }
    }

    /**
     * Notify the tab layout fragment with the number of products.
     */
    private fun showProductCount(productCount: Int) {
        productsTabNavigation?.setProductCount(productCount)
    }

    private fun hideProgress() {
        // Resets the tab counter to 0 until products arrive.
        showProductCount(0)
    }

    class TitleComparator : Comparator<ProductItem> {
        override fun compare(o1: ProductItem, o2: ProductItem): Int {
            // compareValues puts a null title before any non-null one. Strings compare by char
            // code, so "Zugspitze" sorts before "alps".
            return compareValues(o1.product.title, o2.product.title)
        }
    }

    private fun loadProducts() {
        // This uses the products adapter's own item count, which leaves out the search and image
        // rows, so the tab keeps its last count during the reload.
        showProductCount(productsAdapter.itemCount)
        // Only reload the category when no search is active
        if (searchItemAdapter.searchTerm.isEmpty()) {
            // While a search term is set, the filtered list is kept and the category is not
            // reloaded.
            localPresenter.loadCategoryProducts(categoryId ?: "")
        }
    }
}
