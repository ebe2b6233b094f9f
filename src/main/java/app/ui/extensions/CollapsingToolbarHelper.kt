package app.ui.extensions

import androidx.annotation.ColorInt
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * Colours of a collapsing toolbar: the scrim is the colour the toolbar takes once collapsed.
 */
object CollapsingToolbarHelper {
    @JvmStatic
    fun setScrimColor(layout: CollapsingToolbarLayout, @ColorInt color: Int) {
        layout.setContentScrimColor(color)
    }

    @JvmStatic
    fun applyColor(layout: CollapsingToolbarLayout, @ColorInt color: Int) = setScrimColor(layout, color)

    @JvmStatic
    fun setContentScrim(layout: CollapsingToolbarLayout, @ColorInt color: Int) = setScrimColor(layout, color)

    @JvmStatic
    fun applyToolbarColor(layout: CollapsingToolbarLayout, @ColorInt color: Int) = setScrimColor(layout, color)

    /**
     * The title takes the colour both expanded and collapsed.
     */
    @JvmStatic
    fun applyTitleColor(layout: CollapsingToolbarLayout, @ColorInt color: Int) {
        layout.setExpandedTitleColor(color)
        layout.setCollapsedTitleTextColor(color)
    }
}

fun CollapsingToolbarLayout.applyScrimColor(@ColorInt color: Int) = CollapsingToolbarHelper.setScrimColor(this, color)

fun CollapsingToolbarLayout.applyTitleColor(@ColorInt color: Int) = CollapsingToolbarHelper.applyTitleColor(this, color)
