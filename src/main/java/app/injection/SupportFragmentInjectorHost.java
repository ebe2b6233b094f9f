/*
 * Declares the method itself instead of extending a dagger.android host interface. Implementers
 * return the injector for AndroidX fragments.
 */
package app.injection;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

/**
 * A host that hands out the injector of its AndroidX fragments (see app.di.FragmentInjector).
 */
public interface SupportFragmentInjectorHost {

    AndroidInjector<Fragment> supportFragmentInjector();
}
