/*
 * Shows a tour's tags as icons in a list built on SearchResultsAdapter. Each item is a tag string.
 * Its holder can only be made through the factory, and it loads the icon resource that
 * getTagIconRes picks for that string.
 */
package app.tour.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ImageItemBinding
import app.cards.SearchResultsAdapter
import app.search.ui.BaseViewHolder
import app.ui.extensions.loadResource
import app.util.getTagIconRes

class TourTagsAdapter : SearchResultsAdapter() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return TourTagViewHolder.factory.create(parent)
    }
}

class TourTagViewHolder private constructor(
    private val binding: ImageItemBinding,
    private val context: Context
) : BaseViewHolder(binding.root) {

    override fun bind(itemModel: Any?, position: Int, itemCount: Int) {
        // Items must be String or null, or the cast throws ClassCastException. A null tag skips
        // the image load.
        bindTag(itemModel as String?, position, itemCount)
    }

    fun bindTag(tag: String?, position: Int, count: Int) {
        tag?.let {
            binding.image.loadResource(getTagIconRes(tag))
        }
    }

    companion object {
        val factory = TourTagViewHolderFactory
    }

    object TourTagViewHolderFactory {

        fun create(parent: ViewGroup): TourTagViewHolder {

            val binding = ImageItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)

            return TourTagViewHolder(binding, parent.context)
        }
    }

}
