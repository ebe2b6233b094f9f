/*
 * Keeps its own list of picked photos: addAll appends and keeps duplicates, remove drops the first
 * equal photo, clear empties it, and each change redraws every row. getDataSet returns that live
 * list, not a snapshot, so it changes with later calls. Each bind hands the holder the current
 * listener, its position and the list size, e.g. position 1 of 3.
 */
package app.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.search.ui.PhotoViewHolder
import eu.ixmero.kompass.model.TourPhoto
import javax.inject.Inject

/**
 * The photos picked for a tour, each with its remove button (PhotoViewHolder), whose taps go to
 * the listener.
 */
class PhotosAdapter @Inject constructor() : RecyclerView.Adapter<PhotoViewHolder>() {

    private val photos = ArrayList<TourPhoto>()
    private var listener: PhotoCardListener? = null

    fun setOnItemClickListener(listener: PhotoCardListener) {
        this.listener = listener
    }

    fun setOnDeleteListener(listener: PhotoCardListener) {
        this.listener = listener
    }

    fun getDataSet(): List<TourPhoto> = photos

    fun getItem(position: Int): TourPhoto? = photos.getOrNull(position)

    fun getCount(): Int = photos.size

    fun addAll(items: List<TourPhoto>) {
        photos.addAll(items)
        notifyDataSetChanged()
    }

    fun remove(photo: TourPhoto) {
        // A photo that is not in the list leaves it unchanged, but the list is still redrawn.
        photos.remove(photo)
        notifyDataSetChanged()
    }

    fun clear() {
        photos.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder = PhotoViewHolder.create(parent)

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        holder.setListener(listener)
        holder.bind(photos[position], position, photos.size)
    }

    override fun getItemCount(): Int = photos.size
}
