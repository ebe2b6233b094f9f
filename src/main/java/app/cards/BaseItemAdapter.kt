/*
 * Base class for single-type list adapters: it holds rows as ListItem values that are diffed by
 * SearchItemDiffCallback, leaves holder creation to subclasses, and binds each row by passing the
 * holder its item, position and the total count.
 */
package app.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.search.ui.BaseViewHolder

/**
 * A generic list adapter.
 */
abstract class BaseItemAdapter : ListAdapter<ListItem, BaseViewHolder>(SearchItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Create a view holder for the given view type.
     */
    protected abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder

    fun bindItem(holder: BaseViewHolder, position: Int) {
        // currentList is the list that ListAdapter last applied from submitList, so the position
        // must fall inside that list or the index read throws.
        val item = currentList[position]
        holder.bind(item, position, itemCount)
    }
}
