package app.ui.extensions

import androidx.recyclerview.widget.RecyclerView

object RecyclerViewUtils {
    /**
     * Changed rows are redrawn in place, without the fade of the default item animator.
     */
    @JvmStatic
    fun disableItemAnimations(recyclerView: RecyclerView) {
        recyclerView.itemAnimator = null
    }

    /**
     * The list scrolls only along its own axis; a scrolling page around it is not moved along.
     */
    @JvmStatic
    fun applyListDefaults(recyclerView: RecyclerView) {
        recyclerView.isNestedScrollingEnabled = false
    }

    @JvmStatic
    fun setupDefaults(recyclerView: RecyclerView) = applyListDefaults(recyclerView)
}

fun RecyclerView.configure() = RecyclerViewUtils.applyListDefaults(this)
