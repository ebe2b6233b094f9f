/*
 * Reserves a left inset of the pin's width on every row through getItemOffsets and paints the pin
 * into that inset in onDraw, beneath the rows.
 */
package decorations

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the pin drawable before each row of a list, centred on the row's height, in space of the
 * pin's width. A null drawable draws nothing and takes no space.
 */
class PinDecoration(private val pin: Drawable?) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(pin?.intrinsicWidth ?: 0, 0, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val pin = pin ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val left = child.left - pin.intrinsicWidth
            // The pin is centred by halving the spare height. A row 100 high and a pin 24 high
            // give a top of child.top + 38, and an odd difference rounds down by integer division.
            val top = child.top + (child.height - pin.intrinsicHeight) / 2
            pin.setBounds(left, top, left + pin.intrinsicWidth, top + pin.intrinsicHeight)
            pin.draw(c)
        }
    }
}
