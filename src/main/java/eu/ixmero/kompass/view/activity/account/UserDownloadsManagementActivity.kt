/*
 * Shows a tab strip bound to a ViewPager2 whose pages come from UserPagerAdapter, with swiping
 * turned off. The activity supplies its injected presenter to BaseActivity. It also acts as an
 * AndroidInjectorProvider, handing out the injected dispatching injector to whatever requests one.
 */
package eu.ixmero.kompass.view.activity.account

import app.products.UserPagerAdapter
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import app.base.BaseView
import com.google.android.material.tabs.TabLayoutMediator
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import app.binding.TabPagerBinding2
import app.di.AndroidInjectorProvider
import app.di.inject
import javax.inject.Inject
import app.contract.UserDownloadsManagementPresenter
import app.ui.extensions.applyDarkStatusBar
import app.ui.extensions.setTabTypeface
import app.ui.extensions.setupTabTypefaceListener

class UserDownloadsManagementActivity : BaseActivity<UserDownloadsManagementPresenter>(), BaseView, AndroidInjectorProvider {

    override fun initDependencies() {
        inject(this)
    }

    @Inject
    lateinit var userDownloadsManagementPresenter: UserDownloadsManagementPresenter

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    private lateinit var userDownloadsViewPagerAdapter: UserPagerAdapter

    private lateinit var binding: TabPagerBinding2

    override fun createPresenter(): UserDownloadsManagementPresenter = userDownloadsManagementPresenter
    override fun androidInjector(): AndroidInjector<Any> = fragmentDispatchingAndroidInjector
    override fun getScreenName(): String = "manage_maps"

    override fun setupViews() {
        binding = TabPagerBinding2.inflate(layoutInflater)
    }

    override fun getRootLayout(): View {
        return binding.root
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        applyDarkStatusBar()
        setupViewPager(0)
    }


    /**
     * TabLayoutMediator builds the tabs from the adapter and keeps tab and page selection in sync.
     * It must be attached before the selected tab is read for bolding, and
     * setupTabTypefaceListener handles later selections. Only position 0 triggers an explicit
     * selectTab; any other value leaves the mediator's default selection.
     */
    private fun setupViewPager(position: Int) {
        userDownloadsViewPagerAdapter = UserPagerAdapter(this)
        binding.pager.adapter = userDownloadsViewPagerAdapter
        // With swiping disabled, pages change only by tapping a tab.
        binding.pager.isUserInputEnabled = false
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            userDownloadsViewPagerAdapter.configureTab(tab, position)
        }.attach()
        binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition)?.let {
            it.setTabTypeface(Typeface.BOLD)
        }
        binding.tabLayout.setupTabTypefaceListener()
        if (position == 0) {
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
        }
    }

}
