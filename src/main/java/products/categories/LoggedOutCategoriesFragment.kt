/*
 * Shows the category list for a user who is not logged in, together with a panel holding log-in
 * and register buttons. Setup follows the same base-fragment order as the signed-in screen:
 * inject, inflate ListScreenBinding, then wire the list and the buttons in onViewReady. The
 * presenter drives the screen through showCategories, showContent, hideLoading and
 * showLoginRequired, and onResume calls presenter.onResume. Tapping a row opens the products
 * screen with that category's details.
 */
package products.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.PresenterView
import app.cards.ItemListAdapter
import app.binding.ActionPanelBinding2
import app.binding.ListScreenBinding
import app.contract.CategoriesView
import app.contract.ProductsCategoriesPresenter
import app.di.inject
import eu.ixmero.kompass.model.ProductsCategory
import eu.ixmero.kompass.view.activity.products.ProductsActivity
import app.ui.extensions.hide
import app.ui.extensions.show
import javax.inject.Inject
import app.util.IntentLauncher
import app.products.CategoriesAdapter

class LoggedOutCategoriesFragment : BaseFragment<CategoriesView, ProductsCategoriesPresenter>(),
    CategoriesView,
    PresenterView {

    @Inject
    lateinit var productsCategoriesPresenter: ProductsCategoriesPresenter
    @Inject
    lateinit var categoriesAdapter: CategoriesAdapter
    lateinit var binding: ListScreenBinding
    /**
     * Reads through binding each time, so it can only be used after initLayout has run.
     */
    private val loginRequiredView: ActionPanelBinding2
        get() = binding.loginRequiredView

    override fun initLayout(inflater: LayoutInflater, container: ViewGroup?) {
        binding = ListScreenBinding.inflate(inflater, container, false)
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
        categoriesAdapter.setOnItemClickListener(this)
        binding.categoriesRecyclerView.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = ConcatAdapter(categoriesAdapter, ItemListAdapter())
        }

        // The secondary button opens login and the primary button opens registration.
        loginRequiredView.secondaryButton.setOnClickListener { onLoginClick() }
        loginRequiredView.primaryButton.setOnClickListener { onRegisterClick() }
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
     * Shows the footer only while the adapter is empty and leaves the list and the other views as
     * they are; hideLoading hides that footer again.
     */
    override fun showContent() {
        if (categoriesAdapter.isEmpty()) {
            binding.footer.root.show()
        }
    }

    /**
     * Shows the login-required layout and hides the list; in this class only showCategories shows
     * the list again.
     */
    override fun showLoginRequired() {
        binding.loginRequiredLayout.show()
        binding.categoriesRecyclerView.hide()
    }

    /**
     * Errors leave this screen unchanged.
     */
    override fun showGenericError() {}

    override fun hideLoading() {
        binding.footer.root.hide()
    }

    override fun onCategoryClick(view: View?, position: Int) {
        // The cast expects a ProductsCategory at this adapter position; a missing productCount
        // becomes 0.
        val category: ProductsCategory = categoriesAdapter.getItem(position) as ProductsCategory
        val details = ProductsActivity.CategoryDetails(
            category.id,
            category.name,
            category.productCount ?: 0, category.imageUrl
        )
        IntentLauncher.navigator.openProducts(requireContext(), details, 0)
    }

    /**
     * Calls presenter.onResume here, whereas the signed-in screen calls presenter.onStart on
     * resume.
     */
    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    private fun onLoginClick() {
        IntentLauncher.navigator.openLogin(requireContext())
    }

    private fun onRegisterClick() {
        IntentLauncher.navigator.openRegistration(requireContext())
    }
}
