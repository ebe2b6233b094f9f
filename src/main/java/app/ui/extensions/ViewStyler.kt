package app.ui.extensions

import android.view.View
import androidx.annotation.DimenRes

object ViewStyler {
    /**
     * Raises the view (a popup's menu) by the elevation that the dimension gives, so it casts a
     * shadow over the screen below.
     */
    @JvmStatic
    fun applyStyle(view: View, @DimenRes elevation: Int) {
        view.elevation = view.resources.getDimension(elevation)
    }
}
