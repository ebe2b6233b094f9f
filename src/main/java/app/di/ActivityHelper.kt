/*
 * Routes member injection for activities, services and AndroidX fragments to dagger-android.
 * Activities and services need no lookup. For a fragment, findInjector first finds the injector
 * and then it is applied. injectDependencies is a second name for activity injection.
 */
package app.di

import android.app.Activity
import android.app.Service
import androidx.fragment.app.Fragment
import app.injection.SupportFragmentInjectorHost
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

/**
 * Member injection of activities, services and fragments from the application's component.
 * Activities and services go through dagger-android's AndroidInjection; AndroidX fragments look for
 * their injector the way dagger-android-support does: parent fragments, then the activity, then the
 * application.
 */
object ActivityHelper {

    @JvmStatic
    fun inject(activity: Activity) {
        AndroidInjection.inject(activity)
    }

    @JvmStatic
    fun inject(service: Service) {
        AndroidInjection.inject(service)
    }

    @JvmStatic
    fun inject(fragment: Fragment) {
        findInjector(fragment).inject(fragment)
    }

    @JvmStatic
    fun injectDependencies(activity: Activity) = inject(activity)

    /**
     * Returns the first host that yields an injector. Without a match among the parents, the
     * activity and the application, or when the fragment has no activity, it fails with
     * IllegalArgumentException.
     */
    private fun findInjector(fragment: Fragment): AndroidInjector<Fragment> {
        var parent = fragment.parentFragment
        while (parent != null) {
            injectorOf(parent)?.let { return it }
            parent = parent.parentFragment
        }
        val activity = fragment.activity
        if (activity != null) {
            injectorOf(activity)?.let { return it }
            injectorOf(activity.application)?.let { return it }
        }
        throw IllegalArgumentException("No injector was found for ${fragment.javaClass.canonicalName}")
    }

    /**
     * SupportFragmentInjectorHost is tried first, so a host implementing both interfaces hands out
     * its support-fragment injector. The unchecked cast treats a HasAndroidInjector host's
     * injector as one for fragments.
     */
    @Suppress("UNCHECKED_CAST")
    private fun injectorOf(host: Any?): AndroidInjector<Fragment>? = when (host) {
        is SupportFragmentInjectorHost -> host.supportFragmentInjector()
        is HasAndroidInjector -> host.androidInjector() as AndroidInjector<Fragment>
        else -> null
    }
}
