/*
 * Shows the details of one tour. The launching intent carries either a parcelled summary or a bare
 * tour id; the screen binds whatever it has at once and then asks the presenter to load the full
 * model. The presenter answers through the view callbacks: showTour fills the characteristics,
 * author, checkpoints, images and map panels, and other callbacks report weather, likes and
 * download state. User actions go out through presenter methods or IntentLauncher.navigator. Most
 * handlers read the shared tourDetails field and do nothing until showTour has set it. Paid
 * content is gated by isKompassTourLocked, and the MapView lifecycle is forwarded by hand from the
 * activity and window callbacks.
 */
package eu.ixmero.kompass.view.activity.tours

import app.cards.DailyWeatherAdapter
import app.cards.ImageAdapter
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.method.ScrollingMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import app.contract.TourDetailsView2
import app.binding.ItineraryDetailsBinding
import app.binding.MainActivityBinding
import app.binding.ProfileBinding
import app.binding.ProgressCardBinding
import app.binding.RecyclerPanelBinding
import app.binding.ScrollContentBinding
import app.di.Injector
import app.dialog.DialogHost
import app.dialog.InputDialog
import eu.ixmero.kompass.R
import eu.ixmero.kompass.exceptions.NullIntentException
import eu.ixmero.kompass.model.DownloadState
import eu.ixmero.kompass.model.ImageModel
import eu.ixmero.kompass.model.OfflineRegionModel
import eu.ixmero.kompass.model.TourDetailsModel
import eu.ixmero.kompass.model.WhiteConfigFile
import eu.ixmero.kompass.model.db_models.LocationDb
import eu.ixmero.kompass.model.db_models.VariantsDb
import app.events.DownloadFinishedEvent
import app.events.TourFavoriteChangedEvent
import app.ui.extensions.CollapsingToolbarHelper
import app.ui.extensions.RecyclerViewUtils
import app.ui.extensions.animateMaxLines
import app.ui.extensions.applyDefaultStatusBar
import app.ui.extensions.clearLightSystemBars
import app.ui.extensions.expandToAllLines
import app.ui.extensions.formatHtml
import app.ui.extensions.getThemeColor
import app.ui.extensions.loadBitmap
import app.ui.extensions.loadUri
import app.ui.extensions.loadUrlWithPlaceholder
import app.ui.extensions.registerReceiverCompat
import app.ui.extensions.setBackIcon
import app.ui.extensions.setCloseIcon
import app.ui.extensions.setGone
import app.util.setHtmlText
import app.ui.extensions.setLightSystemBars
import app.ui.extensions.setStartDrawable
import app.ui.extensions.setupToolbar
import app.ui.extensions.showErrorSnackbar
import app.ui.extensions.setVisible
import app.ui.extensions.setVisibleOrGone
import app.ui.extensions.smoothScrollToPosition
import app.ui.extensions.whenLaidOut
import javax.inject.Inject
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.contract.TourDetailsPresenter
import com.bumptech.glide.load.model.LazyHeaders as AppSettings
import app.di.billing.AppSymbolManager
import app.tour.ui.CheckPointsAdapter
import app.tour.ui.TourTagsAdapter
import app.util.AppUtils
import app.util.DeviceUtils
import app.util.createDownloadCompleteReceiver
import app.util.enqueueAuthorizedDownload
import app.util.enqueueDownloadWithCert
import app.util.IntentLauncher
import app.util.MapHelper
import app.util.ViewUtils
import app.util.updateDownloadButton
import app.util.isDownloaded
import app.util.getToggleTextRes
import app.util.toDownloadState
import app.util.getDifficultyLabel
import app.util.normalizeDifficulty
import app.util.getDifficultyBackground
import app.util.formatDistanceKm
import app.util.formatDistanceWithZeroLabel
import app.util.getTrackTypeLabel
import app.util.getTrackTypeIcon
import app.util.getDifficultyColorRes
import app.util.getDifficultyIcon
import app.util.getFavoriteIcon
import app.util.getBooleanLabelRes
import app.util.getToggleIconRes
import app.util.getStatusTextRes
import app.util.getActivityTypeName
import app.util.getActivityBackgroundRes
import app.tour.TourWeatherInformation
import app.tour.WeatherInfoPoint

/**
 * Acts as the presenter's view, as the map's click listener and as the DialogHost that receives
 * the navigation type chosen in the navigation bottom sheet.
 */
class TourDetailsActivity : BaseActivity<TourDetailsPresenter>(), TourDetailsView2, MapboxMap.OnMapClickListener, DialogHost {
    /* ---------- MVP ---------- */
    @Inject
    lateinit var tourDetailsPresenter: TourDetailsPresenter

    /* ---------- Map ---------- */
    private var routeBoundsSet = false

    @Inject lateinit var navigationHelper: AppSettings

    /* ---------- Binding ---------- */
    private lateinit var tourId: String
    /**
     * Stays null until showTour runs. The activity also writes isLiked and isDownloaded on it, so
     * the model mirrors what the buttons and the overflow menu show.
     */
    private var tourDetails: TourDetailsModel? = null
    /**
     * Inflated in setupViews. getRootLayout and every panel accessor below read it, so setupViews
     * must run before any of them.
     */
    private lateinit var binding: MainActivityBinding

    /**
     * Besides showing the forecast, hasItems on this adapter is how updateWeatherVisibility tells
     * whether weather has already arrived.
     */
    @Inject lateinit var dailyWeatherListAdapter: DailyWeatherAdapter


    @Inject lateinit var tourWaypointsAdapter: CheckPointsAdapter
    @Inject lateinit var tourTagKeysAdapter: TourTagsAdapter
    @Inject lateinit var appSymbolManager: AppSymbolManager
    @Inject lateinit var whiteConfigFile: WhiteConfigFile

    /**
     * Created in onViewReady, registered in onStart and unregistered in onStop. Because it is
     * lateinit, onViewReady must assign it before onStart runs.
     */
    private lateinit var openFileAfterDownloadCompleteReceiver: BroadcastReceiver

    /**
     * Set from showTour. It only controls whether the delete entry of the overflow menu is
     * visible.
     */
    private var canDelete: Boolean = false
    /**
     * Read from the intent in onViewReady. When true, it bypasses the Kompass lock and the
     * subscription checks in every gate that looks at it.
     */
    private var isUnlockedProductTour = false
    /**
     * Written only by onAppBarOffsetChanged. updateLiked uses it to choose between the dark and
     * the white like icon.
     */
    private var isToolbarCollapsed = false

    /**
     * These accessors resolve the included panel on every read, so they are only usable after
     * binding has been inflated.
     */
    private val authorDetailsLayout
        get() = binding.includedPanel.authorDetailsLayout

    private val mapLayout
        get() = binding.includedPanel.mapLayout

    private val buttonsLayout
        get() = binding.includedPanel.tourDetailsButtonsLayout

    private val checkpointsLayout
        get() = binding.includedPanel.tourDetailsCheckPointsView

    private val characteristicsLayout
        get() = binding.includedPanel.tourMainCharacteristicsLayout

    private val weatherLayout
        get() = binding.includedPanel.weatherLayout
    /**
     * Assigned in onMapReady, before the style callback that uses it, so nothing here touches it
     * before the map is ready.
     */
    private lateinit var mapboxMap: MapboxMap
    /* ---------------- lifecycle ---------------- */
    override fun initDependencies() {
        // Must run before createPresenter, which returns the field that this injection fills.
        Injector.inject(this)
    }

    override fun createPresenter() = tourDetailsPresenter
    override fun getRootLayout(): View = binding.root

    /**
     * An empty response changes nothing, so the weather progress bar keeps spinning. A non-empty
     * one replaces the adapter items and hides the spinner.
     */
    override fun showWeatherInformation(weatherInformationResponse: ArrayList<Any>) {
        if (weatherInformationResponse.isNotEmpty()) {
            dailyWeatherListAdapter.items = weatherInformationResponse
            weatherLayout.weatherProgressBar.setGone()
        }
    }

    override fun finishScreen() = finish()
    /**
     * The drawable shown here is what shareTourScreenshot later converts to a bitmap. Until an
     * elevation image arrives, sharing does nothing.
     */
    override fun showElevationBitmap(bitmap: Bitmap) {
        val image = checkpointsLayout.elevationGraphImage
        image.setVisible()
        image.loadBitmap(bitmap)
    }

    override fun showElevationImage(uri: Uri) {
        val image = checkpointsLayout.elevationGraphImage
        image.setVisible()
        image.loadUri(uri)
    }

    override fun setupViews() {
        binding = MainActivityBinding.inflate(layoutInflater)
    }

    /**
     * The offline banner is shown exactly when connected is false. The weather panel follows the
     * same flag.
     */
    override fun onConnectivityStateChanged(connected: Boolean) {
        binding.includedHeader.internetConnectionLayout.setVisibleOrGone(!connected)
        updateWeatherVisibility(connected)
    }

    /**
     * Acts only while no forecast is loaded. Once items exist, a later loss of connectivity leaves
     * the panel alone. With no items, the panel shows only when online and not locked: online but
     * locked hides it.
     */
    private fun updateWeatherVisibility(visible: Boolean) {
        if (!dailyWeatherListAdapter.hasItems()) {
            if (visible && !isKompassTourLocked()) {
                binding.includedPanel.weatherLayout.root.setVisible()
            } else {
                binding.includedPanel.weatherLayout.root.setGone()
            }
        }
    }

    /**
     * loadTourFromIntent throws NullIntentException when the intent has neither tour extra, so the
     * recycler, listener and receiver setup after it never runs in that case.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        applyDefaultStatusBar()
        // A missing extra reads as false, which leaves the normal lock and subscription rules in
        // force.
        isUnlockedProductTour = intent.getBooleanExtra("isUnlockedProductTour.key", false)
        setupToolbar()
        loadTourFromIntent()
        setupRecyclerViews()
        setupClickListeners()
        // image3 and image4 act as the previous and next buttons of the image pager.
        binding.image3.setOnClickListener(::onPreviousImageClicked)
        binding.image4.setOnClickListener(::onNextImageClicked)
        openFileAfterDownloadCompleteReceiver = createDownloadCompleteReceiver(::setOfflineProgress)
    }

    override fun refreshConnectivity() {
        super.refreshConnectivity()
    }

    /**
     * Starts and resumes the MapView together when the window attaches. onDetachedFromWindow
     * undoes both steps in reverse order.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val mapView = mapLayout.mapView
        mapView.onStart()
        mapView.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView gets the saved state here before getMapAsync is ever called.
        // onSaveInstanceState below writes into the same bundle.
        mapLayout.mapView.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        showRatingPrompt(6)
        // Listens for the system DownloadManager completion broadcast, which covers the GPX files
        // queued by startGpxDownload.
        registerReceiverCompat(
            openFileAfterDownloadCompleteReceiver,
            IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"),
        )
    }

    override fun onStop() {
        super.onStop()
        // Balances the registration in onStart, so the receiver is attached only while the screen
        // is started.
        unregisterReceiver(openFileAfterDownloadCompleteReceiver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val mapView = mapLayout.mapView
        mapView.onPause()
        mapView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        val mapView = mapLayout.mapView
        mapView.onPause()
        mapView.onStop()
        mapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapLayout.mapView.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapLayout.mapView.onSaveInstanceState(outState)
    }

    /**
     * The toolbar's home arrow behaves exactly like the system back action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each adapter is attached once here. Later data reaches the lists by replacing adapter items,
     * not by creating new adapters.
     */
    private fun setupRecyclerViews() {
        characteristicsLayout.tourTagsRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        characteristicsLayout.tourTagsRecyclerView.adapter = tourTagKeysAdapter
        RecyclerViewUtils.applyListDefaults(characteristicsLayout.tourTagsRecyclerView)
        characteristicsLayout.tourTagsRecyclerView.isNestedScrollingEnabled = false

        // Погода
        weatherLayout.weatherRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        weatherLayout.weatherRecyclerView.adapter = dailyWeatherListAdapter
        RecyclerViewUtils.applyListDefaults(weatherLayout.weatherRecyclerView)

        // Чекпоинты
        checkpointsLayout.descriptionsRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        checkpointsLayout.descriptionsRecyclerView.adapter = tourWaypointsAdapter
    }

    private fun setupToolbar() {
        val tb: Toolbar = binding.toolbar
        // The toolbar title is left empty because the separate toolbarTitle view shows the tour
        // name once the bar collapses.
        app.ui.extensions.setupToolbar(this, tb, "", R.drawable.back)
        CollapsingToolbarHelper.applyToolbarColor(binding.collapsingToolbarLayout, getThemeColor(R.color.coloPrimary))
        // Every scroll of the app bar goes through onAppBarOffsetChanged, which switches the
        // collapsed and expanded styling.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener(::onAppBarOffsetChanged))
        binding.frame.setOnClickListener(::onMoreOptionsClicked)
    }

    /**
     * The weather panel's detailsButton opens the weather screen, and both mapButton and the map
     * title open the full map.
     */
    private fun setupClickListeners() {
        weatherLayout.detailsButton.setOnClickListener(::onStartTourClicked)
        binding.logo.setOnClickListener(::onLikeButtonClicked)
        buttonsLayout.navigationButton.setOnClickListener { onStartNavigationClicked() }
        buttonsLayout.mapButton.setOnClickListener(::onAddToTourClicked)
        buttonsLayout.downloadLayout.setOnClickListener(::onDownloadButtonClicked)
        mapLayout.titleView.setOnClickListener(::onOpenMapClicked)
    }

    /**
     * When both extras are present, the parcelled details win and the bare id is ignored.
     */
    private fun loadTourFromIntent() {
        when {
            intent.hasExtra(TOUR_DETAILS_KEY) -> loadTourFromDetails()
            intent.hasExtra(TOUR_KEY) -> loadTourFromId()
            else -> throw NullIntentException("Tour information is missing.")
        }
    }

    /**
     * If the extra cannot be read back as a TourModelNavigationObject, nothing is bound and no
     * load is requested.
     */
    private fun loadTourFromDetails() {
        val t = intent.getParcelableExtra<TourModelNavigationObject>(TOUR_DETAILS_KEY)
        if (t != null) applyNavigationObject(t)
    }

    /**
     * A null id extra is skipped silently: tourId stays unassigned and the presenter is never
     * asked to load.
     */
    private fun loadTourFromId() {
        intent.getStringExtra(TOUR_KEY)?.let {
            tourId = it
            (presenter as TourDetailsPresenter).loadTour(it)
        }
    }

    /**
     * Binds the parcelled summary at once so the screen is not blank while the full model loads.
     * tourDetails is still null here, so updateLiked and updateDownloadStateUi change only views.
     * The empty track type keeps the track-type loader visible until showTour supplies the real
     * value.
     */
    private fun applyNavigationObject(o: TourModelNavigationObject) = with(o) {
        tourId = id
        updateDownloadStateUi(isTourDownloaded.toDownloadState())
        updateLiked(liked)
        bindTitles(title, subtitle)
        setTourType(activityType)
        setDifficulty(difficulty)
        bindStatistics(duration, heightDown, heightUp, distance.toDouble(), "")
        (presenter as TourDetailsPresenter).loadTour(tourId)
    }

    /* ---------------- binding helpers ---------------- */
    private fun bindTitles(title: String, subtitle: String) {
        // The title is rendered as HTML in both places. An empty subtitle hides its view, and a
        // non-empty one makes it visible again.
        binding.toolbarTitle.setHtmlText(title)
        characteristicsLayout.tourTitle.setHtmlText(title)
        if (subtitle.isEmpty()) {
            characteristicsLayout.tourSubtitle.setGone()
        } else {
            characteristicsLayout.tourSubtitle.setVisible()
            characteristicsLayout.tourSubtitle.text = subtitle
        }
    }

    private fun setTourType(activityType: String) {
        // Both the label and the start-side icon come from the raw activityType string.
        characteristicsLayout.tourType.setText(getActivityTypeName(this, activityType))
        characteristicsLayout.tourType.setStartDrawable(getActivityBackgroundRes(activityType))
    }

    private fun setDifficulty(difficulty: Int) {
        // The label uses the normalized difficulty, while the background on the next statement
        // takes the raw value.
        characteristicsLayout.tourDifficulty.setText(
            getDifficultyLabel(this, normalizeDifficulty(difficulty))
        )
        characteristicsLayout.tourDifficulty.setStartDrawable(getDifficultyBackground(difficulty))
    }

    private fun bindStatistics(
        duration: String,
        heightDown: Double,
        heightUp: Double,
        distance: Double,
        trackType: String,
    ) {
        // emptyView shows the duration, ratingView the distance, subtitleView the descent and
        // timeView the ascent. Each number is formatted as a float with a string template.
        characteristicsLayout.emptyView.text = duration
        characteristicsLayout.ratingView.text =
            getString(R.string.tour_details_distance, formatDistanceKm(distance.toFloat(), this))
        characteristicsLayout.subtitleView.text =
            getString(R.string.tour_details_hor, formatDistanceWithZeroLabel(heightDown.toFloat(), this))
        characteristicsLayout.timeView.text =
            getString(R.string.tour_details_hor, formatDistanceWithZeroLabel(heightUp.toFloat(), this))
        // An empty track type leaves the loader showing and the text hidden. This is the case for
        // the parcelled summary, which always passes an empty string.
        if (trackType.isNotEmpty()) {
            characteristicsLayout.trackTypeTextView.text = getTrackTypeLabel(trackType, this)
            // Sets only the start drawable. A zero for the other sides means no drawable is set
            // there.
            characteristicsLayout.trackTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getTrackTypeIcon(trackType),
                0,
                0,
                0,
            )
            characteristicsLayout.trackTypeLoading.setGone()
            characteristicsLayout.trackTypeTextView.setVisible()
        }
    }

    /**
     * Each non-empty text is wrapped in its string template and rendered as HTML. An empty text
     * hides its view, and this method never makes a view visible again.
     */
    private fun bindStartAndCharacter(start: String, character: String) {
        if (character.isEmpty()) {
            characteristicsLayout.characterDescription.setGone()
        } else {
            val text = getString(R.string.characteristic_template, character)
            characteristicsLayout.characterDescription.text = text.formatHtml(this)
        }
        if (start.isEmpty()) {
            characteristicsLayout.startDescription.setGone()
        } else {
            val text = getString(R.string.text_start, start)
            characteristicsLayout.startDescription.text = text.formatHtml(this)
        }
    }

    /**
     * With no images, the pager gets one ImageModel built from two empty strings, so it still
     * shows a single page. The previous and next buttons appear only with two or more images and
     * are never hidden here.
     */
    private fun TourDetailsActivity.bindImages(model: TourDetailsModel) {
        if (model.images.isEmpty()) {
            val list = arrayListOf<ImageModel?>(ImageModel("", ""))
            binding.tourImagesViewPager.adapter = ImageAdapter(this, list)
        } else {
            binding.tourImagesViewPager.adapter = ImageAdapter(this, model.images)
        }
        if (model.images.size > 1) binding.viewPagerNavigationButtons.setVisible()
    }

    /**
     * Swaps the tag loader for the list, even when tagKeys is empty.
     */
    private fun bindTags(model: TourDetailsModel) {
        characteristicsLayout.tourTagsRecyclerViewLoading.setGone()
        characteristicsLayout.tourTagsRecyclerView.setVisible()
        tourTagKeysAdapter.items = model.tagKeys
    }

    /**
     * Null variants are dropped before submission. An empty list leaves the checkpoint progress
     * bar visible.
     */
    private fun bindDescriptions(descriptions: List<VariantsDb?>) {
        if (descriptions.isNotEmpty()) {
            tourWaypointsAdapter.submitCheckPoints(descriptions.filterNotNull())
            checkpointsLayout.checkpointsProgressBar.setGone()
        }
    }

    /* ---------------- map ---------------- */
    private fun onMapReady(map: MapboxMap) {
        // Only stores the map and requests the classic style. All further setup waits for the
        // style callback.
        mapboxMap = map
        mapboxMap.setStyle(MapHelper.classicStyle()) { mapStyle -> onMapStyleLoaded(map, mapStyle) }
    }

    /**
     * The symbol manager needs a loaded style. If the style is null, its initialization is
     * skipped, yet the click listener, UI settings and route fitting still run.
     */
    private fun onMapStyleLoaded(map: MapboxMap, mapStyle: Style?) {
        if (mapStyle != null) {
            appSymbolManager.initialize(mapLayout.mapView, map, mapStyle)
        }
        mapboxMap.addOnMapClickListener(this)
        mapboxMap = map
        map.getUiSettings().setLogoEnabled(false)
        map.getUiSettings().setAttributionEnabled(false)
        map.getUiSettings().setCompassEnabled(false)
        // Caps zoom at 15, which also limits how far fitMapToRoute can zoom into a short route.
        map.setMaxZoomPreference(15.0)
        fitMapToRoute()
    }

    /**
     * Example: with three points, the camera fits their bounds with a padding of three times
     * dimen_8, a polyline is drawn in the difficulty colour, and markers A and B mark the first
     * and last points. With exactly one point, the camera centres on it at zoom 14 with no line or
     * markers. A null or empty list leaves the map untouched.
     */
    private fun fitMapToRoute() {
        if (!AppUtils.isListEmpty(tourDetails?.points)) {
            routeBoundsSet = true
            val latLngs = MapHelper.locationDbsToLatLngs(tourDetails?.points)
            val builder = LatLngBounds.Builder()
            builder.includes(latLngs)
            if (latLngs.size > 1) {
                val context = mapLayout.mapView.context
                val padding = context.resources.getDimensionPixelOffset(R.dimen.dimen_8) * 3
                mapboxMap.moveCamera(MapHelper.boundsCameraUpdate(builder.build(), padding))
                MapHelper.drawPolylineWithColor (mapboxMap, latLngs, context, getDifficultyColorRes(tourDetails?.difficulty))
                val startLatLng = latLngs[0]
                appSymbolManager.createTextSymbol(startLatLng, getDifficultyIcon(tourDetails?.difficulty), "A", "tourDetailsMarker")
                val endLatLng = latLngs[latLngs.size - 1]
                // Marker B is skipped when the route ends exactly where it starts, because it
                // would cover A on a loop.
                if (startLatLng.getLatitude() != endLatLng.getLatitude() || startLatLng.getLongitude() != endLatLng.getLongitude()) {
                    appSymbolManager.createTextSymbol(endLatLng, getDifficultyIcon(tourDetails?.difficulty), "B", "tourDetailsMarker")
                }
            } else {
                mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(MapHelper.buildCameraPosition(latLngs[0], 14.0)))
            }
        }
    }

    /**
     * Any tap on the map opens the full map screen, subject to the same lock as the map button.
     * Returning true consumes the tap.
     */
    override fun onMapClick(point: LatLng): Boolean {
        openTourInMap()
        return true
    }

    /* ---------------- data ---------------- */
    private fun shareTourScreenshot() {
        // Needs both the model and an elevation graph drawable. If either is missing, nothing
        // happens. The unlocked-product flag selects shareUnlockedTour instead of shareTour.
        tourDetails?.let {
            if (isUnlockedProductTour) {
                checkpointsLayout.elevationGraphImage.drawable?.let { image: Drawable ->
                    (presenter as TourDetailsPresenter).shareUnlockedTour(it, true, image.toBitmap())
                }
            } else {
                checkpointsLayout.elevationGraphImage.drawable?.let { image ->
                    (presenter as TourDetailsPresenter).shareTour(it, true, image.toBitmap())
                }
            }
        }
    }

    /**
     * Main entry point for loaded data. tourDetails is assigned first so the helpers that read it,
     * such as the lock check, updateLiked and fitMapToRoute, see the new model. Every call also
     * calls getMapAsync again through setupMap.
     */
    override fun showTour(tour: TourDetailsModel, canDelete: Boolean) {
        tourDetails = tour
        hideDescriptionsOffline()
        // Stored for showOverflowMenu, which only reads it when the menu is opened.
        this.canDelete = canDelete
        bindTags(tour)
        bindDescriptions(tour.descriptions)
        updateLiked(tour.isLiked)
        bindImages(tour)
        bindTitles(tour.title, tour.subtitle)
        setTourType(tour.activityType)
        setDifficulty(tour.difficulty)
        bindStatistics(tour.getDuration(this), tour.heightDown, tour.heightUp, tour.distance, tour.trackType)
        bindStartAndCharacter(tour.start, tour.character)
        // The first route point is sent to the presenter as a WeatherInfoPoint, in latitude then
        // longitude order.
        tour.getFirstPointOfTour()?.let { centerOnLocation(it) }
        setupMap()
        // A null teaser becomes an empty string, which hides the description block inside
        // bindAuthor.
        bindAuthor(tour.author, tour.getAuthorImageUrl(), tour.teaser ?: "")
    }

    /**
     * Always swaps the author loader for the author row. A null author name is written straight
     * into the TextView.
     */
    private fun bindAuthor(author: String?, authorImageUrl: String?, teaser: String) {
        authorDetailsLayout.authorDetailsProgressBar.setGone()
        authorDetailsLayout.authorLayout.setVisible()
        authorDetailsLayout.nameText.text = author
        authorDetailsLayout.authorImageView.loadUrlWithPlaceholder(authorImageUrl, R.drawable.profile_bg)
        // The read-more control is wired only when there is a teaser. Otherwise the whole
        // description block is hidden.
        if (teaser.isNotEmpty()) {
            authorDetailsLayout.tourDescriptionTextView.setHtmlText(teaser)
            setupReadMore(
                authorDetailsLayout.readMoreImageView,
                authorDetailsLayout.readMoreTextView,
                authorDetailsLayout.tourDescriptionTextView,
                authorDetailsLayout.readMoreLayout,
                authorDetailsLayout.fadeEffectImageView,
            )
        } else {
            authorDetailsLayout.tourDescriptionLayout.setGone()
        }
    }

    /**
     * Runs only when the tour is locked. It hides the weather panel and the checkpoint list
     * whatever the connectivity.
     */
    private fun hideDescriptionsOffline() {
        if (isKompassTourLocked()) {
            weatherLayout.root.setGone()
            checkpointsLayout.descriptionsRecyclerView.setGone()
        }
    }

    private fun setupMap() {
        // The map work continues asynchronously in onMapReady once the MapView has its map.
        mapLayout.mapView.getMapAsync(::onMapReady)
    }

    private fun centerOnLocation(location: LocationDb) {
        (presenter as TourDetailsPresenter).requestCenter(WeatherInfoPoint(location.latitude, location.longitude))
    }

    /* ---------------- interactions ---------------- */
    private fun onStartTourClicked(view: View) {
        // This gate checks only the subscription and the unlocked flag, not whether the tour is a
        // Kompass tour. Without either, a retry dialog is shown.
        if (!(presenter as TourDetailsPresenter).hasSubscription() && !isUnlockedProductTour) {
            showRetryDialog()
        } else {
            // The first coordinate pair is read as [longitude, latitude]: index 1 becomes the
            // latitude. With no geometry, nothing happens.
            tourDetails?.geoObject?.coordinates?.get(0)?.let { r1 ->
                val routeDetails = TourWeatherInformation(tourDetails?.title, WeatherInfoPoint(r1[1], r1[0]))
                IntentLauncher.navigator.openWeatherScreen(this@TourDetailsActivity, routeDetails)
            }
        }
    }

    private fun onAddToTourClicked(view: View) = openTourInMap()

    /**
     * Returns true for every item, so the popup always treats the click as handled.
     */
    private fun onOverflowItemClicked(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.favourite -> toggleLike()
            R.id.download -> {
                // From the menu, a downloaded tour's download is deleted at once without the
                // confirmation dialog that the download button shows. A tour that is not
                // downloaded goes to shareTourScreenshot.
                if (tourDetails?.isDownloaded == true) {
                    tourDetails?.id?.let {
                        (presenter as TourDetailsPresenter).deleteDownload(it)
                    }
                } else {
                    shareTourScreenshot()
                }
            }
            R.id.delete -> {
                logEvent("delete_tour_button")
                tourDetails?.id?.let {
                    (presenter as TourDetailsPresenter).deleteTour(it)
                }
            }
            R.id.quick_share -> {
                // Uses the shared lock, so sharing is refused only for a locked Kompass tour
                // without a subscription.
                if (isKompassTourLocked()&& !isUnlockedProductTour) {
                    showRetryDialog()
                } else {
                    tourDetails?.let {
                        tourDetailsPresenter.shareTourLink(it.id, it.title)
                    }
                }
            }
            // Reuses the DialogHost callback, which also dismisses any open navigation sheet.
            R.id.external -> onNavigationTypeSelected("external")
            R.id.map -> openTourInMap()
        }
        return true
    }

    /**
     * car, bike and hike start turn-by-turn navigation, and external opens navigation to the first
     * route point. Any other value does nothing, but the navigation sheet is dismissed in every
     * case.
     */
    override fun onNavigationTypeSelected(navigationType: String) {
        when (navigationType) {
            "car", "bike", "hike" -> startNavigation(navigationType)
            "external" -> navigateToFirstPoint()
        }
        dismissNavigationDialog()
    }

    override fun showNetworkError() {
        ViewUtils.showDialog(this)
    }

    /**
     * With no model, nothing opens. A locked tour shows the retry dialog instead of the map.
     */
    private fun openTourInMap() {
        if (!isKompassTourLocked()) {
            tourDetails?.let { IntentLauncher.navigator.openTourMap(this, it) }
        } else {
            showRetryDialog()
        }
    }

    /**
     * Needs the model and its first point. Without either, the call does nothing.
     */
    private fun navigateToFirstPoint() {
        tourDetails?.getFirstPointOfTour()?.let {
            val dest = LatLng(it.latitude, it.longitude)
            IntentLauncher.navigator.openNavigationToPoint(this, dest)
        }
    }

    private fun startNavigation(type: String) {
        IntentLauncher.navigator.openNavigation(this, tourDetails, type)
    }

    /**
     * Example: when the user is logged in, has no subscription, the tour is not unlocked and it is
     * a Kompass tour, the confirmation dialog appears. When logged in otherwise, navigation opens.
     * When logged out, onLoginRequired runs instead.
     */
    private fun onStartNavigationClicked() {
        val tour = tourDetails ?: return
        val isKompassTour = tour.isKompassTour()
        val tourPresenter = presenter as TourDetailsPresenter
        if (tourPresenter.isLoggedIn()) {
            if (!tourPresenter.hasSubscription() && !isUnlockedProductTour && isKompassTour) {
                showConfirmationDialog()
            } else {
                openTourNavigation()
            }
        } else {
            onLoginRequired()
        }
    }

    /**
     * Cancel only closes the dialog. Continue closes it and opens the start screen, not the
     * navigation.
     */
    private fun showConfirmationDialog() {
        AlertDialog.Builder(this).setMessage(getString(R.string.confirm_navigation_message))
            .setNegativeButton(R.string.cancel, ::dismissDialog)
            .setPositiveButton(R.string.label_continue, ::onConfirmDialogPositive)
            .show()
    }

    private fun openTourNavigation() {
        IntentLauncher.navigator.openTourNavigationScreen(this, tourDetails)
    }

    /* ------------ offline map ------------ */
    override fun onDownloadChanged(isOffline: Boolean) {
        // The DownloadState passed on also writes isDownloaded, so the last statement stores the
        // same value a second time.
        if (isOffline) {
            updateDownloadStateUi(DownloadState.DOWNLOADED)
        } else {
            updateDownloadStateUi(DownloadState.NOT_DOWNLOADED)
        }
        tourDetails?.isDownloaded = isOffline
    }

    override fun onRegionSelected(
        offline: Boolean,
        latLngBounds: LatLngBounds,
        offlineRegionModel: OfflineRegionModel,
        id: String,
        showName: Boolean,
    ) {
        // For an offline region, the name dialog appears only when Wi-Fi is off and showName is
        // set. Otherwise the download starts at once. For a non-offline region, a confirmation
        // dialog comes first and then the Wi-Fi check, which ignores showName.
        if (offline) {
            if (!DeviceUtils.isWifiConnected(this) && showName) {
                showRegionNameDialog(latLngBounds, offlineRegionModel)
            } else {
                downloadRegion(latLngBounds, offlineRegionModel)
            }
        } else {
            // The text entered in this dialog is not passed on. Only confirming it matters.
            object: InputDialog(this, R.string.route_name_info, R.string.download_region_message,
                R.string.dialog_label_ok, R.string.dialog_label_cancel, false) {
                override fun onInputConfirmed(inputValue: String) {
                    super.onInputConfirmed(inputValue)
                    if (!DeviceUtils.isWifiConnected(this@TourDetailsActivity)) {
                        showRegionNameDialog(latLngBounds, offlineRegionModel)
                    } else {
                        downloadRegion(latLngBounds, offlineRegionModel)
                    }
                }

            }.show()
        }
    }

    /**
     * The entered name is not used either. Confirming the dialog just starts the download.
     */
    private fun showRegionNameDialog(bounds: LatLngBounds, model: OfflineRegionModel) {
        object: InputDialog(
            this,
            R.string.route_name_info,
            R.string.enter_new_route_name,
            R.string.dialog_label_ok,
            R.string.dialog_label_cancel,
            false,
        ) {
            override fun onInputConfirmed(inputValue: String) {
                super.onInputConfirmed(inputValue)
                downloadRegion(bounds, model)
            }
        }.show()
    }

    /**
     * Puts the button into the progress state before handing a single-element bounds list to the
     * navigator. The final state arrives later through a download event or callback.
     */
    private fun downloadRegion(bounds: LatLngBounds, model: OfflineRegionModel) {
        updateDownloadStateUi(DownloadState.IN_PROGRESS)
        val boundsList = ArrayList<LatLngBounds>(1).apply { add(bounds) }
        IntentLauncher.navigator.startMapDownload(model, boundsList, 0.0, this)
    }

    /**
     * Because the event is sticky, it is delivered even if it was posted before this activity
     * registered. Removing it at once stops a later registration from receiving the same event
     * again. An event with a null filePath is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(downloadFinishedEvent: DownloadFinishedEvent?) {
        EventBus.getDefault().removeStickyEvent(downloadFinishedEvent)
        if (downloadFinishedEvent?.filePath != null) {
            updateDownloadStateUi(DownloadState.DOWNLOADED)
        }
    }

    /**
     * The dialog has no title (0). On confirmation, the button shows progress until the presenter
     * reports the new state through onDownloadChanged or onDownloadStateUpdated.
     */
    private fun confirmDeleteDownload(id: String) {
        object: InputDialog(this, 0, R.string.delete_map_question, R.string.dialog_label_ok, R.string.dialog_label_cancel, false) {
            override fun onInputConfirmed(inputValue: String)  {
                super.onInputConfirmed(inputValue)
                logEvent("delete_map_button")
                updateDownloadStateUi(DownloadState.IN_PROGRESS)
                (presenter as TourDetailsPresenter).deleteDownload(id)
            }

        }.show()
    }

    //Interface
    override fun getToolbarTitle() = ""

    /**
     * Shows the message as an error snackbar anchored to the coordinator view.
     */
    override fun showMessage(errorMessage: String) {
        showErrorSnackbar(this, errorMessage, R.id.coordinator)
    }

    /**
     * needAuth selects the enqueue variant that sends the token. The tour name is used as the
     * download title, its description and, with a .gpx suffix, the file name.
     */
    override fun startGpxDownload(tourId: String, tourName: String, token: String, needAuth: Boolean) {
        if (needAuth) {
            enqueueAuthorizedDownload(buildGpxUrl(id = tourId), tourName, tourName, buildGpxFileName(tourName), token)
        } else {
            enqueueDownloadWithCert(buildGpxUrl(id = tourId), tourName, tourName, buildGpxFileName(tourName))
        }
    }

    /**
     * Example: for id 42 with a logged-in user, the result is the chosen host without its trailing
     * slash, then /v2/user/tour/42/gpx, then ?apiKey=...&key=... . A logged-out user gets
     * /v2/tour/42/gpx instead.
     */
    private fun buildGpxUrl(id: String): String {
        val key = getString(R.string.tour_service_key)
        val apiKey = whiteConfigFile.apiKey
        // The feature check picks the main tour host or the staging host string.
        val baseUrl = getString(if (AppUtils.isFeatureAvailable()) R.string.tour_host else R.string.tour_staging_host).removeSuffix("/")
        val path = if ((presenter as TourDetailsPresenter).isLoggedIn()) "/v2/user/tour/$id/gpx" else "/v2/tour/$id/gpx"
        val query = "?apiKey=$apiKey&key=$key"
        return baseUrl + path + query
    }

    /**
     * The title is used as it is. For example, Ridge Walk becomes Ridge Walk.gpx.
     */
    private fun buildGpxFileName(title: String): String = "$title.gpx"

    /**
     * The tourId argument is not compared with this screen's tour, so any report updates the
     * button.
     */
    override fun onDownloadStateUpdated(isDownloaded: DownloadState, tourId: String) {
        updateDownloadStateUi(isDownloaded)
    }

    /* ---------------- overflow menu ---------------- */
    private fun onMoreOptionsClicked(view: View) = showOverflowMenu(view)

    /**
     * Reflection reaches the popup's private mPopup helper and calls setForceShowIcon(true) on it.
     * If the field or method is missing, the exception is printed and the menu shows without
     * icons.
     */
    private fun showOverflowMenu(view: View) {
        val popupMenu = PopupMenu(this, view)
        // force the popup to show item icons
        try {
            val rflds = popupMenu.javaClass.declaredFields
            for (f in rflds) {
                if (f.name == "mPopup") {
                    f.isAccessible = true
                    val menuPopupHelper = f[popupMenu]
                    if (menuPopupHelper != null) {
                        val setForceIcons = Class.forName(menuPopupHelper.javaClass.name)
                            .getMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                        setForceIcons.invoke(menuPopupHelper, true)
                        break
                    }
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
        popupMenu.menuInflater.inflate(R.menu.popup_menu, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(::onOverflowItemClicked)
        // Items are adjusted after show(). When tourDetails is null, they keep the states defined
        // in the menu resource.
        popupMenu.show()
        tourDetails?.let {
            val isLiked = it.isLiked
            popupMenu.menu.findItem(R.id.favourite).apply {
                setIcon(getFavoriteIcon(isLiked))
                setTitle(getBooleanLabelRes(isLiked))
            }
            val isDownloaded = it.isDownloaded
            popupMenu.menu.findItem(R.id.download).apply {
                setIcon(getToggleIconRes(isDownloaded))
                setTitle(getStatusTextRes(isDownloaded))
            }
            // The delete entry is visible only when showTour reported that the user may delete
            // this tour.
            popupMenu.menu.findItem(R.id.delete).isVisible = canDelete
        }
    }

    /* ---------------- like / download ---------------- */
    private fun updateDownloadStateUi(downloadState: DownloadState) {
        // The IN_PROGRESS state changes only the button and its indicator. It leaves the label and
        // the model's isDownloaded flag as they were, so an interrupted operation keeps the last
        // settled text.
        val button = buttonsLayout.downloadButton
        val indicator = buttonsLayout.downloadLoadingProgressBar
        updateDownloadButton(downloadState, button, indicator)
        // обновляем текст
        if (downloadState != DownloadState.IN_PROGRESS) {
            val downloaded = isDownloaded(downloadState)
            tourDetails?.isDownloaded = downloaded
            buttonsLayout.titleText.setText(getToggleTextRes(downloaded))
        }
    }

    private fun setOfflineProgress(progress: Long) = Unit

    /**
     * The presenter gets the current liked state and the download flag. The icon changes only when
     * the presenter answers through onLikeChanged.
     */
    private fun toggleLike() {
        tourDetails?.let { tour ->
            if (tour.isLiked) logEvent("like_tour_button")
            (presenter as TourDetailsPresenter).onLikeToggled(tour.isLiked, tourId, tour.isDownloaded)
        }
    }

    /**
     * The TourFavoriteChangedEvent tells other subscribers about the new like state for this tour
     * id.
     */
    override fun onLikeChanged(liked: Boolean, tourId: String) {
        updateLiked(liked)
        EventBus.getDefault().post(TourFavoriteChangedEvent(liked, tourId))
    }

    /**
     * The collapsed toolbar uses the dark icon variant and the expanded header uses the white one.
     * Both are read from tourDetails, so a null model shows the not-liked icon.
     */
    private fun updateLiked(isLiked: Boolean) {
        tourDetails?.isLiked = isLiked
        if (isToolbarCollapsed) updateLikeIconLiked() else updateLikeIconUnliked()
    }

    private fun onLikeButtonClicked(view: View) = toggleLike()

    /**
     * A downloaded tour asks for confirmation before its download is deleted. Otherwise the click
     * goes to shareTourScreenshot.
     */
    private fun onDownloadButtonClicked(view: View) {
        if (tourDetails?.isDownloaded == true) {
            confirmDeleteDownload(tourId)
        } else {
            shareTourScreenshot()
        }
    }
    /* ---------------- read more ---------------- */
    private fun setupReadMore(
        image: ImageView, text: TextView, description: TextView, layout: LinearLayout,
        fadeEffect: ImageView, ) {
        // lineCount is only known after layout, so the visibility check waits for whenLaidOut.
        val ctx = this
        description.setVisible()
        description.movementMethod = ScrollingMovementMethod()

        description.whenLaidOut { updateReadMoreVisibility(description, layout, fadeEffect) }
        layout.setOnClickListener { toggleReadMore(description, image, text, ctx, fadeEffect) }
    }

    private fun updateReadMoreVisibility(description: TextView, layout: LinearLayout, fadeEffect: ImageView) {
        // The control and the fade appear only when the text runs past 4 lines, the same count
        // toggleReadMore collapses to.
        if (description.lineCount > 4) {
            layout.setVisible()
            fadeEffect.setVisible()
        }
    }

    /**
     * maxLines equal to 4 is treated as the collapsed state. Any other value collapses the text
     * again with an animation. A locked tour cannot expand and shows the retry dialog.
     */
    private fun toggleReadMore(
        description: TextView,
        image: ImageView,
        text: TextView,
        ctx: Context,
        fadeEffect: ImageView,
    ) {
        if (!isKompassTourLocked()) {
            if (description.maxLines == 4) {
                description.expandToAllLines()
                image.setImageResource(R.drawable.ic_minus)
                text.text = ctx.getString(R.string.label_read_less)
                fadeEffect.setGone()
            } else {
                fadeEffect.setVisible()
                text.text = ctx.getString(R.string.label_read_more)
                image.setImageResource(R.drawable.ic_plus)
                description.animateMaxLines(4)
            }
        } else {
            showRetryDialog()
        }
    }

    private fun onOpenMapClicked(view: View) = openTourInMap()

    private fun onNextImageClicked(view: View) = showNextImage()
    private fun onPreviousImageClicked(view: View) = showPreviousImage()

    /**
     * Example: with 3 images and current item 2, the next index 3 is not below 3, so nothing
     * moves. With no adapter, nothing happens. Otherwise the pager scrolls over 700 ms.
     */
    private fun showNextImage() {
        val nextItem = binding.tourImagesViewPager.currentItem + 1
        val adapter = binding.tourImagesViewPager.adapter
        if (adapter != null) {
            if (nextItem >= adapter.itemCount) return
            binding.tourImagesViewPager.smoothScrollToPosition(nextItem, 700L)
        }
    }

    /**
     * Stops at index 0. A previous index of -1 returns before any scroll.
     */
    private fun showPreviousImage() {
        val previousItem = binding.tourImagesViewPager.currentItem - 1
        val adapter = binding.tourImagesViewPager.adapter
        if (adapter != null) {
            if (previousItem < 0) return
            binding.tourImagesViewPager.smoothScrollToPosition(previousItem, 700L)
        }
    }

    /* ---------------- collapsing toolbar ---------------- */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Example with a scroll range of 400: an offset of -400 applies the collapsed style, -150
        // applies the expanded style, and -300 changes nothing. The gap between half and full
        // range keeps the style from flickering during a scroll.
        if (abs(verticalOffset) == appBarLayout.totalScrollRange) {
            binding.toolbarTitle.setVisible()
            setBackIcon()
            setLightSystemBars()
            binding.image1.setImageResource(R.drawable.bg_round)
            updateLikeIconLiked()
            isToolbarCollapsed = true
        } else if (abs(verticalOffset) <= appBarLayout.totalScrollRange / 2) {
            binding.toolbarTitle.setGone()
            setCloseIcon()
            clearLightSystemBars()
            binding.image1.setImageResource(R.drawable.ic_more_white)
            updateLikeIconUnliked()
            isToolbarCollapsed = false
        }
    }

    /**
     * Used when collapsed: the filled icon when liked, otherwise the dark border icon.
     */
    private fun updateLikeIconLiked() {
        val isLiked = tourDetails?.isLiked ?: false
        binding.logo.setImageResource(
            if (isLiked) R.drawable.ic_favorite_filled else R.drawable.ic_favorite_border_dark
        )
    }

    /**
     * Used when expanded: the filled icon when liked, otherwise the white border icon.
     */
    private fun updateLikeIconUnliked() {
        val isLiked = tourDetails?.isLiked ?: false
        binding.logo.setImageResource(
            if (isLiked) R.drawable.ic_favorite_filled else R.drawable.ic_favorite_border_white
        )
    }

    override fun dismissDialogs() = dismissNavigationDialog()
    private fun dismissDialog(dialog: DialogInterface, which: Int) = dialog.dismiss()

    /**
     * Finds the navigation sheet by its fragment tag. If it is not shown, nothing happens.
     */
    private fun dismissNavigationDialog() {
        val fragment = supportFragmentManager.findFragmentByTag("TourNavigationDialogFragment.Fragment.Tag")
        if (fragment != null) {
            (fragment as BottomSheetDialogFragment).dismiss()
        }
    }

    private fun onConfirmDialogPositive(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        IntentLauncher.navigator.openStartScreen(this)
    }

    /**
     * The unlocked-product flag always wins. Otherwise the tour is locked only when it is a
     * Kompass tour and the presenter reports no subscription. A null model counts as unlocked.
     */
    private fun isKompassTourLocked(): Boolean {
        return if (isUnlockedProductTour) false
        else tourDetails?.isKompassTour() == true && !(presenter as TourDetailsPresenter).hasSubscription()
    }

    companion object {
        /**
         * Intent extra keys read by loadTourFromIntent. TOUR_DETAILS_KEY holds the parcelled
         * summary and TOUR_KEY holds the bare id.
         */
        const val TOUR_DETAILS_KEY = "tourDetails.key"
        const val TOUR_KEY = "tourId.key"
    }

    /**
     * Summary passed in the launching intent so the screen can show basic data before the full
     * model loads. imageUrl is private and is only carried through the parcel.
     */
    data class TourModelNavigationObject(
        val id: String,
        val subtitle: String,
        val title: String,
        private val imageUrl: String,
        val activityType: String,
        val heightDown: Double,
        val heightUp: Double,
        val distance: Int,
        val duration: String,
        val difficulty: Int,
        var liked: Boolean,
        var isTourDownloaded: Boolean,
    )  : Parcelable {

        /**
         * Fields must be read in exactly the order writeToParcel writes them. A null string reads
         * back as an empty one, and any non-zero byte reads back as true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
        )

        /**
         * Writes the twelve fields in constructor order: seven strings, two doubles, two ints and
         * two flag bytes, in the interleaving shown.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(subtitle)
            parcel.writeString(title)
            parcel.writeString(imageUrl)
            parcel.writeString(activityType)
            parcel.writeDouble(heightDown)
            parcel.writeDouble(heightUp)
            parcel.writeInt(distance)
            parcel.writeString(duration)
            parcel.writeInt(difficulty)
            // Booleans travel as one byte each, 1 for true and 0 for false.
            parcel.writeByte(if (liked) 1 else 0)
            parcel.writeByte(if (isTourDownloaded) 1 else 0)
        }

        /**
         * Returns 0 because the parcel carries no file descriptors.
         */
        override fun describeContents(): Int = 0

        /**
         * This named companion is the CREATOR that Android's Parcelable contract needs, so
         * getParcelableExtra can rebuild the object.
         */
        companion object CREATOR : Parcelable.Creator<TourModelNavigationObject> {
            override fun createFromParcel(parcel: Parcel): TourModelNavigationObject =
                TourModelNavigationObject(parcel)

            override fun newArray(size: Int): Array<TourModelNavigationObject?> = arrayOfNulls(size)
        }
    }
}

// The screen's names for the views of its bindings.
private val ScrollContentBinding.authorDetailsLayout get() = header
private val ScrollContentBinding.mapLayout get() = summary
private val ScrollContentBinding.tourDetailsButtonsLayout get() = details
private val ScrollContentBinding.tourDetailsCheckPointsView get() = actions
private val ScrollContentBinding.tourMainCharacteristicsLayout get() = chart
private val ScrollContentBinding.weatherLayout get() = list
/**
 * The image pager, the toolbar title and the pager's previous and next buttons live directly on
 * the main binding.
 */
private val MainActivityBinding.tourImagesViewPager get() = viewPager
private val MainActivityBinding.toolbarTitle get() = titleText
private val MainActivityBinding.viewPagerNavigationButtons get() = bottomLayout
private val MainActivityBinding.collapsingToolbarLayout get() = collapsingToolbar
private val ProfileBinding.authorDetailsProgressBar get() = progressBar
private val ProfileBinding.authorLayout get() = row1
private val ProfileBinding.authorImageView get() = avatarImage
private val ProfileBinding.tourDescriptionLayout get() = row3
private val ProfileBinding.tourDescriptionTextView get() = text1
private val ProfileBinding.readMoreLayout get() = row2
private val ProfileBinding.readMoreImageView get() = icon1
private val ProfileBinding.readMoreTextView get() = text2
private val ProfileBinding.fadeEffectImageView get() = icon2
/**
 * The three rows of the progress card act as the navigation, map and download buttons.
 */
private val ProgressCardBinding.navigationButton get() = firstRow
private val ProgressCardBinding.mapButton get() = secondRow
private val ProgressCardBinding.downloadLayout get() = thirdRow
private val ProgressCardBinding.downloadButton get() = button
private val ProgressCardBinding.downloadLoadingProgressBar get() = indicator
private val ItineraryDetailsBinding.tourTitle get() = titleView
private val ItineraryDetailsBinding.tourSubtitle get() = noteView
private val ItineraryDetailsBinding.tourType get() = actionView
private val ItineraryDetailsBinding.tourDifficulty get() = priceView
private val ItineraryDetailsBinding.trackTypeTextView get() = distanceView
private val ItineraryDetailsBinding.trackTypeLoading get() = loadingBar
private val ItineraryDetailsBinding.characterDescription get() = descriptionView
private val ItineraryDetailsBinding.startDescription get() = footerView
private val ItineraryDetailsBinding.tourTagsRecyclerView get() = listView
private val ItineraryDetailsBinding.tourTagsRecyclerViewLoading get() = linearProgressIndicator
private val RecyclerPanelBinding.weatherProgressBar get() = progress
private val RecyclerPanelBinding.weatherRecyclerView get() = list
/**
 * The weather panel's titleText serves as the button that opens the weather screen.
 */
private val RecyclerPanelBinding.detailsButton get() = titleText
