/*
 * Runs the splash screen: once the view is ready it starts presenter work (login check, splash
 * image load, and for logged-in users upgrade and data setup), or opens login directly when
 * neither the feature flag nor a login holds. The presenter answers through SplashView.
 * setNavigationType stores the destination and a runnable that goes there, and showSplashImage or
 * onNoSplashImage draws the image or a logo, then posts that runnable after one second. Tapping
 * the image opens an ad link. onPause cancels all posts on the handler and nulls it, so onResume
 * after the ad replays the stored destination after half a second.
 */
package eu.ixmero.kompass.view.activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import app.base.BaseActivity
import app.binding.ImageRowBinding
import app.ui.extensions.enableEdgeToEdge
import app.usecase.UpgradeCheckTask
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import app.util.AppUtils
import app.util.IntentLauncher
import app.logging.Logger
import app.contract.SplashView
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.SplashImage
import java.util.Locale
import javax.inject.Inject
import app.contract.SplashActivityPresenter
import app.di.ActivityHelper
import app.config.FeatureFlags

class SplashActivity : BaseActivity<SplashActivityPresenter>(), SplashView {

    companion object {
        /**
         * Static helper that replays the stored destination; NO_NAVIGATION leaves the activity
         * where it is, so returning before the presenter chose a target does nothing.
         */
        private fun navigateIfReady(activity: SplashActivity) {
            // only navigate when scheduled already
            val navigationType = activity.navigationType
            if (navigationType == NavigationType.NAVIGATE_TO_LOGIN
                || navigationType == NavigationType.NAVIGATE_TO_MAIN_SCREEN
            ) {
                activity.navigate(navigationType)
            }
        }
    }

    @Inject
    lateinit var splashActivityPresenter: SplashActivityPresenter

    @Inject
    lateinit var upgradeCheckInteractor: UpgradeCheckTask

    lateinit var binding: ImageRowBinding
    private var handler: Handler? = null
    private var pendingNavigation: Runnable? = null
    /**
     * Written only by setNavigationType and read by navigateIfReady when the activity resumes with
     * no handler.
     */
    private var navigationType = NavigationType.NO_NAVIGATION

    override fun initDependencies() {
        ActivityHelper.inject(this)
    }

    /**
     * The runnable captures this argument, so a later call replaces both the stored type and the
     * runnable that scheduleNavigation posts.
     */
    override fun setNavigationType(navigationType: NavigationType) {
        this.navigationType = navigationType
        pendingNavigation = Runnable {
            navigate(navigationType)
        }
    }

    override fun createPresenter(): SplashActivityPresenter {
        return splashActivityPresenter
    }

    override fun setupViews() {
        binding = ImageRowBinding.inflate(layoutInflater)
    }

    override fun getRootLayout(): View
        = binding.root

    override fun getScreenName(): String {
        return "splash"
    }

    override fun onBackPressed() {
        Logger.debug("OnBackPressDisabled")
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        enableEdgeToEdge(this, null)
        // The no-argument Handler binds to the calling thread's looper, so posted navigation runs
        // on that thread; its being non-null also marks that no pause has happened since.
        handler = Handler()

        // With the flag on, only the login check and splash load run, whatever the login state;
        // with it off, a logged-out user gets no splash and goes straight to login.
        if (FeatureFlags.isFeatureAvailable()) {
            splashActivityPresenter.checkLogin()
            splashActivityPresenter.loadSplash()
        } else if (splashActivityPresenter.isLoggedIn) {
            upgradeCheckInteractor.checkForUpgrade(true)
            splashActivityPresenter.syncUserData()
            splashActivityPresenter.loadSplash()
            splashActivityPresenter.clearMapStates()
            splashActivityPresenter.checkLogin()
            splashActivityPresenter.checkStoredOfflineMaps()
            splashActivityPresenter.markFirstLaunchDone()
            splashActivityPresenter.saveUser()
        } else {
            IntentLauncher.openLoginScreen(this)
        }
    }

    private fun navigate(navigationType: NavigationType) {
        // Only the two navigating types act; NO_NAVIGATION falls to the empty branch.
        when (navigationType) {
            NavigationType.NAVIGATE_TO_LOGIN -> openLogin()
            NavigationType.NAVIGATE_TO_MAIN_SCREEN -> navigateToMain()
            else -> {}
        }
    }

    private fun openLogin() {
        if (splashActivityPresenter.isLoggedIn) {
            IntentLauncher.openLogin(this)
        } else {
            finish()
        }
    }

    private fun navigateToMain() {
        // Example: logged out with the flag off finishes without opening main; with the flag on,
        // main opens regardless of login, passing the intent's record_tour_notification_action
        // extra, false when absent.
        if (!splashActivityPresenter.isLoggedIn && !FeatureFlags.isFeatureAvailable()) {
            finish()
        } else {
            IntentLauncher.openMainScreen(
                this,
                intent.getBooleanExtra(
                    "record_tour_notification_action", false
                )
            )
        }
    }


    /**
     * If the user taps the image within the second, the ad opens, onPause drops the pending post,
     * and navigation resumes from onResume instead.
     */
    override fun showSplashImage(splashImage: SplashImage) {
        logSplashImage(splashImage)
        Glide.with(binding.iconView).load(splashImage.file)
            .apply(RequestOptions().centerCrop()).into(binding.iconView)
        binding.iconView.setOnClickListener { view ->
            openAd(this, splashImage, view)
        }
        scheduleNavigation()
    }

    override fun onNoSplashImage() {
        updateLogo()
        scheduleNavigation()
    }

    private fun updateLogo() {
        // The device language is compared with "en"; every other language gets the second logo.
        val resource =
            if (AppUtils.getDeviceLanguage() == Locale.ENGLISH.language) R.drawable.ic_mtb_hikingcompass_e1 else R.drawable.ic_mtb_hikingcompass_d2
        binding.iconView.setImageResource(resource)
    }

    private fun logSplashImage(splashImage: SplashImage) {
        val categoryName = splashImage.firebaseName
        // An empty firebaseName skips the tracking event.
        if (categoryName != "") {
            val payload = Bundle()
            payload.putString("splashImages", categoryName)
            trackActionWithBundle("splash", payload)
        }
    }

    private fun openAd(activity: SplashActivity, image: SplashImage, view: View) {
        IntentLauncher.openAd(activity, image.adLink)
    }

    /**
     * Needs setNavigationType to have run first, since pendingNavigation is force-unwrapped; after
     * onPause the handler is null and nothing is posted.
     */
    private fun scheduleNavigation() {
        // the or-logic:
        // if the user does not click on the ad, we wait 1s then navigate
        if (handler != null) {
            handler!!.postDelayed(pendingNavigation!!, 1000)
        }
    }

    private fun scheduleDelayedNavigation() {
        // A null handler means the activity was paused since onViewReady, for example by the ad; a
        // new Handler then waits 500 ms before navigateIfReady.
        if (handler == null) {
            // when returning from the ad, complete the pending navigation
            Handler().postDelayed({ navigateIfReady(this) }, 500)
        }
    }

    override fun onResume() {
        super.onResume()

        // return from ad
        scheduleDelayedNavigation()
    }

    override fun onPause() {
        super.onPause()
        if (handler != null) {
            // Passing null removes every pending callback and message, including the one-second
            // navigation.
            handler!!.removeCallbacksAndMessages(null)
            // null the handler to enable scheduling again after returning from the ad
            handler = null
        }
    }

    /**
     * Destination chosen by the presenter; NO_NAVIGATION is the starting value and means stay.
     */
    enum class NavigationType {
        NAVIGATE_TO_LOGIN,
        NAVIGATE_TO_MAIN_SCREEN,
        NO_NAVIGATION
    }

}
