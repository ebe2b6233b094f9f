/*
 * Shows tour checkpoints as numbered cards in a list built on SearchResultsAdapter.
 * submitCheckPoints removes checkpoints that have no description, then passes the rest on. Each
 * row's view holder can only be made through its factory. It numbers the card from its adapter
 * position, renders the description as HTML, and labels the footer with the title or with a
 * numbered fallback string.
 */
package app.tour.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.CardItemBinding
import app.cards.SearchResultsAdapter
import app.search.ui.BaseViewHolder
import app.ui.extensions.setBottomMarginDimen
import app.util.setHtmlText
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.db_models.VariantsDb
import java.text.DecimalFormat

class CheckPointsAdapter : SearchResultsAdapter() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return CheckPointViewHolder.factory.create(parent)
    }

    /**
     * Numbering follows the filtered list. Given checkpoints A, B and C, where B has a null or
     * empty description, the cards show A as 01 and C as 02.
     */
    fun submitCheckPoints(checkPointsList: List<VariantsDb>) {
        val checkPointsWithDescriptions = mutableListOf<VariantsDb>()

        checkPointsList.forEach { checkPoint ->
            if (!checkPoint.description.isNullOrEmpty()) {
                checkPointsWithDescriptions.add(checkPoint)
            }
        }

        submitList(checkPointsWithDescriptions)
    }

    companion object

}

class CheckPointViewHolder private constructor(
    private val binding: CardItemBinding,
    private val context: Context
) : BaseViewHolder(binding.root) {

    override fun bind(itemModel: Any?, position: Int, itemCount: Int) {
        // Items must be VariantsDb or null, because any other type makes this cast throw
        // ClassCastException.
        bindCheckPoint(itemModel as VariantsDb?, position, itemCount)
    }

    fun bindCheckPoint(checkPoint: VariantsDb?, position: Int, count: Int) {
        checkPoint?.let {
            // Builds a one-based label with at least two digits: position 0 gives 01, position 11
            // gives 12, and position 99 gives 100, since the pattern only sets a minimum width.
            val checkPointNumber = DecimalFormat("00").format(position + 1)

            binding.titleText.apply {
                setBottomMarginDimen(R.dimen.checkpoint_bottom_margin)
            }
            binding.titleText.text = checkPointNumber
            binding.descriptionText.setHtmlText(checkPoint.description.orEmpty())

            if (checkPoint.title != null && checkPoint.title.isNotEmpty()) {
                binding.footerText.text = checkPoint.title
            } else {
                val footerText =
                    context.getString(R.string.tour_details_checkpoint, checkPointNumber)
                binding.footerText.text = footerText

            }
        }
    }

    companion object {
        val factory = CheckPointViewHolderFactory
    }

    object CheckPointViewHolderFactory {

        fun create(parent: ViewGroup): CheckPointViewHolder {

            val binding = CardItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)

            return CheckPointViewHolder(binding, parent.context)
        }
    }
}
