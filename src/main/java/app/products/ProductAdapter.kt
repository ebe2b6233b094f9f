/*
 * Lists product cards in a RecyclerView through ListAdapter diffing, with a placeholder row when
 * the submitted list is empty. submitProducts keeps the caller's list in products and hands a copy
 * to submitList, while markProductDownloaded and markProductNotDownloaded edit the download status
 * on the shared ProductItem objects and force a full rebind. Each ProductViewHolder.bind sets
 * texts, images and click listeners, then derives the download button from downloadStatus and the
 * locked or unlocked layout from the unlock flag, previewEnabled and category. Clicks go to the
 * ProductClickListener, except the shop button, which opens item.shopUrl directly.
 */
package app.products

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ButtonPanelBinding
import app.binding.ImageCardBinding
import app.binding.TitleBinding
import app.ui.extensions.gone
import app.ui.extensions.loadUrlWithDefault
import app.ui.extensions.loadUrlWithPlaceholder
import app.ui.extensions.visible
import app.config.FeatureFlags
import app.util.IntentLauncher
import app.util.AppConstants.StateCodes
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.db_models.UnlockedProductDb

/**
 * showDescriptions and previewEnabled are passed unchanged to every ProductViewHolder it creates,
 * and clickListener receives all product, download and lock taps.
 */
class ProductAdapter(
    private val showDescriptions: Boolean,
    private val clickListener: ProductClickListener,
    private val previewEnabled: Boolean
) :
    ListAdapter<ProductItem, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Holds the list last given to submitProducts. These are the same ProductItem objects that
     * currentList holds, so a change made by the mark methods shows in the next bind.
     */
    private var products: List<ProductItem> = emptyList()

    companion object {

        // Items match by productId, so a product whose fields change keeps its row and is rebound
        // in place. Contents are compared with equals on the whole ProductItem.
        private val diffCallback =
            object : DiffUtil.ItemCallback<ProductItem>() {

                override fun areContentsTheSame(
                    oldItem: ProductItem,
                    newItem: ProductItem
                ): Boolean = oldItem == newItem

                override fun areItemsTheSame(
                    oldItem: ProductItem,
                    newItem: ProductItem
                ): Boolean = oldItem.product.productId == newItem.product.productId
            }
    }

    /**
     * Reads products, not currentList. Because submitProducts adds a placeholder to an empty list,
     * this returns true only while nothing has been submitted yet.
     */
    fun isListEmpty(): Boolean {
        if (products.isEmpty()) {
            return true
        }
        return false
    }

    /**
     * Sets the first matching product back to stateNone, which updateDownloadButton shows as
     * heart_circle, or as no button for a trail product. The object is changed in place, so a diff
     * would find nothing new, and notifyDataSetChanged rebinds every row instead. An unknown
     * productId changes nothing.
     */
    fun markProductNotDownloaded(productId: String) {
        for (i in products.indices) {
            if (products[i].product.productId == productId) {
                products[i].product.downloadStatus = StateCodes.stateNone
                notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Same search as markProductNotDownloaded, but it sets stateInactive, which
     * updateDownloadButton shows as the heart_plus icon with the spinner hidden.
     */
    fun markProductDownloaded(productId: String) {
        for (i in products.indices) {
            if (products[i].product.productId == productId) {
                products[i].product.downloadStatus = StateCodes.stateInactive
                notifyDataSetChanged()
                break
            }
        }
    }

    interface ProductClickListener {
        fun onProductClick(item: ProductItem)

        fun onDownloadClick(item: ProductItem)

        fun onLockedClick(item: ProductItem)
    }

    /**
     * An empty list gets a ProductPlaceholder added into the caller's own list, so submitList
     * never receives an empty list. submitList gets a fresh copy, because ListAdapter ignores a
     * list instance it already holds, and later edits to the caller's list must not change the
     * list being diffed.
     */
    fun submitProducts(products: MutableList<ProductItem>) {
        if (products.isEmpty()) {
            products.add(ProductPlaceholder())
        }

        this.products = emptyList()
        this.products = products
        super.submitList(products.toList())
    }

    /**
     * The item's own viewType picks the layout. onCreateViewHolder builds a ProductViewHolder for
     * 0 and a PlaceholderViewHolder for 1, and throws for any other value.
     */
    override fun getItemViewType(position: Int): Int {
        // positions beyond the displayed items fall back to the placeholder view type
        return if (position < currentList.size) {
            getItem(position).viewType
        } else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> ProductViewHolder.create(
                parent,
                clickListener,
                previewEnabled,
                showDescriptions
            )
            1 -> PlaceholderViewHolder.create(parent)
            else -> throw IllegalArgumentException("Invalid type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PlaceholderViewHolder -> return
            is ProductViewHolder -> holder.bind(getItem(position))
        }
    }

    class PlaceholderViewHolder private constructor(binding: TitleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): PlaceholderViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = TitleBinding.inflate(inflater, parent, false)
                return PlaceholderViewHolder(binding)
            }
        }
    }

    /**
     * Keeps its binding and settings for its whole life while RecyclerView reuses it for different
     * items, so bind must reset every view and listener it touches.
     */
    class ProductViewHolder private constructor(
        private val binding: ImageCardBinding,
        private val clickListener: ProductClickListener,
        private val previewEnabled: Boolean,
        private val showDescriptions: Boolean
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(
                parent: ViewGroup,
                onClickCallback: ProductClickListener,
                previewEnabled: Boolean,
                showDescriptions: Boolean
            ): ProductViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ImageCardBinding.inflate(inflater, parent, false)
                return ProductViewHolder(binding, onClickCallback, previewEnabled, showDescriptions)
            }

            private fun onUnlockedLayoutClick(
                viewHolder: ProductViewHolder,
                item: ProductItem,
                view: View
            ) {
                viewHolder.clickListener.onProductClick(item)
            }
        }

        private fun getDescriptionTextView(): TextView {
            return binding.unlockedProductDetailsView.productDescriptionTextView
        }

        private fun getLockedProductLayout(): LinearLayout {
            return getUnlockedDetails().lockedProductLayout
        }

        private fun getUnlockedProductLayout(): LinearLayout {
            return getUnlockedDetails().unlockedProductLayout
        }

        private fun getUnlockedDetails(): ButtonPanelBinding {
            return binding.unlockedProductDetailsView
        }

        private fun onProductLayoutClick(
            viewHolder: ProductViewHolder, item: ProductItem, view: View
        ) {
            viewHolder.clickListener.onProductClick(item)
        }

        private fun onImageClick(viewHolder: ProductViewHolder, item: ProductItem, view: View) {
            viewHolder.clickListener.onProductClick(item)
        }

        private fun onLockedButtonClick(
            viewHolder: ProductViewHolder, item: ProductItem, view: View
        ) {
            viewHolder.clickListener.onLockedClick(item)
        }

        private fun openShop(viewHolder: ProductViewHolder, item: ProductItem, view: View) {
            IntentLauncher.openWebLink(viewHolder.binding.shopButton.context,
                item.shopUrl)
        }

        /**
         * A trail product always starts a download. Any other product starts one only when
         * isNotDownloaded; otherwise the tap does nothing. The spinner is shown before the
         * listener is called, and a later bind hides it once downloadStatus is stateInactive or
         * stateNone.
         */
        private fun onDownloadButtonClick(
            db: UnlockedProductDb, viewHolder: ProductViewHolder, item: ProductItem, view: View
        ) {
            if (db.isTrailProduct) {
                viewHolder.binding.loadingDownloadProductButton.visible()
                viewHolder.clickListener.onDownloadClick(item)
            } else {
                when {
                    db.isNotDownloaded -> {
                        viewHolder.binding.loadingDownloadProductButton.visible()
                        viewHolder.clickListener.onDownloadClick(item)
                    }
                }
            }
        }

        private fun onProTileClick(
            viewHolder: ProductViewHolder, item: ProductItem, view: View
        ) {
            viewHolder.clickListener.onProductClick(item)
        }

        private fun onDescriptionClick(
            viewHolder: ProductViewHolder, item: ProductItem, view: View
        ) {
            viewHolder.clickListener.onProductClick(item)
        }

        /**
         * stateActive shows the spinner and leaves the download button as an earlier bind set it.
         * Any other status not listed here changes nothing, so a recycled view keeps what its
         * previous item left.
         */
        private fun updateDownloadButton(db: UnlockedProductDb) {
            when (db.downloadStatus) {
                StateCodes.stateInactive -> {
                    binding.loadingDownloadProductButton.gone()
                    binding.downloadProductButton.setImageResource(R.drawable.ic_heart_plus)
                    binding.downloadProductButton.visible()
                }

                StateCodes.stateActive -> {
                    binding.loadingDownloadProductButton.visible()
                }

                StateCodes.stateNone -> {
                    if (db.isTrailProduct) {
                        binding.downloadProductButton.gone()
                    } else {
                        binding.downloadProductButton.setImageResource(R.drawable.ic_heart_circle)
                        binding.downloadProductButton.visible()
                    }
                    binding.loadingDownloadProductButton.gone()
                }
            }
        }

        /**
         * Shows the locked layout when the item is not unlocked and previews are off or the
         * category is special. Example: a locked item with previewEnabled true in category "999"
         * stays locked, while the same item in another category gets the unlocked layout with the
         * pro tile.
         */
        private fun updateLockState(isUnlocked: Boolean, isSpecialCategory: Boolean) {
            if (!isUnlocked && (!previewEnabled || isSpecialCategory)) {
                showLockedState()
            } else {
                showUnlockedState(isUnlocked, previewEnabled)
            }
        }

        private fun showLockedState() {
            getUnlockedProductLayout().gone()
            getLockedProductLayout().visible()
            binding.downloadProductButton.gone()
            binding.lockedProductButton.visible()
        }

        /**
         * Reached with isUnlocked true, or with isUnlocked false and previewEnabled true. The
         * first case shows unlockedProductLayout and hides the pro tile; the second shows the pro
         * tile and hides unlockedProductLayout.
         */
        private fun showUnlockedState(isUnlocked: Boolean, previewEnabled: Boolean) {
            getLockedProductLayout().gone()
            getUnlockedProductLayout().visible()
            binding.lockedProductButton.gone()
            if (isUnlocked) {
                getUnlockedDetails().unlockedProductLayoutPro.gone()
                getUnlockedDetails().unlockedProductLayout.visible()
            } else if (previewEnabled) {
                getUnlockedDetails().unlockedProductLayoutPro.visible()
                getUnlockedDetails().unlockedProductLayout.gone()
            }
        }

        /**
         * Runs on every bind of a recycled holder, so each listener is set again to capture the
         * new item instead of the previous one.
         */
        fun bind(item: ProductItem) {
            val db = item.product
            // Items with isFromGoVistaCategory show the description field even when it is empty.
            // Other items need both a non-empty description and showDescriptions.
            if ((db.productTypeDescription.isNotEmpty() && showDescriptions) || db.isFromGoVistaCategory) {
                getDescriptionTextView().visible()
                getDescriptionTextView().text = db.productTypeDescription
            } else {
                getDescriptionTextView().gone()
            }

            getUnlockedDetails().subtitleText.text = db.title
            binding.backgroundImageView.loadUrlWithDefault(db.bannerImageUrl)

            getUnlockedDetails().actionButton.setOnClickListener { view ->
                onUnlockedLayoutClick(this, item, view)
            }

            getUnlockedDetails().valueText.setOnClickListener { view ->
                onProductLayoutClick(this, item, view)
            }

            binding.bottomLayout.setOnClickListener { view -> onImageClick(this, item, view) }

            binding.lockedProductButton.setOnClickListener { view ->
                onLockedButtonClick(this, item, view)
            }

            if (FeatureFlags.isShopEnabled()) {
                binding.shopButton.visible()
                binding.shopButton.setOnClickListener { view -> openShop(this, item, view) }
            } else {
                binding.shopButton.gone()
            }

            binding.downloadProductButton.setOnClickListener { view ->
                onDownloadButtonClick(db, this, item, view)
            }

            getUnlockedDetails().unlockedProductLayoutPro.setOnClickListener { view ->
                onProTileClick(this, item, view)
            }

            // This replaces the valueText listener set above, so a tap there runs
            // onDescriptionClick. Both listeners report onProductClick.
            getUnlockedDetails().valueText.setOnClickListener { view ->
                onDescriptionClick(this, item, view)
            }

            updateDownloadButton(db)

            // Only the exact categoryId "999" counts as special, which keeps a locked item locked
            // even when previews are enabled.
            val isSpecialCategory = db.categoryId == "999"
            updateLockState(item.isUnlocked, isSpecialCategory)

            // Runs after the shop setup so that isFromGoVistaCategory items hide the shop button
            // even when FeatureFlags enables it.
            if (db.isFromGoVistaCategory) {
                binding.goVistaProductImageView.loadUrlWithPlaceholder(db.coverUrl, R.drawable.ic_golden_circle)
                binding.productCardView.gone()
                binding.goVistaLogoCardView.visible()
                binding.shopButton.gone()
            } else {
                binding.productImageView.loadUrlWithPlaceholder(db.coverUrl, R.drawable.ic_pro_tile)
                binding.goVistaLogoCardView.gone()
                binding.productCardView.visible()
            }
        }
    }
}
