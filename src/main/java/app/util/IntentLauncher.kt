package app.util

import android.content.Context
import eu.ixmero.kompass.model.StartScreenTour
import eu.ixmero.kompass.model.MainTourDetailsModel

/**
 * The screens' way to other screens; each member hands on to the Navigator, which also answers
 * as IntentLauncher.navigator.
 */
object IntentLauncher {
    @JvmStatic
    val navigator: Navigator = Navigator

    @JvmStatic
    fun openLoginScreen(context: Context) = navigator.openLoginScreen(context)

    @JvmStatic
    fun openLogin(context: Context) = navigator.openLogin(context)

    @JvmStatic
    fun openLoginRequired(context: Context) = navigator.openLoginRequired(context)

    @JvmStatic
    fun openRegistration(context: Context) = navigator.openRegistration(context)

    @JvmStatic
    @JvmOverloads
    fun openMainScreen(context: Context, fromRecordTourNotification: Boolean = false) =
        navigator.openMain(context, fromRecordTourNotification)

    @JvmStatic
    fun openStartScreen(context: Context) = navigator.openMain(context)

    @JvmStatic
    fun openUpgradeApp(context: Context) = navigator.openUpgradeApp(context)

    @JvmStatic
    fun openPayment(context: Context) = navigator.openPayment(context)

    @JvmStatic
    fun openUrl(context: Context, url: String?) = navigator.openUrl(context, url)

    @JvmStatic
    fun openAd(context: Context, link: String?) = navigator.openUrl(context, link)

    @JvmStatic
    fun openInBrowser(context: Context, url: String?) = navigator.openBrowser(context, url)

    /**
     * No custom-tab library is bundled, so the link opens in the browser.
     */
    @JvmStatic
    fun openInCustomTab(context: Context, url: String?) = navigator.openBrowser(context, url)

    // Profile and account screens

    /**
     * The page in the app's web view; its title bar shows the default title.
     */
    @JvmStatic
    fun openWebViewWithScreen(context: Context, url: String?) = navigator.openInAppBrowser(context, url)

    /**
     * The web view without an address opens the help page.
     */
    @JvmStatic
    fun openWebView(context: Context) = navigator.openInAppBrowser(context, null)

    @JvmStatic
    fun openEditProfile(context: Context) = navigator.openAccountScreen(context, "EditProfileActivity")

    @JvmStatic
    fun openUserProducts(context: Context) = navigator.openAccountScreen(context, "UserProductsActivity")

    @JvmStatic
    fun openFavourites(context: Context) = navigator.openAccountScreen(context, "UserFavouritesActivity")

    @JvmStatic
    fun openDownloadsManagement(context: Context) =
        navigator.openAccountScreen(context, "UserDownloadsManagementActivity")

    @JvmStatic
    fun openUserTours(context: Context) = navigator.openAccountScreen(context, "UserToursActivity")

    @JvmStatic
    fun stopLiveTrackingOnLogout(context: Context) = navigator.stopLiveTrackingOnLogout(context)

    @JvmStatic
    fun stopMapDownloadingOnLogout(context: Context) = navigator.stopMapDownloadingOnLogout(context)

    @JvmStatic
    fun openGeneralTour(context: Context, tourCollection: StartScreenTour) = navigator.openGeneralTour(context, tourCollection)

    @JvmStatic
    fun openTourDetails(context: Context, tour: MainTourDetailsModel) = navigator.openTourDetails(context, tour)

    // Products, scan, unlock and purchase

    @JvmStatic
    fun openWebLink(context: Context, url: String?) = navigator.openWebLink(context, url)

    @JvmStatic
    fun openStartScreenForMap(context: Context, mapId: Long) = navigator.openOfflineMap(context, mapId)
}
