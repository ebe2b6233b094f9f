/*
 * Keeps its own copy of the query so the place rows it makes (SearchLocationViewHolder) get the
 * term both when created and on each bind; a null query becomes an empty term. Rows, listener and
 * first result otherwise come from SearchResultsAdapter.
 */
package app.cards

import android.view.ViewGroup
import app.base.PresenterView
import app.search.ui.BaseViewHolder
import app.search.ui.SearchLocationViewHolder
import eu.ixmero.kompass.model.SearchLocationResult

/**
 * The places found by a place search, each row with the searched text in bold; a click on a row
 * goes to the screen (setItemClickListener / setPresenter) with its position.
 */
class SearchLocationsAdapter : SearchResultsAdapter() {

    private var term = ""

    override fun setQuery(query: String?) {
        super.setQuery(query)
        term = query ?: ""
    }

    override fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        SearchLocationViewHolder.createViewHolder(parent, term)

    /**
     * The term is set before the base bind runs, so a recycled row made for an older query shows
     * the current one.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder as? SearchLocationViewHolder)?.setSearchTerm(term)
        super.onBindViewHolder(holder, position)
    }

    fun setItemClickListener(listener: PresenterView) = setListener(listener)

    fun setPresenter(presenter: PresenterView) = setListener(presenter)

    fun firstResult(): SearchLocationResult.LocationResult? = firstResult

    /**
     * The place a search submitted now goes to: the top one.
     */
    fun selectedResult(): SearchLocationResult.LocationResult? = firstResult
}
