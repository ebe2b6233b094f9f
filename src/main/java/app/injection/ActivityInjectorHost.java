package app.injection;

import dagger.android.HasActivityInjector;

/**
 * An Application that hands out the injector of its activities (see app.di.ActivityHelper).
 */
public interface ActivityInjectorHost extends HasActivityInjector {
}
