package app.injection;

import dagger.android.HasFragmentInjector;

/**
 * A host that hands out the injector of its framework (android.app) fragments.
 */
public interface FragmentInjectorHost extends HasFragmentInjector {
}
