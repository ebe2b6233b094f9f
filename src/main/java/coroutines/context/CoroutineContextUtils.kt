/*
 * Combines coroutine contexts while treating CopyableThreadContextElement specially: it is copied
 * for a child or merged with a same-key element from the added side. newCoroutineContext falls
 * back to Dispatchers.Default when no interceptor is present. findUndispatchedCaller walks the
 * stack frames to the nearest UndispatchedCoroutine so thread-context values can be saved there.
 * coroutineNameOf always returns null.
 */
package coroutines.context

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.UndispatchedCoroutine

private fun CoroutineContext.combineContexts(addedContext: CoroutineContext, isNewCoroutine: Boolean): CoroutineContext {
  val leftCopyableElements = hasCopyableElements()
  val rightCopyableElements = addedContext.hasCopyableElements()
  // Fast path: with no copyable elements on either side, a plain plus is enough.
  if (!leftCopyableElements && !rightCopyableElements) return this + addedContext
  var remainingAdded = addedContext
  // Non-copyable left elements pass through unchanged. A copyable element whose key also appears
  // in the added context is merged via mergeForChild, and that key is removed so it is not added
  // twice.
  val leftMinusCopyables = fold(EmptyCoroutineContext as CoroutineContext) { acc, element ->
    if (element !is CopyableThreadContextElement<*>) return@fold acc + element
    val added = remainingAdded[element.key]
    if (added == null) {
      acc + if (isNewCoroutine) element.copyForChild() else element
    } else {
      remainingAdded = remainingAdded.minusKey(element.key)
      @Suppress("UNCHECKED_CAST")
      acc + (element as CopyableThreadContextElement<Any?>).mergeForChild(added)
    }
  }
  // Leftover copyable elements from the added side are always copied, whatever isNewCoroutine is.
  val minusCopyables = if (rightCopyableElements) {
    remainingAdded.fold(EmptyCoroutineContext as CoroutineContext) { acc, element ->
      if (element is CopyableThreadContextElement<*>) acc + element.copyForChild() else acc + element
    }
  } else {
    remainingAdded
  }
  // For duplicate non-copyable keys the right side wins, because plus replaces the left element.
  return leftMinusCopyables + minusCopyables
}
fun CoroutineContext.coroutineNameOf(): String? = null
private fun CoroutineContext.hasCopyableElements(): Boolean = fold(false) { result, element ->
  result || element is CopyableThreadContextElement<*>
}
internal fun CoroutineScope.newCoroutineContext(context: CoroutineContext): CoroutineContext {
  val combined = coroutineContext.combineContexts(context, isNewCoroutine = true)
  // Example: a scope holding only a Job has no ContinuationInterceptor, so Dispatchers.Default is
  // appended.
  return if (combined !== Dispatchers.Default && combined[ContinuationInterceptor] == null)
    combined + Dispatchers.Default else combined
}
internal fun CoroutineContext.plusContext(context: CoroutineContext): CoroutineContext =
  if (!context.hasCopyableElements()) this + context else combineContexts(context, isNewCoroutine = false)
internal fun findUndispatchedCaller(frame: CoroutineStackFrame): UndispatchedCoroutine<*>? {
  var current: CoroutineStackFrame? = frame
  // walk up the caller frames to the closest UndispatchedCoroutine
  while (true) {
    // A NoUndispatchedFrame ends the search; the starting frame itself is never returned, since
    // the check comes after moving to the caller.
    if (current is NoUndispatchedFrame) return null // don't look above for UndispatchedCoroutine - not found
    current = current?.callerFrame ?: return null
    if (current is UndispatchedCoroutine<*>) break
  }
  return current as UndispatchedCoroutine<*>
}
internal inline fun updateUndispatchedCompletion(
  completion: Continuation<*>,
  context: CoroutineContext,
  oldValue: Any?
): UndispatchedCoroutine<*>? {
  // The search runs only when the completion exposes stack frames and the context carries a
  // ThreadContextElementKey entry.
  if (completion !is CoroutineStackFrame || context[ThreadContextElementKey] == null) return null
  return findUndispatchedCaller(completion)?.also { it.saveThreadContext(context, oldValue) }
}
