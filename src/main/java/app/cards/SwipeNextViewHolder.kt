package app.cards

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageItemBinding

/**
 * Holds a reference to the next image view.
 */
class SwipeNextViewHolder(
    private val binding: ImageItemBinding,
    private val context: Context,
    private val swipeNextCallback: SwipeNextCallback
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set the click listener for the next image.
     */
    fun bindClickListener() {
        // setOnClickListener replaces any earlier listener, so calling this again still leaves
        // one.
        binding.image.setOnClickListener { v ->
            onSwipeNextClick(this, v)
        }
    }

    companion object {
        /**
         * Handles a click on the next image.
         */
        private fun onSwipeNextClick(holder: SwipeNextViewHolder, v: View?) {
            // Clicking the image asks for option 2. Each swipe holder sends its own fixed number.
            holder.swipeNextCallback.onSwipeNext(2)
        }
    }
}
