/*
 * RecyclerView calls getItemOffsets to reserve room under each row and onDraw to paint on the
 * canvas beneath the rows, so each divider lands in that reserved gap.
 */
package decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the drawable below each row of a vertical list, across the list's width inside its
 * padding, in space of the drawable's height. A null drawable draws nothing and takes no space.
 */
class DrawableDividerDecoration(private val divider: Drawable?) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, divider?.intrinsicHeight ?: 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        val left = parent.paddingLeft
        // The divider spans the list's width inside its padding, whatever the width of the row.
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The offset lies outside the child's margins, so drawing starts below the bottom
            // margin. For example, a bottom of 200, a margin of 8 and a height of 2 draw from 208
            // to 210.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            divider.setBounds(left, top, right, top + divider.intrinsicHeight)
            divider.draw(c)
        }
    }
}
