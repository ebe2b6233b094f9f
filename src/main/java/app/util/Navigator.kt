/*
 * Builds all of the app's intents in one place: screen launches, outside apps through the VIEW,
 * DIAL, SENDTO and SEND actions, starts of the recording, live tracking, upload and map download
 * services, and the PendingIntents their notifications carry. Every member is a @JvmStatic
 * function of one stateless object, so Java and Kotlin callers, IntentLauncher among them, share
 * it freely; the only shared data are the constants naming classes and extra keys. Extra keys are
 * string literals that must match what each target screen or service reads, so renaming a key on
 * one side only breaks the hand-off without any error.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import eu.ixmero.kompass.model.StartScreenTour
import eu.ixmero.kompass.view.activity.tours.GeneralTourActivity
import androidx.fragment.app.FragmentActivity
import app.tour.TourWeatherInformation
import eu.ixmero.kompass.view.activity.tours.TourDetailsActivity
import com.mapbox.mapboxsdk.geometry.LatLng
import eu.ixmero.kompass.model.MainTourDetailsModel
import eu.ixmero.kompass.model.TourDetailsModel
import android.os.Parcelable
import app.product.ProductDetails
import app.product.UnlockedProductNavigation
import eu.ixmero.kompass.view.activity.UpgradeAppActivity
import eu.ixmero.kompass.model.db_models.PoiDb
import eu.ixmero.kompass.view.activity.LegendInformationActivity
import eu.ixmero.kompass.view.activity.PoiDetailsActivity
import eu.ixmero.kompass.view.activity.account.LoginActivity
import eu.ixmero.kompass.view.activity.account.LoginSliderActivity
import eu.ixmero.kompass.view.activity.account.RegistrationActivity
import android.app.PendingIntent
import android.provider.Settings
import androidx.core.content.ContextCompat
import eu.ixmero.kompass.model.OfflineRegionModel
import eu.ixmero.kompass.services.NotificationDismissReceiver
import eu.ixmero.kompass.view.activity.SplashActivity

/**
 * Opens the app's screens and outside links. Screens that are not built yet are named by class.
 */
object Navigator {
    /**
     * Activities named by class string get no compile-time check; a name absent from the manifest
     * makes startActivity throw ActivityNotFoundException.
     */
    private const val START_SCREEN = "eu.ixmero.kompass.view.activity.StartScreenActivity"
    private const val PAYMENT_SCREEN = "eu.ixmero.kompass.view.activity.payment.PaymentActivity"
    private const val WEB_VIEW_SCREEN = "eu.ixmero.kompass.view.activity.WebViewActivity"
    private const val TERMS_URL = "https://link.example/agb"

    // Read by the login and registration screens: close after login instead of opening the main
    // screen.
    private const val EXTRA_LOGIN_REQUIRED = "login_required"
    /**
     * Both the recording notification's intent and openMain's intent carry this key.
     */
    private const val EXTRA_RECORD_TOUR_NOTIFICATION = "record_tour_notification_action"

    /**
     * The main screen replaces the whole task, so back does not lead into splash or login again.
     */
    @JvmStatic
    @JvmOverloads
    fun openMain(context: Context, fromRecordTourNotification: Boolean = false) {
        // NEW_TASK also makes this call legal from a service or application context.
        context.startActivity(
            Intent().setClassName(context, START_SCREEN)
                .putExtra(EXTRA_RECORD_TOUR_NOTIFICATION, fromRecordTourNotification)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                // A file the app was opened with (the start's VIEW intent) goes on to be imported.
                .apply {
                    (context as? SplashActivity)?.intent?.data?.let {
                        // This runs only when the caller is SplashActivity and its intent has a
                        // data URI. A shared file's content URI, for example, is copied over and
                        // flagged for import, and the read grant is passed on so the start screen
                        // may open it.
                        setData(it).putExtra("gi.forImport.key", true).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                }
        )
    }

    /**
     * The intro slides start a new task too: they are the first screen a logged-out user sees.
     */
    @JvmStatic
    fun openLoginScreen(context: Context) {
        context.startActivity(
            Intent(context, LoginSliderActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    @JvmStatic
    fun openLogin(context: Context) {
        // Opens login on top of the current screen, so back returns there.
        context.startActivity(Intent(context, LoginActivity::class.java))
    }

    @JvmStatic
    fun openLoginRequired(context: Context) {
        context.startActivity(
            Intent(context, LoginActivity::class.java).putExtra(EXTRA_LOGIN_REQUIRED, true)
        )
    }

    @JvmStatic
    fun openRegistration(context: Context) {
        context.startActivity(Intent(context, RegistrationActivity::class.java))
    }

    @JvmStatic
    fun openRegistrationLoginRequired(context: Context) {
        // Like openLoginRequired, this gives the registration screen the close-after-login flag.
        context.startActivity(
            Intent(context, RegistrationActivity::class.java).putExtra(EXTRA_LOGIN_REQUIRED, true)
        )
    }

    /**
     * The upgrade screen is the only one left in the task.
     */
    @JvmStatic
    fun openUpgradeApp(context: Context) {
        context.startActivity(
            Intent(context, UpgradeAppActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    @JvmStatic
    fun openPayment(context: Context) {
        // Opened on top of the current stack, without extras.
        context.startActivity(Intent().setClassName(context, PAYMENT_SCREEN))
    }

    /**
     * Hands the address to whatever app views it; an empty address or no such app opens nothing.
     */
    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        // Returning early also keeps Uri.parse from seeing a null.
        if (url.isNullOrEmpty()) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // When resolveActivity returns null, no installed app handles the address; starting anyway
        // would throw ActivityNotFoundException.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Takes the same path as openUrl; no browser is forced.
     */
    @JvmStatic
    fun openBrowser(context: Context, url: String?) = openUrl(context, url)

    @JvmStatic
    fun openInAppBrowser(context: Context, url: String?) {
        // A null url is stored as a null extra under URL.Key.
        context.startActivity(Intent().setClassName(context, WEB_VIEW_SCREEN).putExtra("URL.Key", url))
    }

    /**
     * The support address is read from AppConstants at call time and goes through openUrl, so an
     * empty one opens nothing.
     */
    @JvmStatic
    fun openSupport(context: Context) = openUrl(context, AppConstants.HelpLinks.getSupportUrl())

    @JvmStatic
    fun openTerms(context: Context) = openUrl(context, TERMS_URL)

    // Profile and account screens

    private const val ACCOUNT_SCREENS = "eu.ixmero.kompass.view.activity.account."

    @JvmStatic
    fun openAccountScreen(context: Context, screen: String) {
        // screen is a simple class name; for example, "UserToursActivity" becomes the account
        // package prefix followed by that name.
        context.startActivity(Intent().setClassName(context, ACCOUNT_SCREENS + screen))
    }

    // The main screen

    /**
     * The system's page of this app, where the user grants a permission refused before.
     */
    @JvmStatic
    fun openAppSettings(context: Context) {
        // The package: URI with this app's package name selects this app's details page.
        context.startActivity(
            Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.packageName, null))
        )
    }
    /**
     * The start screen's help button: the questions and answers page.
     */
    @JvmStatic
    fun openHelp(context: Context) = openUrl(context, AppConstants.HelpLinks.getFaqUrl())

    /**
     * "Upgrade" and "go pro" on the start screen lead to the subscription.
     */
    @JvmStatic
    fun openUpgrade(context: Context) = openPayment(context)

    /**
     * A tour collection of the start screen, with its tours.
     */
    @JvmStatic
    fun openGeneralTour(context: Context, tourCollection: StartScreenTour) {
        context.startActivity(Intent(context, GeneralTourActivity::class.java).putExtra("tourCollectionModel.key", tourCollection))
    }

    // The map's links: a POI's details and contact buttons, directions and sharing a place.

    @JvmStatic
    fun openPoiDetails(context: Context, poi: PoiDb) {
        // The POI row goes as a single extra under poiDb.Details.Key.
        context.startActivity(Intent(context, PoiDetailsActivity::class.java).putExtra("poiDb.Details.Key", poi))
    }

    @JvmStatic
    fun openLegend(context: Context, mapStyle: String?) {
        // A null map style is still put under MAP_STYLE_KEY, as a null extra.
        context.startActivity(
            Intent(context, LegendInformationActivity::class.java).putExtra(LegendInformationActivity.MAP_STYLE_KEY, mapStyle)
        )
    }

    /** The dialler with the number filled in; nothing without a number. */
    @JvmStatic
    fun dialPhoneNumber(context: Context, number: String?) {
        if (!number.isNullOrEmpty()) {
            // ACTION_DIAL only fills in the number and the user still places the call, so no call
            // permission is needed.
            startIfHandled(context, Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)))
        }
    }

    /** A new e-mail to the address; nothing without an address. */
    @JvmStatic
    fun sendEmail(context: Context, address: String?) {
        if (!address.isNullOrEmpty()) {
            // SENDTO with a mailto URI limits the choice to e-mail apps.
            startIfHandled(context, Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null)))
        }
    }

    @JvmStatic
    fun openWebLink(context: Context, url: String?) = openUrl(context, url)

    /** Directions to an address in a maps app; nothing without an address. */
    @JvmStatic
    fun openGoogleMapsDirections(context: Context, address: String?) {
        if (!address.isNullOrEmpty()) {
            // Uri.encode escapes the address, so "Main Street 5" becomes q=Main%20Street%205 and
            // spaces and commas survive in the query.
            startIfHandled(context, Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(address))))
        }
    }

    /** Navigation to a point in another app that handles geo links. */
    @JvmStatic
    fun openExternalNavigation(context: Context, point: LatLng) {
        // Kotlin's Double formatting always uses a dot, so a point at 47.26, 11.39 gives
        // "47.26,11.39" in every locale; the same pair is repeated as the q query.
        val coordinates = "${point.latitude},${point.longitude}"
        startIfHandled(context, Intent(Intent.ACTION_VIEW, Uri.parse("geo:$coordinates?q=$coordinates")))
    }

    /** The share sheet with the text, under the title. */
    @JvmStatic
    fun shareText(context: Context, text: String?, title: String?) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // The chooser intent itself always resolves, so no startIfHandled check is made; the
        // chooser lists the apps that take plain text.
        context.startActivity(Intent.createChooser(send, title))
    }

    /**
     * Shared guard for outside apps: without a handler the request is dropped instead of throwing.
     */
    private fun startIfHandled(context: Context, intent: Intent) {
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }
    // Recording, live tracking, tour upload and offline-area downloads: the four
    // services are started with the actions and extras their onStartCommand reads.

    private const val RECORD_TOUR_SERVICE = "eu.ixmero.kompass.services.RecordTourService"
    private const val LIVE_TRACKING_SERVICE = "eu.ixmero.kompass.services.LiveTrackingService"
    private const val TOUR_UPLOAD_SERVICE = "eu.ixmero.kompass.services.EvlaRixService"
    private const val MAP_DOWNLOADING_SERVICE = "eu.ixmero.kompass.services.MapDownloadingService"
    private const val SAVE_TOUR_SCREEN = "eu.ixmero.kompass.view.activity.tours.SaveTourActivity"

    /**
     * Builds an explicit intent by class string; the action chooses the service's work, so each
     * helper below pairs one service with one action.
     */
    private fun serviceIntent(context: Context, service: String, action: String): Intent =
        Intent().setClassName(context, service).setAction(action)

    /**
     * Actions that start work put the service in the foreground; stop actions only reach it.
     */
    private fun startForegroundService(context: Context, intent: Intent) {
        // ContextCompat calls startForegroundService where the platform has it and startService
        // before that. Either way, the service must then call startForeground promptly, or the
        // system ends it with an error.
        ContextCompat.startForegroundService(context, intent)
    }

    @JvmStatic
    fun startRecordTour(context: Context?) {
        // A null context returns without starting anything.
        context ?: return
        startForegroundService(context, serviceIntent(context, RECORD_TOUR_SERVICE, "start_record_tour"))
    }

    @JvmStatic
    fun stopRecordTour(context: Context) {
        context.startService(serviceIntent(context, RECORD_TOUR_SERVICE, "stop_record_tour"))
    }

    @JvmStatic
    fun startLiveTracking(nickname: String, context: Context) {
        // The nickname goes under the nickname extra of the start action.
        startForegroundService(context,
            serviceIntent(context, LIVE_TRACKING_SERVICE, "start_live_tracking").putExtra("nickname", nickname))
    }

    @JvmStatic
    fun stopLiveTracking(context: Context) {
        // A stop request uses startService, because a foreground start would oblige the service to
        // call startForeground even while it is stopping.
        context.startService(serviceIntent(context, LIVE_TRACKING_SERVICE, "stop_live_tracking"))
    }

    @JvmStatic
    fun stopLiveTrackingOnLogout(context: Context) {
        // A separate action lets the service tell a logout from a user's stop.
        context.startService(serviceIntent(context, LIVE_TRACKING_SERVICE, "stop_live_tracking_on_logout"))
    }

    /**
     * A user-started upload (newTourUpload) shows its errors; one started on Wi-Fi does not.
     */
    @JvmStatic
    @JvmOverloads
    fun startNewEvlaRix(context: Context, newTourUpload: Boolean = false) {
        // Java callers get a one-context overload that sends new_tour_upload = false, the quiet
        // kind.
        startForegroundService(context, serviceIntent(context, TOUR_UPLOAD_SERVICE, "start_tour_upload")
            .putExtra("new_tour_upload", newTourUpload))
    }

    /**
     * The progress argument of the callers is not read by the download.
     */
    @JvmStatic
    @JvmOverloads
    fun startMapDownload(
        region: OfflineRegionModel, bounds: List<*>, progress: Double, context: Context,
        mapUpdate: Boolean = false, fromMapScreen: Boolean = false
    ) {
        // Each element of bounds is passed on as a Parcelable in a new ArrayList, so callers must
        // supply Parcelable bounds; region goes as region_model, alongside the update and
        // map-screen flags.
        startForegroundService(context, serviceIntent(context, MAP_DOWNLOADING_SERVICE, "start_map_download")
            .putParcelableArrayListExtra("MAP_TO_DOWNLOAD", ArrayList(bounds) as ArrayList<Parcelable>)
            .putExtra("region_model", region)
            .putExtra("map_update", mapUpdate)
            .putExtra("is_download_from_map_screen", fromMapScreen))
    }

    /**
     * Only the map_update extra differs from startMapDownload; fromMapScreen stays false.
     */
    @JvmStatic
    fun startMapUpdate(region: OfflineRegionModel, bounds: List<*>, progress: Double, context: Context, mapUpdate: Boolean) =
        startMapDownload(region, bounds, progress, context, mapUpdate)

    @JvmStatic
    fun startMapDownloadFromMap(region: OfflineRegionModel, bounds: List<*>, progress: Double, context: Context) =
        startMapDownload(region, bounds, progress, context, fromMapScreen = true)

    /**
     * The maps to migrate: each region model with the bounds of its map.
     */
    @JvmStatic
    fun startMapMigration(regions: Map<*, *>, context: Context) {
        // The map is copied into a HashMap so it goes as one Serializable extra; its keys and
        // values must be serialisable too when the intent is parcelled.
        startForegroundService(context, serviceIntent(context, MAP_DOWNLOADING_SERVICE, "start_map_migration")
            .putExtra("is_migrating_maps", true)
            .putExtra("maps_for_migration", HashMap(regions)))
    }

    @JvmStatic
    fun cancelMapDownloadFromProfile(context: Context, mapId: Long) {
        // Carries the map's id, not a notification id, under its own key.
        context.startService(serviceIntent(context, MAP_DOWNLOADING_SERVICE, "cancel_downloading_from_profile")
            .putExtra("map_download_map_id_extra", mapId))
    }

    @JvmStatic
    fun stopMapDownloadingOnLogout(context: Context) {
        // Sent on logout; like the other stop actions, a plain start.
        context.startService(serviceIntent(context, MAP_DOWNLOADING_SERVICE, "stop_map_downloading_on_logout"))
    }

    /**
     * The notification's cancel action: aborts the download task that shows this notification id.
     */
    @JvmStatic
    fun getCancelDownloadIntent(context: Context, notificationId: Int): PendingIntent =
        PendingIntent.getService(context, notificationId,
            serviceIntent(context, MAP_DOWNLOADING_SERVICE, "cancel_downloading")
                .putExtra("map_download_task_id", notificationId),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /**
     * A dismissed download notification: its task stops notifying (NotificationDismissReceiver).
     */
    @JvmStatic
    fun getDismissNotificationIntent(context: Context, notificationId: Int): PendingIntent =
        PendingIntent.getBroadcast(context, notificationId,
            Intent(context, NotificationDismissReceiver::class.java)
                .putExtra("map_download_task_id", notificationId),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /**
     * A tap on the recording notification starts the app, which opens the map tab.
     */
    @JvmStatic
    fun getRecordTourNotificationIntent(context: Context): PendingIntent =
        PendingIntent.getActivity(context, 1124,
            Intent(context, SplashActivity::class.java).putExtra(EXTRA_RECORD_TOUR_NOTIFICATION, true),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /**
     * The request codes, 1123 here and 1124 in getRecordTourNotificationIntent, keep the two
     * SplashActivity PendingIntents apart. PendingIntent matching ignores extras, so with a shared
     * code and FLAG_UPDATE_CURRENT one would overwrite the other's extras. The download intents
     * use the notification id as request code for the same reason, and FLAG_IMMUTABLE is the
     * mutability flag recent Android releases require.
     */
    @JvmStatic
    fun getLiveTourNotificationIntent(context: Context): PendingIntent =
        PendingIntent.getActivity(context, 1123, Intent(context, SplashActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    @JvmStatic
    fun openSaveTour(context: Context, tourKey: String) {
        // tour_key names the recorded tour the save screen saves.
        context.startActivity(Intent().setClassName(context, SAVE_TOUR_SCREEN).putExtra("tour_key", tourKey))
    }

    @JvmStatic
    fun openSaveTourWithNavigation(context: Context, tourKey: String, navigatedTourId: String) {
        // isRecordingWithNavigation_key carries the navigated tour's id string, not a boolean.
        context.startActivity(
            Intent().setClassName(context, SAVE_TOUR_SCREEN).putExtra("tour_key", tourKey)
                .putExtra("isRecordingWithNavigation_key", navigatedTourId)
        )
    }

    @JvmStatic
    fun openBatterySettings(context: Context) {
        // Opens the system list of battery optimisation exemptions; this action needs no
        // permission.
        context.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
    }

    // Tour details, weather, and a tour on the map (the details screen's extras).
    private const val TOUR_DETAILS_SCREEN = "eu.ixmero.kompass.view.activity.tours.TourDetailsActivity"
    /**
     * Both tour screens are named by class string, while TourDetailsActivity is also referenced
     * directly below for its extra key and snapshot type.
     */
    private const val TOUR_WEATHER_SCREEN = "eu.ixmero.kompass.view.activity.tours.TourWeatherActivity"

    @JvmStatic
    fun openTourDetails(context: Context, tourId: String) {
        // Only the id goes, under tourId.key; the other overload sends a TourModelNavigationObject
        // instead.
        context.startActivity(Intent().setClassName(context, TOUR_DETAILS_SCREEN).putExtra("tourId.key", tourId))
    }

    /**
     * With the tour's list entry the details screen fills its header at once, then loads the tour.
     */
    @JvmStatic
    fun openTourDetails(context: Context, tour: MainTourDetailsModel) {
        // Nullable values get defaults: a missing distance becomes 0, and 12.7 becomes 12 because
        // toInt truncates; a missing duration becomes an empty string.
        val snapshot = TourDetailsActivity.TourModelNavigationObject(
            tour.id, tour.subtitle, tour.title, tour.imageUrl, tour.activityType, tour.heightDown, tour.heightUp,
            (tour.distance ?: 0.0).toInt(), tour.duration ?: "", tour.difficulty, tour.liked, tour.isTourDownloaded
        )
        context.startActivity(Intent(context, TourDetailsActivity::class.java).putExtra(TourDetailsActivity.TOUR_DETAILS_KEY, snapshot))
    }

    /**
     * Same intent as openTourDetails(context, tour).
     */
    @JvmStatic
    fun openTour(context: Context, tour: MainTourDetailsModel) = openTourDetails(context, tour)

    @JvmStatic
    fun openWeatherScreen(context: Context, weather: TourWeatherInformation) {
        // The weather information goes whole under tour.weather.information.
        context.startActivity(
            Intent().setClassName(context, TOUR_WEATHER_SCREEN).putExtra("tour.weather.information", weather)
        )
    }

    /**
     * A new main screen shows the tour alone on the map; a transport type goes with it
     * (Tour.On.Map.Transport.Key, which the main screen reads beside Show.Tour.On.Map.Key).
     */
    @JvmStatic
    @JvmOverloads
    fun openNavigation(context: Context, tour: TourDetailsModel?, transportType: String? = null) {
        // Without NEW_TASK or CLEAR_TASK, this start screen lands on top of the current stack,
        // unlike openMain.
        val intent = Intent().setClassName(context, START_SCREEN).putExtra("Show.Tour.On.Map.Key", tour)
        // A null transport type leaves the key out, so the start screen sees it as absent rather
        // than null.
        transportType?.let { intent.putExtra("Tour.On.Map.Transport.Key", it) }
        context.startActivity(intent)
    }

    /**
     * No transport type is sent.
     */
    @JvmStatic
    fun openTourMap(context: Context, tour: TourDetailsModel) = openNavigation(context, tour)

    @JvmStatic
    fun openStartScreen(context: Context) = openMain(context)

    /**
     * A new main screen navigates the tour (App.Navigation.Key): its map offers to navigate along the
     * tour or to route to its start.
     */
    @JvmStatic
    fun openTourNavigationScreen(activity: FragmentActivity, tour: TourDetailsModel?) {
        // Uses the activity itself as context, so no new-task flag is needed.
        activity.startActivity(Intent().setClassName(activity, START_SCREEN).putExtra("App.Navigation.Key", tour))
    }

    /**
     * Hands the point to an outside navigation or map app.
     */
    @JvmStatic
    fun openNavigationToPoint(context: Context, point: LatLng) =
        openUrl(context, "geo:${point.latitude},${point.longitude}?q=${point.latitude},${point.longitude}")

    // Products, scan, unlock and purchase

    private const val PRODUCTS_SCREEN = "eu.ixmero.kompass.view.activity.products.ProductsActivity"
    private const val SCAN_PRODUCT_SCREEN = "eu.ixmero.kompass.view.activity.products.ScanProductActivity"
    private const val PRODUCT_RESULT_SCREEN = "eu.ixmero.kompass.view.activity.products.ProductActivationResultActivity"
    private const val UNLOCKED_PRODUCT_SCREEN = "eu.ixmero.kompass.view.activity.products.UnlockedProductDetailsActivity"

    @JvmStatic
    fun openScanProduct(context: Context) {
        // No extras, so the scan screen starts with nothing to look up.
        context.startActivity(Intent().setClassName(context, SCAN_PRODUCT_SCREEN))
    }

    /**
     * The products of a category; the tab index selects the page shown first.
     */
    @JvmStatic
    fun openProducts(context: Context, categoryDetails: Parcelable, selectedTabIndex: Int) {
        // The index is sent as an Int under SelectedTabId.Key; for example, 0 for the first tab.
        context.startActivity(
            Intent().setClassName(context, PRODUCTS_SCREEN)
                .putExtra("CategoryDetails.Key", categoryDetails)
                .putExtra("SelectedTabId.Key", selectedTabIndex)
        )
    }

    /**
     * The product a scan found, with what can be done with it.
     */
    @JvmStatic
    fun openProduct(context: Context, product: ProductDetails) {
        // The scanned product goes under Scanned.Product.Key, the same key
        // IntentLauncher.openActivateProduct uses for it.
        context.startActivity(Intent().setClassName(context, PRODUCT_RESULT_SCREEN).putExtra("Scanned.Product.Key", product))
    }

    /**
     * The scan screen; with a code it looks that product up at once (a deep link's product).
     */
    @JvmStatic
    @JvmOverloads
    fun openProduct(context: Context, isbn: String? = null) {
        // Java callers get openProduct(context) with no code. In Kotlin, openProduct(context) also
        // resolves here, because the ProductDetails overload needs two arguments.
        val intent = Intent().setClassName(context, SCAN_PRODUCT_SCREEN)
        isbn?.let { intent.putExtra("unlocked.product.deepLink.key", it) }
        context.startActivity(intent)
    }

    /**
     * An unlocked product's contents (tours, downloads); offlineSupportRequired asks the screen to
     * offer the map region for offline use.
     */
    @JvmStatic
    fun openUnlockedProduct(context: Context, offlineSupportRequired: Boolean, product: UnlockedProductNavigation) {
        context.startActivity(
            Intent().setClassName(context, UNLOCKED_PRODUCT_SCREEN)
                .putExtra("product.navigation.details.key", product)
                .putExtra("offline.support.required.key", offlineSupportRequired)
        )
    }

    /**
     * Same as openMain with its default flag: a fresh task with only the start screen.
     */
    @JvmStatic
    fun openHome(context: Context) = openMain(context)

    /**
     * The way to unlock a locked product: scanning its code.
     */
    @JvmStatic
    fun openUnlockProduct(context: Context) = openScanProduct(context)

    /**
     * Shop links go through openUrl, so an empty link is ignored.
     */
    @JvmStatic
    fun openShop(context: Context, url: String?) = openWebLink(context, url)

    /**
     * The main screen's map tab with the downloaded map of this id.
     */
    @JvmStatic
    fun openOfflineMap(context: Context, mapId: Long) {
        // Starts the start screen on top of the current stack, with the id under Map.Id.Key.
        context.startActivity(Intent().setClassName(context, START_SCREEN).putExtra("Map.Id.Key", mapId))
    }

    /**
     * The main screen's map with the tours of a product.
     */
    @JvmStatic
    fun openToursMap(context: Context, productDetails: Parcelable) {
        context.startActivity(Intent().setClassName(context, START_SCREEN).putExtra("Cluster.Tours.On.Map.Key", productDetails))
    }

    /** A product of the user's products opens with what it unlocks (its entitlements). */
    @JvmStatic
    fun openDownload(context: Context, showEntitlements: Boolean, product: UnlockedProductNavigation) =
        openUnlockedProduct(context, showEntitlements, product)

    /** The offline maps screen (the user's maps). */
    @JvmStatic
    fun openOfflineMaps(context: Context) = openAccountScreen(context, "UserDownloadsManagementActivity")

    // The map's links to the offline maps and the subscription.

    /** A running map download: the offline maps screen, where its progress shows. */
    @JvmStatic
    fun openDownloadDetails(context: Context, download: eu.ixmero.kompass.model.db_models.OfflineMapDb?) =
        openOfflineMaps(context)

    /** Kompass Pro's offer (the payment screen). */
    @JvmStatic
    fun openSubscription(context: Context) = openPayment(context)
}
