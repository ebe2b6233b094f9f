/*
 * Shows one product category as a collapsing header and a tabbed pager. The header is filled from
 * a CategoryDetails parcel in the launching intent, and the pager comes from a
 * CategoryPagerAdapter built for that category's id. onViewReady binds the details before building
 * the adapter, so categoryId is set first, then creates the download-complete receiver from the
 * adapter's callback. onStart registers that receiver and a connectivity receiver, and onStop
 * unregisters both. While resumed, ConnectivityEvent posts toggle the offline banner.
 */
package eu.ixmero.kompass.view.activity.products

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.base.BaseActivity
import app.base.BaseView
import com.google.android.material.tabs.TabLayoutMediator
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import app.binding.TabbedPagerBinding
import app.di.AndroidInjectorProvider
import eu.ixmero.kompass.R
import app.events.ConnectivityEvent
import app.events.DownloadEvent
import app.ui.extensions.CollapsingToolbarHelper
import app.ui.extensions.applyDefaultStatusBar
import app.ui.extensions.clearLightSystemBars
import app.ui.extensions.getThemeColor
import app.ui.extensions.hideKeyboard
import app.ui.extensions.loadUrl
import app.ui.extensions.registerReceiverCompat
import app.ui.extensions.setGone
import app.ui.extensions.setLightSystemBars
import app.ui.extensions.setTabTypeface
import app.ui.extensions.setVisible
import app.ui.extensions.setVisibleOrGone
import app.ui.extensions.setupTabTypefaceListener
import app.ui.extensions.setupToolbar
import app.di.ActivityHelper
import javax.inject.Inject
import kotlin.math.abs
import app.logging.Logger
import org.greenrobot.eventbus.ThreadMode
import app.contract.ProductPresenterContract as ProductsActivityPresenter
import app.products.CategoryPagerAdapter
import app.products.ProductsTabNavigationCallBack as ProductsView
import app.service.ConnectivityBroadcastReceiver
import org.greenrobot.eventbus.Subscribe
import app.util.DeviceUtils
import app.util.createDownloadCompleteReceiver
import app.util.EventBusHelper

class ProductsActivity : BaseActivity<ProductsActivityPresenter>(), BaseView, AndroidInjectorProvider, ProductsView {
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Any>
    @Inject
    lateinit var productsActivityPresenter: ProductsActivityPresenter
    private lateinit var productsViewPagerAdapter: CategoryPagerAdapter
    private lateinit var openFileAfterDownloadCompleteReceiver: BroadcastReceiver
    /**
     * Set by bindCategoryDetails; it is an empty string when the intent carries no details or the
     * details have a null id.
     */
    lateinit var categoryId: String

    /**
     * Replaced with a fresh receiver on every onStart, so unregistering always targets the
     * instance from the latest start.
     */
    private var connectivityReceiver: ConnectivityBroadcastReceiver? = null

    private lateinit var binding: TabbedPagerBinding

    private fun registerConnectivityReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        val receiver = ConnectivityBroadcastReceiver()
        connectivityReceiver = receiver
        registerReceiverCompat(receiver, intentFilter)
    }

    private fun unregisterConnectivityReceiver() {
        unregisterReceiver(connectivityReceiver)
    }

    private fun setInternetConnectionVisible(isConnected: Boolean) {
        // The banner is shown only while disconnected, hence the negation.
        binding.toolbarSection.internetConnectionLayout.setVisibleOrGone(!isConnected)
    }

    private fun bindCategoryDetails(categoryDetails: CategoryDetails?) {
        // Missing details degrade to empty or null text and a count of 0 instead of failing.
        categoryId = categoryDetails?.id ?: ""
        binding.backgroundImageView.loadUrl(categoryDetails?.image)
        binding.titleText.text = categoryDetails?.title
        binding.toolbarTitle.text = categoryDetails?.title
        setProductsNumberText(categoryDetails?.productsNumber ?: 0)
    }

    private fun setupToolbar() {
        setupToolbar(binding.toolbar, "", R.drawable.ic_back)
        CollapsingToolbarHelper.setContentScrim(
            binding.collapsingToolbarLayout,
            getThemeColor(R.color.transparent)
        )
        // Fades the header row and switches the toolbar style as the app bar collapses
        binding.appBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val threshold: Int = appBarLayout.totalScrollRange / 2
            // With totalScrollRange 400 the threshold is 200, so offset 0 gives alpha 1 and offset
            // -200 gives alpha 0.
            binding.actionRow.alpha = (threshold + verticalOffset).toFloat() / threshold
            // Fully collapsed (offset -400 of 400) shows the title, dark back icon and light bars.
            // Offset -200 or less in magnitude restores the expanded look. Offsets from -201 to
            // -399 match neither branch and keep whichever style was last applied.
            if (abs(verticalOffset) == appBarLayout.totalScrollRange) {
                binding.toolbarTitle.setVisible()
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_black)
                setLightSystemBars()
            } else if (abs(verticalOffset) <= appBarLayout.totalScrollRange / 2) {
                binding.toolbarTitle.setGone()
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
                clearLightSystemBars()
            }
        }
    }

    private fun setupViewPager(selectedTabIndex: Int) {
        productsViewPagerAdapter = CategoryPagerAdapter(this, categoryId)
        binding.viewPager.adapter = productsViewPagerAdapter
        // Swiping is disabled, so pages change only through the tabs.
        binding.viewPager.isUserInputEnabled = false
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            productsViewPagerAdapter.configureTab(tab, position)
        }.attach()
        // Bolds whichever tab is selected right after the mediator attaches.
        binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition)?.let { tab ->
            tab.setTabTypeface(Typeface.BOLD)
        }
        binding.tabLayout.setupTabTypefaceListener()
        // Only index 0 leads to an explicit selectTab call; any other SelectedTabId.Key value is
        // not applied here.
        if (selectedTabIndex == 0) {
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(selectedTabIndex))
        }
    }

    private fun setProductsNumberText(productsNumber: Int) {
        // Exactly 1 uses the singular format; 0 and every other count use the plural one.
        if (productsNumber == 1) {
            binding.subtitleText.text = getString(R.string.singleProductsFormat, productsNumber)
        } else {
            binding.subtitleText.text = getString(R.string.multipleProductsFormat, productsNumber)
        }
    }

    override fun initDependencies() {
        ActivityHelper.inject(this)
    }

    override fun setProductsNumber(productsNumber: Int) {
        setProductsNumberText(productsNumber)
    }

    override fun createPresenter(): ProductsActivityPresenter {
        return productsActivityPresenter
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return fragmentDispatchingAndroidInjector
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Any touch while an EditText has focus hides the keyboard first; the event is still
        // dispatched normally afterwards.
        if (currentFocus is EditText) {
            hideKeyboard()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getScreenName(): String {
        return "product_category_screen"
    }

    /**
     * Delivered on the main thread, because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: ConnectivityEvent) {
        setInternetConnectionVisible(event.isConnected)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up button behaves like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the register in onResume, so bus events reach this screen only while it is
        // resumed.
        EventBusHelper.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBusHelper.register(this)
    }

    override fun onStart() {
        super.onStart()
        // Receivers are registered here and unregistered in onStop, keeping each registration
        // matched by exactly one unregister.
        registerConnectivityReceiver()
        registerReceiverCompat(
            openFileAfterDownloadCompleteReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
        // Sets the banner from the current network state right away, without waiting for the next
        // broadcast.
        setInternetConnectionVisible(DeviceUtils.isNetworkAvailable(this))
    }

    override fun onStop() {
        super.onStop()
        unregisterConnectivityReceiver()
        // openFileAfterDownloadCompleteReceiver is lateinit: it must have been assigned in
        // onViewReady before onStart and onStop use it, or access throws.
        unregisterReceiver(openFileAfterDownloadCompleteReceiver)
    }

    override fun setupViews() {
        // The binding must exist before getRootLayout is called, because that method returns its
        // root.
        binding = TabbedPagerBinding.inflate(layoutInflater)
    }

    override fun getRootLayout(): View {
        return binding.root
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        applyDefaultStatusBar()
        setupToolbar()
        // A null extra falls through to the empty defaults in bindCategoryDetails.
        bindCategoryDetails(intent.getParcelableExtra("CategoryDetails.Key"))
        setupViewPager(intent.getIntExtra("SelectedTabId.Key", 0))
        // Must come after setupViewPager, because it reads the adapter's download callback.
        openFileAfterDownloadCompleteReceiver =
            createDownloadCompleteReceiver(productsViewPagerAdapter.getDownloadCallback())
    }

    /**
     * No thread mode is given, so it runs on the posting thread and only logs.
     */
    @Subscribe
    fun onEvent(event: DownloadEvent) {
        Logger.log("onEvent")
    }

    /**
     * Parcelable payload that a caller puts into the intent under "CategoryDetails.Key" to tell
     * this screen which category to show.
     */
    class CategoryDetails(
        val id: String?,
        val title: String?,
        val productsNumber: Int,
        val image: String?
    ) : Parcelable {

        /**
         * Reads fields in the same order writeToParcel writes them: id, title, count, image.
         * Reordering either side would mix up the values.
         */
        constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readString()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(id)
            writeString(title)
            writeInt(productsNumber)
            writeString(image)
        }

        override fun describeContents() = 0

        /**
         * Two instances are equal when all four fields match; null strings equal only null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CategoryDetails) return false

            if (id != other.id) return false
            if (title != other.title) return false
            if (productsNumber != other.productsNumber) return false
            if (image != other.image) return false

            return true
        }

        override fun hashCode(): Int {
            // Null fields contribute 0. Each step multiplies by 31 before adding the next field,
            // so equal objects hash equally, as equals requires.
            var result = id?.hashCode() ?: 0
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + productsNumber
            result = 31 * result + (image?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // The printed label is the string literal, not the class name.
            return "ProductCategoryNavigationObject(" +
                "id=$id, " +
                "title=$title, " +
                "productsNumber=$productsNumber, " +
                "image=$image" +
                ")"
        }

        /**
         * Parcelable requires this companion to be named CREATOR so the framework can rebuild
         * instances from a parcel.
         */
        companion object CREATOR : Parcelable.Creator<CategoryDetails> {
            override fun createFromParcel(source: Parcel): CategoryDetails = CategoryDetails(source)
            override fun newArray(size: Int): Array<CategoryDetails?> = arrayOfNulls(size)
        }
    }

    companion object
}
