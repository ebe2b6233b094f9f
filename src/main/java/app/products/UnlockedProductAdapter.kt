/*
 * Lists unlocked products as cards in a RecyclerView, diffing submitted lists by productId through
 * ListAdapter. Every row uses view type 0 and an UnlockedProductViewHolder. Its bind fills the
 * title, cover, banner and description, always shows the unlocked layout with the download button,
 * and sends taps on three separate views to UnlockedProductClickListener with the row's
 * UnlockedProductDb.
 */
package app.products

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageCardBinding
import app.ui.extensions.gone
import app.ui.extensions.loadUrlWithDefault
import app.ui.extensions.loadUrlWithPlaceholder
import app.ui.extensions.visible
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.db_models.UnlockedProductDb

class UnlockedProductAdapter(
    private val clickListener: UnlockedProductClickListener,
    private val context: Context
) : ListAdapter<ProductItem, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        /**
         * Same rule as in ProductAdapter: rows match by productId and are rebound when the
         * ProductItem is no longer equal.
         */
        private val diffCallback =
            object : DiffUtil.ItemCallback<ProductItem>() {

                override fun areContentsTheSame(
                    oldItem: ProductItem,
                    newItem: ProductItem
                ): Boolean = newItem == oldItem

                override fun areItemsTheSame(
                    oldItem: ProductItem,
                    newItem: ProductItem
                ): Boolean = oldItem.product.productId == newItem.product.productId
            }
    }

    /**
     * Reads currentList, the list ListAdapter has committed. No placeholder is ever added here, so
     * an empty submission reads as empty.
     */
    fun isListEmpty(): Boolean {
        if (currentList.isEmpty()) {
            return true
        }
        return false
    }

    interface UnlockedProductClickListener {
        fun onUnlockedProductClick(db: UnlockedProductDb)
    }

    /**
     * Copies the list so ListAdapter diffs against its own instance, not one the caller may keep
     * editing.
     */
    fun submitProducts(products: List<ProductItem>) {
        super.submitList(products.toList())
    }

    /**
     * getItemViewType is not overridden, so every row reports 0 and this adapter's items never
     * reach the throwing branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> UnlockedProductViewHolder.create(parent, clickListener)
            else -> throw IllegalArgumentException("Invalid type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UnlockedProductViewHolder -> holder.bind(getItem(position))
        }
    }

    /**
     * Reused across items like any RecyclerView holder, so bind resets texts, images, visibility
     * and listeners each time.
     */
    class UnlockedProductViewHolder private constructor(
        private val binding: ImageCardBinding,
        private val clickListener: UnlockedProductClickListener
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(
                parent: ViewGroup,
                onClickCallback: UnlockedProductClickListener
            ): UnlockedProductViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ImageCardBinding.inflate(inflater, parent, false)
                return UnlockedProductViewHolder(binding, onClickCallback)
            }

            private fun onBannerClick(
                viewHolder: UnlockedProductViewHolder,
                db: UnlockedProductDb,
                view: View
            ) {
                viewHolder.clickListener.onUnlockedProductClick(db)
            }

            private fun onButtonClick(
                viewHolder: UnlockedProductViewHolder,
                db: UnlockedProductDb,
                view: View
            ) {
                viewHolder.clickListener.onUnlockedProductClick(db)
            }
        }

        private fun onActionClick(
            viewHolder: UnlockedProductViewHolder,
            db: UnlockedProductDb,
            view: View
        ) {
            viewHolder.clickListener.onUnlockedProductClick(db)
        }

        private fun showUnlockedState() {
            binding.unlockedProductDetailsView.lockedProductLayout.gone()
            binding.unlockedProductDetailsView.unlockedProductLayout.visible()
            binding.downloadProductButton.visible()
            binding.lockedProductButton.gone()
        }

        /**
         * The action button, valueText and bottomLayout all report the UnlockedProductDb captured
         * at this bind, so a recycled holder never reports its earlier product.
         */
        fun bind(product: ProductItem) {
            val db = product.product

            binding.unlockedProductDetailsView.subtitleText.text = db.title
            binding.productImageView.loadUrlWithPlaceholder(db.coverUrl, R.drawable.ic_pro_tile)
            binding.backgroundImageView.loadUrlWithDefault(db.bannerImageUrl)

            binding.unlockedProductDetailsView.actionButton.setOnClickListener { view ->
                onActionClick(
                    this,
                    db,
                    view
                )
            }
            val productTypeDescription = db.productTypeDescription
            // A null or blank description hides the field, so a recycled card does not keep the
            // previous product's text.
            if (productTypeDescription != null && !productTypeDescription.isBlank()) {
                binding.unlockedProductDetailsView.productDescriptionTextView.text = db.productTypeDescription
                binding.unlockedProductDetailsView.productDescriptionTextView.visible()
            } else {
                binding.unlockedProductDetailsView.productDescriptionTextView.gone()
            }

            binding.unlockedProductDetailsView.valueText.setOnClickListener { view -> onBannerClick(this, db, view) }

            binding.bottomLayout.setOnClickListener { view -> onButtonClick(this, db, view) }

            // No lock rules apply here: every row is shown unlocked with the download button
            // visible.
            showUnlockedState()
        }
    }
}
