/*
 * Caches a value computed on first read, running the initializer under a lock so only one reader
 * at a time can run it and a stored result is never recomputed. An unlocked read of the volatile
 * field comes before a recheck under the lock. Serialization replaces this instance with an
 * already-initialized holder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package lazy

import java.io.Serializable
import kotlin.jvm.functions.Function0 as Action

private class SynchronizedLazyImpl<out T>(initializer: Action<T?>, lock: Any? = null) : Lazy<T?>, Serializable {
    private var initializer: Action<T?>? = initializer

    @Volatile private var _value: Any? = UNINITIALIZED_VALUE

    // Falls back to this instance when no lock object is given
    private val lock = lock ?: this

    override val value: T?
        get() {
            val _v1 = _value
            if (_v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T?
            }

            return synchronized(lock) {
                val _v2 = _value
                // Another thread may have stored the value while this one waited for the lock.
                if (_v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T?)
                } else {
                    val typedValue = initializer!!.invoke()
                    _value = typedValue
                    // Dropping the initializer releases what it captured, since it is never
                    // invoked again.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    private fun writeReplace(): Any = InitializedLazyImpl(value)
}
