/*
 * Shows product categories in a RecyclerView, one ListItemBinding row each, and passes row clicks
 * to a CategoriesView set through setOnItemClickListener; setCategories swaps the whole list and
 * redraws every row.
 */
package app.products

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemBinding
import app.contract.CategoriesView
import app.ui.extensions.loadUrlWithDefault
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.ProductsCategory

/**
 * The product categories as rows (image, name, number of products); a click goes to the screen
 * with the row's position.
 */
class CategoriesAdapter : RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder>() {

    private val categories = mutableListOf<ProductsCategory>()
    /**
     * Null until setOnItemClickListener runs, so a click before then does nothing.
     */
    private var listener: CategoriesView? = null

    fun setOnItemClickListener(listener: CategoriesView) {
        this.listener = listener
    }

    fun setCategories(categories: List<ProductsCategory>) {
        this.categories.clear()
        this.categories.addAll(categories)
        notifyDataSetChanged()
    }

    fun isEmpty(): Boolean = categories.isEmpty()

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until getItemCount.
     */
    fun getItem(position: Int): Any = categories[position]

    override fun getItemCount(): Int = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        with(holder.binding) {
            titleText.text = category.name
            // A null count shows as 0 in the plural format; only exactly 1 takes the singular one.
            val count = category.productCount ?: 0
            subtitleText.text = root.context.getString(if (count == 1) R.string.singleProductsFormat else R.string.multipleProductsFormat, count)
            avatarImage.loadUrlWithDefault(category.imageUrl)
            // The position is read at click time, so a moved row reports where it is now; during
            // removal it can be RecyclerView.NO_POSITION.
            root.setOnClickListener { view -> listener?.onCategoryClick(view, holder.bindingAdapterPosition) }
        }
    }

    class CategoryViewHolder(val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.root)
}
