/*
 * Feeds the start screen's list with at most one row. setItems keeps the StartScreenProduct items
 * of any list and redraws everything. getItemCount shows the row only while some product is held,
 * and each bind hands the row the whole current section.
 */
package app.ui.products

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListFragmentBinding
import eu.ixmero.kompass.model.StartScreenProduct

/**
 * The start screen's products: one section with the products in a row and the shop button; no
 * section while there are no products.
 */
class ProductsAdapter(private val context: Context) : RecyclerView.Adapter<ProductsSectionViewHolder>() {

    /**
     * The private constructor leaves the nested model the only kind of section.
     */
    abstract class SectionModel private constructor() {
        data class ProductsSectionModel(val products: List<StartScreenProduct>) : SectionModel()
    }

    private var section = SectionModel.ProductsSectionModel(emptyList())

    fun setItems(items: List<*>) {
        // Items of other types are dropped, so a list holding one product and one string gives a
        // row with one product.
        section = SectionModel.ProductsSectionModel(items.filterIsInstance<StartScreenProduct>())
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (section.products.isEmpty()) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductsSectionViewHolder =
        ProductsSectionViewHolder(ListFragmentBinding.inflate(LayoutInflater.from(parent.context), parent, false), context)

    override fun onBindViewHolder(holder: ProductsSectionViewHolder, position: Int) = holder.bind(section)
}
