/*
 * Installs one process-wide RxJava error handler; each call replaces the handler set before, so
 * the last call wins.
 */
package app.rx;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * RxJava's global hooks: errors that no subscriber can take (an undeliverable error after
 * disposal, say) go to the given handler instead of crashing the app.
 */
public final class ErrorHooks {

    private ErrorHooks() {
    }

    public static void setErrorHandler(Consumer<? super Throwable> handler) {
        RxJavaPlugins.setErrorHandler(handler);
    }
}
