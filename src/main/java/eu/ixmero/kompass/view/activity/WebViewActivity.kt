/*
 * Shows a web page in a WebView with a toolbar, progress bar and error views. setUpActivity reads
 * the URL and title extras, sets up the toolbar, and loads either the given URL or a help page
 * built from the device language. The WebViewClient drives the rest: following a link shows
 * progress, a finished page or main-frame error hides it, and errors go either to an offline view
 * or to a general error layout. Back walks the page history before closing, and pause, resume and
 * destroy are passed on to the WebView.
 */
package eu.ixmero.kompass.view.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import base.BaseActivity
import app.binding.CardToolbarBinding
import app.binding.MainContentBinding
import eu.ixmero.kompass.R
import app.ui.extensions.applyDarkStatusBar
import app.ui.extensions.applyTopInsetsPadding
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.util.AppUtils
import app.di.ActivityHelper

class WebViewActivity : BaseActivity() {
    private var url: String? = null
    private var screenName: String? = null
    public lateinit var binding: MainContentBinding
    protected lateinit var webView: WebView
    lateinit var progressBar: ProgressBar


    override fun initBinding() {
        binding = MainContentBinding.inflate(layoutInflater)
    }

    override fun getRootView(): View {
        return binding.root
    }

    override fun setUpActivity(savedInstanceState: Bundle?) {
        webView = binding.webView
        progressBar = binding.progressBar
        title = ""
        // Set before loadInitialUrl so the first page's finish and error callbacks already reach
        // the progress bar and error views.
        webView.setWebViewClient(createWebViewClient())
        // Must run before setUpViews and loadInitialUrl, which read screenName and url.
        readIntentExtras()
        applyDarkStatusBar(this)
        setUpViews()
        loadInitialUrl()
    }

    override fun inject() {
        ActivityHelper.inject(this)
    }

    override fun onBackPressed() {
        // Back steps through page history first and closes the activity only on the first page;
        // the toolbar back button lands here too.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    protected override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    protected override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    protected override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    /**
     * The two error helpers each show one view and hide the other, so a later error of the other
     * kind replaces the earlier view; nothing here hides them on a later successful load.
     */
    private fun showErrorLayout() {
        val errorLayout = binding.errorLayout
        setVisible(errorLayout)
        val offlineError = binding.offlineError
        setGone(offlineError)
    }

    private fun showOfflineError() {
        val offlineError = binding.offlineError
        setVisible(offlineError)
        val errorLayout = binding.errorLayout
        setGone(errorLayout)
    }

    private fun setUpViews() {
        applyTopInsetsPadding(this, binding.mainView)

        binding.navBar.backButton.setOnClickListener { view -> closeScreen(this, view) }
        // A missing title extra falls back to a string resource.
        if (screenName != null) {
            binding.navBar.titleText.setText(screenName)
        } else {
            binding.navBar.titleText.setText(R.string.custom_emptyspace_row_text)
        }
    }

    private fun loadInitialUrl() {
        // Without a URL extra the help page built from the device language is loaded instead.
        url?.let { url ->
            webView.loadUrl(url)
        } ?: run {
            loadDefaultUrl()
        }
    }

    private fun loadDefaultUrl() {
        val language = AppUtils.getDeviceLanguage()
        // The flag picks the production host; with it off, the staging host is used.
        if (AppUtils.isFeatureAvailable()) {
            // The device language goes into the path, e.g. "de" gives
            // .../de/inline/app/data-update-policy/. Only the host (a setting) differs between
            // production and staging.
            webView.loadUrl(getString(R.string.help_host) + "$language/inline/app/data-update-policy/")
        } else {
            webView.loadUrl(getString(R.string.help_staging_host) + "$language/inline/app/data-update-policy/")
        }
    }

    private fun readIntentExtras() {
        if (intent.hasExtra("URL.Key")) {
            url = intent.getStringExtra("URL.Key")
            // Removing the keys means a second read of this same intent finds neither, so url and
            // screenName stay null and the defaults apply.
            intent.removeExtra("URL.Key")
        }
        if (intent.hasExtra("ScreenName.Key")) {
            screenName = intent.getStringExtra("ScreenName.Key")
            intent.removeExtra("ScreenName.Key")
        }
    }

    private fun createWebViewClient(): WebViewClient {
        return (object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                hideProgress()
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures change the screen; a failing image or script inside the
                // page leaves it as it is.
                if (!request.isForMainFrame) return

                // host lookup, connect and timeout failures are shown as offline
                if (error.errorCode == ERROR_HOST_LOOKUP || error.errorCode == ERROR_CONNECT || error.errorCode == ERROR_CONNECT || error.errorCode == ERROR_TIMEOUT) {
                    showOfflineError()
                } else {
                    showErrorLayout()
                }
                // Progress is hidden in both branches, since onPageFinished may not be the only
                // signal the spinner waits for.
                hideProgress()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // Returns the default result, so the WebView itself loads the link; onPageFinished
                // or onReceivedError then hides the bar.
                showProgress()

                /* On navigating to new link show progress bar */
                return super.shouldOverrideUrlLoading(view, request)
            }
        })
    }

    companion object {
        /**
         * Delegating to onBackPressed makes the toolbar button step back through page history
         * before closing.
         */
        private fun closeScreen(activity: WebViewActivity, view: View) {
            activity.onBackPressed()
        }
    }
}

// The views of content_main under the names this screen gives them.
private val MainContentBinding.mainView get() = container
private val MainContentBinding.errorLayout get() = contentLayout
private val MainContentBinding.offlineError get() = headerLayout
/**
 * The toolbar views under the names this screen gives them.
 */
private val CardToolbarBinding.backButton get() = imageView
private val CardToolbarBinding.titleText get() = titleView
