/*
 * A static facade the screens call for navigation. Almost every member is a one-line forward to
 * the Navigator object, and several names (openAd, openWebLink, openInBrowser, openInCustomTab)
 * end in the same URL opening, so a change to a Navigator method reaches every alias. @JvmStatic
 * lets Java callers write IntentLauncher.openX without the INSTANCE field, and @JvmOverloads gives
 * them versions without the default arguments. Only openActivateProduct and openProductDetails
 * build their own intents: they name the target activity by class string and fill the extras those
 * screens read.
 */
package app.util

import android.content.Context
import android.content.Intent
import app.dialogs.UnlockProduct
import app.product.ProductDetails
import app.product.UnlockedProductNavigation
import eu.ixmero.kompass.model.StartScreenTour
import com.mapbox.mapboxsdk.geometry.LatLng
import eu.ixmero.kompass.model.db_models.PoiDb
import android.app.PendingIntent
import eu.ixmero.kompass.model.OfflineRegionModel
import eu.ixmero.kompass.model.MainTourDetailsModel

/**
 * The screens' way to other screens; each member hands on to the Navigator, which also answers
 * as IntentLauncher.navigator.
 */
object IntentLauncher {
    /**
     * The same Navigator singleton, exposed so callers can reach Navigator members that have no
     * wrapper here.
     */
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

    /**
     * Java callers get openMainScreen(context), which passes false, so the start screen is not
     * told it came from the recording notification.
     */
    @JvmStatic
    @JvmOverloads
    fun openMainScreen(context: Context, fromRecordTourNotification: Boolean = false) =
        navigator.openMain(context, fromRecordTourNotification)

    /**
     * Same target as openMainScreen with the default flag: a fresh task holding only the start
     * screen.
     */
    @JvmStatic
    fun openStartScreen(context: Context) = navigator.openMain(context)

    @JvmStatic
    fun openUpgradeApp(context: Context) = navigator.openUpgradeApp(context)

    @JvmStatic
    fun openPayment(context: Context) = navigator.openPayment(context)

    /**
     * Nothing opens when the address is null or empty, or when no installed app views it.
     */
    @JvmStatic
    fun openUrl(context: Context, url: String?) = navigator.openUrl(context, url)

    @JvmStatic
    fun openAd(context: Context, link: String?) = navigator.openUrl(context, link)

    /**
     * openBrowser forwards to openUrl, so the app that opens is whichever the system picks for a
     * VIEW of the address, not necessarily a browser.
     */
    @JvmStatic
    fun openInBrowser(context: Context, url: String?) = navigator.openBrowser(context, url)

    /**
     * No custom-tab library is bundled, so the link opens in the browser.
     */
    @JvmStatic
    fun openInCustomTab(context: Context, url: String?) = navigator.openBrowser(context, url)

    // The map's links (Navigator has them under the same names).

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

    /**
     * The screen name is appended to the account package prefix, so this starts
     * EditProfileActivity in that package; a misspelt name fails only at run time, when
     * startActivity finds no such activity.
     */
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

    // The map's links (Navigator has them under the same names).

    @JvmStatic
    fun openPoiDetails(context: Context, poi: PoiDb) = navigator.openPoiDetails(context, poi)

    /**
     * A null or empty number is ignored, and so is a device without a dialler.
     */
    @JvmStatic
    fun dialPhoneNumber(context: Context, number: String?) = navigator.dialPhoneNumber(context, number)

    @JvmStatic
    fun sendEmail(context: Context, address: String?) = navigator.sendEmail(context, address)

    @JvmStatic
    fun openWebLink(context: Context, url: String?) = navigator.openWebLink(context, url)

    /**
     * Opens the unlocked product's screen; no download starts here.
     */
    @JvmStatic
    fun openDownload(context: Context, offlineSupportRequired: Boolean, product: UnlockedProductNavigation) =
        navigator.openUnlockedProduct(context, offlineSupportRequired, product)

    @JvmStatic
    fun openUnlockProduct(context: Context) = navigator.openUnlockProduct(context)

    /**
     * Any Parcelable is accepted and forwarded untouched.
     */
    @JvmStatic
    fun openToursMap(context: Context, productDetails: android.os.Parcelable) = navigator.openToursMap(context, productDetails)

    /**
     * The activation screen of a locked product: its codes, and the product a scan found, if any.
     */
    @JvmStatic
    fun openActivateProduct(context: Context, unlockProduct: UnlockProduct, scannedProduct: ProductDetails?) {
        // Both keys must match what the activation screen reads; a null scannedProduct is stored
        // as a null extra.
        context.startActivity(
            Intent().setClassName(context, "eu.ixmero.kompass.view.activity.products.ActivateProductActivity")
                .putExtra("Unlock.Product.Key", unlockProduct)
                .putExtra("Scanned.Product.Key", scannedProduct)
        )
    }

    /**
     * A map product's screen for the product a scan found; without one the screen shows an empty
     * product.
     */
    @JvmStatic
    fun openProductDetails(context: Context, product: ProductDetails?) {
        val intent = Intent().setClassName(context, "eu.ixmero.kompass.view.activity.products.MapProductDetailsActivity")
        // Nullable text fields become empty strings, the numeric id becomes its string form (42
        // gives "42"), and the state is set to stateNone.
        product?.let {
            intent.putExtra(
                "product.navigation.details.key",
                UnlockedProductNavigation(
                    it.categoryId, it.publishNumber.orEmpty(), it.isbn, it.productImage.orEmpty(), it.title.orEmpty(),
                    it.downloadable, "${it.id}", it.shopLink, it.downloadGpxUrl, it.description, it.bannerImageUrl,
                    it.downloadType.orEmpty(), it.memory, it.mapArea, it.geoData, AppConstants.StateCodes.stateNone,
                    it.staticMapImageUrl, it.editionId, it.channelId
                )
            )
        }
        // The activity starts whether or not a product was given; for null the extra is simply
        // absent.
        context.startActivity(intent)
    }

    /**
     * Opens the start screen with Map.Id.Key set, unlike openStartScreen, which passes no map.
     */
    @JvmStatic
    fun openStartScreenForMap(context: Context, mapId: Long) = navigator.openOfflineMap(context, mapId)

    /**
     * The address is URL-encoded into a navigation link; nothing opens without an address or
     * without an app that handles the link.
     */
    @JvmStatic
    fun openGoogleMapsDirections(context: Context, address: String?) = navigator.openGoogleMapsDirections(context, address)

    @JvmStatic
    fun openExternalNavigation(context: Context, point: LatLng) = navigator.openExternalNavigation(context, point)

    @JvmStatic
    fun shareText(context: Context, text: String?, title: String?) = navigator.shareText(context, text, title)
    @JvmStatic
    fun openGeneralTour(context: Context, tourCollection: StartScreenTour) = navigator.openGeneralTour(context, tourCollection)

    // Recording, live tracking, tour upload and offline-area downloads

    @JvmStatic
    fun stopLiveTracking(context: Context) = navigator.stopLiveTracking(context)

    @JvmStatic
    fun stopLiveTrackingOnLogout(context: Context) = navigator.stopLiveTrackingOnLogout(context)

    @JvmStatic
    @JvmOverloads
    fun startNewEvlaRix(context: Context, newTourUpload: Boolean = false) =
        navigator.startNewEvlaRix(context, newTourUpload)

    /**
     * startMapDownload, downloadOfflineRegion and startOfflineRegionDownload send the same
     * request: a plain download that is neither an update nor started from the map screen.
     */
    @JvmStatic
    fun startMapDownload(region: OfflineRegionModel, bounds: List<*>, progress: Double, context: Context) =
        navigator.startMapDownload(region, bounds, progress, context)

    @JvmStatic
    fun downloadOfflineRegion(region: OfflineRegionModel, bounds: List<*>, progress: Double, context: Context) =
        navigator.startMapDownload(region, bounds, progress, context)

    @JvmStatic
    fun startOfflineRegionDownload(region: OfflineRegionModel, bounds: List<*>, progress: Double, context: Context) =
        navigator.startMapDownload(region, bounds, progress, context)

    /**
     * Sets is_download_from_map_screen to true and is otherwise the same as startMapDownload.
     */
    @JvmStatic
    fun startMapDownloadFromMap(region: OfflineRegionModel, bounds: List<*>, progress: Double, context: Context) =
        navigator.startMapDownloadFromMap(region, bounds, progress, context)

    /**
     * mapUpdate decides map_update; fromMapScreen stays false.
     */
    @JvmStatic
    fun startMapUpdate(region: OfflineRegionModel, bounds: List<*>, progress: Double, context: Context, mapUpdate: Boolean) =
        navigator.startMapUpdate(region, bounds, progress, context, mapUpdate)

    @JvmStatic
    fun startMapMigration(regions: Map<*, *>, context: Context) = navigator.startMapMigration(regions, context)

    /**
     * This and showNotMigratedMaps send exactly the same migration request as startMapMigration.
     */
    @JvmStatic
    fun startMapMigrationDownload(regions: Map<*, *>, context: Context) = navigator.startMapMigration(regions, context)

    @JvmStatic
    fun showNotMigratedMaps(regions: Map<*, *>, context: Context) = navigator.startMapMigration(regions, context)

    @JvmStatic
    fun cancelMapDownloadFromProfile(context: Context, mapId: Long) =
        navigator.cancelMapDownloadFromProfile(context, mapId)

    @JvmStatic
    fun stopMapDownloadingOnLogout(context: Context) = navigator.stopMapDownloadingOnLogout(context)

    /**
     * The notification id also serves as the PendingIntent request code, so each download
     * notification keeps its own cancel action.
     */
    @JvmStatic
    fun getCancelDownloadIntent(context: Context, notificationId: Int): PendingIntent =
        navigator.getCancelDownloadIntent(context, notificationId)

    @JvmStatic
    fun getDismissNotificationIntent(context: Context, notificationId: Int): PendingIntent =
        navigator.getDismissNotificationIntent(context, notificationId)

    @JvmStatic
    fun getRecordTourNotificationIntent(context: Context): PendingIntent =
        navigator.getRecordTourNotificationIntent(context)

    @JvmStatic
    fun getLiveTourNotificationIntent(context: Context): PendingIntent =
        navigator.getLiveTourNotificationIntent(context)

    /**
     * Sends a snapshot of the list entry to the details screen, not the model itself.
     */
    @JvmStatic
    fun openTourDetails(context: Context, tour: MainTourDetailsModel) = navigator.openTourDetails(context, tour)

    /**
     * Dark icons on the status and navigation bars (for a light screen), or light ones.
     */
    @JvmStatic
    fun setupSystemBars(activity: android.app.Activity, lightBars: Boolean) =
        if (lightBars) app.ui.extensions.setLightSystemBars(activity) else app.ui.extensions.clearLightSystemBars(activity)
}
