/*
 * Builds a new ImageView for each page the pager asks for and removes it again when the page is
 * dropped; the view itself is the page's key, so isViewFromObject compares by identity.
 * getItemPosition answers POSITION_NONE for every page, so after updateImages the pager destroys
 * and rebuilds all pages instead of keeping old pictures.
 */
package app.cards

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.ui.extensions.loadUrlWithPlaceholder

/**
 * The pages of a point of interest's image pager: one image a page, loaded from its address, the
 * placeholder shown while loading and for an empty address. Pages take the width and height given
 * (layout params such as MATCH_PARENT).
 */
class PoiImagesAdapter(
    private var images: List<String?>,
    private val placeholder: Int,
    private val width: Int,
    private val height: Int
) : PagerAdapter() {

    fun updateImages(images: List<String?>) {
        this.images = images
        notifyDataSetChanged()
    }

    override fun getCount(): Int = images.size

    override fun getItemPosition(item: Any): Int = PagerAdapter.POSITION_NONE

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        imageView.layoutParams = ViewGroup.LayoutParams(width, height)
        // Fills the page and crops the overflow while keeping the picture's proportions.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.loadUrlWithPlaceholder(images[position], placeholder)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
