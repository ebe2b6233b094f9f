/*
 * Only afterTextChanged acts: it reads the whole text back from binding.searchEditText rather than
 * from the Editable it is given and passes it to adapter.searchCallback.onTourTitleChanged, so
 * every edit reports the full current text.
 */
package app.cards

import android.text.Editable
import android.text.TextWatcher
import app.binding.InputFieldBinding

/**
 * Reports each change of the search field's text to the search adapter's listener.
 */
class SearchTextWatcher(private val binding: InputFieldBinding, private val adapter: SearchAdapter) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        adapter.searchCallback.onTourTitleChanged(binding.searchEditText.text.toString())
    }
}
