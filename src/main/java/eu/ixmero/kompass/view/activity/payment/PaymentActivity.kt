/*
 * Runs the subscription purchase screen: a snapping, paged list of cards above a bottom sheet that
 * offers three plans with prices from the billing service. onViewReady wires everything in a fixed
 * order, and the billing connection reports product details back here through onSkuDetailsLoaded,
 * which fills in each plan's text and the summary price. A plan tap goes to the presenter, which
 * answers through showProduct, showPreviousProduct and showProductTitle; showProductTitle starts
 * the purchase flow, and its result returns through onPurchaseCompleted to the presenter. Scroll
 * callbacks share autoScrollPending so that a drag advances the list by one page only, and
 * loginRequired, set by the presenter, decides what a header tap does.
 */
package eu.ixmero.kompass.view.activity.payment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import app.base.BaseActivity
import app.billing.BillingService as BillingClientManager
import app.billing.PurchaseListener
import app.billing.SkuItem
import app.cards.HomeAdapter
import app.cards.SwipeNextCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.config.FeatureFlags
import app.binding.RecyclerScreenBinding
import app.dialog.InputDialog
import app.events.TourStateEvent
import app.ui.extensions.clearLightSystemBars
import app.ui.extensions.collapse
import app.ui.extensions.configure
import app.ui.extensions.expand
import app.ui.extensions.fadeIn
import app.ui.extensions.fadeOut
import app.ui.extensions.getThemeColor
import app.ui.extensions.isExpanded
import androidx.core.view.isVisible
import app.ui.extensions.setGone
import app.ui.extensions.setLightSystemBars
import app.ui.extensions.setVisible
import app.ui.extensions.setVisibleOrGone
import app.ui.extensions.setupToolbar
import app.ui.extensions.setupTransparentTopBar
import app.ui.extensions.showToastResource
import app.di.ActivityHelper
import java.util.Locale
import javax.inject.Inject
import app.logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.contract.BillingPresenterContract as PaymentPresenter
import app.util.IntentLauncher
import app.util.ViewUtils
import app.contract.BillingView as PaymentView
import com.android.billingclient.api.Purchase

class PaymentActivity :
    BaseActivity<PaymentPresenter>(),
    PaymentView,
    PurchaseListener,
    SwipeNextCallback {
    /**
     * Injected in initDependencies and handed to the base class as the presenter by
     * createPresenter.
     */
    @Inject
    lateinit var paymentActivityPresenter: PaymentPresenter

    /**
     * Connected in startBilling with this activity as its listener, and disconnected in onDestroy.
     */
    @Inject
    lateinit var billingClientManager: BillingClientManager

    /**
     * Assigned only in setupSnapHelper; onSwipeNext uses it from a delayed post.
     */
    lateinit var snapHelper: GravitySnapHelper

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Created in setupViews; the accessors below all read through it, so they fail with an
     * uninitialized-property error if used before that.
     */
    private lateinit var binding: RecyclerScreenBinding
    private lateinit var layoutAdapter: HomeAdapter
    /**
     * Set by the presenter through onLoginRequired; once true, a header tap opens the
     * close-on-confirm dialog instead of checking the login state again.
     */
    private var loginRequired = false
    /**
     * True from the first downward scroll event until the list reports the idle scroll state.
     */
    private var autoScrollPending: Boolean = false
    /**
     * Overwritten by each bind*Plan call, so it holds the id of whichever plan came last in the
     * details list; updatePriceText uses it in the summary text.
     */
    private var selectedSkuId = ""
    private val navSection get() = binding.navSection
    private val emptyStateSection get() = binding.emptyStateSection
    private val toolbarSection get() = binding.toolbarSection
    private val oneMonthLayout: LinearLayout get() = emptyStateSection.oneMonthLayout
    private val oneMonthTextView: TextView get() = emptyStateSection.tvOneMonthPaymentOption
    private val oneYearLayout: LinearLayout get() = emptyStateSection.oneYearLayout
    private val oneYearTextView: TextView get() = emptyStateSection.tvOneYearPaymentOption
    /**
     * Returns RecyclerView.NO_POSITION (-1) when nothing is visible; scrollToNextPage then asks
     * for page 0.
     */
    private val firstVisibleItemPosition get() = (binding.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    private val renewTimeTextView: TextView get() = emptyStateSection.subscriptionRenewTimeTextView
    private val threeMonthTextView: TextView get() = emptyStateSection.tvThreeMonthPaymentOption
    private val threeMonthLayout: LinearLayout get() = emptyStateSection.threeMonthLayout
    private val kompassImageLayout get() = navSection.kompassImageViewLayout


    override fun initDependencies() {
        ActivityHelper.inject(this)
    }

    override fun createPresenter() = paymentActivityPresenter

    override fun setupViews() {
        binding = RecyclerScreenBinding.inflate(layoutInflater)
    }

    override fun getRootLayout(): View = binding.root

    /**
     * Order matters: setupBottomSheet assigns bottomSheetBehavior, which the click listeners and
     * presenter callbacks use, and the recycler view is set up before billing starts.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        setupTransparentTopBar(this, binding.contentLayout)
        setupBottomSheet()
        setupToolbar()
        setupRecyclerView()
        startBilling()
        setupClickListeners()
    }

    override fun showNotLoggedIn() = showLoginRequired()

    override fun showLoggedIn() {
        expand(bottomSheetBehavior)
    }

    override fun onLoginRequired() {
        loginRequired = true
    }

    override fun showLoginUnknown() {
        InputDialog(this, 0, 2131951682, 2131952396, 0, false).show()
    }

    /**
     * Entries that are not Purchase objects are dropped, so the presenter gets an empty list if
     * none match.
     */
    override fun onPurchaseCompleted(code: Int, purchaseList: List<*>) {
        presenter?.onPurchasesUpdated(code, purchaseList.filterIsInstance<Purchase>())
    }

    override fun closeScreen() = finish()

    override fun showErrorMessage(code: Int) {
        Logger.log("onPurchaseFailed")
        showToastResource(this, code)
    }

    private fun scrollToNextPage() {
        onSwipeNext(firstVisibleItemPosition + 1)
    }

    /**
     * Resets the old plan's row to the unselected look; a null or unknown plan id leaves every row
     * unchanged.
     */
    override fun showPreviousProduct(plan: String?) {
        when (plan) {
            "kompasspro1" -> setUnselectedPlanStyle(oneMonthLayout, oneMonthTextView)
            "kompasspro3" -> setUnselectedPlanStyle(threeMonthLayout, threeMonthTextView)
            "kompasspro12" -> setUnselectedPlanStyle(oneYearLayout, oneYearTextView)
            else -> return
        }
    }

    override fun getScreenName(): String = "pro"

    /**
     * Marks the chosen plan's row as selected and sets the matching renewal text; a null or
     * unknown id changes nothing.
     */
    override fun showProduct(plan: String?) {
        when (plan) {
            "kompasspro1" -> {
                setSelectedPlanStyle(oneMonthLayout, oneMonthTextView)
                renewTimeTextView.text =
                    getString(2131952573)
            }
            "kompasspro3" -> {
                setSelectedPlanStyle(threeMonthLayout, threeMonthTextView)
                renewTimeTextView.text =
                    getString(2131952575)
            }
            "kompasspro12" -> {
                setSelectedPlanStyle(oneYearLayout, oneYearTextView)
                renewTimeTextView.text =
                    getString(2131952574)
            }
            else -> return
        }
    }

    /**
     * An expanded sheet takes the back press and only collapses, so the screen closes only on a
     * second press.
     */
    override fun onBackPressed() {
        when {
            isExpanded(bottomSheetBehavior) -> {
                collapse(bottomSheetBehavior)
            }

            else -> super.onBackPressed()
        }
    }

    override fun onSwipeNext(i: Int) {
        // Highest page index that may be scrolled to
        val lastPage = if (FeatureFlags.isPro()) 7 else 3
        if (i in 0..lastPage) {
            // The 100 ms delay lets the current scroll or layout pass settle before the snap
            // helper scrolls. For example, on a build where the flag is off, i = 4 is outside 0..3
            // and nothing happens.
            binding.recyclerView.postDelayed({ snapHelper.smoothScrollToPosition(i) }, 100)
        }
    }

    /**
     * The presenter passes the subscription type here, and this starts the billing purchase flow
     * for it.
     */
    override fun showProductTitle(subscriptionType: String) {
        billingClientManager.launchPurchaseFlow(this, subscriptionType)
    }

    override fun onDestroy() {
        super.onDestroy()
        billingClientManager.disconnect()
    }

    override fun onSkuDetailsLoaded(skuDetailsList: List<SkuItem>) {
        // Views are changed inside runOnUiThread, so the listener may call this from any thread.
        // Products with other ids are skipped, and updatePriceText still runs once at the end,
        // even for an empty list.
        runOnUiThread {
            skuDetailsList.forEach { skuDetails ->
                when (skuDetails.productId) {
                    "kompasspro1" -> {
                        bindOneMonthPlan(skuDetails)
                    }

                    "kompasspro12" -> {
                        bindOneYearPlan(skuDetails)
                    }

                    "kompasspro3" -> {
                        bindThreeMonthPlan(skuDetails)
                    }
                }
            }
            updatePriceText()
        }
    }

    override fun onConnectivityStateChanged(connected: Boolean) {
        // The no-connection banner is shown only while disconnected.
        setVisibleOrGone(toolbarSection.internetConnectionLayout, !connected)
    }

    @Subscribe(sticky = true)
    fun onEvent(event: TourStateEvent) {
        // The sticky event is removed when it is delivered, so later subscribers do not receive it
        // again.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Cuts the text at the first "(" only when both "(" and ")" occur, for example "Plan (12)"
     * becomes "Plan "; text with only one bracket is returned unchanged.
     */
    private fun String.stripPriceSuffix(): String {
        val open = indexOf("(")
        val close = indexOf(")")
        return if (open != -1 && close != -1) substring(0, indexOf("(")) else this
    }

    private fun startBilling() {
        billingClientManager.setListener(this)
        billingClientManager.connect()
    }

    private fun setupBottomSheet() {
        presenter.purchaseKompassPro()
        bottomSheetBehavior = BottomSheetBehavior.from(emptyStateSection.bottomSheet)
        bottomSheetBehavior.configure()
        // The dimming overlay tracks the sheet: its alpha follows the slide offset (0.5 gives half
        // opacity), and it is removed once the sheet is fully collapsed.
        bottomSheetBehavior.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    binding.dimmingView.setVisible()
                    binding.dimmingView.alpha = slideOffset
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        binding.dimmingView.setGone()
                    }
                }

            }
        )
    }

    private fun setupClickListeners() {
        // Before the presenter reports that login is required, each tap asks it to subscribe to
        // the login state again.
        binding.headerLayout.setOnClickListener {
            if (loginRequired) {
                CloseOnConfirmDialog(this)
                    .show()
            } else {
                paymentActivityPresenter.subscribeLoginState()
            }
        }
        // A tap on the dimmed area outside the sheet collapses it, the same as the close button.
        binding.dimmingView.setOnClickListener {
            collapse(bottomSheetBehavior)
        }
        // Each plan row passes its fixed product id to the presenter; the same ids are matched in
        // showProduct and onSkuDetailsLoaded.
        oneMonthLayout.setOnClickListener {
            presenter.purchase("kompasspro1")
        }

        threeMonthLayout.setOnClickListener {
            presenter.purchase("kompasspro3")
        }
        oneYearLayout.setOnClickListener {
            presenter.purchase("kompasspro12")
        }

        emptyStateSection.closeButton.setOnClickListener {
            collapse(bottomSheetBehavior)
        }
        emptyStateSection.termsText.setOnClickListener {
            // With the flag on, the link comes from the presenter's product name; otherwise a
            // fixed web page is opened.
            if (FeatureFlags.isPro()) {
                IntentLauncher.navigator.openUrl(this, presenter.getProductName())
            } else {
                IntentLauncher.navigator.openWebLink(this, "https://link.maps.example/agb")
            }
        }
        emptyStateSection.buyButton.setOnClickListener {
            // The action is tracked before the presenter refreshes the selection.
            trackAction("subscription_buy")
            presenter.refreshSelection()
        }
    }

    private fun setupToolbar() {
        val toolbar = navSection.toolbar
        // The flag picks both the toolbar icon and whether the system bars use light or dark
        // icons.
        if (FeatureFlags.isPro()) {
            setupToolbar(this, toolbar, "", 2131230854)
            setLightSystemBars(this)
        } else {
            setupToolbar(this, toolbar, "", 2131231558)
            clearLightSystemBars(this)
        }
    }

    private fun setupRecyclerView() {
        // The activity is passed twice, once as context and once as the SwipeNextCallback the
        // adapter can call.
        layoutAdapter = HomeAdapter(this, this)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@PaymentActivity)
            adapter = layoutAdapter
            setupSnapHelper(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Every scroll state change refreshes the image and the tab indicators, then
                // clears autoScrollPending if the list is idle.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (FeatureFlags.isPro()) {
                        updateKompassImageVisibility()
                    }
                    updateTabIndicators()
                    onScrollIdle()
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Every scroll event goes through the auto-advance check, which fires only
                    // once per gesture.
                    super.onScrolled(recyclerView, dx, dy)
                    autoAdvanceOnScroll(dy)
                }
            })
        }
    }

    private fun setupSnapHelper(recyclerView: RecyclerView) {
        // snapHelper is only assigned here, and only when the RecyclerView has no fling listener
        // yet. onSwipeNext depends on it being set.
        if (recyclerView.onFlingListener == null) {
            snapHelper = GravitySnapHelper(Gravity.BOTTOM)
            snapHelper.attachToRecyclerView(recyclerView)
        }
    }

    /**
     * Paired with setUnselectedPlanStyle: one swaps in the selected background and text color, the
     * other restores the default pair.
     */
    private fun setSelectedPlanStyle(layout: LinearLayout, textView: TextView) {
        layout.setBackgroundResource(2131231480)
        textView.setTextColor(getThemeColor(this, 2131099681))
    }

    private fun setUnselectedPlanStyle(layout: LinearLayout, textView: TextView) {
        layout.setBackgroundResource(2131231336)
        textView.setTextColor(getThemeColor(this, 2131099867))
    }

    private fun bindOneMonthPlan(skuDetails: SkuItem) {
        // Builds "<name> <price>" from the shortened plan name and the store's formatted price,
        // then shows the per-month price the presenter computes from the raw amount.
        val planName = getString(2131952400)
        val formattedText = getString(
            2131952695,
            planName.stripPriceSuffix(),
            skuDetails.price
        )
        oneMonthTextView.text = formattedText
        oneMonthTextView.visibility = View.VISIBLE
        selectedSkuId = skuDetails.id
        String.format("%s", skuDetails.price)
        emptyStateSection.oneMonthPrice.text =
            getString(
                2131952694,
                presenter.monthlyPrice(skuDetails.priceAmount)
            )
    }

    private fun bindOneYearPlan(skuDetails: SkuItem) {
        // Same layout as the one-month plan, but the per-month figure comes from
        // presenter.yearlyMonthlyPrice.
        val planName = getString(2131952403)
        val formattedText = getString(
            2131952695,
            planName.stripPriceSuffix(),
            skuDetails.price
        )
        oneYearTextView.text = formattedText
        oneYearTextView.visibility = View.VISIBLE
        selectedSkuId = skuDetails.id
        emptyStateSection.oneYearPrice.text =
            getString(
                2131952694,
                presenter.yearlyMonthlyPrice(skuDetails.priceAmount)
            )
    }

    private fun bindThreeMonthPlan(skuDetails: SkuItem) {
        // The shortened name is kept in a variable because it is also needed further down in this
        // method.
        val planName = getString(2131952718)
        val shortName = planName.stripPriceSuffix()
        val formattedText = getString(
            2131952695,
            shortName,
            skuDetails.price
        )
        threeMonthTextView.text = formattedText
        threeMonthTextView.visibility = View.VISIBLE

        selectedSkuId = skuDetails.id

        val discount = getString(2131952269)
        String.format("%s %s", discount, shortName)

        // The monthly figure comes from presenter.quarterlyMonthlyPrice.
        emptyStateSection.threeMonthPrice.text =
            getString(
                2131952694,
                presenter.quarterlyMonthlyPrice(skuDetails.priceAmount)
            )
    }

    private fun updatePriceText() {
        val anchorWord = getString(2131951731)
        val priceAmount = billingClientManager.getMinPricePerMonth()
        // -1.0 means no price is available
        if (priceAmount != -1.0) {
            // Formats with two decimals in the device locale, for example 4.5 becomes "4.50", or
            // "4,50" in a locale that uses a decimal comma.
            val formattedPrice = String.format(Locale.getDefault(), "%.2f", priceAmount)
            val fullText =
                "$anchorWord ${
                    getString(2131951995, formattedPrice, selectedSkuId)
                }"
            // The anchor word comes first in fullText and is passed separately so it can be
            // matched inside the text.
            ViewUtils.highlightMatch(binding.emptyText, fullText, anchorWord)
        }
    }

    private fun autoAdvanceOnScroll(dy: Int) {
        // Only the first downward scroll event (dy > 0) moves one page on. The flag then blocks
        // further advances, including the onScrolled events that the posted scroll itself
        // produces. For example, a drag on page 1 triggers onSwipeNext(2) once, and later events
        // are ignored until the scroll state reports idle.
        if (!autoScrollPending && dy > 0) {
            scrollToNextPage()
            autoScrollPending = true
        }
    }

    /**
     * Only the idle state clears the flag, so dragging and settling keep the auto-advance blocked.
     */
    private fun onScrollIdle() {
        if (binding.recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            autoScrollPending = false
        }
    }

    private fun updateKompassImageVisibility() {
        // Position 0 hides the image and any later page shows it; the visibility checks stop the
        // fade from restarting on every scroll state change.
        when (firstVisibleItemPosition) {
            0 -> {
                if (kompassImageLayout.isVisible) {
                    kompassImageLayout.run {
                        fadeOut()
                        setGone()
                    }
                }
            }
            else -> {
                if (!kompassImageLayout.isVisible) {
                    kompassImageLayout.run {
                        fadeIn()
                        setVisible()
                    }
                }
            }
        }
    }

    private fun updateTabIndicators() {
        val firstVisibleItemPos = firstVisibleItemPosition
        // With the flag on there are no tab indicators to update; otherwise positions outside
        // 0..2, including -1, leave them as they are.
        if (FeatureFlags.isPro()) {
            return
        }
        // Exactly one of the three indicators is visible for positions 0, 1 and 2.
        when (firstVisibleItemPos) {
            0 -> {
                binding.firstTabActive.setVisible()
                binding.secondTabActive.setGone()
                binding.thirdTabActive.setGone()
            }

            1 -> {
                binding.firstTabActive.setGone()
                binding.secondTabActive.setVisible()
                binding.thirdTabActive.setGone()
            }
            2 -> {
                binding.firstTabActive.setGone()
                binding.secondTabActive.setGone()
                binding.thirdTabActive.setVisible()
            }
        }
    }

    /**
     * Dialog from the header tap: confirming it lets InputDialog handle the input first and then
     * closes this screen.
     */
    private class CloseOnConfirmDialog(private val activity: PaymentActivity) :
        InputDialog(
            activity,
            2131952834,
            2131952430,
            2131952396,
            0,
            false
        ) {
        override fun onInputConfirmed(inputValue: String) {
            super.onInputConfirmed(inputValue)
            activity.finish()
        }
    }
}
