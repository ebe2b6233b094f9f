/*
 * Shows an onboarding pager filled by IconTextAdapter, with tabs that follow the position but
 * cannot be tapped, and buttons for support, terms and skipping to the main screen. While the
 * activity is resumed, a Timer moves the pager forward every four seconds, starting at once.
 * onResume creates the timer and onPause cancels it, so every resume gets a new one. Ticks run on
 * the timer thread and post an AutoScrollTick to the UI thread, which moves to the next page and
 * wraps from the last page back to the first.
 */
package eu.ixmero.kompass.view.activity.account

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.cards.IconTextAdapter
import app.binding.TabPagerBinding
import app.ui.extensions.applyDefaultStatusBar
import app.ui.extensions.smoothScrollToPosition
import app.util.IntentLauncher
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class LoginSliderActivity: AppCompatActivity() {
    lateinit var binding: TabPagerBinding

    /**
     * Scrolls the pager automatically while this screen is resumed.
     */
    lateinit var viewPagerTimer: Timer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TabPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupPager()
    }


    private fun setupPager() {
        applyDefaultStatusBar(this)


        binding.pager.adapter = IconTextAdapter(this)

        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position -> configureTab(tab, position)}
            .attach()

        binding.firstButton.setOnClickListener { onSupportClick(this, it) }
        binding.secondButton.setOnClickListener { onTermsClick(this, it) }
        binding.thirdButton.setOnClickListener { onSkipClick(this ,it) }

    }

    private fun configureTab(tabLayout: TabLayout.Tab, position: Int) {
        // With tab clicks disabled, the page changes only by swiping or by auto-scroll.
        tabLayout.view.isClickable = false
    }

    private fun startAutoScroll() {
        // A new non-daemon timer is created each time, because a cancelled Timer cannot schedule
        // tasks again.
        viewPagerTimer = Timer(CLASSNAME, false)
        // The first tick fires immediately (delay 0), then one follows every 4000 ms.
        viewPagerTimer.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    // The pager must be changed on the main thread, so the tick is posted there
                    // instead of running on the timer thread.
                    runOnUiThread(AutoScrollTick(this@LoginSliderActivity))
                }
            }, 0, TimeUnit.SECONDS.toMillis(4)
        )
    }

    private fun stopAutoScroll() {
        // cancel stops further ticks, and purge removes the cancelled tasks from the timer's
        // queue.
        viewPagerTimer.cancel()
        viewPagerTimer.purge()
    }


    private fun scrollToNextPage() {
        val nextItem = binding.pager.currentItem + 1
        // With no adapter the tick does nothing. With 3 pages, positions go 0, 1, 2 and then back
        // to 0, each move passing AUTO_SCROLL_SPEED.
        val itemCount = binding.pager.adapter?.itemCount ?: return
        if (nextItem >= itemCount) {
            binding.pager.smoothScrollToPosition(0, AUTO_SCROLL_SPEED)
        } else {
            binding.pager.smoothScrollToPosition(nextItem, AUTO_SCROLL_SPEED)
        }
    }


    override fun onPause() {
        super.onPause()
        stopAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        startAutoScroll()
    }



    class AutoScrollTick(private val instance: LoginSliderActivity): Runnable {
        override fun run() {
            instance.scrollToNextPage()
        }
    }


    companion object {
        private const val CLASSNAME = "StartScreenTimer"
        private const val AUTO_SCROLL_SPEED = 700L

        private fun onSupportClick(activity: LoginSliderActivity, view: View) {
            IntentLauncher.navigator.openSupport(activity)
        }

        private fun onTermsClick(activity: LoginSliderActivity, view: View) {
            IntentLauncher.navigator.openTerms(activity)
        }

        private fun onSkipClick(activity: LoginSliderActivity, view: View) {
            IntentLauncher.navigator.openMain(activity)
        }

    }


}
