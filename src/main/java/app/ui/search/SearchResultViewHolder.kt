/*
 * Drives the search header row of a list: bind wires the input field, the clear icon and the
 * footer row, and hosts location results in a vertical list served by the shared
 * SearchLocationsAdapter. Typing feeds search, which shows the results list and reports the text
 * once it has at least three characters. The footer row and the keyboard's done action submit the
 * whole text instead. As the adapter's PresenterView, this holder turns a tapped location result
 * into a LatLng and a label for the SearchItemCallback.
 */
package app.ui.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.EditRowBinding
import app.binding.RecyclerContentBinding
import app.cards.SearchLocationsAdapter
import app.base.PresenterView
import app.ui.extensions.setBottomMarginDimen
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.util.StringUtils
import com.mapbox.mapboxsdk.geometry.LatLng
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.SearchLocationResult

class SearchResultViewHolder(
        private val binding: RecyclerContentBinding,
        private val context: Context,
        private val searchAdapterItemCallback: SearchItemCallback,
        private val searchLocationsAdapter: SearchLocationsAdapter)
    : RecyclerView.ViewHolder(binding.root), PresenterView {

    private var textWatcher: TextWatcher? = null

    private fun setupListeners() {

        searchLocationsAdapter.setPresenter(this)
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = searchLocationsAdapter

        getSearchBar().clearIcon.setVisible()
        getSearchBar().container.setBottomMarginDimen(R.dimen.dimen_96)

        // The clear icon opens settings through the callback; it does not empty the input field.
        getSearchBar().clearIcon.setOnClickListener { onSettingsClicked(it) }

        getSearchBar().footerRow.setOnClickListener { onSearchClicked(it) }

        val searchEditText = getSearchBar().inputField
        textWatcher?.let { searchEditText.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val query = editable.toString()

                search(query)
            }

            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        }
        textWatcher = watcher
        searchEditText.addTextChangedListener(watcher)

        getSearchBar().inputField.setOnEditorActionListener { view, i, event -> onEditorAction(view, i, event) }
    }

    private fun onSettingsClicked(view: View) {

        searchAdapterItemCallback.openSettings()
    }

    private fun onSearchClicked(view: View) {

        val query = getSearchBar().inputField.text.toString()
        searchAdapterItemCallback.onSearchSubmitted(query)
    }

    /**
     * Returns false even after handling IME_ACTION_DONE, so the action is not marked consumed and
     * the editor's default handling still runs; other actions are ignored.
     */
    private fun onEditorAction(view: TextView, i: Int, event: KeyEvent?): Boolean {

        if (i == EditorInfo.IME_ACTION_DONE) {

            val query = getSearchBar().inputField.text.toString()
            searchAdapterItemCallback.onSearchSubmitted(query)
        }

        return false
    }

    private fun getSearchBar(): EditRowBinding {
        return binding.listHeader
    }

    private fun search(query: String) {

        // Queries shorter than three characters hide the list instead of searching: "ab" hides it,
        // while "abc" shows it and calls onSearchTextChanged("abc").
        if (!StringUtils.isEmpty(query) && query.length >= 3) {

            binding.recyclerView.setVisible()

            searchAdapterItemCallback.onSearchTextChanged(query)
        } else {

            binding.recyclerView.setGone()
        }
    }

    /**
     * Each bind removes the previous TextWatcher before adding a new one, because
     * addTextChangedListener appends rather than replaces.
     */
    fun bind() {
        setupListeners()
    }

    override fun onItemClick(view: View, position: Int) {

        // Assumes the item at position is a LocationResult; any other SearchLocationResult there
        // throws ClassCastException.
        val geometry = (searchLocationsAdapter.items[position] as SearchLocationResult.LocationResult).geometry
        val name = (searchLocationsAdapter.items[position] as SearchLocationResult.LocationResult).properties.name
        val point = geometry.coordinates

        val label = name ?: ""
        // The coordinates are read as longitude then latitude, so index 1 becomes the LatLng
        // latitude and index 0 its longitude; a missing name becomes an empty label.
        val latLng = LatLng(point[1] as Double, point[0] as Double)

        searchAdapterItemCallback.onLocationSelected(latLng, label)
    }
}
