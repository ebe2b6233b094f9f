/*
 * Scrolls a ViewPager2 to a page through a fake drag driven by a ValueAnimator, so the caller
 * picks the duration and interpolator; user input is off while the animation runs.
 */
package app.ui.extensions

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.smoothScrollToPosition(
    position: Int,
    duration: Long,
    interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
    pageSize: Int = width
) {
    var previousValue = 0
    val animationListener = object : Animator.AnimatorListener {
        override fun onAnimationEnd(animator: Animator) {
            this@smoothScrollToPosition.endFakeDrag()
            this@smoothScrollToPosition.isUserInputEnabled = true
        }

        override fun onAnimationStart(animator: Animator) {
            this@smoothScrollToPosition.isUserInputEnabled = false
            this@smoothScrollToPosition.beginFakeDrag()
        }

        override fun onAnimationCancel(animator: Animator) {
            // Do Nothing
        }

        override fun onAnimationRepeat(animator: Animator) {
            // Do Nothing
        }
    }

    // Animates the total pixel distance. For example, moving from page 1 to page 3 with pageSize
    // 1000 runs from 0 to 2000, and a negative value moves back.
    ValueAnimator.ofInt(0, pageSize * (position - currentItem)).apply {
        this.interpolator = interpolator
        this.duration = duration
        addUpdateListener {
            val currentValue = it.animatedValue as Int
            val currentPxToDrag: Float = (currentValue - previousValue).toFloat()
            // Only the change since the last frame is dragged, and it is negated because dragging
            // left advances the pager.
            this@smoothScrollToPosition.fakeDragBy(-currentPxToDrag)
            previousValue = currentValue
        }
        addListener(animationListener)
        start()
    }
}
