/*
 * Logs the fragment's class name, then sends it as an event through the application's analytics
 * instance; if the fragment has no context, the application is another class or its analytics is
 * null, only the log line is written.
 */
package app.analytics

import androidx.fragment.app.Fragment
import app.logging.Logger
import eu.ixmero.kompass.KompassApp

/** Screen tracking for fragments that are no BaseFragment: logs the screen as BaseFragment.trackScreen does. */
object Analytics {
    fun trackScreen(fragment: Fragment) {
        val screenName = fragment.javaClass.simpleName
        Logger.logFormat("FirebaseTrackingScreen: %s", screenName)
        (fragment.context?.applicationContext as? KompassApp)?.firebaseAnalytics?.logEvent(screenName, null)
    }
}
