/*
 * Top-level Kotlin functions that pass activities and fragments to ActivityHelper;
 * injectDependencies is another name for activity injection.
 */
package app.di

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * Member injection of an activity (see [ActivityHelper]).
 */
fun inject(activity: Activity) = ActivityHelper.inject(activity)

/**
 * Member injection of an AndroidX fragment (see [ActivityHelper]).
 */
fun inject(fragment: Fragment) = ActivityHelper.inject(fragment)

fun injectDependencies(activity: Activity) = ActivityHelper.inject(activity)
