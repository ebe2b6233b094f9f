/*
 * Shows one map product's details, a map of its area, and a switch that starts or cancels an
 * offline download of that map. The product arrives as an intent extra and is bound to the views
 * once. The presenter reports back through the view callbacks: onProductLoaded gives the unlock
 * state and offline map id, and startOfflineDownload plus the onDownload callbacks drive the
 * switch and title. EventBus events sent from elsewhere update the same switch state. setupViews
 * creates the binding that every other member reads, and each activity lifecycle callback is
 * passed on to the MapView.
 */
package eu.ixmero.kompass.view.activity.products

import app.events.DownloadFinishedEvent
import app.events.MapDeletedEvent
import app.binding.MapDetailsBinding
import app.contract.MapProductDetailsPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.contract.MapProductDetailsView
import app.base.BaseActivity
import app.di.Injector
import app.di.billing.AppSymbolManager
import app.product.UnlockedProductNavigation
import app.ui.extensions.CollapsingToolbarHelper
import app.ui.extensions.applyDefaultStatusBar
import app.ui.extensions.clearLightSystemBars
import app.ui.extensions.getThemeColor
import app.ui.extensions.loadUrl
import app.ui.extensions.loadUrlWithDefault
import app.ui.extensions.setGone
import app.ui.extensions.setLightSystemBars
import app.ui.extensions.setVisible
import app.ui.extensions.setupToolbar
import app.ui.extensions.showToastResource
import app.util.DeviceUtils
import app.util.MapHelper
import app.util.Navigator
import app.util.AppConstants as ProductConstants
import app.config.FeatureFlags
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.GeneralProductMapResponse
import eu.ixmero.kompass.model.MultiPolygon
import eu.ixmero.kompass.model.OfflineRegionModel
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import eu.ixmero.kompass.model.db_models.UnlockedProductDb
import javax.inject.Inject
import kotlin.math.abs

class MapProductDetailsActivity : BaseActivity<MapProductDetailsPresenter>(), MapProductDetailsView {
    @Inject
    lateinit var mapProductDetailsPresenter: MapProductDetailsPresenter

    @Inject
    lateinit var appSymbolManager: AppSymbolManager

    /**
     * Read once, on first access, from the intent extra; when the extra is missing a default
     * instance is used, so later reads never see null.
     */
    private val productLazy: UnlockedProductNavigation by lazy {
        intent.getParcelableExtra<UnlockedProductNavigation>("product.navigation.details.key")
            ?: UnlockedProductNavigation()
    }

    private lateinit var binding: MapDetailsBinding

    private val product: UnlockedProductNavigation
        get() = productLazy

    override fun getScreenName(): String = ""

    private var polygonDrawn = false
    private lateinit var mMapboxMap: MapboxMap
    /**
     * -1 means no offline map is known. onProductLoaded and startOfflineDownload set it,
     * hideUnlockButton clears it, and cancelDownload and the content click read it.
     */
    private var offlineMapId: Long = -1L

    override fun initDependencies() {
        Injector.inject(this)
    }

    override fun hideUnlockButton() {
        setVisible(binding.unlockProductButton)
        this.offlineMapId = -1
    }

    /**
     * The switch and the progress indicator always change together here and in
     * disableDownloadButton, so they stay in step.
     */
    private fun enableDownloadButton() {
        binding.favoriteSwitch.isEnabled = true
        binding.progressIndicator.show()
    }

    fun disableDownloadButton() {
        binding.favoriteSwitch.isEnabled = false
        binding.progressIndicator.hide()
    }


    override fun getRootLayout(): View = binding.root

    override fun createPresenter(): MapProductDetailsPresenter = mapProductDetailsPresenter

    /**
     * MapView needs every lifecycle callback passed on to it; onStart and onStop are near the end
     * of the class.
     */
    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.mapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    override fun setupViews() {
        // Every other member reads binding, so this must run before any of them.
        binding = MapDetailsBinding.inflate(layoutInflater)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // Must come before any other MapView call, including getMapAsync in setupMap.
        binding.mapView.onCreate(savedInstanceState)
        applyDefaultStatusBar(this)
        setupToolbar()
        // The stored unlock state comes back through onProductLoaded.
        presenter.checkUnlockedProduct(product.productId)
        bindProductDetails()
        binding.unlockProductButton.setOnClickListener {
            Navigator.openUnlockProduct(this)
        }
        setupMap()

        binding.favoriteSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (binding.favoriteSwitch.isShown) {
                if (isChecked) {
                    if (checkDownloadPreconditions()) {
                        presenter.requestMap(product.productId, product.productType)
                    } else {
                        // Restores the default title and re-enables the switch without sending any
                        // request.
                        resetDownloadState()
                    }
                } else {
                    cancelDownload()
                }
            }
        }
    }

    private fun setupToolbar() {
        setupToolbar(this, binding.toolbar, "", R.drawable.ic_chevron_left_red)
        CollapsingToolbarHelper.applyColor(
            binding.collapsingToolbarLayout,
            getThemeColor(this, R.color.colorBackground)
        )
        // verticalOffset is 0 when fully expanded and -totalScrollRange when fully collapsed. With
        // totalScrollRange 400, half is 200: offset -100 gives alpha (200-100)/200 = 0.5 and
        // offset -200 gives 0. The icon and bar style switch to white and light only at full
        // collapse, and back to red at or below half; between those points the last setting stays.
        binding.appBar.addOnOffsetChangedListener { barLayout, verticalOffset ->
            // Fades the info card out over the first half of the collapse
            val halfScrollRange = barLayout.totalScrollRange / 2
            binding.infoCard.alpha = (halfScrollRange + verticalOffset).toFloat() / halfScrollRange
            if (abs(verticalOffset) == barLayout.totalScrollRange) {
                supportActionBar?.setHomeAsUpIndicator(R.drawable.icon_white_back)
                setLightSystemBars(this@MapProductDetailsActivity)
            } else if (abs(verticalOffset) <= barLayout.totalScrollRange / 2) {
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_chevron_left_red)
                clearLightSystemBars(this@MapProductDetailsActivity)
            }
        }
    }

    /**
     * Checks run in order, and the first one that fails shows its own message and returns false.
     */
    private fun checkDownloadPreconditions() = when {
        !hasConnection() -> {
            showToastResource(this, R.string.alert_download)
            false
        }
        !DeviceUtils.isNetworkAvailable(this) -> {
            showNetworkError()
            false
        }
        else -> true
    }

    /**
     * Returns whether DeviceUtils reports both location and storage permission.
     */
    private fun hasConnection() = DeviceUtils.hasLocationAndStoragePermission(this)

    private fun resetDownloadState() {
        binding.titleText.setText(R.string.downloads)
        enableDownloadButton()
    }

    @Subscribe
    fun onEvent(event: MapDeletedEvent) {
        resetDownloadState()
        EventBus.getDefault().removeStickyEvent(event)
        if (event.region.productId == product.productId) {
            binding.favoriteSwitch.isChecked = false
        }
    }

    @Subscribe
    fun onEvent(event: DownloadFinishedEvent) {
        resetDownloadState()
        EventBus.getDefault().removeStickyEvent(event)
        if (event.productId == product.productId) {
            binding.favoriteSwitch.isChecked = true
        }
    }

    private fun bindProductDetails() {
        loadUrlWithDefault(binding.productBackgroundImage, product.productBackgroundImageUrl)
        loadUrl(binding.productImageView, product.productImageUrl)

        if (ProductConstants.CodeChecks.isSentinelCode(product.categoryId)) setGone(binding.shopButton)
        binding.headerSection.valueText.text = product.title
        binding.headerSection.labelTwo.text = product.description

        // Sets the shop button's visibility in both branches, after the category check above.
        if (FeatureFlags.isShopEnabled()) {
            binding.shopButton.setOnClickListener {
                Navigator.openShop(this, product.shopLink)
            }
            setVisible(binding.shopButton)
        } else {
            setGone(binding.shopButton)
        }
        binding.addressText.text = getString(R.string.required_memory, product.productMemory.toString())
        binding.subtitleText.text = String.format(getString(R.string.area), product.area.toString())
        // In the active state the switch is disabled and keeps its current checked value. In any
        // other state it is checked only when the state is stateInactive.
        if (product.downloaded == ProductConstants.StateCodes.stateActive) {
            disableDownloadButton()
        } else {
            binding.favoriteSwitch.isChecked = product.downloaded == ProductConstants.StateCodes.stateInactive
        }
    }

    private fun cancelDownload() {
        // The presenter deletes the stored offline map by product id. The notification intent is
        // requested only once an offline map id is known.
        disableDownloadButton()
        mapProductDetailsPresenter.deleteOfflineMap(product.productId)
        if (offlineMapId != -1L) Navigator.getDismissNotificationIntent(this, offlineMapId.toInt())
    }

    private fun setupMap() {
        // Both callbacks are asynchronous. The area is drawn only after the style has loaded,
        // because drawProductArea uses mMapboxMap.
        binding.mapView.getMapAsync { map ->
            mMapboxMap = map
            map.setStyle(MapHelper.classicStyle()) {
                if(it != null) {
                    // The symbol manager is set up only when a non-null style is passed back.
                    appSymbolManager.initialize(binding.mapView, map, it)
                }
                mMapboxMap = map
                map.getUiSettings().apply {
                    setLogoEnabled(false)
                    setAttributionEnabled(false)
                    setCompassEnabled(false)
                }
                map.setMaxZoomPreference(15.0)
                drawProductArea()
            }
        }
        binding.contentLayout.setOnClickListener {
            // Passes whatever offlineMapId holds when clicked, which may still be -1.
            Navigator.openOfflineMap(this, offlineMapId)
        }
    }

    /**
     * Draws each polygon of the product's MultiPolygon and fits the camera around all of their
     * points together. Without geoData nothing is drawn and the camera is not moved.
     */
    private fun drawProductArea() {
        if (product.geoData == null) return
        polygonDrawn = true
        val strokeColor = ContextCompat.getColor(this, android.R.color.transparent)
        val fillColor = ContextCompat.getColor(this, R.color.purple)
        val allBounds = ArrayList<LatLng>()
        val boundsBuilder = LatLngBounds.Builder()
        val polygons: MultiPolygon = product.geoData ?: return
        for (list in polygons.coordinates) {
            // Only the first ring of each polygon is used, so later rings of a polygon are not
            // drawn and do not affect the bounds.
            val pointsList = MapHelper.coordinatesToLatLngs(list[0])
            allBounds.addAll(pointsList)
            mMapboxMap.addPolygon(
                MapHelper.buildPolylineOptions(pointsList, fillColor, strokeColor)
            )
        }
        boundsBuilder.includes(allBounds)
        // The camera padding is three times default_padding; for example, a 16px dimension gives
        // 48px on each side.
        val density = resources.getDimensionPixelOffset(R.dimen.default_padding) * 3
        mMapboxMap.moveCamera(MapHelper.boundsCameraUpdate(boundsBuilder.build(), density))
    }


    override fun onProductLoaded(product: UnlockedProductDb) {
        // Copies the unlock flag onto the navigation object so later reads of product see it.
        this.product.unlocked = product.isUnlocked()
        if (!product.isUnlocked()) {
            setVisible(binding.unlockProductButton)
        } else {
            setGone(binding.unlockProductButton)
        }
        this.offlineMapId = product.offlineMapId
        // A null or empty URL counts as length 0, so the live map stays visible. Any non-empty URL
        // swaps in the static image and hides the MapView.
        if ((product.staticMapImageUrl?.length ?: 0) > 0) {
            loadUrl(binding.mapImage, product.staticMapImageUrl)
            setVisible(binding.mapImage)
            setGone(binding.mapView)
        }
    }

    override fun onDownloadStarted() {
        enableDownloadButton()
        // Setting isChecked here fires the switch listener; the checked value only changes if the
        // switch was unchecked.
        binding.favoriteSwitch.isChecked = true
        showMessage(getString(R.string.downloading_area))
    }

    override fun onDownloadError() {
        // Disables the switch so no new request can start while the error title is shown.
        binding.titleText.setText(R.string.download_error)
        disableDownloadButton()
    }

    override fun onDownloadCancelled() {
        binding.favoriteSwitch.isChecked = false
        binding.titleText.setText(R.string.downloads)
        enableDownloadButton()
    }

    override fun onDownloadReset() {
        enableDownloadButton()
        binding.favoriteSwitch.isChecked = false
    }

    override fun startOfflineDownload(mapResponse: GeneralProductMapResponse, offlineMapDb: OfflineMapDb) {
        // The region is keyed by the offline map's database id. Both name and productId come from
        // mapAreas, so they are null when mapAreas is null.
        val offlineRegionModel = OfflineRegionModel(offlineMapDb.id, mapResponse.mapAreas?.name, "Kompass")
        offlineRegionModel.productId = mapResponse.mapAreas?.productId

        Navigator.startMapUpdate(
            offlineRegionModel, offlineMapDb.latLngBoundsForDownload,
            0.0, this, true
        )
        // Stored so that cancelDownload and the content click refer to this download's map.
        offlineMapId = offlineMapDb.id
    }

    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
    }
}
