/*
 * Binds straight onto the inflated view, which has to be an ImageView, because the holder keeps no
 * fields of its own. Each bind sets icon, background and description from the TagDb, so a changed
 * isSelected shows only after setBadges or another redraw; getDataSet returns the same list, so
 * the selection can be read back from it.
 */
package app.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.getTagIconRes
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.db_models.TagDb
import javax.inject.Inject

/**
 * The facilities a tour can be tagged with, as icons (R.id.badge_view) that show whether each is
 * selected; taps go to the listener, which flips the selection.
 */
class TourBadgesAdapter @Inject constructor() : RecyclerView.Adapter<TourBadgesAdapter.BadgeHolder>() {

    class BadgeHolder(view: View) : RecyclerView.ViewHolder(view)

    private var badges: List<TagDb> = emptyList()
    private var listener: PhotoCardListener? = null

    fun setOnItemClickListener(listener: PhotoCardListener) {
        this.listener = listener
    }

    fun setBadges(badges: List<TagDb>) {
        this.badges = badges
        notifyDataSetChanged()
    }

    fun getDataSet(): List<TagDb> = badges

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeHolder =
        BadgeHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_badge, parent, false))

    override fun onBindViewHolder(holder: BadgeHolder, position: Int) {
        val badge = badges[position]
        val icon = holder.itemView as ImageView
        icon.setImageResource(getTagIconRes(badge.key ?: ""))
        icon.setBackgroundResource(if (badge.isSelected) R.drawable.bg_toggle_selected else R.drawable.bg_toggle_unselected)
        icon.contentDescription = badge.data
        // The position is read when tapped, so it follows moves; for a row already removed it is
        // NO_POSITION (-1).
        icon.setOnClickListener { listener?.onItemViewClick(it, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = badges.size
}
