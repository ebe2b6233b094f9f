package app.cards

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.IncludeBinding
import app.ui.extensions.animateTranslationY

/**
 * Holds a reference to the image view.
 */
class SwipeNextButtonViewHolder(
    private val binding: IncludeBinding,
    private val context: Context,
    private val swipeNextCallback: SwipeNextCallback
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Bind the swipe image for the next image.
     */
    fun bindSwipeNextButton() {
        // The button is animated again on every bind, before its listener is set.
        binding.swipeNextButton.animateTranslationY(70f)
        binding.swipeNextButton.setOnClickListener { v ->
            onSwipeNextButtonClick(this, v)
        }
    }

    companion object {
        /**
         * Handles a click on the next image.
         */
        private fun onSwipeNextButtonClick(holder: SwipeNextButtonViewHolder, v: View?) {
            // The button sends 1 to the swipe callback. The other swipe holders send 2, 3, 5 and
            // 6.
            holder.swipeNextCallback.onSwipeNext(1)
        }
    }
}
