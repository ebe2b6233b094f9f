/*
 * Shows the user's unlocked products in one RecyclerView and lets each product be opened or
 * downloaded. A ConcatAdapter chains a search bar, the product list and a trailing item list. The
 * presenter pushes sorted products, loading, error and no-results states into the view, which
 * swaps the list for the action panel when needed. Map downloads go through the presenter, which
 * calls back onMapDownloadRequested. Trail downloads are queued directly, and their download ids
 * are matched to product ids when the DOWNLOAD_COMPLETE broadcast arrives. Download-finished and
 * map-deleted EventBus events also flip product state in the adapter.
 */
package eu.ixmero.kompass.view.activity.account

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.cards.ItemListAdapter
import app.cards.MapActionsHandler
import app.cards.SearchBarAdapter
import app.config.FeatureFlags
import app.contract.UserProductsPresenter
import app.binding.ActionPanelBinding
import app.binding.LoadingItemBinding
import app.binding.UserProductsBinding
import app.di.ActivityHelper
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.GeneralProductMapResponse
import eu.ixmero.kompass.model.OfflineRegionModel
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import eu.ixmero.kompass.model.db_models.UnlockedProductDb
import app.events.DownloadFinishedEvent
import app.events.MapDeletedEvent
import app.ui.extensions.applyDarkStatusBar
import app.ui.extensions.applyTopInsetsPadding
import app.ui.extensions.registerReceiverCompat
import app.ui.extensions.setBottomMarginDimen
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.ui.extensions.showNoticeDialog
import app.ui.extensions.showToastResource
import javax.inject.Inject
import app.product.UnlockedProductNavigation
import app.products.ProductAdapter
import app.products.ProductItem
import app.util.AppConstants
import app.util.DeviceUtils
import app.util.createDownloadCompleteReceiver
import app.util.enqueueBasicDownload
import app.util.IntentLauncher
import app.contract.UserProductsView

/**
 * Screen that lists the user's products, from which a product can be opened or downloaded.
 */
class UserProductsActivity : BaseActivity<UserProductsPresenter>(), UserProductsView,
    ProductAdapter.ProductClickListener, MapActionsHandler {
    /**
     * Filled by ActivityHelper.inject in initDependencies, and createPresenter returns this same
     * instance, so injection must happen before the presenter is created.
     */
    @Inject
    lateinit var userProductsPresenter: UserProductsPresenter

    /**
     * Created in setupRecyclerView, so showLoadingDialog or onProductsLoaded called before
     * onViewReady would hit an uninitialized lateinit property.
     */
    private lateinit var productsAdapter: ProductAdapter
    private lateinit var searchItemAdapter: SearchBarAdapter

    private lateinit var binding: UserProductsBinding
    /**
     * These getters go through binding on every access, so they only work after setupViews has
     * inflated it.
     */
    private val errorLayout: ActionPanelBinding get() = binding.errorLayout
    private val loadingLayout: LoadingItemBinding get() = binding.loadingLayout

    /**
     * Assigned in onViewReady, registered in onStart and unregistered in onStop, so it must exist
     * before the first onStart.
     */
    private lateinit var openFileAfterDownloadCompleteReceiver: BroadcastReceiver

    // Maps download ids to product ids so the matching item can be updated once a download completes.
    private val productIdsByDownloadId = hashMapOf<Long, String>()

    public override fun createPresenter(): UserProductsPresenter {
        return userProductsPresenter
    }

    override fun initDependencies() {
        ActivityHelper.inject(this)
    }

    override fun setupViews() {
        binding = UserProductsBinding.inflate(layoutInflater)
    }

    public override fun getRootLayout(): View {
        return binding.root
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        applyDarkStatusBar()
        setupToolbar()
        setupRecyclerView()
        setupContactSupport()
        // The receiver hands over the completed download id, which is then mapped back to a
        // product id and marked downloaded in the adapter.
        openFileAfterDownloadCompleteReceiver = createDownloadCompleteReceiver(
        ) { downloadId -> updateProductTitleForDownload(downloadId) }
    }

    private fun setupContactSupport() {
        // When the flag is off, both the contact button and the need-help text of the action panel
        // are hidden, not just the button.
        if (FeatureFlags.isContactSupportEnabled) {
            errorLayout.contactSupportButton.setText(R.string.contact_support_button_text)
            errorLayout.contactSupportButton.setOnClickListener {
                IntentLauncher.navigator.openWebLink(this, AppConstants.HelpLinks.getContactUrl())
            }
        } else {
            errorLayout.contactSupportButton.setGone()
            errorLayout.needHelpButton.setGone()
        }
    }

    private fun setupRecyclerView() {
        searchItemAdapter = SearchBarAdapter(this)
        productsAdapter = ProductAdapter(true, this, userProductsPresenter.isPreviewEnabled)
        binding.recyclerViewUserProducts.layoutManager = LinearLayoutManager(this)
        // The search bar is adapter position 0, followed by the products and then ItemListAdapter;
        // the toolbar scroll listener relies on position 0 being the search bar row.
        binding.recyclerViewUserProducts.adapter = ConcatAdapter(searchItemAdapter, productsAdapter, ItemListAdapter())
    }

    private fun finishLoading() {
        showProductList()
        hideLoadingDialog()
    }

    public override fun onProductsLoaded(products: List<ProductItem>) {
        // Products are sorted by title before being handed to the adapter, so presenter order B,
        // A, C is shown as A, B, C.
        productsAdapter.submitProducts(products.sortedBy { it.unlockedProduct.title }.toMutableList())
        finishLoading()
    }

    /**
     * Each search text change is forwarded to the presenter's renameProduct as it stands.
     */
    override fun onSearchTextChanged(productTitle: String) {
        userProductsPresenter.renameProduct(productTitle)
    }

    public override fun onProductClick(product: ProductItem) {
        openProductDetail(product.unlockedProduct, userProductsPresenter.isPreviewEnabled)
    }

    public override fun onDownloadClick(model: ProductItem) {
        val downloadType = model.unlockedProduct.downloadType
        // Only "map" and "trails" are handled; any other download type makes the click do nothing.
        if (downloadType == "map") {
            downloadMapProduct(model)
        } else if (downloadType == "trails") {
            // A null or blank GPX URL shows a notice dialog instead of queuing a download.
            if (!model.unlockedProduct.gpxDownloadUrl.isNullOrBlank()) {
                val downloadId = enqueueBasicDownload(
                    model.unlockedProduct.gpxDownloadUrl,
                    model.unlockedProduct.title,
                    "",
                    "trailatlas.zip"
                )
                // The download id is kept so the DOWNLOAD_COMPLETE receiver can find which product
                // finished.
                rememberProductId(model.unlockedProduct.productId, downloadId)
            } else {
                showNoticeDialog()
            }
        }
    }

    public override fun onLockedClick(model: ProductItem) {
        //Do Nothing
    }

    /**
     * Always returns an empty string.
     */
    fun getSubtitle(): String {
        return ""
    }

    /**
     * The navigation object is built from positional arguments, so their order must match the
     * UnlockedProductNavigation constructor exactly; nullable text fields are turned into empty
     * strings with orEmpty, while the rest pass through unchanged.
     */
    private fun openProductDetail(productModel: UnlockedProductDb, preview: Boolean) {
        IntentLauncher.navigator.openDownload(
            context = this,
            showEntitlements = true,
            UnlockedProductNavigation(
                productModel.categoryId.orEmpty(),
                productModel.publishNumber.orEmpty(),
                productModel.productIsbn.orEmpty(),
                productModel.coverUrl.orEmpty(),
                productModel.title.orEmpty(),
                true,
                productModel.productId,
                productModel.shopLink,
                productModel.gpxDownloadUrl,
                productModel.productTypeDescription,
                productModel.bannerImageUrl,
                productModel.downloadType,
                productModel.memory,
                productModel.mapArea,
                productModel.geoData,
                productModel.downloadStatus,
                productModel.staticMapImageUrl.orEmpty(),
                productModel.editionId.orEmpty(),
                productModel.channelId.orEmpty()
            ),
        )
    }

    private fun downloadMapProduct(model: ProductItem) {
        // Both location and storage permission are required; without them only a toast is shown
        // and the presenter is not asked to download.
        if (hasFileAccess()) {
            (presenter as UserProductsPresenter).downloadProduct(
                model.unlockedProduct.productId,
                model.unlockedProduct.downloadType
            )
        } else {
            showToastResource(R.string.no_storage_permission_available)
        }
    }

    public override fun onMapDownloadRequested(
        mapResponse: GeneralProductMapResponse,
        offlineMapDb: OfflineMapDb,
    ) {
        // mapResponse.mapAreas must be non-null here, because it is read with !! twice and a null
        // value would throw NullPointerException.
        val offlineRegionModel = OfflineRegionModel(
            offlineMapDb.id,
            mapResponse.mapAreas!!.name,
            "Trailatlas",
        )
        offlineRegionModel.productId = mapResponse.mapAreas!!.productId
        IntentLauncher.navigator.startMapUpdate(
            offlineRegionModel,
            offlineMapDb.latLngBoundsForDownload,
            0.0,
            this,
            true
        )
    }

    /**
     * Only the error panel and the list are switched here, which is why finishLoading also hides
     * the loading layout.
     */
    override fun showProductList() {
        errorLayout.root.setGone()
        binding.recyclerViewUserProducts.setVisible()
    }

    public override fun hideLoadingDialog() {
        loadingLayout.root.setGone()
    }

    /**
     * The loading overlay appears only while the adapter holds no products, so a reload with items
     * already shown keeps the list visible without it.
     */
    public override fun showLoadingDialog() {
        if (productsAdapter.isListEmpty()) {
            loadingLayout.root.setVisible()
        }
    }

    /**
     * This is the error variant of the shared action panel: the error view and retry button are
     * shown, and the no-results view is hidden.
     */
    public override fun showMessage(errorMessage: String) {
        super.showMessage(errorMessage)
        binding.recyclerViewUserProducts.setGone()
        errorLayout.errorView.setVisible()
        errorLayout.noResultsView.setGone()
        errorLayout.retryButton.setVisible()
        errorLayout.firstText.text = getString(R.string.oops_something_has_gone_wrong)
        errorLayout.root.setVisible()
    }

    /**
     * This is the no-results variant of the same panel: the error view and retry button are
     * hidden, and the text tells the user nothing was downloaded before.
     */
    public override fun showNoResults() {
        binding.recyclerViewUserProducts.setGone()
        errorLayout.errorView.setGone()
        errorLayout.noResultsView.setVisible()
        errorLayout.retryButton.setGone()
        errorLayout.firstText.text = getString(R.string.no_downloads_before)
        errorLayout.root.setVisible()
    }

    override fun onProductDeleted(productId: String) {
        productsAdapter.markProductNotDownloaded(productId)
    }

    /**
     * The event is removed from EventBus's sticky cache first, so later registrations do not
     * receive the same completion again.
     */
    @Subscribe
    fun onEvent(event: DownloadFinishedEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        productsAdapter.markProductDownloaded(event.productId)
    }

    @Subscribe
    fun onEvent(event: MapDeletedEvent) {
        // A deleted map reuses onProductDeleted, so it ends in the same not-downloaded state as a
        // presenter-reported deletion.
        EventBus.getDefault().removeStickyEvent(event)
        onProductDeleted(event.product.productId)
    }

    private fun rememberProductId(productId: String, downloadId: Long) {
        // A download id of -1L is never stored, so any later lookup for it falls through to the
        // empty-string default.
        if (downloadId != -1L) {
            productIdsByDownloadId[downloadId] = productId
        }
    }

    private fun getProductIdForDownload(downloadId: Long): String {
        // An unknown id yields an empty string rather than null. Entries are never removed, so the
        // map grows with every recorded trail download.
        return productIdsByDownloadId.get(downloadId).orEmpty()
    }

    override fun onResume() {
        super.onResume()
        (presenter as UserProductsPresenter).onViewResumed()
    }

    override fun onStart() {
        super.onStart()
        // The receiver listens only between onStart and onStop, so downloads finishing while the
        // screen is stopped are not seen by this receiver.
        registerReceiverCompat(
            openFileAfterDownloadCompleteReceiver,
            IntentFilter("android.intent.action.DOWNLOAD_COMPLETE")
        )
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(openFileAfterDownloadCompleteReceiver)
    }

    /**
     * Despite the name, this only marks the product downloaded; an unmatched id reaches the
     * adapter as an empty string.
     */
    private fun updateProductTitleForDownload(downloadId: Long) {
        val productId = getProductIdForDownload(downloadId)
        productsAdapter.markProductDownloaded(productId)
    }

    private fun hasFileAccess(): Boolean {
        return DeviceUtils.hasLocationAndStoragePermission(this)
    }

    private fun setupToolbar() {
        applyTopInsetsPadding(binding.userProductsLayout)
        binding.toolbar.backButton.setOnClickListener { onBackPressed() }
        binding.toolbar.titleText.setText(R.string.downloads)
        binding.toolbar.toolbarContainer.elevation = 0f
        binding.recyclerViewUserProducts.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = binding.recyclerViewUserProducts.layoutManager
                // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible,
                // and that also counts as scrolled away from the search bar.
                val firstVisibleItem =
                    (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                // If the search bar row at position 0 is not fully visible, the toolbar gets a
                // bottom margin; once it is fully visible again, only the elevation is reset to 0
                // and the margin stays.
                if (firstVisibleItem != 0) {
                    binding.toolbar.toolbarContainer.setBottomMarginDimen(R.dimen.space_4)
                } else {
                    binding.toolbar.toolbarContainer.elevation = 0f
                }
            }
        })
    }

}

// The views of include_action_panel under the names this screen gives them.
private val ActionPanelBinding.contactSupportButton get() = actionButton
private val ActionPanelBinding.needHelpButton get() = secondText
private val ActionPanelBinding.errorView get() = thirdText
private val ActionPanelBinding.noResultsView get() = fourthText
private val ActionPanelBinding.retryButton get() = footerButton
