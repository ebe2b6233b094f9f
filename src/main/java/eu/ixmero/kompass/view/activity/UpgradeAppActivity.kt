/*
 * Shows a blocking upgrade screen whose single button opens the app's store page through
 * IntentLauncher.openUrl, while back only sends the task to the background. As a subscriber on the
 * default EventBus it removes each sticky TourStateEvent it receives, so that event is not handed
 * again to later subscribers.
 */
package eu.ixmero.kompass.view.activity

import android.os.Bundle
import android.view.View
import base.BaseActivity
import app.binding.UpgradeAppActivityBinding
import app.events.TourStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.util.IntentLauncher
import app.logging.Logger

class UpgradeAppActivity : BaseActivity() {

    lateinit var binding: UpgradeAppActivityBinding

    override fun initBinding() {
        binding = UpgradeAppActivityBinding.inflate(layoutInflater)
    }

    override fun getRootView(): View {
        return binding.root
    }

    override fun setUpActivity(savedInstance: Bundle?) {
        binding.button.setOnClickListener { view -> openPlayStore(this, view) }
    }

    override fun onBackPressed() {
        Logger.debug("onBackPressed")
        // Moving the task back keeps this screen on top, so the user can't back out into the rest
        // of the app.
        moveTaskToBack(true)
    }

    override fun inject() {}


    @Subscribe(sticky = true)
    fun onEvent(event: TourStateEvent?) {
        EventBus.getDefault().removeStickyEvent(event)
    }

    companion object {
        private fun openPlayStore(activity: UpgradeAppActivity, view: View) {
            IntentLauncher.openUrl(
                activity, "https://play.google.com/store/apps/details?id=com.example.app"
            )
        }
    }


}
