package app.ui.extensions

import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import eu.ixmero.kompass.R

// Image loading through Glide. Each load replaces any earlier one still pending for the same view,
// so a recycled list row never shows a stale image. Where a loader sets a placeholder, it shows
// while the image loads and stays when the url is null or the load fails.

/**
 * Fades the image in once loaded.
 */
fun loadUrl(imageView: ImageView, url: String?) {
    Glide.with(imageView).load(url)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(imageView)
}

@JvmName("loadUrlExt")
fun ImageView.loadUrl(url: String?) = loadUrl(this, url)

/**
 * The default image stands in until the image has loaded, and for a missing url or failed load.
 */
fun loadUrlWithDefault(imageView: ImageView, url: String?) =
    imageView.loadUrlWithPlaceholder(url, R.drawable.bg_image_placeholder)

@JvmName("loadUrlWithDefaultExt")
fun ImageView.loadUrlWithDefault(url: String?) = loadUrlWithDefault(this, url)

fun ImageView.loadUrlWithPlaceholder(url: String?, @DrawableRes placeholder: Int) {
    Glide.with(this).load(url)
        .placeholder(placeholder)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}

/**
 * Plain load: no placeholder, no fade.
 */
fun ImageView.loadUrlOnly(url: String?) {
    Glide.with(this).load(url).into(this)
}

/**
 * Loads the url with the headers the image server asks for (sign-in, app key).
 */
fun ImageView.loadImage(url: String?, headers: LazyHeaders) {
    Glide.with(this).load(glideUrl(url, headers))
        .placeholder(R.drawable.bg_image_placeholder)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}

fun ImageView.loadImageNoPlaceholder(url: String?, headers: LazyHeaders) {
    Glide.with(this).load(glideUrl(url, headers)).into(this)
}

// GlideUrl takes no empty url; null makes Glide show the placeholder, as for a failed load.
private fun glideUrl(url: String?, headers: LazyHeaders): GlideUrl? =
    if (url.isNullOrEmpty()) null else GlideUrl(url, headers)

fun ImageView.loadImageResource(@DrawableRes drawable: Int) {
    Glide.with(this).load(drawable).into(this)
}

fun ImageView.loadResource(@DrawableRes drawable: Int) = loadImageResource(drawable)

fun ImageView.loadUri(uri: Uri) {
    Glide.with(this).load(uri).into(this)
}

fun ImageView.loadBitmap(bitmap: Bitmap) {
    Glide.with(this).load(bitmap).into(this)
}

object ImageViewUtils {
    @JvmStatic
    fun setIcon(imageView: ImageView, @DrawableRes icon: Int) {
        imageView.setImageResource(icon)
    }
}
