package app.cards

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.search.ui.BaseViewHolder
import app.search.ui.SearchLocationViewHolder
import eu.ixmero.kompass.model.SearchLocationResult

/**
 * A list of results. By default its rows are places found by a search (SearchLocationViewHolder),
 * with the search term highlighted; subclasses give their own rows. A tapped row is reported to
 * the listener.
 */
open class SearchResultsAdapter : ListAdapter<Any, BaseViewHolder>(SameItem) {

    private var listener: SearchResultClickListener? = null
    private var query: String = ""

    fun setListener(listener: SearchResultClickListener) {
        this.listener = listener
    }

    /** The term the rows highlight, from the next bind on. */
    fun setQuery(query: String?) {
        this.query = query ?: ""
    }

    fun setItems(items: List<*>?) {
        submitList(items?.filterNotNull())
    }

    fun getItems(): List<Any> = currentList

    /** The first place found, when the rows are places. */
    fun getFirstResult(): SearchLocationResult.LocationResult? = currentList.firstOrNull() as? SearchLocationResult.LocationResult

    fun clear() {
        submitList(null)
    }

    /** The row view holder; subclasses give theirs under either name. */
    protected open fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createRowViewHolder(parent, viewType)

    protected open fun createRowViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder =
        SearchLocationViewHolder.createViewHolder(parent!!, query)

    /** The rows' items. */
    val dataSet: List<Any>
        get() = currentList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createItemViewHolder(parent, viewType).also { it.setListener(listener) }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder as? SearchLocationViewHolder)?.setSearchTerm(query)
        holder.setListener(listener)
        holder.bind(getItem(position), position, itemCount)
    }

    private object SameItem : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem === newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }
}
