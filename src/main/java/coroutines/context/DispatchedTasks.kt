/*
 * Resumes a DispatchedTask in one of three ways: through its dispatcher, on the thread-local event
 * loop, or by calling resumeWith directly. resumeWithResult turns the task's state into a Result.
 * In undispatched mode it installs the thread context elements around the resume and restores them
 * afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package coroutines.context

import kotlin.coroutines.Continuation
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.ThreadLocalEventLoop
import kotlinx.coroutines.updateUndispatchedCompletion
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

internal fun <T> DispatchedTask<T>.dispatchResume(mode: Int) {
    val delegate = this.delegate
    val undispatched = mode == 4
    // Direct dispatch needs a DispatchedContinuation and matching dispatch-ness. Example: mode 1
    // with resumeMode 2 qualifies, while mode 0 with resumeMode 1 resumes in place.
    if (!undispatched && delegate is DispatchedContinuation<*> && mode.isDispatchMode == resumeMode.isDispatchMode) {
        // dispatch directly using this instance's Runnable implementation
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            // When the dispatcher reports no dispatch is needed, the task runs on this thread's
            // event loop instead.
            resumeInEventLoop(this)
        }
    } else {
        resumeWithResult(this, delegate, undispatched)
    }
}
internal val Int.isDispatchMode: Boolean get() = this == 1 || this == 2
/**
 * Only 2 counts here, so mode 1 is a dispatch mode but not undispatched.
 */
internal val Int.isUndispatchedMode: Boolean get() = this == 2
@Suppress("UNCHECKED_CAST")
internal fun <T> resumeWithResult(task: DispatchedTask<T>, delegate: Continuation<T>, undispatched: Boolean) {
  // State is taken once, and an exceptional result takes precedence over a successful one.
  val state = task.takeState()
  val exception = task.getExceptionalResult(state)
  val result: Result<T> = if (exception != null) {
    Result.failure(exception)
  } else {
    Result.success(task.getSuccessfulResult(state))
  }
  if (undispatched) {
    val delegate = delegate as DispatchedContinuation<T>
    val continuation = delegate.continuation
    val countOrElement = delegate.countOrElement
    val context = continuation.context
    val oldValue = updateThreadContext(context, countOrElement)
    // NO_THREAD_ELEMENTS means nothing was installed, so no undispatched caller is looked up.
    val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
      continuation.updateUndispatchedCompletion(context, oldValue)
    } else {
      null
    }
    try {
      delegate.continuation.resumeWith(result)
    } finally {
      // Restores here only if no undispatched caller exists or it reports the context cleared;
      // otherwise that caller holds the saved value.
      if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
        restoreThreadContext(context, oldValue)
      }
    }
  } else {
    delegate.resumeWith(result)
  }
}
private fun <T> resumeInEventLoop(task: DispatchedTask<T>) {
  val eventLoop = ThreadLocalEventLoop.eventLoop
  // If an unconfined loop is already running on this thread, the task is queued instead of
  // nesting.
  if (eventLoop.isUnconfinedLoopActive) {
    eventLoop.dispatchUnconfined(task)
  } else {
    eventLoop.incrementUseCount(unconfined = true)
    try {
      resumeWithResult(task, task.delegate, undispatched = true)
      // Drains queued unconfined events until none remain.
      while (true) {
        if (!eventLoop.processUnconfinedEvent()) break
      }
    } catch (e: Throwable) {
      // Any throwable is passed to handleFatalException, and the use count is still decremented in
      // finally.
      task.handleFatalException(e, null)
    } finally {
      eventLoop.decrementUseCount(unconfined = true)
    }
  }
}
