package app.search.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ItemRowBinding
import app.util.ViewUtils
import eu.ixmero.kompass.model.SearchLocationResult

/**
 * ViewHolder for search location result items.
 * Displays the location name and its country, city and type text.
 */
class SearchLocationViewHolder private constructor(
    view: View,
    private var searchTerm: String
) : BaseViewHolder(view) {

    private val binding = ItemRowBinding.bind(view)
    private val nameView = binding.titleText
    private val resultLayout = binding.contentLayout
    private val addressView = binding.subtitleText

    /**
     * Factory for creating SearchLocationViewHolder instances.
     */
    companion object ViewHolderFactory {
        @JvmStatic
        fun createViewHolder(parent: ViewGroup, term: String): SearchLocationViewHolder {
            // The parent is passed so the row gets its layout params, but attachToRoot is false
            // because RecyclerView adds item views itself.
            val itemView = ItemRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).root
            return SearchLocationViewHolder(itemView, term)
        }
    }

    override fun bind2(item: Any?, position: Int, moveFocus: Int) {
        // A null item is allowed and bindLocation returns early for it, but an item of any other
        // type throws ClassCastException here.
        val locationResult = item as SearchLocationResult.LocationResult?
        bindLocation(locationResult, position, moveFocus)
    }

    /**
     * Bind a location result item.
     *
     * @param locationResult The location result to bind
     * @param position The position in the RecyclerView
     */
    fun bindLocation(
        locationResult: SearchLocationResult.LocationResult?,
        position: Int,
        moveFocus: Int
    ) {
        if (locationResult == null) return

        // Get the location's properties
        val properties = locationResult.properties
        val name = properties.name
        val country = properties.country
        val state = properties.state
        val osmValue = properties.osmValue

        // Set name
        nameView.text = name

        // Set combined country, city and type text
        val context = nameView.context
        val countryCityTypeText = locationResult.properties.getCountryCityAndOsmText(context)
        addressView.text = countryCityTypeText

        // Highlight text matches using ViewUtils
        ViewUtils.highlightMatchBold(nameView, name, searchTerm)
        // Both highlights run after the texts are assigned, since setting the text afterwards
        // would replace the highlighted text.
        ViewUtils.highlightMatchBold(addressView, countryCityTypeText, searchTerm)

        // Set click listener to handle item selection
        resultLayout.setOnClickListener {
            onClick(it)
        }
    }

    /**
     * Update the search term for text highlighting.
     *
     * @param term The new search term to highlight
     */
    fun setSearchTerm(term: String) {
        // Only later binds use the new term, so rows already on screen keep the old highlighting
        // until they are bound again.
        searchTerm = term
    }
}
