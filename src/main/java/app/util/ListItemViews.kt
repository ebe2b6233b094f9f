/*
 * Configures a FiraTextView in place as one list row; the caller resolves the colour attribute
 * beforehand.
 */
package app.util

import android.util.TypedValue
import android.widget.LinearLayout
import eu.ixmero.kompass.view.views.FiraTextView

/**
 * Lays the text view out as one entry of a list: the given layout, padding on every side, the
 * resolved colour (left as is when the theme did not resolve it) and the text.
 */
fun FiraTextView.setupListItem(padding: Int, color: TypedValue, params: LinearLayout.LayoutParams, text: String) {
    layoutParams = params
    setPadding(padding, padding, padding, padding)
    // TYPE_NULL means the attribute resolved nothing, so data holds no colour.
    if (color.type != TypedValue.TYPE_NULL) {
        setTextColor(color.data)
    }
    this.text = text
}
