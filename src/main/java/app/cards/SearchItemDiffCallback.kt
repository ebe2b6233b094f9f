package app.cards

import androidx.recyclerview.widget.DiffUtil

/**
 * Compares results from two search result lists.
 */
class SearchItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {

    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return isSameItem(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return isSameContent(oldItem, newItem)
    }

    /**
     * Check the two items are the same.
     */
    fun isSameItem(
        oldItem: ListItem,
        newItem: ListItem
    ): Boolean {
        // Rows are identified by equal content, so two items with equal content count as the same
        // row even if other fields differ.
        return newItem.content == oldItem.content
    }

    /**
     * Check the two items have the same content.
     */
    fun isSameContent(
        oldItem: ListItem,
        newItem: ListItem
    ): Boolean {
        // The result depends on how ListItem defines equals.
        return newItem == oldItem
    }
}
