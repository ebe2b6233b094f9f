/*
 * Displays one StartScreenProduct as a row: bindProduct fills the image, title, type and formatted
 * price from the item, and when FeatureFlags.isEnabled is true a tap on the details area opens the
 * product's url through IntentLauncher. The constructor is private, so instances come from create,
 * which inflates the row without attaching it to the parent.
 */
package app.ui.products

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.InfoRowBinding2
import app.config.FeatureFlags
import app.search.ui.BaseViewHolder
import app.ui.extensions.loadUrlWithPlaceholder
import app.util.IntentLauncher
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.StartScreenProduct

class ProductViewHolder private constructor(
        private val binding: InfoRowBinding2,
        private val context: Context) : app.search.ui.BaseViewHolder(binding.root) {

    /**
     * Casts the untyped item, so passing anything other than a StartScreenProduct throws
     * ClassCastException; maxDist and headingDegrees are passed on but bindProduct does not use
     * them.
     */
    override fun bindItem(item: Any, maxDist: Int, headingDegrees: Int) {
        bindProduct(item as StartScreenProduct, maxDist, headingDegrees)
    }

    fun bindProduct(item: StartScreenProduct, maxDist: Int, headingDegrees: Int) {

        binding.iconImage.loadUrlWithPlaceholder(item.imageUrl, R.drawable.placeholder_product)
        binding.unitView.text = item.title
        binding.valueView.text = item.type
        binding.titleView.text = context.getString(R.string.price, item.price.toString())

        if (FeatureFlags.isEnabled) {
            binding.detailsLayout.setOnClickListener({ onProductClicked(item, it) })
        }
    }

    private fun onProductClicked(item: StartScreenProduct, view: View?) {
        IntentLauncher.navigator.openUrl(context, item.url)
    }

    companion object {

        fun create(parent: ViewGroup): ProductViewHolder {

            val binding = InfoRowBinding2.inflate(LayoutInflater.from(parent.context), parent, false)

            return ProductViewHolder(binding, parent.context)
        }
    }
}
