/*
 * Keeps a list that holds a single placeholder row whenever it would otherwise be empty. A private
 * mutable list mirrors what was last submitted to ListAdapter, so calling clearItems and then
 * ensurePlaceholder restores the placeholder.
 */
package app.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import eu.ixmero.kompass.R

internal class ItemListAdapter :
        ListAdapter<ItemListAdapter.ListItem, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * This is a local copy of the submitted contents; ListAdapter itself works from the list given
     * to submitList.
     */
    private var items: MutableList<ListItem> = mutableListOf()

    init {
        ensurePlaceholder()
    }

    fun clearItems() {
        items.clear()
        // toList passes a new list each time, because AsyncListDiffer skips a submit whose list is
        // the very one it already holds.
        submitList(items.toList())
    }

    fun ensurePlaceholder() {
        // Does nothing when items already has entries, so repeated calls never add a second
        // placeholder.
        if (items.isEmpty()) {
            items = mutableListOf()
            with(items) {
                add(ListItem.PlaceholderItem())
            }
            submitList(items.toList())
        }
    }

    override fun getItemViewType(position: Int): Int = getItem(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_PLACEHOLDER -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.holder_placeholder, parent,
                                false)
                PlaceholderHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid type")
        }
    }

    /**
     * The placeholder layout needs no data, so there is nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /** Empty function **/
    }

    internal sealed class ListItem(val type: Int) {
        class PlaceholderItem : ListItem(TYPE_PLACEHOLDER)
    }

    class PlaceholderHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val TYPE_PLACEHOLDER = 1
        private val diffCallback = object : DiffUtil.ItemCallback<ListItem>() {
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
                    oldItem == newItem

            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
                    oldItem.type == newItem.type
        }
    }
}
