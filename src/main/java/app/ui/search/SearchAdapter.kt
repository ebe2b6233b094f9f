/*
 * Shows the start screen's place search as a single row whose holder owns the search bar and lists
 * the places through an inner adapter kept here. Results and clearing go straight to that inner
 * adapter, so the row never has to be bound again for them. The holder gets the screen's callback,
 * through which typed text and picks reach the screen.
 */
package app.ui.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerContentBinding
import app.cards.SearchLocationsAdapter
import eu.ixmero.kompass.model.SearchLocationResult

/**
 * The start screen's place search: one row, the search bar with the places found below it.
 */
class SearchAdapter(
    private val context: Context,
    private val callback: SearchItemCallback
) : RecyclerView.Adapter<SearchResultViewHolder>() {

    /**
     * Created once and shared with every holder, so results set before or after binding land in
     * the same list.
     */
    private val searchLocationsAdapter = SearchLocationsAdapter()

    override fun getItemCount(): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {
        val binding = RecyclerContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SearchResultViewHolder(binding, context, callback, searchLocationsAdapter)
    }

    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) = holder.bind()

    fun setResults(result: SearchLocationResult, term: String) {
        searchLocationsAdapter.setQuery(term)
        searchLocationsAdapter.setItems(result.features)
    }

    fun clear() = searchLocationsAdapter.clear()

    fun getFirstResult(): SearchLocationResult.LocationResult? = searchLocationsAdapter.firstResult

    /**
     * The screen is shown again: places found before are dropped. The row is not bound again, as
     * each bind adds its listeners once more.
     */
    fun refresh() = clear()
}
