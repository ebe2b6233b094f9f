/*
 * Shows one product details row built from CounterRowBinding. The title and description are
 * written into the views when the holder is created, and only the quantity label changes on bind.
 * The adapter starts with the list from CollectionUtils.emptyItems(). Calling setQuantity replaces
 * the list with one built from a QuantityItem, and ListAdapter diffs that list and rebinds the
 * row.
 */
package app.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.CounterRowBinding
import app.util.CollectionUtils
import app.search.ui.BaseViewHolder
import app.ui.extensions.setVisible
import eu.ixmero.kompass.R

/**
 * Adapter for the product details.
 */
class ProductDetailsAdapter(private val title: String, private val description: String) :
    BaseItemAdapter() {

    init {
        val list = CollectionUtils.emptyItems()
        submitList(list)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = CounterRowBinding.inflate(inflater, parent, false)
        // The title and description are set once for each created holder, not on each bind.
        binding.valueText.text = title
        binding.labelTwo.text = description
        return ProductDetailsViewHolder(binding)
    }

    fun setQuantity(quantity: Int) {
        // Each call submits a new list, and ListAdapter applies it after diffing it against the
        // current one.
        val list = CollectionUtils.singletonList(QuantityItem(quantity))
        submitList(list)
    }

    /**
     * Bind the product details in a table row.
     */
    class ProductDetailsViewHolder(private val binding: CounterRowBinding) :
        BaseViewHolder(binding.root) {

        override fun bind(
            item: Any?,
            position: Int,
            count: Int
        ) {
            // The nullable cast lets a null item through, but an item of any other type throws
            // ClassCastException.
            bindQuantity(item as QuantityItem?, position, count)
        }

        /**
         * Bind the product quantity in a table row.
         */
        fun bindQuantity(
            item: QuantityItem?,
            position: Int,
            count: Int
        ) {
            val context = binding.labelOne.context
            // A quantity of -1 returns early, so the label keeps its text and productDetailsLayout
            // is not made visible.
            if (item != null && item.quantity == -1) {
                // Nothing to do.
                return
            }
            val quantity = item?.quantity
            // A null quantity shows "0" and 1 uses store_counter_text_1. Any other value, such as
            // 3, is formatted into store_counter_text_2, and that branch also covers 0 and
            // negatives other than -1.
            when {
                quantity == null -> {
                    binding.labelOne.text = "0"
                }
                quantity == 1 -> {
                    binding.labelOne.text = context.getString(R.string.store_counter_text_1)
                }
                else -> {
                    binding.labelOne.text =
                        context.getString(R.string.store_counter_text_2, quantity)
                }
            }
            binding.productDetailsLayout.setVisible()
        }
    }
}
