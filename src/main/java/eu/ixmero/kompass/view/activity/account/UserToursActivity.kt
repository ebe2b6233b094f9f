/*
 * Shows the user's tours in a ViewPager2 whose tabs are configured by TourTabsAdapter and linked
 * to a TabLayout through TabLayoutMediator. The activity also serves as a Dagger
 * AndroidInjectorProvider, so fragments inside it are injected through the dispatching injector.
 * The view binding is inflated in setupViews and must exist before getRootLayout or onViewReady
 * use it. The presenter is an injected placeholder used under the contract alias.
 */
package eu.ixmero.kompass.view.activity.account

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import app.base.BaseView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.contract.PlaceholderContract as UserToursPresenter
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import app.binding.UserToursBinding
import app.di.ActivityHelper
import eu.ixmero.kompass.R
import app.ui.extensions.applyDarkStatusBar
import app.ui.extensions.applyTopInsetsPadding
import app.ui.extensions.setTabTypeface
import app.ui.extensions.setupTabTypefaceListener
import app.di.AndroidInjectorProvider
import javax.inject.Inject
import app.presenter.PlaceholderPresenter
import app.tour.ui.TourTabsAdapter

class UserToursActivity : BaseActivity<UserToursPresenter>(), BaseView, AndroidInjectorProvider {
    lateinit var userToursViewPagerAdapter: TourTabsAdapter

    @Inject
    lateinit var userToursPresenter: PlaceholderPresenter

    /**
     * Returned from androidInjector, so fragments hosted here receive their dependencies from this
     * injector.
     */
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    private lateinit var binding: UserToursBinding

    override fun androidInjector(): AndroidInjector<Any> {
        return fragmentDispatchingAndroidInjector
    }

    override fun initDependencies() {
        ActivityHelper.inject(this)
    }

    private fun setupViewPager(tabIndex: Int) {
        userToursViewPagerAdapter = TourTabsAdapter(this)
        binding.viewPager.adapter = userToursViewPagerAdapter
        // Swiping is turned off, so only tab selection changes the page.
        binding.viewPager.isUserInputEnabled = false

        val tabLayout = binding.tabLayout
        TabLayoutMediator(tabLayout, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
            userToursViewPagerAdapter.configureTab(
                tab,
                position,
            )
        }.attach()

        // Style the currently selected tab
        tabLayout.getTabAt(tabLayout.selectedTabPosition)?.let { setTabTypeface(it, Typeface.BOLD) }
        // Observe tab changes for styling
        setupTabTypefaceListener(tabLayout)

        // Only indices 0 and 1 select a tab explicitly; any other value leaves the mediator's
        // default selection in place.
        val index = tabIndex
        when (index) {
            0 -> tabLayout.selectTab(tabLayout.getTabAt(index))
            1 -> tabLayout.selectTab(tabLayout.getTabAt(index))
        }
    }

    override fun setupViews() {
        binding = UserToursBinding.inflate(layoutInflater)
    }

    public override fun getRootLayout(): View {
        return binding.root
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        applyDarkStatusBar()

        binding.toolbar.backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.toolbar.titleText.setText(R.string.user_my_tours)
        // The first tab is always selected when the screen opens.
        setupViewPager(0)
        applyTopInsetsPadding(binding.userToursLayout)
    }

    /**
     * Returns the injected PlaceholderPresenter through the PlaceholderContract alias named
     * UserToursPresenter.
     */
    override fun createPresenter(): UserToursPresenter {
        return userToursPresenter
    }

    /**
     * Always returns an empty string.
     */
    fun getSubtitle(): String {
        return ""
    }
}
