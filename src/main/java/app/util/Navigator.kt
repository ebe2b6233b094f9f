package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import eu.ixmero.kompass.model.StartScreenTour
import app.tour.TourWeatherInformation
import com.mapbox.mapboxsdk.geometry.LatLng
import eu.ixmero.kompass.model.MainTourDetailsModel
import eu.ixmero.kompass.model.TourDetailsModel
import android.os.Parcelable
import app.product.ProductDetails
import eu.ixmero.kompass.view.activity.UpgradeAppActivity
import eu.ixmero.kompass.view.activity.account.LoginActivity
import eu.ixmero.kompass.view.activity.account.LoginSliderActivity
import eu.ixmero.kompass.view.activity.account.RegistrationActivity

/**
 * Opens the app's screens and outside links. Screens that are not built yet are named by class.
 */
object Navigator {
    private const val START_SCREEN = "eu.ixmero.kompass.view.activity.StartScreenActivity"
    private const val PAYMENT_SCREEN = "eu.ixmero.kompass.view.activity.payment.PaymentActivity"
    private const val WEB_VIEW_SCREEN = "eu.ixmero.kompass.view.activity.WebViewActivity"
    private const val TERMS_URL = "https://link.example/agb"

    // Read by the login and registration screens: close after login instead of opening the main
    // screen.
    private const val EXTRA_LOGIN_REQUIRED = "login_required"
    private const val EXTRA_RECORD_TOUR_NOTIFICATION = "record_tour_notification_action"

    /**
     * The main screen replaces the whole task, so back does not lead into splash or login again.
     */
    @JvmStatic
    @JvmOverloads
    fun openMain(context: Context, fromRecordTourNotification: Boolean = false) {
        context.startActivity(
            Intent().setClassName(context, START_SCREEN)
                .putExtra(EXTRA_RECORD_TOUR_NOTIFICATION, fromRecordTourNotification)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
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
        context.startActivity(Intent().setClassName(context, PAYMENT_SCREEN))
    }

    /**
     * Hands the address to whatever app views it; an empty address or no such app opens nothing.
     */
    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun openBrowser(context: Context, url: String?) = openUrl(context, url)

    @JvmStatic
    fun openInAppBrowser(context: Context, url: String?) {
        context.startActivity(Intent().setClassName(context, WEB_VIEW_SCREEN).putExtra("URL.Key", url))
    }

    @JvmStatic
    fun openSupport(context: Context) = openUrl(context, AppConstants.HelpLinks.getSupportUrl())

    @JvmStatic
    fun openTerms(context: Context) = openUrl(context, TERMS_URL)

    // Profile and account screens

    private const val ACCOUNT_SCREENS = "eu.ixmero.kompass.view.activity.account."
    private const val LIVE_TRACKING_SERVICE = "eu.ixmero.kompass.services.LiveTrackingService"
    private const val MAP_DOWNLOADING_SERVICE = "eu.ixmero.kompass.services.MapDownloadingService"

    @JvmStatic
    fun openAccountScreen(context: Context, screen: String) {
        context.startActivity(Intent().setClassName(context, ACCOUNT_SCREENS + screen))
    }

    /**
     * The service stops itself for this action (after a logout); an idle service is started just to
     * stop again.
     */
    @JvmStatic
    fun stopServiceOnLogout(context: Context, service: String, action: String) {
        context.startService(Intent(action).setClassName(context, service))
    }

    @JvmStatic
    fun stopLiveTrackingOnLogout(context: Context) =
        stopServiceOnLogout(context, LIVE_TRACKING_SERVICE, "stop_live_tracking_on_logout")

    @JvmStatic
    fun stopMapDownloadingOnLogout(context: Context) =
        stopServiceOnLogout(context, MAP_DOWNLOADING_SERVICE, "stop_map_downloading_on_logout")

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
        context.startActivity(Intent().setClassName(context, "eu.ixmero.kompass.view.activity.tours.GeneralTourActivity")
            .putExtra("tourCollectionModel.key", tourCollection))
    }

    // Tour details, weather, and a tour on the map (the details screen's extras).
    private const val TOUR_DETAILS_SCREEN = "eu.ixmero.kompass.view.activity.tours.TourDetailsActivity"
    private const val TOUR_WEATHER_SCREEN = "eu.ixmero.kompass.view.activity.tours.TourWeatherActivity"

    @JvmStatic
    fun openTourDetails(context: Context, tourId: String) {
        context.startActivity(Intent().setClassName(context, TOUR_DETAILS_SCREEN).putExtra("tourId.key", tourId))
    }

    @JvmStatic
    fun openTourDetails(context: Context, tour: MainTourDetailsModel) = openTourDetails(context, tour.id)

    @JvmStatic
    fun openTour(context: Context, tour: MainTourDetailsModel) = openTourDetails(context, tour)

    @JvmStatic
    fun openWeatherScreen(context: Context, weather: TourWeatherInformation) {
        context.startActivity(
            Intent().setClassName(context, TOUR_WEATHER_SCREEN).putExtra("tour.weather.information", weather)
        )
    }

    /**
     * A new main screen shows the tour alone on the map; with a transport type it navigates along it.
     */
    @JvmStatic
    @JvmOverloads
    fun openNavigation(context: Context, tour: TourDetailsModel?, transportType: String? = null) {
        val intent = Intent().setClassName(context, START_SCREEN).putExtra("Show.Tour.On.Map.Key", tour)
        transportType?.let { intent.putExtra("Tour.On.Map.Transport.Key", it) }
        context.startActivity(intent)
    }

    @JvmStatic
    fun openTourMap(context: Context, tour: TourDetailsModel) = openNavigation(context, tour)

    @JvmStatic
    fun openStartScreen(context: Context) = openMain(context)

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

    @JvmStatic
    fun openWebLink(context: Context, url: String?) = openUrl(context, url)

    @JvmStatic
    fun openScanProduct(context: Context) {
        context.startActivity(Intent().setClassName(context, SCAN_PRODUCT_SCREEN))
    }

    /**
     * The products of a category; the tab index selects the page shown first.
     */
    @JvmStatic
    fun openProducts(context: Context, categoryDetails: Parcelable, selectedTabIndex: Int) {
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
        context.startActivity(Intent().setClassName(context, PRODUCT_RESULT_SCREEN).putExtra("Scanned.Product.Key", product))
    }

    /** The offline maps screen (the user's maps). */
    @JvmStatic
    fun openOfflineMaps(context: Context) = openAccountScreen(context, "UserDownloadsManagementActivity")

    /** The main screen shows the stored offline map with this id. */
    @JvmStatic
    fun openOfflineMap(context: Context, mapId: Long) {
        context.startActivity(Intent().setClassName(context, START_SCREEN).putExtra("Map.Id.Key", mapId))
    }
}
