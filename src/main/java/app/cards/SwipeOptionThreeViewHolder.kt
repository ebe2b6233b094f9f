/*
 * Wraps a ThumbnailItemBinding row so that a click on its image calls onSwipeNext(3) on the
 * SwipeNextCallback given at construction, once bindClickListener has run.
 */
package app.cards

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ThumbnailItemBinding

/**
 * Holds a swipe option row and forwards its clicks to the swipe callback.
 */
class SwipeOptionThreeViewHolder(
    private val binding: ThumbnailItemBinding,
    private val context: Context,
    private val swipeNextCallback: SwipeNextCallback
) : RecyclerView.ViewHolder(binding.root) {

    fun bindClickListener() {
        // Calling this again replaces the previous listener rather than adding another.
        binding.image.setOnClickListener { v ->
            onSwipeNextClick(this, v)
        }
    }

    companion object {
        private fun onSwipeNextClick(holder: SwipeOptionThreeViewHolder, v: View?) {
            holder.swipeNextCallback.onSwipeNext(3)
        }
    }
}
