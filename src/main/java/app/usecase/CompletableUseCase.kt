/*
 * Wraps the source in defer, runs it through schedule and tracks the subscription so dispose can
 * cancel it. The source is built on the io thread, and an exception thrown while building it
 * reaches the observer as onError.
 */
package app.usecase

import app.interactor.OfflineMapsObserver
import io.reactivex.Observable

/**
 * A use case that reports through an Observable: subclasses override [execute] (Kotlin), or
 * [run] or [createSource] (Java).
 */
abstract class CompletableUseCase : BaseUseCase() {

    /**
     * Chain: run calls execute, which calls createSource, which throws unless a subclass overrides
     * one of them.
     */
    open fun execute(params: Any?): Observable<*> = createSource(params)

    protected open fun createSource(params: Any?): Observable<*> = throw UnsupportedOperationException(javaClass.name)

    protected open fun run(params: Any?): Observable<*> = execute(params)

    /**
     * Starts the work and hands its values (or the error) to the observer on the main thread.
     */
    @Suppress("UNCHECKED_CAST")
    fun execute(observer: OfflineMapsObserver<*>, params: Any?) {
        track(schedule(Observable.defer { run(params) as Observable<Any?> }).subscribeWith(observer as OfflineMapsObserver<Any?>))
    }
}
