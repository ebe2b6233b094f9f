/*
 * Java-callable static entry that passes a fragment to ActivityHelper's injector lookup.
 */
package app.di

import androidx.fragment.app.Fragment

/**
 * Member injection of AndroidX fragments (see [ActivityHelper]).
 */
object FragmentInjector {

    @JvmStatic
    fun inject(fragment: Fragment) = ActivityHelper.inject(fragment)
}
