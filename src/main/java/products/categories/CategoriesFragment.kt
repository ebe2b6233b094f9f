/*
 * Shows the shop's product categories for a signed-in user as a list, and switches between that
 * list, a loading layout and an error panel. The base fragment's hooks drive setup in order:
 * initDependencies injects the presenter and adapter, initLayout inflates the binding, and
 * onViewReady wires the list, the buttons and the scroll listener. The binding must therefore
 * exist before any view method runs. The presenter answers through showCategories, showContent,
 * hideLoading and onLoadFailed, while onResume and the retry button both call presenter.onStart.
 */
package products.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.PresenterView
import app.binding.ErrorLayoutBinding
import app.cards.ItemListAdapter
import app.config.FeatureFlags
import app.binding.ListBinding
import app.binding.LoadingLayoutBinding
import app.contract.CategoriesView
import app.contract.ProductsCategoriesPresenter
import app.di.inject
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.ProductsCategory
import eu.ixmero.kompass.view.activity.products.ProductsActivity
import app.ui.extensions.hide
import app.ui.extensions.setBottomMarginDimen
import app.ui.extensions.show
import javax.inject.Inject
import app.util.AppConstants
import app.util.IntentLauncher
import app.products.CategoriesAdapter
import app.products.CategoriesTabNavigationCallBack

class CategoriesFragment : BaseFragment<CategoriesView, ProductsCategoriesPresenter>, CategoriesView,
    PresenterView {

    @Inject
    lateinit var productsCategoriesPresenter: ProductsCategoriesPresenter
    @Inject
    lateinit var categoriesAdapter: CategoriesAdapter
    lateinit var binding: ListBinding
    /**
     * Nullable because the no-argument constructor leaves it unset; only the second constructor
     * fills it.
     */
    private var categoriesTabNavigationCallBack: CategoriesTabNavigationCallBack?=null
    private val errorLayout: ErrorLayoutBinding
        get() = binding.errorLayout
    private val loadingLayout: LoadingLayoutBinding
        get() = binding.loadingLayout

    /**
     * Android uses this no-argument form when it recreates a fragment from saved state.
     */
    constructor(): super()

    constructor(categoriesTabNavigationCallBack: CategoriesTabNavigationCallBack) : this() {
        this.categoriesTabNavigationCallBack = categoriesTabNavigationCallBack
    }

    /**
     * Goes through onLoadFailed, so the generic error string reaches the base class, but the panel
     * still ends up with the categories-loading message.
     */
    override fun showGenericError() {
        onLoadFailed(getString(R.string.error_generic))
    }

    override fun initLayout(inflater: LayoutInflater, container: ViewGroup?) {
        binding = ListBinding.inflate(inflater, container, false)
    }

    override fun getLayoutRoot(): View {
        return binding.root
    }

    override fun getScreenName(): String {
        return ""
    }

    override fun handleBackPressed(): Boolean {
        return false
    }

    override fun onConnectivityStateChanged(isConnected: Boolean) {
        onConnectivityChanged(isConnected)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // The fragment itself receives row clicks, which come back through onCategoryClick with an
        // adapter position.
        categoriesAdapter.setOnItemClickListener(this)
        binding.categoriesRecyclerView.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            // ConcatAdapter shows categoriesAdapter's rows first, then ItemListAdapter's rows, in
            // one list.
            it.adapter = ConcatAdapter(categoriesAdapter, ItemListAdapter())
        }
        errorLayout.footerButton.setOnClickListener { onRetryClicked() }
        setupToolbarAndList()

        // With support chat off, both help buttons are hidden, so the contact button never gets a
        // listener.
        if (FeatureFlags.isSupportChatEnabled()) {
            errorLayout.contactSupportButton.setOnClickListener {
                openSupportChat()
            }
        } else {
            errorLayout.contactSupportButton.hide()
            errorLayout.needHelpButton.hide()
        }

        binding.scanProductButton.setOnClickListener {
            openScanProduct()
        }
    }

    private fun openScanProduct() {
        IntentLauncher.navigator.openScanProduct(requireContext())
    }

    private fun openSupportChat() {
        IntentLauncher.navigator.openWebLink(requireContext(), AppConstants.HelpLinks.getAccountUrl())
    }

    override fun initDependencies() {
        inject(this)
    }

    override fun createPresenter(): ProductsCategoriesPresenter {
        return productsCategoriesPresenter
    }

    override fun showCategories(categories: List<ProductsCategory>) {
        categoriesAdapter.setCategories(categories)
        binding.categoriesRecyclerView.show()
    }

    /**
     * Hides the error panel and brings back the list and scan button. The loading layout is shown
     * again only while the adapter holds no categories, and it stays until hideLoading hides it.
     */
    override fun showContent() {
        showContentLayout()
        if (categoriesAdapter.isEmpty()) {
            loadingLayout.root.show()
        }
    }

    fun showContentLayout() {
        errorLayout.root.hide()
        binding.scanProductButton.show()
        binding.categoriesRecyclerView.show()
    }

    /**
     * The error string goes to the base class, but the panel always shows the fixed
     * categories-loading message, whatever error was passed.
     */
    override fun onLoadFailed(error: String) {
        super.onLoadFailed(error)
        showErrorMessage(getString(R.string.commerce_error_loading_categories))
    }

    /**
     * Hides the list and scan button so the error panel takes their place; showContentLayout
     * undoes exactly these three steps.
     */
    override fun showErrorMessage(error: String) {
        binding.categoriesRecyclerView.hide()
        binding.scanProductButton.hide()
        errorLayout.firstText.text = error
        errorLayout.root.show()
    }

    override fun hideLoading() {
        loadingLayout.root.hide()
    }

    override fun showLoginRequired() {}

    override fun onCategoryClick(view: View?, position: Int) {
        // The cast expects a ProductsCategory at this adapter position; a null productCount is
        // sent on as 0.
        val category: ProductsCategory = categoriesAdapter.getItem(position) as ProductsCategory
        val details = ProductsActivity.CategoryDetails(
            category.id,
            category.name,
            category.productCount ?: 0, category.imageUrl
        )
        IntentLauncher.navigator.openProducts(requireContext(), details, 0)
    }

    /**
     * Calls presenter.onStart on every resume, the same call the retry button makes.
     */
    override fun onResume() {
        super.onResume()
        presenter.onStart()
    }

    private fun onRetryClicked() {
        presenter.onStart()
    }

    private fun setupToolbarAndList() {
        binding.contactInfo.titleText.text = getString(R.string.commerce_categories_title)
        // The toolbar starts flat, with no elevation.
        binding.contactInfo.toolbarContainer.elevation = 0f
        binding.contactInfo.backButton.hide()
        // After each scroll state change, if the first fully visible row is not row 0, the toolbar
        // gets the minimum bottom margin; at row 0 the elevation is set back to 0. When no row is
        // fully visible, findFirstCompletelyVisibleItemPosition returns -1, which also takes the
        // margin branch.
        binding.categoriesRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val visibleItemPosition: Int =
                    (binding.categoriesRecyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                if (visibleItemPosition != 0){
                   binding.contactInfo.toolbarContainer.setBottomMarginDimen(R.dimen.minimum_toolbar_margin)
                }else {
                    binding.contactInfo.toolbarContainer.elevation = 0f
                }
            }
        })
    }
}
