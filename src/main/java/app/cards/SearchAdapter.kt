/*
 * Holds one row with a search field, started from a SearchQuery with empty text. Listeners go on
 * the field once, when the holder is created. A click on sectionLayout or the keyboard's search
 * action reads the field's current text and passes it to SearchListener.onSearch. Each bind only
 * sets the bottom margin and the click listener. The bound SearchQuery itself is never read, so
 * the text on screen is the source of the query.
 */
package app.cards

import app.ui.topbuttons.SearchListener
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.binding.InputFieldBinding
import app.util.CollectionUtils
import app.search.ui.BaseViewHolder
import app.ui.extensions.setBottomMarginDimen
import eu.ixmero.kompass.R

/**
 * Adapter with a single row holding the search field.
 */
class SearchAdapter(val searchCallback: SearchListener) : BaseItemAdapter() {

    init {
        val list = CollectionUtils.singletonList(SearchQuery(""))
        submitList(list)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = InputFieldBinding.inflate(inflater, parent, false)
        // Both editor listeners are attached when the view is inflated, not in bind, so rebinding
        // a reused holder does not stack watchers.
        binding.searchEditText.addTextChangedListener(SearchTextWatcher(binding, this))
        // The lambda hands the binding and this adapter to the companion handler, which gets the
        // callback from the adapter.
        binding.searchEditText.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(
                binding, this, v, actionId, event
            )
        }
        return SearchViewHolder(binding, searchCallback)
    }


    /**
     * Bind the search query in a field.
     */
    class SearchViewHolder(
        private val binding: InputFieldBinding,
        private val searchCallback: SearchListener
    ) : BaseViewHolder(
        binding.root
    ) {

        override fun bind(item: Any?, position: Int, count: Int) {
            bindSearch(item as SearchQuery?, position, count)
        }

        /**
         * Set the row margin and the click listener of the search button.
         */
        fun bindSearch(search: SearchQuery?, position: Int, count: Int) {
            binding.searchBarLayout.setBottomMarginDimen(R.dimen.row_margin_bottom)
            // A new click listener replaces the old one on each bind, so only one is active.
            binding.sectionLayout.setOnClickListener { v ->
                onSearchClick(
                    this, v
                )
            }
        }

        companion object {

            /**
             * Click on a search button.
             */
            private fun onSearchClick(
                holder: SearchViewHolder,
                v: View?
            ) {
                // The text is read when the click happens, so the query is whatever is typed at
                // that moment.
                val searchText = holder.binding.searchEditText.text.toString()
                holder.searchCallback.onSearch(searchText)
            }
        }
    }

    companion object {
        /**
         * Handle the search action of the keyboard.
         * @return always false, so the default handling still runs.
         */
        private fun onEditorAction(
            binding: InputFieldBinding,
            adapter: SearchAdapter,
            v: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            // Only IME_ACTION_SEARCH starts a search, and every other action, or a null event,
            // does nothing here.
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val searchText = binding.searchEditText.text.toString()
                    adapter.searchCallback.onSearch(searchText)
                }
            }
            return false
        }
    }
}
