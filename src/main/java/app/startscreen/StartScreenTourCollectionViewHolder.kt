/*
 * Builds a horizontally scrolling row of start-screen tours. The outer holder takes a data model
 * holding a titled tour collection, sets up its inner list with the nested adapter it was given,
 * and submits each tour wrapped as a StartScreenTourItem. The nested adapter creates item holders
 * through the companion factory and passes along the image request headers and the click callback
 * it received. Each item holder fills a card with image, logo, title and optional subtitle, and
 * forwards a tap on the card to that callback.
 */
package app.startscreen

import com.bumptech.glide.load.model.LazyHeaders
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardItemBinding
import app.binding.LoadingListBinding
import app.cards.BaseItemAdapter
import app.search.ui.BaseViewHolder
import app.startscreen.TourCollectionsAdapter.StartScreenDataModel
import app.ui.extensions.RecyclerViewUtils
import app.ui.extensions.loadImage
import app.ui.extensions.loadImageNoPlaceholder
import app.ui.extensions.setBottomMarginDimen
import app.ui.extensions.setGone
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.StartScreenTour

class StartScreenTourCollectionViewHolder(
    private val binding: LoadingListBinding,
    private val context: Context,
    private val adapter: StartScreenTourCollectionAdapter,
    private val lazyHeaders: @JvmSuppressWildcards LazyHeaders
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Layout manager, adapter and title are set again on every bind, so a recycled holder shows
     * the new collection.
     */
    fun bindData(dataModel: StartScreenDataModel.StartScreenTourDataModel) {
        dataModel.collection.apply {
            // An empty tour list leaves the progress bar as it is, and nothing here makes it
            // visible again.
            if (startScreenTours.isNotEmpty()) {
                binding.progressBar.visibility = View.GONE
            }
            RecyclerViewUtils.disableItemAnimations(binding.itemList)
            // A horizontal, non-reversed layout turns the collection into a carousel row.
            binding.itemList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            binding.itemList.adapter = adapter
            binding.titleText.text = title

            // Each tour is wrapped as one item, in the same order, and the resulting list is
            // submitted to the nested adapter.
            startScreenTours.map {
                StartScreenTourItem(it)
            }.also {
                adapter.submitList(it)
            }
        }
    }

    /**
     * Both nested classes report a tapped tour through this single callback; the outer holder
     * itself never calls it.
     */
    interface StartScreenTourClickCallback {
        fun onTourClick(tour: StartScreenTour)
    }

    class StartScreenTourCollectionAdapter(
        private val context: Context,
        private val lazyHeaders: @JvmSuppressWildcards LazyHeaders,
        private val startScreenTourCollectionAdapterItemCallback: StartScreenTourClickCallback
    ) : BaseItemAdapter() {
        /**
         * viewType is ignored, so every row in the carousel uses the same card holder.
         */
        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return StartScreenTourItemViewHolder.create(
                parent,
                context,
                lazyHeaders,
                startScreenTourCollectionAdapterItemCallback
            )
        }
    }

    class StartScreenTourItemViewHolder private constructor(
        private val binding: CardItemBinding,
        private val context: Context,
        private val lazyHeaders: @JvmSuppressWildcards LazyHeaders,
        private val itemCallback: StartScreenTourClickCallback
    ) : BaseViewHolder(binding.root) {
        override fun bindItem(
            data: Any?,
            position: Int,
            type: Int
        ) {
            // The unchecked cast throws a ClassCastException if data is anything other than a
            // StartScreenTourItem or null.
            bindTour(data as StartScreenTourItem?, position, type)
        }

        fun bindTour(
            model: StartScreenTourItem?,
            position: Int,
            type: Int
        ) {
            // A null model or tour returns early, so the views and click listener from an earlier
            // bind stay in place.
            if (model == null || model.tour == null) return
            val tour = model.tour
            with(binding) {
                imageView.loadImage(tour?.imageUrl, lazyHeaders)
                tourLogo.setBottomMarginDimen(R.dimen.margin_x_small)
                tourLogo.loadImageNoPlaceholder(tour?.logoUrl, lazyHeaders)
                tourBookMark.setGone()
                descriptionText.text = tour?.title
                // A blank subtitle hides the footer; otherwise the footer is made visible again,
                // because a recycled card may have had it hidden.
                if (tour?.subtitle.isNullOrBlank()) {
                    footerText.setGone()
                } else {
                    footerText.text = tour?.subtitle
                    footerText.visibility = View.VISIBLE
                }

                root.setOnClickListener {
                    // The tour was checked for null above, which is why the !! assertion holds
                    // here.
                    onTourClicked(tour!!, it)
                }
            }
        }

        private fun onTourClicked(tour: StartScreenTour, view: View) {
            itemCallback.onTourClick(tour)
        }

        companion object {
            fun create(
                parent: ViewGroup,
                context: Context,
                lazyHeaders: @JvmSuppressWildcards LazyHeaders,
                startScreenTourCollectionAdapterItemCallback: StartScreenTourClickCallback
            ): StartScreenTourItemViewHolder {
                // Inflating against the parent with attachToParent set to false gives the view the
                // RecyclerView's layout params without adding it, because RecyclerView attaches
                // the view itself.
                val binding = CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // The title colour is set once when the holder is created, not on each bind.
                binding.titleText.setTextColor(
                    ContextCompat.getColor(context, R.color.teal_card_text)
                )
                return StartScreenTourItemViewHolder(
                    binding,
                    context,
                    lazyHeaders,
                    startScreenTourCollectionAdapterItemCallback
                )
            }
        }
    }
}
