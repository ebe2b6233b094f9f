/*
 * Static helpers around the default EventBus let a screen call register and unregister from paired
 * lifecycle callbacks any number of times, because each call checks isRegistered before it acts.
 */
package app.util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import app.logging.Logger;

/**
 * Registers a screen on the default bus at most once and unregisters it only when registered, so
 * the pairs in onResume/onPause and onHiddenChanged may repeat. A subscriber without any
 * {@code @Subscribe} method is left off the bus.
 */
public final class EventBusHelper {
    private EventBusHelper() {
    }

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            try {
                // EventBus rejects a class with no @Subscribe method by throwing
                // EventBusException; the exception is logged and swallowed, so the screen carries
                // on.
                bus.register(subscriber);
            } catch (EventBusException e) {
                Logger.debug("EventBusHelper: %s has no subscriber methods", subscriber.getClass().getSimpleName());
            }
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }
}
