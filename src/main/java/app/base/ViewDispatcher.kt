/*
 * Every runOnView alias, and postToView too, ends in the abstract withView, so a subclass decides
 * in one place what happens when no view is attached.
 */
package app.base

import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer

/**
 * How a presenter hands work to its view. A block runs only while a view is attached
 * ([withView]); the view is both its receiver and its parameter, so a block may read
 * `showX()`, `it.showX()` or `view -> view.showX()`. The presenters name this in several ways;
 * postToView also makes sure the block runs on the main thread.
 */
abstract class ViewDispatcher<V : BaseView> {

    abstract fun withView(action: Consumer<V>)

    fun runOnView(block: V.(V) -> Unit) = withView { it.block(it) }

    /** The Java callers' form. */
    fun runOnView(action: Consumer<V>) = withView(action)

    fun onView(block: V.(V) -> Unit) = runOnView(block)

    fun runView(block: V.(V) -> Unit) = runOnView(block)

    fun callView(block: V.(V) -> Unit) = runOnView(block)

    fun dispatchView(block: V.(V) -> Unit) = runOnView(block)

    fun dispatchToView(block: V.(V) -> Unit) = runOnView(block)

    /**
     * Runs at once on the main thread; from any other thread it is posted there, and the view is
     * looked up when it runs.
     */
    fun postToView(block: V.(V) -> Unit) {
        // Compares the calling thread's looper with the main one; a thread with no looper gets
        // null and so takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runOnView(block)
        } else {
            // A new Handler on the main looper for each call; blocks posted from one thread run in
            // the order they were posted.
            Handler(Looper.getMainLooper()).post { runOnView(block) }
        }
    }
}
