/*
 * Adds View helpers for visibility, margins, a press-to-shrink click effect, fades, a repeating
 * vertical bob and a one-shot layout callback. The press, fade and bob effects build on the view's
 * animate() animator. The fades change visibility only once their duration has passed.
 */
@file:JvmName("ViewExtensionsKt")

package app.ui.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import androidx.annotation.DimenRes
import eu.ixmero.kompass.R

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setBottomMargin(bottomMargin: Int) {
    // Throws ClassCastException when the params are not MarginLayoutParams; setting layoutParams
    // again makes the view lay out with the new margin.
    val p = layoutParams as ViewGroup.MarginLayoutParams
    p.bottomMargin = bottomMargin
    layoutParams = p
}

fun View.setBottomMarginDimen(@DimenRes margin: Int) {
    // Converts the dimension resource to whole pixels before applying it.
    val marginBottom = context.resources.getDimensionPixelOffset(margin)
    setBottomMargin(marginBottom)
}

fun View.setMargins2(l: Int, t: Int, r: Int, b: Int) {
    // Unlike setBottomMargin, leaves views without margin params unchanged instead of throwing.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        (layoutParams as ViewGroup.MarginLayoutParams).setMargins(l, t, r, b)
        requestLayout()
    }
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setVisibleOrGone(isVisible: Boolean) {
    if (isVisible) {
        setVisible()
    } else {
        setGone()
    }
}

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

fun View.setPressAction(action: () -> Unit) {
    // A click shrinks the view to 0.8 scale over 200 ms and then springs it back, and runs action
    // at once without waiting for the animation.
    setOnClickListener { onPressClick(action, it) }
    setOnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            v.scaleDown()
        } else if (event.action == MotionEvent.ACTION_UP) {
            v.scaleUp()
        }
        // Returning false lets the view still handle the event, so the click listener above fires;
        // down and up only scale the view while it is held.
        false
    }
}

private fun onPressClick(action: () -> Unit, v: View) {
    v.scaleDownAndRestore()
    action()
}

fun View.scaleDown() {
    animate().scaleX(0.8f).scaleY(0.8f).setDuration(200)
}

fun View.scaleUp() {
    animate().scaleX(1f).scaleY(1f).setDuration(200)
}

fun View.scaleDownAndRestore() {
    val set = animate().scaleX(0.8f).scaleY(0.8f)
    set.setDuration(200)
    // The scale returns to 1 only after the shrink finishes.
    set.withEndAction { this.restoreScale() }
}

private fun View.restoreScale() {
    scaleUp()
}

fun View.fadeIn() {
    fadeInWithDuration(1000L)
}

fun View.fadeOut() {
    fadeOutWithDuration(1000L)
}

fun View.fadeInWithDuration(duration: Long) {
    // Does nothing when the view is already VISIBLE; otherwise the view becomes VISIBLE only after
    // duration ms, through postDelayed.
    if (!isVisible()) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        animation.duration = duration
        this.animation = animation
        this.animate()
        postDelayed({ setVisibleNow() }, duration)
    }
}

private fun View.setVisibleNow() {
    visibility = View.VISIBLE
}

fun View.fadeOutWithDuration(duration: Long) {
    // Runs only from VISIBLE and ends at INVISIBLE rather than GONE, so the view keeps its space.
    if (isVisible()) {
        val animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
        animation.duration = duration
        this.animation = animation
        this.animate()
        postDelayed({ setInvisibleNow() }, duration)
    }
}

private fun View.setInvisibleNow() {
    visibility = View.INVISIBLE
}

fun View.animateTranslationY(translation: Float) {
    val interpolator = DecelerateInterpolator()
    this.animate()
        .translationYBy(translation)
        .setDuration(2000)
        .setInterpolator(interpolator)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Each end starts the opposite move, so the view bobs there and back, 2000 ms each
                // way, with no end. For example, 20 moves the view down 20 px, then up 20 px, and
                // repeats.
                animateTranslationY((-translation))
            }
        })
}

/**
 * Registers action to be invoked when given view will be laid out
 * Action will be only called once - immediately after first layout
 */
fun View.whenLaidOut(func: () -> Unit) {
    this.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener is removed before func runs, so a layout that func causes does not call
            // it again.
            viewTreeObserver?.removeOnGlobalLayoutListener(this)
            func()
        }
    })
}
