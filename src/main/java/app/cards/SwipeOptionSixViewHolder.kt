/*
 * Wraps a SwipeOptionSixBinding row so that a click on its button calls onSwipeNext(6) on the
 * SwipeNextCallback given at construction, once bindClickListener has run.
 */
package app.cards

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.SwipeOptionSixBinding

/**
 * Holds a swipe option row and forwards its clicks to the swipe callback.
 */
class SwipeOptionSixViewHolder(
    private val binding: SwipeOptionSixBinding,
    private val context: Context,
    private val swipeNextCallback: SwipeNextCallback
) : RecyclerView.ViewHolder(binding.root) {

    fun bindClickListener() {
        // Calling this again replaces the previous listener rather than adding another.
        binding.button.setOnClickListener { v ->
            onSwipeNextClick(this, v)
        }
    }

    companion object {
        private fun onSwipeNextClick(holder: SwipeOptionSixViewHolder, v: View?) {
            holder.swipeNextCallback.onSwipeNext(6)
        }
    }
}
