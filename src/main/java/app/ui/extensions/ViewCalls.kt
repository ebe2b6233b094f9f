package app.ui.extensions

import android.view.View

// The view functions of ViewExtensionsKt, for callers that pass the view as argument.

fun setVisible(view: View) = view.setVisible()

fun setVisibleOrGone(view: View, isVisible: Boolean) = view.setVisibleOrGone(isVisible)
