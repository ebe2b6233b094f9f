package app.ui.extensions

import android.view.View
import androidx.annotation.DimenRes

// The view functions of ViewExtensionsKt, for callers that pass the view as argument.

fun setVisible(view: View) = view.setVisible()

fun setGone(view: View) = view.setGone()

fun setInvisible(view: View) = view.setInvisible()

fun setVisibleOrGone(view: View, isVisible: Boolean) = view.setVisibleOrGone(isVisible)

fun setBottomMarginDimen(view: View, @DimenRes margin: Int) = view.setBottomMarginDimen(margin)
