/*
 * Shows the add-photo tile only while it holds an item: addItem and removeItem move getItemCount
 * between 0 and 1 and report an insert or a removal at position 0, so the RecyclerView animates
 * just that row. The click handler set in onBindViewHolder reads listener when tapped, so a
 * listener set after binding still gets the tap.
 */
package app.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.TourPhoto

/**
 * The add-photo tile in front of the photos: it holds at most the one item it is given and tells
 * the listener when the tile (R.id.upload_images_layout) is tapped.
 */
class AddPhotoAdapter : RecyclerView.Adapter<AddPhotoAdapter.TileHolder>() {

    class TileHolder(view: View) : RecyclerView.ViewHolder(view)

    private var item: TourPhoto? = null
    private var listener: PhotoCardListener? = null

    fun setOnItemClickListener(listener: PhotoCardListener) {
        this.listener = listener
    }

    fun addItem(tile: TourPhoto) {
        // A second addItem while the tile is shown changes nothing, so position 0 is never
        // reported as inserted twice.
        if (item == null) {
            item = tile
            notifyItemInserted(0)
        }
    }

    fun removeItem() {
        if (item != null) {
            item = null
            notifyItemRemoved(0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileHolder =
        TileHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_add_photo, parent, false))

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        holder.itemView.setOnClickListener { listener?.onItemViewClick(it, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = if (item == null) 0 else 1
}
