/*
 * Holds the badge row and forwards taps on its image to SwipeNextCallback.
 */
package app.cards

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.binding.BadgeItemBinding

/**
 * [RecyclerView.ViewHolder] for badge layout
 *
 */
internal class SwipeNextHolder(private val binding: BadgeItemBinding,
                               private val context: Context,
                               private val swipeNextCallback: SwipeNextCallback) :
        RecyclerView.ViewHolder(binding.root) {

    fun bind() {
        binding.image.setOnClickListener { onClick() }
    }

    private fun onClick() {
        // The argument is the fixed value 4, whatever the holder's adapter position.
        swipeNextCallback.onSwipeNext(4)
    }
}
