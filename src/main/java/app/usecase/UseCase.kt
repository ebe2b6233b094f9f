/*
 * Three layers share one run path. A subclass supplies the Single and SingleUseCase.execute wraps
 * it in defer. schedule moves it to the io scheduler and back to the main thread while counting
 * it, and track keeps the subscription for dispose. UseCase fixes the types to Any? and adds
 * override points for Kotlin and Java.
 */
package app.usecase

import app.interactor.InteractorCallback
import app.interactor.OfflineMapsObserver
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicInteger

/**
 * What every use case shares: the subscriptions it started and how many of them still run.
 */
abstract class BaseUseCase {

    /**
     * Finished subscriptions stay here until the next clear.
     */
    private val disposables = CompositeDisposable()
    /**
     * Counts calls started by schedule and not yet released: two calls at once give 2, then 1
     * after the first result, then 0.
     */
    private val running = AtomicInteger()

    /**
     * Runs the work on the io scheduler and hands its outcome over on the main thread. A call
     * stops counting as running just before its result (or error) is handed over, so a callback
     * may start the next call (the upload service chains its photo uploads so).
     */
    protected fun <R> schedule(single: Single<R>): Single<R> = Single.defer {
        // Made inside defer, so every subscription gets its own once-flag.
        val release = releaseOnce()
        single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { running.incrementAndGet() }
            .doOnEvent { _, _ -> release() }
            .doOnDispose(release)
    }

    protected fun <R> schedule(observable: io.reactivex.Observable<R>): io.reactivex.Observable<R> = io.reactivex.Observable.defer {
        // As for Single, but released on the first value, so a stream with many values stops
        // counting after its first.
        val release = releaseOnce()
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { running.incrementAndGet() }
            .doOnNext { release() }
            .doOnTerminate(release)
            .doOnDispose(release)
    }

    private fun releaseOnce(): () -> Unit {
        val released = java.util.concurrent.atomic.AtomicBoolean()
        // compareAndSet lets only the first of event and dispose decrement, so a call that
        // succeeds and is later cleared lowers the count once.
        return { if (released.compareAndSet(false, true)) running.decrementAndGet() }
    }

    protected fun track(disposable: io.reactivex.disposables.Disposable) {
        disposables.add(disposable)
    }

    /**
     * True while no call of this use case is running.
     */
    fun isIdle(): Boolean = running.get() == 0

    /**
     * isEnabled, isDisposed and canUpload all give isIdle's answer.
     */
    fun isEnabled(): Boolean = isIdle()

    fun isDisposed(): Boolean = isIdle()

    fun canUpload(): Boolean = isIdle()

    /**
     * Cancels every running call; results that arrive later are dropped. The use case stays
     * usable.
     */
    open fun dispose() {
        // clear, unlike dispose of the composite, leaves it open for later track calls.
        disposables.clear()
    }

    /**
     * These aliases call the open dispose, so an override of it applies to them all.
     */
    fun cancel() = dispose()

    fun clear() = dispose()

    fun unsubscribe() = dispose()

    protected fun finish() = dispose()
}

/**
 * A use case that gives one result of type T for parameters P: subclasses override [run] or
 * [buildUseCaseSingle], which builds the Single for the given parameters.
 */
abstract class SingleUseCase<T, P> : BaseUseCase() {

    protected open fun run(params: P): Single<out T> = buildUseCaseSingle(params)

    protected open fun buildUseCaseSingle(params: P): Single<out T> = throw UnsupportedOperationException(javaClass.name)

    /**
     * Starts the work and hands the result (or the error, also one thrown while building it) to the
     * callback on the main thread.
     */
    @Suppress("UNCHECKED_CAST")
    fun execute(callback: DisposableSingleObserver<*>, params: P) {
        // run is called inside defer, so it runs on the io thread. The casts are unchecked, so
        // nothing here matches the callback's type to the result's.
        track(schedule(Single.defer { run(params) as Single<Any?> }).subscribeWith(callback as DisposableSingleObserver<Any?>))
    }

    /**
     * Runs the work at once on the calling thread, for an observer of a stream: it gets the one
     * result (or the error) before this returns when the work is synchronous.
     */
    @Suppress("UNCHECKED_CAST")
    fun executeObservable(observer: OfflineMapsObserver<*>, params: P) {
        // Without schedule the call is not counted by isIdle, but track still lets dispose cancel
        // it.
        track(Single.defer { run(params) as Single<Any?> }.toObservable().subscribeWith(observer as OfflineMapsObserver<Any?>))
    }
}

/**
 * A use case with untyped parameters and result: subclasses override [execute] (Kotlin), or
 * [run] or [createSource] (Java).
 */
abstract class UseCase : SingleUseCase<Any?, Any?>() {

    /**
     * Set by the tasks that reuse one callback for their calls.
     */
    @JvmField
    protected var callback: InteractorCallback<Any?>? = null

    /**
     * A subclass that overrides none of execute, createSource or run gets
     * UnsupportedOperationException named after its class, as an error on the callback.
     */
    open fun execute(params: Any?): Single<*> = createSource(params)

    protected open fun createSource(params: Any?): Single<*> = throw UnsupportedOperationException(javaClass.name)

    override fun run(params: Any?): Single<*> = execute(params)
}
