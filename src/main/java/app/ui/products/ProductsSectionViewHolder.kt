/*
 * Binds a horizontally scrolling section of products: bind resets the nested RecyclerView with a
 * new horizontal layout manager and a fresh SearchResultsAdapter, then fills it with the section's
 * products. A clickable shop footer is shown only when FeatureFlags.isEnabled is true, and its
 * click leads to onShopNowClicked, which opens the shop url through IntentLauncher.
 */
package app.ui.products

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListFragmentBinding
import app.cards.SearchResultsAdapter
import app.config.FeatureFlags
import app.ui.extensions.RecyclerViewUtils
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.util.AppConstants
import app.util.IntentLauncher

class ProductsSectionViewHolder(
        private val binding: ListFragmentBinding,
        private val context: Context
) :
        RecyclerView.ViewHolder(binding.root) {

    private fun onShopNowClicked(view: View) {
        if (FeatureFlags.isEnabled) {
            IntentLauncher.navigator.openUrl(context, AppConstants.ShopLinks.getShopUrl())
        } else {
            IntentLauncher.navigator.openUrl(context, AppConstants.ShopLinks.getShopUrl())
        }
    }

    fun bind(productsSectionModel: ProductsAdapter.SectionModel.ProductsSectionModel) {

        // The progress bar is only hidden here and never shown, so with an empty product list it
        // keeps whatever visibility the layout or an earlier bind left.
        if (productsSectionModel.products.isNotEmpty()) {
            this.binding.progressBar.visibility = View.GONE
        }

        val recyclerView = binding.recyclerView
        RecyclerViewUtils.setupDefaults(recyclerView)
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // A new adapter is created on every bind, so items from a previous bind of this recycled
        // holder are not carried over.
        val itemsAdapter = SearchResultsAdapter()
        binding.recyclerView.adapter = itemsAdapter

        if (FeatureFlags.isEnabled) {
            binding.footerText.setOnClickListener { onShopNowClicked(it) }
            binding.footerText.setVisible()
        } else {
            binding.footerText.setGone()
        }

        itemsAdapter.setItems(productsSectionModel.products)
    }
}
