/*
 * Hosts the tabbed start screen. It swaps tab fragments into one content container and sends
 * incoming intents to the right tab or map: navigation, tour-on-map, clustered tours, map id, deep
 * links and import. It also takes the user through the location, notification and settings
 * prompts. setUpActivity runs first: handleNavigationIntent reads the extras that choose between a
 * single tour map without tabs and the tab bar, and onResume reads the intent again, each handler
 * removing its extra so it acts only once. currentFragment is shared state set by replaceFragment
 * and onBackStackChanged, and many methods branch on whether it is the map fragment. Most EventBus
 * events only refresh the map tab tint from the tracking state, and the one-line members at the
 * end forward to these methods under other names.
 */
package eu.ixmero.kompass.view.activity

import app.dialog.InputDialog
import app.dialog.MapNavigationTabs
import app.dialog.MapTabCallbacks
import app.data.SettingsStore
import app.binding.TabbedContainerBinding
import app.events.LocationPermissionEvent
import app.events.LocationSettingsEvent
import app.events.LocationStateEvent
import app.events.LocationUpdateEvent
import app.events.ConnectivityEvent
import app.events.TourLocationChangedEvent
import app.events.TourStateEvent
import app.usecase.UpgradeCheckTask
import app.location.LiveLocationService
import app.location.LocationService
import app.location.TourRecorder
import app.service.ConnectivityBroadcastReceiver
import app.util.DeviceUtils
import app.util.IntentLauncher
import app.util.ViewUtils
import app.ui.extensions.registerReceiverCompat
import app.ui.extensions.hasFineLocationPermission
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.ui.extensions.isVisible
import app.ui.extensions.setVisibleOrGone
import app.di.activity.onRequestPermissionsResult
import app.di.activity.requestGpsPermissions
import app.di.activity.requestLocation
import app.di.activity.requestStorageAccess
import base.BaseActivity
import app.base.BaseFragment
import app.binding2.SearchDestination
import app.dialogs.InfoDialogHost
import app.dialogs.InfoFragmentDialogFragment
import app.dialogs.PurchaseOptionsDialog
import app.storage.Preferences
import app.di.ActivityHelper
import app.di.AndroidInjectorProvider
import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.mapbox.mapboxsdk.geometry.LatLng
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.FetchProductDetailsModel
import eu.ixmero.kompass.model.FetchingToursModel
import eu.ixmero.kompass.model.FilterToursQueryModel
import eu.ixmero.kompass.model.FilterToursResultNavigationObject
import eu.ixmero.kompass.model.TourDetailsModel
import eu.ixmero.kompass.model.db_models.CollectionItemDb
import eu.ixmero.kompass.model.db_models.LocationDb
import eu.ixmero.kompass.model.db_models.WaypointDb
import eu.ixmero.kompass.view.activity.tours.FilterToursActivity
import app.map.BaseMapFragment
import app.map.TourPlanningFragment as MapBoxFragment
import io.realm.RealmList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

/**
 * Implements the tab callbacks so MapNavigationTabs can report tab selections here, and the back
 * stack listener so currentFragment follows the content container after a pop.
 */
class StartScreenActivity : BaseActivity(), AndroidInjectorProvider, FragmentManager.OnBackStackChangedListener, MapTabCallbacks, InfoDialogHost {

    /**
     * Returned by androidInjector, so fragments hosted here are injected through this activity.
     */
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    /**
     * Initialised in setUpActivity and prepareDeferredStart, restarted on resume, made to remove
     * updates in onPause and stopped in onDestroy.
     */
    @Inject
    lateinit var locationService: LocationService

    /**
     * Its isTracking result decides the map tab tint, whether location restarts on resume, and
     * whether the info dialog may appear.
     */
    @Inject
    lateinit var tourLocationService: TourRecorder

    @Inject
    lateinit var liveLocationService: LiveLocationService

    /**
     * Holds the one-time flags for the notification request and the navigation info dialog, and
     * the map visibility setting.
     */
    @Inject
    lateinit var sharedPrefsData: Preferences

    @Inject
    lateinit var settingsStore: SettingsStore

    /**
     * Asked on every resume to check for an upgrade, always with false as its argument.
     */
    @Inject
    lateinit var upgradeCheckInteractor: UpgradeCheckTask

    /**
     * Filled from the tour parcelled into a navigation or show-tour-on-map intent and cleared by
     * stopNavigation; the selected getters below all derive from it.
     */
    var selectedCollection: CollectionItemDb? = null
    /**
     * The fragment last put into the content container; null until the first tab or map is shown,
     * and null again after onDestroy.
     */
    private var currentFragment: BaseFragment<*, *>? = null

    /**
     * Null when nothing is selected or the collection has no point list; otherwise the first
     * point, cast to LocationDb.
     */
    val selectedLocation: LocationDb? get() = selectedCollection?.points?.get(0) as LocationDb?

    val selectedPoints: List<LocationDb>? get() = selectedCollection?.points

    /**
     * Wraps the selection in a one-item list or gives an empty list, so getTrackedTours and
     * getSavedTours never return null.
     */
    val selectedCollectionList: List<CollectionItemDb>
        get() {
            selectedCollection?.let { collection ->
                return arrayListOf(collection)
            }
            return emptyList()
        }

    var selectedWaypoint: WaypointDb? = null

    /**
     * Set from the cluster-tours intent extra and read back through getProductDetails.
     */
    var fetchProductDetails: FetchProductDetailsModel? = null

    /**
     * The setter stores a fresh copy of the assigned list, so later changes the caller makes to
     * its own list do not show up here.
     */
    var toursList: ArrayList<TourDetailsModel> = ArrayList()
        set(value) {
            field = ArrayList<TourDetailsModel>()
            field.addAll(value)
        }

    /**
     * Set when a navigation intent arrives; read and written through isNavigationPending,
     * isNavigating and setNavigating.
     */
    var navigationPending = false

    /**
     * Public so other code can set it; the two prompt retry methods clear it before showing the
     * prompt again.
     */
    var awaitingLocationResult = false

    /**
     * A new receiver is created and registered in each onStart and unregistered in onStop, so
     * those two calls must stay paired.
     */
    private lateinit var connectivityBroadcastReceiver: ConnectivityBroadcastReceiver
    /**
     * While true, showTabsIfUnlocked leaves the tab bar hidden; only hideTabsAndLock and
     * showTabsAndUnlock change it.
     */
    private var mapTabsLocked: Boolean = false
    private var locationPermissionDialog: InputDialog? = null
    private var locationSettingsDialog: InputDialog? = null
    /**
     * Either of these two flags makes setUpActivity show a single map without tabs, keeps
     * showTabLayout from revealing the bar, and makes back finish the activity.
     */
    private var showTourOnMap: Boolean = false
    private var clusterToursOnMap: Boolean = false
    /**
     * Passed to the tour map fragment; stays empty when the intent carries no transport extra.
     */
    private var transportType: String = ""

    /**
     * Guards runDeferredStart so the first tab is opened by it at most once.
     */
    private var startupHandled = false

    private lateinit var binding: TabbedContainerBinding
    /**
     * Stays null when the activity opens in single-map mode, because setupTabs is skipped; every
     * use goes through a safe call, so those calls then do nothing.
     */
    private var tabPresenter: MapNavigationTabs? = null
    /**
     * Created in setUpActivity; used to post the deferred start and the delayed tab refresh after
     * a tour state event.
     */
    private var mainHandler: Handler? = null

    private var isResumed = false
    /**
     * An import intent kept until a map fragment is current; handlePendingImport hands it over and
     * clears it.
     */
    private var pendingIntent: Intent? = null

    /**
     * Once prepareDeferredStart sets it, it is posted on every onResume; the startupHandled flag
     * keeps later runs from opening the tab again.
     */
    private var pendingResumeAction: Runnable? = null

    /**
     * Chooses the prompt in showLocationPrompt: true after requestLocationAndPrompt gives the GPS
     * settings dialog, false the app settings dialog, and showing the settings dialog resets it.
     */
    private var pendingLocationPrompt = false

    /**
     * Registered as a field initializer, since AndroidX requires launchers to be registered before
     * the activity is started; both filter entry points launch through it.
     */
    private val filterToursLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result: ActivityResult ->
            handleFilterResult(result)
        }

    /**
     * Receives the answer to the combined fine and coarse location request started from
     * requestLocationPermission's dialog.
     */
    val locationPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions: Map<String, Boolean> ->
            val fineLocationGranted = permissions[Manifest.permission.ACCESS_FINE_LOCATION]
            // Only an explicit false counts as denied; a missing key gives null and shows no
            // prompt.
            if (fineLocationGranted == false) {
                showLocationPrompt()
            }
            // On Android 13 and later the notification request follows the location answer whether
            // or not location was granted.
            if (DeviceUtils.isAndroidTiramisuOrLater()) {
                requestNotificationPermission()
            }
        }

    /**
     * The notification answer goes to onLocationPermissionResult, which shows the location prompt
     * when the permission was refused.
     */
    val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            onLocationPermissionResult(isGranted)
        }

    /**
     * Measured height of the tab bar; 0 until the bar has been measured.
     */
    val mapTabHeight: Int get() = binding.startScreenTabLayout.measuredHeight

    fun doNothing() {}

    /**
     * Selects tab 0 only when both location and storage permission are held; otherwise it asks for
     * them and selects nothing, so import and map-id handling wait on the grant.
     */
    fun showFirstTab() {
        if (DeviceUtils.hasLocationAndStoragePermission(this)) {
            tabPresenter?.selectTab(0)
        } else {
            requestGpsPermissions()
        }
    }

    fun setInternetConnectionVisible(isConnected: Boolean) {
        // The offline banner is shown when not connected and removed from layout when connected.
        binding.headerInclude.internetConnectionLayout.setVisibleOrGone(!isConnected)
    }

    private fun setupWindowInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Keeps the tab layout clear of the system bars in edge-to-edge mode.
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val bottomInset = insets.bottom
                binding.startScreenTabLayout.setPadding(
                    binding.startScreenTabLayout.paddingLeft,
                    binding.startScreenTabLayout.paddingTop,
                    binding.startScreenTabLayout.paddingRight,
                    bottomInset
                )
                // The insets are returned unconsumed so child views still receive them.
                windowInsets
            }
        }
    }

    /**
     * On versions before Android 12 this step does nothing.
     */
    private fun checkLocationPermission() {
        if (DeviceUtils.isAndroidSOrLater()) {
            requestLocationPermission()
        }
    }

    /**
     * When fine location is missing, an explanation dialog comes first; only its positive button
     * launches the system request, whose answer goes to locationPermissionLauncher.
     */
    fun requestLocationPermission() {
        if (!hasFineLocationPermission(this)) {
            object : InputDialog(
                this,
                R.string.info_title_text,
                R.string.request_location_permission,
                R.string.accept_request_location_permission,
                0,
                false
            ) {
                override fun onPositiveClick(inputValue: String) {
                    super.onPositiveClick(inputValue)
                    locationPermissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    )
                }
            }.show()
        }
    }

    private fun showLocationPrompt() {
        if (pendingLocationPrompt) {
            showLocationSettingsDialog()
        } else {
            showLocationDialog()
        }
    }

    /**
     * False when the settings dialog was never created.
     */
    private fun isLocationSettingsShowing(): Boolean = locationSettingsDialog?.isShowing ?: false

    /**
     * Skipped once the preference flag is set or the permission is already granted. The flag is
     * set only on the positive button, so dismissing the explanation lets it appear again on a
     * later call.
     */
    private fun requestNotificationPermission() {
        val showNotificationPermissionRequest = !sharedPrefsData.isNotificationPermissionChecked()
        if (showNotificationPermissionRequest &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            object : InputDialog(
                this,
                R.string.info_title_text,
                R.string.request_data_collection_permission,
                R.string.accept_request_location_permission,
                0,
                false
            ) {
                override fun onPositiveClick(inputValue: String) {
                    super.onPositiveClick(inputValue)
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    sharedPrefsData.setNotificationPermissionChecked()
                }
            }.show()
        }
    }

    /**
     * When a fragment is current, the window is told neither to resize nor to pan for the soft
     * keyboard.
     */
    private fun adjustSoftInput() {
        currentFragment?.let {
            var softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            window.setSoftInputMode(softInputMode)
        }
    }

    fun hideTabs() {
        hideTabLayout()
    }

    /**
     * Locking keeps later showTabsIfUnlocked calls, such as closing search or collapsing the
     * panel, from bringing the bar back until showTabsAndUnlock runs.
     */
    fun hideTabsAndLock() {
        hideTabLayout()
        mapTabsLocked = true
    }

    fun showTabsAndUnlock() {
        showTabLayout()
        mapTabsLocked = false
    }

    fun showTabsIfUnlocked() {
        if (!mapTabsLocked) {
            showTabLayout()
        }
    }

    /**
     * When the current fragment is the map, its padding is updated with true here and with false
     * in showTabLayout; other fragments are left alone.
     */
    private fun hideTabLayout() {
        binding.startScreenTabLayout.setGone()
        (currentFragment as? MapBoxFragment)?.updateMapPadding(true)
    }

    private fun showTabLayout() {
        // In single-map mode the bar never comes back, whatever the lock state.
        if (!showTourOnMap && !clusterToursOnMap) {
            binding.startScreenTabLayout.setVisible()
            (currentFragment as? MapBoxFragment)?.updateMapPadding(false)
        }
    }

    fun isTabLayoutVisible(): Boolean = binding.startScreenTabLayout.isVisible()

    fun showMessageDialog() {
        ViewUtils.showDialog(this)
    }

    private fun startLocationService() {
        locationService.initDefault(this, false)
    }

    fun requestLocationUpdates() {
        locationService.requestUpdates(this, false)
    }

    /**
     * Selects the tab at index 1; navigateBack goes through here.
     */
    fun showTabAt() {
        tabPresenter?.selectTab(1)
    }

    private fun onLocationPermissionResult(isGranted: Boolean) {
        val showLocation = !isGranted
        if (showLocation) {
            showLocationPrompt()
        }
    }

    private fun showLocationDialog() {
        // The reference is kept so isLocationDialogShowing can hold back requestLocationIfNeeded
        // while this dialog is on screen.
        locationPermissionDialog = object : InputDialog(
            this,
            0,
            R.string.alert_permission_reason5,
            R.string.info_title_text,
            R.string.close,
            false
        ) {
            override fun onPositiveClick(inputValue: String) {
                super.onPositiveClick(inputValue)
                IntentLauncher.navigator.openAppSettings(this@StartScreenActivity)
                dismiss()
            }
        }.apply {
            show()
        }
    }

    private fun showLocationSettingsDialog() {
        // Its positive button opens the app settings screen, as the other dialog's does;
        // pendingLocationPrompt is cleared right after showing, so the next prompt is the app
        // settings dialog unless requestLocationAndPrompt sets the flag again.
        locationSettingsDialog = object : InputDialog(
            this,
            0,
            R.string.enable_gps,
            R.string.settings,
            R.string.close,
            false
        ) {
            override fun onPositiveClick(inputValue: String) {
                super.onPositiveClick(inputValue)
                IntentLauncher.navigator.openAppSettings(this@StartScreenActivity)
                dismiss()
            }
        }.apply {
            show()
        }
        pendingLocationPrompt = false
    }

    /**
     * This and retryLocationPrompt behave the same: both clear the awaiting flag and show the
     * prompt chosen by pendingLocationPrompt.
     */
    fun resetAndShowLocationPrompt() {
        awaitingLocationResult = false
        showLocationPrompt()
    }

    fun retryLocationPrompt() {
        awaitingLocationResult = false
        showLocationPrompt()
    }

    fun showToastMessage() {
        Toast.makeText(this, R.string.alert_permission_reason5, Toast.LENGTH_SHORT).show()
    }

    fun showPermissionToast() {
        Toast.makeText(this, R.string.alert_permission_reason5, Toast.LENGTH_SHORT).show()
    }

    fun setActivityType(activityType: String) {
        tabPresenter?.showActivityType(activityType)
    }

    fun onMapStyleSelected(selectedStyle: String) {
        // The legend opens only while some fragment is current, and the style name is passed on
        // unchanged.
        if (currentFragment != null) {
            IntentLauncher.navigator.openLegend(this, selectedStyle)
        }
    }

    fun refreshCurrentFragment() {
        currentFragment?.refreshContent()
    }

    fun resetCurrentFragment() {
        currentFragment?.resetContent()
    }

    /**
     * Import waits for a map fragment: if the current fragment is not a BaseMapFragment or nothing
     * is pending, the intent stays stored for a later call.
     */
    fun handlePendingImport() {
        val fragment = currentFragment
        if (fragment != null && fragment is BaseMapFragment<*, *>) {
            val intent = pendingIntent
            if (intent != null) {
                fragment.importFromIntent(intent)
                pendingIntent = null
            }
        }
    }

    override fun initBinding() {
        // Must run before getRootView or any other use of binding, because binding is lateinit.
        binding = TabbedContainerBinding.inflate(layoutInflater)
    }

    override fun getRootView(): View = binding.root

    /**
     * The fragment is shown before showInfoDialog runs, because the peak-map check there reads the
     * currentFragment that replaceFragment has just set.
     */
    override fun onMapTabSelected(fragment: Fragment?) {
        showRatingPrompt(11)
        fragment?.let { showFragment(it, "MAP_FRAGMENT_TAG") }
        showInfoDialog()
    }

    /**
     * The info dialog appears only until it has been closed once, which sets the flag in
     * onInfoDialogClosed. It is also skipped while the tour recorder is tracking, in peak map
     * mode, or when a dialog with its tag is already attached.
     */
    private fun showInfoDialog() {
        val isPeakMap = (currentFragment as? MapBoxFragment)?.isPeakMapMode() ?: false
        if (!sharedPrefsData.isNavigationInfoDialogShowedOnce() &&
            !tourLocationService.isTracking() &&
            !isPeakMap &&
            supportFragmentManager.findFragmentByTag("Info.Fragment.Tag") == null
        ) InfoFragmentDialogFragment().show(supportFragmentManager, "Info.Fragment.Tag")
    }

    override fun onToursTabSelected(fragment: Fragment?) {
        fragment?.let { showFragment(it, "TOURS_FRAGMENT_TAG") }
    }

    override fun onExploreTabSelected(fragment: Fragment?) {
        fragment?.let { showFragment(it, "EXPLORE_FRAGMENT_TAG") }
    }

    override fun onProductsTabSelected(fragment: Fragment?) {
        fragment?.let { showFragment(it, "PRODUCTS_FRAGMENT_TAG") }
    }

    override fun onProfileTabSelected(fragment: Fragment?) {
        fragment?.let { showFragment(it, "PROFILE_FRAGMENT_TAG") }
    }

    /**
     * Every tab uses the same container, so the tag alone tells replaceFragment whether the tab is
     * already shown.
     */
    private fun showFragment(fragment: Fragment, tag: String) {
        replaceFragment(R.id.content, fragment, tag)
    }

    /**
     * Every other fragment the manager holds, including any open dialog fragment, is queued for
     * removal in the same transaction that adds or shows the target.
     */
    private fun replaceFragment(containerViewId: Int, fragment: Fragment, tag: String) {
        val fragmentManager = supportFragmentManager
        // A tab switch made just before is applied first, so the fragments and tags read below
        // are current.
        fragmentManager.executePendingTransactions()
        val transaction = supportFragmentManager.beginTransaction()
        fragmentManager.fragments.forEach {
            if (it !== fragment) transaction.remove(it)
        }

        // Three cases follow: nothing under this tag yet, another instance under the tag, which is
        // hidden and the new one added, or this same instance, which is shown again.
        val currentFrg =
            fragmentManager.findFragmentByTag(tag)
        if (currentFrg == null) {
            supportFragmentManager.popBackStackImmediate()
            // If the fragment is already attached after the pop, the method returns without
            // committing, so the queued removals are not applied either.
            if (fragment.isAdded) return
            transaction.add(containerViewId, fragment, tag)
            // currentFragment is set before commit, so callers see the new fragment at once
            // although the transaction runs later.
            if (fragment is BaseFragment<*, *>) currentFragment = fragment
            transaction.commit()
        } else if (currentFrg != fragment) {
            transaction.hide(currentFrg)
            supportFragmentManager.popBackStackImmediate()
            if (fragment.isAdded) return
            transaction.add(containerViewId, fragment, tag)
            if (fragment is BaseFragment<*, *>) currentFragment = fragment
            transaction.commit()
        } else {
            // The same instance is already under the tag; the removal loop skipped it, so only the
            // other fragments are removed while it is shown.
            fragmentManager.findFragmentByTag(tag)?.let {
                if (fragment is BaseFragment<*, *>) currentFragment = fragment
                transaction.show(it).commit()
            }
        }
    }

    /**
     * -1 counts as no id. The id is stored on the tab presenter before showFirstTab selects the
     * first tab, and the extra is removed only for a valid id.
     */
    private fun handleMapIdIntent() {
        if (intent.hasExtra("Map.Id.Key")) {
            val mapId = intent.getLongExtra("Map.Id.Key", -1L)
            if (mapId != -1L) {
                tabPresenter?.setPendingTourId(mapId)
                showFirstTab()
                intent.removeExtra("Map.Id.Key")
            }
        }
    }

    /**
     * The transport type is read before the tour because showTourMap later passes transportType to
     * the map fragment; each extra is removed once read, so the onResume pass does not handle it
     * again.
     */
    private fun handleShowTourOnMapIntent() {
        if (intent.hasExtra("Show.Tour.On.Map.Key")) {
            showTourOnMap = true
            hideTabLayoutOnly()
            if (intent.hasExtra("Tour.On.Map.Transport.Key")){
                transportType = intent.getStringExtra("Tour.On.Map.Transport.Key") ?: ""
                intent.removeExtra("Tour.On.Map.Transport.Key")
            }
            val tour = intent.getParcelableExtra<TourDetailsModel>("Show.Tour.On.Map.Key")
            selectedCollection = tour?.toCollectionItemDb()
            requestGpsPermissions()
            intent.removeExtra("Show.Tour.On.Map.Key")
        }
    }

    /**
     * clusterToursOnMap makes setUpActivity show the tour map with clustering on, and the
     * parcelled product details are kept for getProductDetails.
     */
    private fun handleClusterToursIntent() {
        if (intent.hasExtra("Cluster.Tours.On.Map.Key")) {
            clusterToursOnMap = true
            fetchProductDetails = intent.getParcelableExtra("Cluster.Tours.On.Map.Key")
            hideTabLayoutOnly()
            requestGpsPermissions()
            intent.removeExtra("Cluster.Tours.On.Map.Key")
        }
    }

    /**
     * Unlike hideTabLayout, this does not update the map fragment's padding.
     */
    private fun hideTabLayoutOnly() {
        binding.startScreenTabLayout.setGone()
    }

    /**
     * The single-map fragment has its own TOUR_MAP tag, so it never matches a tab's tag in
     * replaceFragment.
     */
    private fun showTourMap(enableClustering: Boolean) {
        showFragment(
            MapBoxFragment.newInstance(transportType, enableClustering),
            "TOUR_MAP"
        )
    }

    /**
     * Runs only when neither single-map mode is on.
     */
    private fun setupTabs() {
        tabPresenter = MapNavigationTabs(
            binding.startScreenTabLayout,
            this,
            this
        ).apply { initialize() }
    }

    override fun onInfoDialogClosed() {
        sharedPrefsData.setNavigationInfoDialogShowedOnce()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleNewIntent(intent)
    }

    private fun handleNewIntent(intent: Intent) {
        // setIntent makes later reads of intent, such as the handlers in onResume, see the new
        // extras.
        setIntent(intent)
        handleImportIntent(intent)
    }

    private fun handleImportIntent(intent: Intent) {
        // Only an intent with both data and the import key counts; it is stored and the first tab
        // opened, where handlePendingImport can pick it up.
        if (intent.data != null && intent.hasExtra("gi.forImport.key")) {
            pendingIntent = intent
            startImport()
        }
    }

    private fun startImport() {
        showFirstTab()
    }

    /**
     * Order matters: handleNavigationIntent sets the single-map flags before they choose between
     * the tour map and the tab bar, and setupTabs runs before handleNewIntent, whose import path
     * selects a tab.
     */
    override fun setUpActivity(bundle: Bundle?) {
        isResumed = true
        startLocationService()
        mainHandler = Handler(Looper.getMainLooper())
        supportFragmentManager.addOnBackStackChangedListener(this)
        if (!DeviceUtils.hasLocationAndStoragePermission(applicationContext)) {
            requestLocation()
        }
        handleNavigationIntent()

        if (showTourOnMap || clusterToursOnMap) showTourMap(clusterToursOnMap)
        else setupTabs()
        val intent = intent
        // The launching intent goes through the same path as onNewIntent, so an import from a cold
        // launch is handled too.
        handleNewIntent(intent)
        checkLocationPermission()
        setupWindowInsets()
    }

    fun requestLocationIfNeeded() {
        // Storage access is requested only while neither location dialog is on screen.
        if (!isLocationDialogShowing() && !isLocationSettingsShowing()) {
            requestStorageAccess()
        }
    }

    private fun isLocationDialogShowing(): Boolean = locationPermissionDialog != null && locationPermissionDialog!!.isShowing

    fun requestLocationAndPrompt() {
        // Marks the next prompt as the GPS settings dialog, then asks for access.
        pendingLocationPrompt = true
        requestLocationIfNeeded()
    }

    private fun handleNavigationIntent() {
        // A navigation extra takes priority: when it is present, the show-tour and cluster extras
        // are not read during this call.
        if (intent.hasExtra("App.Navigation.Key")) {
            val selectedTour = intent.getParcelableExtra<TourDetailsModel>("App.Navigation.Key")
            selectedCollection = selectedTour?.toCollectionItemDb()
            navigationPending = true
            refreshMapTabsOrRequest()
            intent.removeExtra("App.Navigation.Key")
        }
        else {
            handleShowTourOnMapIntent()
            handleClusterToursIntent()
        }
    }

    fun scheduleDeferredStart() {
        prepareDeferredStart()
    }

    /**
     * Location is restarted now, but the start itself is only stored; it runs on the next onResume
     * through mainHandler.
     */
    private fun prepareDeferredStart() {
        startLocationService()
        pendingResumeAction = Runnable { runDeferredStart() }
    }

    // Runs at most once; opens the first tab unless the map is already shown.
    private fun runDeferredStart() {
        val isMapShown = currentFragment is MapBoxFragment
        if (startupHandled) return
        startupHandled = true
        if (!isMapShown) {
            showFirstTab()
        }
    }

    override fun onResume() {
        super.onResume()
        currentFragment?.onActivated(true)
        // Location updates restart only when neither tour recording nor live tracking is active.
        if (!tourLocationService.isTracking() && !liveLocationService.isLiveTrackingActive()) {
            locationService.startIfReady()
        }
        upgradeCheckInteractor.checkForUpgrade(false)
        // The intent handlers run here as well as in setUpActivity; each removes its extra, so an
        // intent delivered by onNewIntent is handled on this resume and not again.
        handleDeepLinkIntent(intent)
        handleMapIdIntent()
        handleNavigationIntent()
        // Posted rather than run directly, so the deferred start runs after onResume has returned.
        pendingResumeAction?.let {
            mainHandler?.post(it)
        }
    }

    override fun inject() {
        ActivityHelper.inject(this)
    }

    private fun handleDeepLinkIntent(intent: Intent) {
        // Only one deep link is handled per call, checked in the order tour details, coordinates,
        // unlocked product.
        if (intent.hasExtra("tour.details.deepLink.key")) {
            val tourId = intent.getStringExtra("tour.details.deepLink.key")
            openTourDetails(tourId)
            intent.removeExtra("tour.details.deepLink.key")
        }
        else if (intent.hasExtra("coordinates.map.deepLink.key")) {
            val coordinates = intent.getParcelableExtra<LatLng>("coordinates.map.deepLink.key")
            // Deferred through the tab bar view's queue, so coordinates are handled after the
            // current resume work.
            binding.startScreenTabLayout.post {
                handleCoordinates(coordinates)
            }
            intent.removeExtra("coordinates.map.deepLink.key")
        }
        else if (intent.hasExtra("unlocked.product.deepLink.key")) {
            val productId = intent.getStringExtra("unlocked.product.deepLink.key")
            openUnlockedProduct(productId)
            intent.removeExtra("unlocked.product.deepLink.key")
        }
    }

    private fun openUnlockedProduct(productId: String?) {
        productId?.let { IntentLauncher.navigator.openProduct(this, it) }
    }

    private fun openTourDetails(tourId: String?) {
        // A null or empty id opens nothing.
        if (!tourId.isNullOrEmpty()) IntentLauncher.navigator.openTourDetails(this, tourId)
    }

    private fun moveMapToCoordinates(coordinates: LatLng) {
        tabPresenter?.showLocation(coordinates)
    }

    /**
     * Returns at once when the map fragment is already current; otherwise the tab presenter shows
     * the location if permissions are held, else they are requested.
     */
    private fun showCoordinatesOnMap(coordinates: LatLng) {
        (currentFragment as? MapBoxFragment)?.let {
            return
        }
        if (DeviceUtils.hasLocationAndStoragePermission(this)) {
            moveMapToCoordinates(coordinates)
        } else {
            requestGpsPermissions()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LocationStateEvent) {
        // Skipped while the activity is finishing, so no dialog is shown on a closing window.
        if (!isFinishing) {
            ViewUtils.showDialogWithMessage(
                this,
                if (event.isGpsOn()) R.string.gps_on else R.string.gps_off
            )
        }
    }

    /**
     * The cast in the else branch is valid because handleCoordinates computes inMapView as
     * currentFragment is MapBoxFragment.
     */
    private fun moveOrShowCoordinates(inMapView: Boolean, coordinates: LatLng) {
        if (!inMapView) {
            // move to the map and show coordinates there
            showCoordinatesOnMap(coordinates)
        } else {
            // we are already in the map view, can move camera
            (currentFragment as MapBoxFragment).moveCameraTo(coordinates)
        }
    }

    private fun handleCoordinates(coordinates: LatLng?) {
        coordinates?.let { moveOrShowCoordinates(currentFragment is MapBoxFragment, it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isResumed = false
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and unregistered in onStop, so the receiver lives only while the
        // activity is started.
        registerConnectivityReceiver()
        updateMapTabsState()
    }

    override fun onStop() {
        super.onStop()
        unregisterConnectivityReceiver()
    }

    private fun registerConnectivityReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        connectivityBroadcastReceiver = ConnectivityBroadcastReceiver()
        registerReceiverCompat(this, connectivityBroadcastReceiver, intentFilter)
    }

    private fun unregisterConnectivityReceiver() {
        unregisterReceiver(connectivityBroadcastReceiver)
    }

    fun updateMapTabsState() {
        // The map tab tint is on while either live tracking or tour recording runs, and off
        // otherwise.
        val isTracking = liveLocationService.isLiveTrackingActive() || tourLocationService.isTracking()
        if (!isTracking) {
            setMapTabsEnabled(false)
        } else {
            setMapTabsEnabled(true)
        }
    }

    private fun setMapTabsEnabled(enabled: Boolean) {
        tabPresenter?.setIconTint(enabled)
    }

    private fun setMapModeEnabled(enabled: Boolean) {
        tabPresenter?.showSlopeMap(enabled)
    }

    /**
     * Does nothing while the map fragment is current; otherwise it acts only with location and
     * storage permission, and asks for them if missing.
     */
    fun setMapModeOrRequest(enabled: Boolean) {
        val isInTourMode = currentFragment as? MapBoxFragment
        if (isInTourMode == null) {
            if (DeviceUtils.hasLocationAndStoragePermission(this)) {
                setMapModeEnabled(enabled)
            } else {
                requestGpsPermissions()
            }
        }
    }

    /**
     * Follows the same rules as setMapModeOrRequest, but shows all tours instead of the slope map.
     */
    fun refreshMapTabsOrRequest() {
        val isInTourMode = currentFragment as? MapBoxFragment
        if (isInTourMode == null) {
            if (DeviceUtils.hasLocationAndStoragePermission(this)) {
                refreshMapTabs()
            } else {
                requestGpsPermissions()
            }
        }
    }

    fun resetMapTabs() {
        tabPresenter?.clearPendingTourId()
    }

    private fun refreshMapTabs() {
        tabPresenter?.showAllTours()
    }

    fun clearSelectedCollection() {
        selectedCollection = null
    }

    private fun applyTourFilters(tourFilter: FilterToursQueryModel, fetchingToursModel: FetchingToursModel, addToExistentList: Boolean) {
        tabPresenter?.showFilteredTours(tourFilter, fetchingToursModel, addToExistentList)
    }

    @Subscribe(sticky = true)
    fun onEvent(event: TourStateEvent?) {
        // The sticky event is removed at once, so each event is handled only one time. Nothing
        // happens when no fragment is current.
        EventBus.getDefault().removeStickyEvent(event)
        currentFragment?.apply {
            onStorageAndMapAccepted()
            if (currentFragment !is MapBoxFragment) {
                // Inside apply, intent and currentFragment resolve to the activity's members; the
                // tab refresh follows after 300 ms.
                intent.putExtra("record_tour_notification_action", true)
                mainHandler?.postDelayed({
                    refreshMapTabsOrRequest()
                }, 300)
            }
        }
    }

    fun openFilterTours() {
        // Asks the filter screen to zoom to the last user location; openFilteredTours instead
        // sends a title and an existing query.
        val intent: Intent = Intent(this, FilterToursActivity::class.java)
        intent.putExtra("Filters.Title.Key", "")
        intent.putExtra("Zoom.To.Last.User.Location.Key", true)
        filterToursLauncher.launch(intent)
    }

    private fun handleFilterResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) handleFilterResultIntent(result)
    }

    /**
     * The zoom flag sent with the request is read back and passed as addToExistentList, with a
     * missing flag counting as false; without a result model nothing is applied.
     */
    private fun handleFilterResultIntent(result: ActivityResult) {
        val filterResultModel =
            result.data?.extras?.getParcelable<FilterToursResultNavigationObject>("Request.Locations.Result.Key")
        val hasPointsResult = result.data?.extras?.getBoolean("Zoom.To.Last.User.Location.Key")
            ?: false

        if (filterResultModel != null) {
            applyTourFilters(
                filterResultModel.filterToursQueryModel,
                filterResultModel.fetchingToursModel,
                hasPointsResult
            )
        }
    }

    fun openFilteredTours(title: String, filterTourQuery: FilterToursQueryModel?) {
        val intent: Intent = Intent(this, FilterToursActivity::class.java)
        intent.putExtra("Filters.Title.Key", title)
        intent.putExtra("Filter.Key", filterTourQuery)
        filterToursLauncher.launch(intent)
    }

    fun showSearchCoordinatesNavigation(searchCoordinatesNavigationObject: SearchDestination) {
        tabPresenter?.showSearchCoordinates(searchCoordinatesNavigationObject)
    }

    @Subscribe
    fun onEvent(event: TourLocationChangedEvent) {
        updateMapTabsState()
    }

    @Subscribe
    fun onEvent(event: LocationUpdateEvent) {
        updateMapTabsState()
    }

    @Subscribe
    fun onEvent(event: LocationSettingsEvent) {
        updateMapTabsState()
    }

    @Subscribe
    fun onEvent(event: ConnectivityEvent) {
        updateMapTabsState()
    }

    @Subscribe
    fun onEvent(event: LocationPermissionEvent) {
        updateMapTabsState()
    }

    override fun androidInjector(): AndroidInjector<Any> = fragmentDispatchingAndroidInjector

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar home button acts as back.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        // Updates stop while paused; onResume restarts them unless tracking is active.
        locationService.removeUpdates()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is also passed to the two-argument onRequestPermissionsResult imported from
        // the di activity package.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onBackStackChanged() {
        // After a pop, currentFragment becomes whatever now sits in the container, or null if it
        // is empty; onActivated then gets false, while onResume passes true.
        currentFragment = supportFragmentManager.findFragmentById(R.id.content) as BaseFragment<*, *>?
        adjustSoftInput()
        currentFragment?.onActivated(false)
    }

    override fun onBackPressed() {
        if (showTourOnMap || clusterToursOnMap) this.finish()
        // A fragment may consume back first; with no back stack entries the activity finishes
        // instead of calling the default handler.
        if (currentFragment?.handleBackPressed() == true) return
        if (supportFragmentManager.backStackEntryCount == 0) this.finish() else super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        locationService.stopUpdates()
        // The back stack listener is removed and currentFragment cleared, so no callback reaches
        // this activity after destroy.
        currentFragment = null
        supportFragmentManager.removeOnBackStackChangedListener(this)
    }

    // The names the tab fragments and StartScreenPermissions call these members under.

    fun openDestination(destination: SearchDestination) = showSearchCoordinatesNavigation(destination)

    fun openActivityType(activityType: String) = setActivityType(activityType)

    fun openLegend(styleName: String) = onMapStyleSelected(styleName)

    fun showMore() = openFilterTours()

    /**
     * Resets rather than refreshes the current fragment.
     */
    fun retry() = resetCurrentFragment()

    fun setConnectivity(isConnected: Boolean) = setInternetConnectionVisible(isConnected)

    /**
     * A guest, or a user whose session has ended, is asked to log in before a tour collection opens.
     */
    fun showTourLocked() {
        PurchaseOptionsDialog().show(supportFragmentManager, "Login.Required.Fragment.Tag")
    }

    /**
     * Opening search hides the bar without locking it; closing search shows it again unless it is
     * locked.
     */
    fun setSearchVisible(visible: Boolean) = if (visible) hideTabs() else showTabsIfUnlocked()

    /**
     * Back from a tab that has nothing of its own to close leads to the start screen tab.
     */
    fun navigateBack() = showTabAt()

    fun hideBottomNavigation() = hideTabs()

    fun showBottomNavigation() = showTabsIfUnlocked()

    /**
     * The bottom panel below the map is the tab bar: collapsed is its resting state, shown at its
     * own height.
     */
    fun isBottomPanelCollapsed() = isTabLayoutVisible()

    fun collapseBottomPanel() = showTabsIfUnlocked()

    fun showSelectedMapPanel() = showTabsIfUnlocked()

    fun bottomPanelHeight() = mapTabHeight

    fun setMapVisible(visible: Boolean) = sharedPrefsData.setMapVisible(visible)

    /**
     * isNavigationPending and isNavigating read the same flag.
     */
    fun isNavigationPending() = navigationPending

    fun isNavigating() = navigationPending

    fun setNavigating(navigating: Boolean) {
        navigationPending = navigating
    }

    /**
     * Only the selection is cleared; navigationPending is left as it is.
     */
    fun stopNavigation() = clearSelectedCollection()

    /**
     * Saved and tracked tours return the same one-item-or-empty list.
     */
    fun getTrackedTours() = selectedCollectionList

    fun getSavedTours() = selectedCollectionList

    fun getProductDetails() = fetchProductDetails

    fun startScheduledStart() = scheduleDeferredStart()

    /**
     * Does nothing when no fragment is current.
     */
    fun onStorageAccessGranted() {
        currentFragment?.onStoragePermissionAccepted()
    }

    fun onLocationPromptDismissed() = resetAndShowLocationPrompt()

    fun onLocationPromptCancelled() = retryLocationPrompt()

    fun refreshMapFragment() = refreshCurrentFragment()

    fun showToast() = showPermissionToast()

    companion object
}
