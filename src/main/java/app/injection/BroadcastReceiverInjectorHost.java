package app.injection;

import dagger.android.HasBroadcastReceiverInjector;

/**
 * An Application that hands out the injector of its broadcast receivers (the connectivity receiver).
 */
public interface BroadcastReceiverInjectorHost extends HasBroadcastReceiverInjector {
}
