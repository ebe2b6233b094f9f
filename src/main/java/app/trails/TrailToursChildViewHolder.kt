/*
 * Shows a titled, horizontally scrolling row of trail tours. The outer holder takes a section,
 * wraps each trail tour as a TrailTourItem and submits the list to a nested adapter. The nested
 * adapter's holders fill a card with image, title, duration, distance, difficulty and an
 * activity-type icon. Tapping a card converts the tour and opens it through the shared
 * IntentLauncher navigator, so no click callback is passed into these classes.
 */
package app.trails

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.StartScreenTrailTour
import app.binding.LoadingListBinding
import app.binding.TrailTourItemBinding
import app.cards.BaseItemAdapter
import app.search.ui.BaseViewHolder
import app.ui.extensions.RecyclerViewUtils
import app.ui.extensions.loadUrlWithPlaceholder
import app.util.IntentLauncher
import app.util.formatDistanceKm
import app.util.getActivityIconRes
import app.util.getActivityMarkerRes
import app.util.getDifficultyBackground
import app.util.getDifficultyColor
import app.util.getDifficultyLabel

class TrailToursChildViewHolder(
    private val binding: LoadingListBinding,
    private val context: Context,
    private val toursChildAdapter: TrailToursChildAdapter
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * orEmpty treats a null trailTours as an empty list, so an empty list is submitted and the
     * progress bar keeps whatever visibility it had.
     */
    private fun showTrails(dataModel: TrailsAdapter.DataModel.TrailToursModel) {
        dataModel.section.let { section ->
            if (section.trailTours.orEmpty().isNotEmpty()) {
                binding.progressBar.visibility = View.GONE
            }
            RecyclerViewUtils.disableItemAnimations(binding.itemList)
            binding.itemList.layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            binding.itemList.adapter = toursChildAdapter
            binding.titleText.text = section.title

            // Each trail tour becomes one item, in the same order as the section lists them.
            section.trailTours.orEmpty().map {
                TrailTourItem(it)
            }.also {
                toursChildAdapter.submitList(it)
            }
        }
    }

    /**
     * This is the public entry point, and it passes straight through to showTrails.
     */
    fun bindDataModel(dataModel: TrailsAdapter.DataModel.TrailToursModel) {
        showTrails(dataModel)
    }


    /**
     * viewType is ignored, and the context is handed to every item holder for formatting and
     * resource lookups.
     */
    class TrailToursChildAdapter(
        private val context: Context,
    ) : BaseItemAdapter() {
        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return TrailTourViewHolder.create(parent, context)
        }
    }

    class TrailTourViewHolder private constructor(
        private val binding: TrailTourItemBinding,
        private val context: Context
    ) : BaseViewHolder(binding.root) {
        override fun bindItem(data: Any?, position: Int, type: Int) {
            // The unchecked cast throws if data is anything other than a TrailTourItem or null.
            bindTour(data as TrailTourItem?, position, type)
        }

        fun bindTour(model: TrailTourItem?, position: Int, type: Int) {
            if (model == null) return
            // A null tour returns early, so the card keeps its previous content and click
            // listener.
            val trailTourItem = model.tour ?: return
            with(binding) {
                imageView.loadUrlWithPlaceholder(trailTourItem.image, R.drawable.ic_placeholder)
                titleText.text = trailTourItem.title
                durationText.text = trailTourItem.duration
                // The distance is converted to Float before formatDistanceKm turns it into text.
                distanceText.text = formatDistanceKm(trailTourItem.distance.toFloat(), context)
                difficultyText.text = getDifficultyLabel(context, trailTourItem.difficulty)
                setActivityStyle(model.tour!!.getActivityType())
                // Resource ids fill the left, top, right and bottom slots in that order, so the
                // difficulty drawable goes on the left and the zeros leave the other sides empty.
                difficultyText.setCompoundDrawablesWithIntrinsicBounds(
                    getDifficultyBackground(trailTourItem.difficulty),
                    0,
                    0,
                    0
                )
                difficultyText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        getDifficultyColor(trailTourItem.difficulty)
                    )
                )
                // The listener captures the tour from this bind and is replaced whenever a later
                // bind gets past the null checks.
                cardView.setOnClickListener {
                    openTourDetails(trailTourItem, it)
                }
            }
        }

        private fun setActivityStyle(activityType: String) {
            with(binding) {
                typeIcon.setImageDrawable(ContextCompat.getDrawable(context, getActivityIconRes(activityType)))
                typeIcon.setBackgroundResource(getActivityMarkerRes(activityType))
            }
        }

        /**
         * Converts the trail tour to the form openTour accepts before navigating.
         */
        private fun openTourDetails(tour: StartScreenTrailTour, view: View) {
            IntentLauncher.navigator.openTour(context, tour.toTourFromCollectionModel())
        }

        companion object {
            fun create(parent: ViewGroup, context: Context): TrailTourViewHolder {
                // The inflater is built from the passed context rather than the parent's, so that
                // context's theme applies to the card.
                val binding = TrailTourItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
                return TrailTourViewHolder(binding, context)
            }
        }
    }
}
