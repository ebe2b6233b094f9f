package app.ui.extensions

import com.google.android.material.bottomsheet.BottomSheetBehavior

// Bottom sheet states, as extensions, as functions taking the behavior, and as BottomSheetUtils.

fun expand(behavior: BottomSheetBehavior<*>) {
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
}

@JvmName("expandExt")
fun BottomSheetBehavior<*>.expand() = expand(this)

fun collapse(behavior: BottomSheetBehavior<*>) {
    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
}

@JvmName("collapseExt")
fun BottomSheetBehavior<*>.collapse() = collapse(this)

fun isExpanded(behavior: BottomSheetBehavior<*>): Boolean = behavior.state == BottomSheetBehavior.STATE_EXPANDED

val BottomSheetBehavior<*>.isExpanded: Boolean
    @JvmName("isExpandedExt")
    get() = isExpanded(this)

/**
 * A sheet that was not hideable becomes so, since the behavior refuses the hidden state otherwise.
 */
fun BottomSheetBehavior<*>.hide() {
    isHideable = true
    state = BottomSheetBehavior.STATE_HIDDEN
}

/**
 * Brings a hidden sheet back at its peek height.
 */
fun BottomSheetBehavior<*>.show() = collapse(this)

/**
 * A sheet that rests at its peek height and can't be swiped away.
 */
fun BottomSheetBehavior<*>.configure() {
    isHideable = false
    state = BottomSheetBehavior.STATE_COLLAPSED
}

object BottomSheetUtils {
    @JvmStatic
    fun expand(behavior: BottomSheetBehavior<*>) = behavior.expand()

    @JvmStatic
    fun collapse(behavior: BottomSheetBehavior<*>) = behavior.collapse()

    @JvmStatic
    fun hide(behavior: BottomSheetBehavior<*>) = behavior.hide()

    @JvmStatic
    fun show(behavior: BottomSheetBehavior<*>) = behavior.show()

    @JvmStatic
    fun isExpanded(behavior: BottomSheetBehavior<*>): Boolean = behavior.isExpanded

    @JvmStatic
    fun isCollapsed(behavior: BottomSheetBehavior<*>): Boolean = behavior.state == BottomSheetBehavior.STATE_COLLAPSED

    /**
     * A sheet that opens fully at once and, dragged down, goes straight to hidden rather than
     * stopping at its peek height.
     */
    @JvmStatic
    fun configureBehavior(behavior: BottomSheetBehavior<*>) {
        behavior.isHideable = true
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
