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
}
