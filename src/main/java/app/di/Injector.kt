/*
 * Each call forwards straight to ActivityHelper; JvmStatic lets Java screens call Injector.inject
 * directly.
 */
package app.di

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * The same member injection as [ActivityHelper], under the name some screens use.
 */
object Injector {

    @JvmStatic
    fun inject(activity: Activity) = ActivityHelper.inject(activity)

    @JvmStatic
    fun inject(fragment: Fragment) = ActivityHelper.inject(fragment)
}
