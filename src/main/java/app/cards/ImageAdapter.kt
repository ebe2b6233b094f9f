/*
 * Shows a fixed ArrayList of ImageModel entries, one row per entry, and each row is an image_item
 * layout inflated with the adapter's context. Binding takes the entry's url, which can be null,
 * and hands it to the loadUrl extension on the row's ImageView.
 */
package app.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.loadUrl
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.ImageModel

/**
 * Adapter for a list of images.
 */
class ImageAdapter(
    private val context: Context, private val images: ArrayList<ImageModel?>
) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.image_item, parent, false)
        return ImageViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count is read from the live list, so any change to images needs a matching notify
        // call.
        return images.size
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        bindImage(holder, position)
    }

    fun bindImage(
        holder: ImageViewHolder, position: Int
    ) {
        val imageView = holder.imageView
        // Entries may be null, and then url is null too and loadUrl gets null.
        val image = images[position]
        val url = image?.url
        imageView.loadUrl(url)
    }

    /**
     * Holds the reference to the image.
     */
    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The !! makes construction throw NullPointerException if the inflated layout has no view
         * with the id image.
         */
        val imageView: ImageView = itemView.findViewById<ImageView>(R.id.image)!!
    }
}
