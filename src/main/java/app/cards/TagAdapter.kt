/*
 * setItems keeps the list it is given, with null treated as empty, and redraws every row; each
 * TagsExplanationHolder is bound with its tag, its position and the current count, e.g. 0 and 4
 * for the first of four tags. This adapter gives the rows no click handling.
 */
package app.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.search.ui.BaseViewHolder
import eu.ixmero.kompass.model.db_models.TagDb
import eu.ixmero.kompass.view.holder.TagsExplanationHolder

/**
 * The tags with their icons and names (TagsExplanationHolder rows), as the facilities dialog lists
 * them.
 */
class TagAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    private var tags: List<TagDb> = emptyList()

    fun setItems(items: List<TagDb>?) {
        tags = items ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = TagsExplanationHolder.create(parent)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bind(tags[position], position, itemCount)
}
