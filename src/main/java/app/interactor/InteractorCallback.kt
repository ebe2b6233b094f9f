/*
 * Both callbacks are empty, so an error is swallowed unless a subclass overrides onError.
 */
package app.interactor

import io.reactivex.observers.DisposableSingleObserver

/**
 * The result of a use case (or any Single): subclasses override what they need, the rest is
 * ignored.
 */
open class InteractorCallback<T> : DisposableSingleObserver<T>() {

    override fun onSuccess(t: T & Any) {
    }

    override fun onError(e: Throwable) {
    }
}
