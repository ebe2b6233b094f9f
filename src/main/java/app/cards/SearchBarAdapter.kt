/*
 * Holds one row with an editable filter field, and its item is a String kept in dataSet by
 * SearchResultsAdapter. Each bind swaps the field's TextWatcher: it removes the old one, writes
 * the bound text, then adds a new one that reports every later edit to
 * MapActionsHandler.onSearchTextChanged. clearSearch resubmits an empty string and rebinds row 0,
 * which clears the field.
 */
package app.cards

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.EditRowBinding
import app.util.CollectionUtils
import app.search.ui.BaseViewHolder
import app.ui.extensions.setBottomMarginDimen
import eu.ixmero.kompass.R

/**
 * Adapter with a single row holding the search text.
 */
class SearchBarAdapter(private val searchCallback: MapActionsHandler) : SearchResultsAdapter() {

    override fun createRowViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent?.context)
        val binding = EditRowBinding.inflate(inflater, parent, false)
        return SearchBarViewHolder(binding, searchCallback)
    }

    val searchText: String
        get() = dataSet[0] as String

    fun clearSearch() {
        // notifyItemChanged(0) forces row 0 to rebind, so the field is reset to the empty text.
        submitList(CollectionUtils.singletonList(""))
        notifyItemChanged(0)
    }

    init {
        val list = CollectionUtils.singletonList("")
        submitList(list)
    }

    /**
     * Bind the search text in a row.
     */
    class SearchBarViewHolder(
        private val binding: EditRowBinding,
        val searchCallback: MapActionsHandler,
    ) : BaseViewHolder(
        binding.root
    ) {

        /**
         * This keeps the watcher added by the last bind so that the next bind can remove it.
         */
        private var textWatcher: TextWatcher? = null

        override fun bind(item: Any?, position: Int, count: Int) {
            bindSearchText(item as String?, position, count)
        }

        /**
         * Bind the search text in a table row.
         */
        fun bindSearchText(searchText: String?, position: Int, count: Int) {
            // The old watcher is removed before setText, otherwise the programmatic text would be
            // reported as a user edit and watchers would pile up on a reused view.
            textWatcher?.let { binding.inputField.removeTextChangedListener(it) }
            binding.inputField.setText(searchText)
            val watcher = object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val searchText = s.toString()
                    searchCallback.onSearchTextChanged(searchText)
                }

            }
            // The new watcher is stored and added only after setText, so the bound text itself is
            // never reported and only later edits reach onSearchTextChanged.
            textWatcher = watcher
            binding.inputField.addTextChangedListener(watcher)
            binding.inputField.hint = binding.root.context.getString(R.string.filter)
            binding.container.setBottomMarginDimen(R.dimen.row_margin_bottom)
        }
    }

}
