package app.ui.extensions

import android.view.View

// Other names that callers use for the visibility and margin functions of ViewExtensionsKt.

fun View.visible() = setVisible()

fun View.show() = setVisible()

fun View.gone() = setGone()

fun View.hide() = setGone()

fun View.invisible() = setInvisible()

fun View.visibleOrGone(isVisible: Boolean) = setVisibleOrGone(isVisible)

fun View.isViewVisible(): Boolean = isVisible()

fun View.isDisplayed(): Boolean = isVisible()

fun View.setMargins(l: Int, t: Int, r: Int, b: Int) = setMargins2(l, t, r, b)
