package app.injection;

import dagger.android.HasServiceInjector;

/**
 * An Application that hands out the injector of its services (see app.di.ActivityHelper).
 */
public interface ServiceInjectorHost extends HasServiceInjector {
}
