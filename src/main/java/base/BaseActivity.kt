/*
 * Fixes the creation order for the screens built on it: inject, the framework's onCreate,
 * initBinding, setContentView with getRootView, then setUpActivity with the saved state.
 * Subclasses supply those four steps. getRootView may rely on the binding being built, and only
 * setUpActivity may rely on the content view being set. The class also ties event-bus registration
 * to the resumed state and offers a rating prompt counted per screen.
 */
package base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.extensions.requestAppReview
import app.util.EventBusHelper
import app.util.RatingPrompt

/**
 * Base of the screens without a presenter: injected first, then the binding is built and shown
 * and the screen set up. The screen is on the event bus while resumed.
 */
abstract class BaseActivity : AppCompatActivity() {

    protected abstract fun inject()

    protected abstract fun initBinding()

    protected abstract fun getRootView(): View

    protected abstract fun setUpActivity(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate because that call may already restore fragments
        // that expect the injected fields.
        inject()
        super.onCreate(savedInstanceState)
        initBinding()
        // getRootView is called only after initBinding, so it can return a view of the binding.
        setContentView(getRootView())
        setUpActivity(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Registering in onResume and unregistering in onPause means events reach the screen only
        // while it is in the foreground.
        EventBusHelper.register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBusHelper.unregister(this)
    }

    /**
     * Counts each showing of the screen; at the threshold-th one the store's rating page opens.
     */
    fun showRatingPrompt(screen: Int) {
        // A new RatingPrompt is built on each call, but the count lives in preferences, so with
        // the threshold of 5 the fifth call for the same screen triggers the review.
        if (RatingPrompt(this, RATING_PROMPT_THRESHOLD).shouldShow(screen)) {
            requestAppReview(this)
        }
    }

    private companion object {
        const val RATING_PROMPT_THRESHOLD = 5
    }
}
