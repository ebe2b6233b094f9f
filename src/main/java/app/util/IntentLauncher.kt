package app.util

import android.content.Context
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

    @JvmStatic
    fun openTourDetails(context: Context, tour: MainTourDetailsModel) = navigator.openTourDetails(context, tour)
}
