/*
 * Keeps the tag list it is given as is, without copying, and the selection lives on each TagDb's
 * isSelected flag, which clearSelection, isNothingSelected and bind all read or write. Every
 * change redraws the whole list, and each bind restyles the badge from that flag. The listener is
 * read at tap time, so after release taps reach no one.
 */
package app.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.PresenterView
import app.binding.BadgeItemBinding
import app.util.getTagIconRes
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.db_models.TagDb

/**
 * The tour filter's facility tags as badges (their icons); a selected tag's badge is marked. A tap
 * goes to the screen (onTagClick), which toggles the tag.
 */
class BadgesAdapter : RecyclerView.Adapter<BadgesAdapter.BadgeViewHolder>() {

    /** All tags, selected or not, as the filter hands them on. */
    var dataSet: List<TagDb> = emptyList()
        private set

    private var listener: PresenterView? = null

    /**
     * True for an empty list too, since none finds no selected tag there.
     */
    val isNothingSelected: Boolean
        get() = dataSet.none { it.isSelected }

    fun setItemClickListener(listener: PresenterView) {
        this.listener = listener
    }

    fun setTags(tags: List<TagDb>) {
        dataSet = tags
        notifyDataSetChanged()
    }

    fun getItem(position: Int): TagDb? = dataSet.getOrNull(position)

    fun clearSelection() {
        // Writes to the same TagDb objects the caller passed to setTags, so the caller's list sees
        // the cleared flags as well.
        dataSet.forEach { it.isSelected = false }
        notifyDataSetChanged()
    }

    fun release() {
        listener = null
    }

    override fun getItemCount(): Int = dataSet.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder =
        BadgeViewHolder(BadgeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) = holder.bind(dataSet[position])

    inner class BadgeViewHolder(private val binding: BadgeItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(tag: TagDb) {
            binding.image.setImageResource(getTagIconRes(tag.key))
            binding.image.contentDescription = tag.data
            binding.image.isSelected = tag.isSelected
            binding.image.setBackgroundResource(
                if (tag.isSelected) R.drawable.selector_rounded_edge_24_active else R.drawable.selector_rounded_edge_24
            )
            // Unselected badges are drawn at half opacity and selected ones fully opaque, matching
            // the plain or active background set just above.
            binding.image.alpha = if (tag.isSelected) 1f else 0.5f
            binding.root.setOnClickListener { view -> listener?.onTagClick(view, bindingAdapterPosition) }
        }
    }
}
