/*
 * Lets one object both observe a stream and cancel it.
 */
package app.interactor

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer of a use case's Observable: subclasses override what they need, the rest is ignored.
 * Disposing it cancels the subscription it was given.
 */
open class OfflineMapsObserver<T> : Observer<T>, Disposable {

    /**
     * Volatile, so dispose or isDisposed on another thread sees the subscription set on the
     * subscribing thread. Before onSubscribe it is null: dispose then does nothing and isDisposed
     * returns false.
     */
    @Volatile
    private var upstream: Disposable? = null

    override fun onSubscribe(d: Disposable) {
        upstream = d
    }

    override fun onNext(t: T & Any) {
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }

    override fun dispose() {
        upstream?.dispose()
    }

    override fun isDisposed(): Boolean = upstream?.isDisposed ?: false
}
