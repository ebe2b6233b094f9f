/*
 * Hosts a tab bar over a ViewPager2 whose pages come from CategoriesViewPagerAdapter. That adapter
 * picks the signed-in or logged-out categories fragment by asking this fragment's isLoggedIn,
 * which reads the presenter. onViewReady builds the pager, links it to the TabLayout and bolds the
 * selected tab. A boolean argument under SHOW_FIRST_TAB_KEY can be set by newInstance or
 * setShowFirstTabArgument. Each time the fragment becomes active it tracks the screen and, 100 ms
 * later, removes that argument if it is true.
 */
package products.categories

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.base.BaseView
import app.contract.ProductsBasePresenter
import app.products.CategoriesTabNavigationCallBack
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.binding.TabsBinding
import app.di.inject
import app.ui.extensions.setTabTypeface
import app.ui.extensions.setupTabTypefaceListener
import javax.inject.Inject
import eu.ixmero.kompass.R
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment

class ProductsTabsFragment : BaseFragment<BaseView, ProductsBasePresenter>(), BaseView, CategoriesTabNavigationCallBack {
    @Inject
    lateinit var productsBasePresenter: ProductsBasePresenter
    lateinit var binding: TabsBinding

    private lateinit var categoriesViewPagerAdapter: CategoriesViewPagerAdapter

    override fun initDependencies() {
        inject(this)
    }

    override fun initLayout(inflater: LayoutInflater, container: ViewGroup?) {
        binding = TabsBinding.inflate(inflater, container, false)
    }

    override fun getLayoutRoot(): View {
        return binding.root
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        setupTabs()
    }

    override fun onActive() {
        super.onActive()
        trackScreen(getScreenName())
        // postDelayed runs the flag removal on the main thread 100 ms after onActive returns, not
        // during it.
        binding.viewPager.postDelayed({ consumeTabFlagDelayed() }, 100L)
    }

    override fun createPresenter(): ProductsBasePresenter {
        return productsBasePresenter
    }

    /**
     * Read by CategoriesViewPagerAdapter.createFragment to choose which categories fragment to
     * build.
     */
    override fun isLoggedIn(): Boolean = presenter.isLoggedIn

    override fun handleBackPressed(): Boolean {
        screenActivity.navigateBack()
        // Returning true marks the back press as handled here, after the screen activity has
        // navigated back.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar home item is forwarded to the activity's own back handling.
            this@ProductsTabsFragment.requireActivity().onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getScreenName(): String {
        return "product_list_screen"
    }

    companion object Factory {
        private const val SHOW_FIRST_TAB_KEY = "show_user_products_tab_first_key"

        /**
         * With false, no arguments Bundle is attached at all, so arguments stays null.
         */
        fun newInstance(showUserProductsTabFirst: Boolean): ProductsTabsFragment {
            val fragment = ProductsTabsFragment()
            if (showUserProductsTabFirst) {
                val args = Bundle()
                args.putBoolean(SHOW_FIRST_TAB_KEY, true)
                fragment.arguments = args
            }
            return fragment
        }
    }

    /**
     * Adds the flag to the existing Bundle or creates one. Fragment.setArguments throws once the
     * fragment is added and its state saved, so the else branch must run before that.
     */
    fun setShowFirstTabArgument() {
        if (this.arguments != null) {
            this.arguments?.putBoolean(SHOW_FIRST_TAB_KEY, true)
        } else {
            val args = Bundle()
            args.putBoolean(SHOW_FIRST_TAB_KEY, true)
            this.arguments = args
        }
    }

    private fun consumeTabFlagDelayed() {
        consumeShowFirstTabFlag()
    }

    private fun consumeShowFirstTabFlag() {
        val args = arguments
        // All three checks must pass; a missing key or a false value leaves the Bundle unchanged.
        if (args != null && args.containsKey(SHOW_FIRST_TAB_KEY) && args.getBoolean(SHOW_FIRST_TAB_KEY)) {
            args.remove(SHOW_FIRST_TAB_KEY)
        }
    }

    private fun setupTabs() {
        categoriesViewPagerAdapter = CategoriesViewPagerAdapter(requireActivity(), this)
        binding.viewPager.adapter = categoriesViewPagerAdapter
        // Swiping is off, so pages change only through the tabs.
        binding.viewPager.isUserInputEnabled = false
        // attach() runs after the adapter is set, and the mediator calls onTabConfigured for each
        // page to give its tab a title.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            onTabConfigured(tab, position)
        }.attach()
        // Bolds only the tab selected at setup; later selections are left to
        // setupTabTypefaceListener.
        binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition)?.let { tab ->
            tab.setTabTypeface(Typeface.BOLD)
        }
        binding.tabLayout.setupTabTypefaceListener()
    }

    private fun onTabConfigured(
        tab: TabLayout.Tab,
        position: Int
    ) {
        categoriesViewPagerAdapter.configureTab(tab, position)
    }
}

/**
 * The products tab's one page: the shop's categories, with the log-in panel for a logged-out user.
 */
class CategoriesViewPagerAdapter(
    activity: FragmentActivity,
    private val navigationCallBack: CategoriesTabNavigationCallBack
) : FragmentStateAdapter(activity) {

    /**
     * position is not used: every tab gets the categories title, which matches the single page.
     */
    fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(R.string.commerce_categories_title)
    }

    override fun getItemCount(): Int = 1

    /**
     * Login state is read each time a page fragment is created, and the signed-in page gets the
     * tab fragment as its navigation callback.
     */
    override fun createFragment(position: Int): Fragment =
        if (navigationCallBack.isLoggedIn()) CategoriesFragment(navigationCallBack) else LoggedOutCategoriesFragment()
}
