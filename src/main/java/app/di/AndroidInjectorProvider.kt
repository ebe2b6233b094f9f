package app.di

import dagger.android.HasAndroidInjector

/**
 * An activity that hands out the injector of the fragments it hosts.
 */
interface AndroidInjectorProvider : HasAndroidInjector
