/*
 * Keeps the rows of a tour list in a RecyclerView. submitTours sorts the fetched tours, wraps each
 * one as a user row or a general row, appends a bottom section and submits a copy to ListAdapter.
 * The update methods search the private items list for a tour id, change that model in place and
 * call notifyItemChanged at its index. Each model's viewType selects one of three holders in
 * onCreateViewHolder, and the holder's class decides the cast in onBindViewHolder. Indices in
 * items match currentList only after ListAdapter has applied the submitted list.
 */
package app.tour.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.BottomSectionBinding
import app.binding.ItemCardBinding
import app.binding.TrackCardBinding
import app.tour.ui.GeneralTourAdapter.DataModel
import app.tour.ui.GeneralTourAdapter.DataModel.BottomSectionModel
import app.tour.ui.GeneralTourAdapter.DataModel.ToursSectionModel
import app.tour.ui.GeneralTourAdapter.DownloadTourType
import app.tour.ui.GeneralTourAdapter.GeneralTourAdapterItemCallback
import app.tour.ui.GeneralTourAdapter.ToursSectionViewHolder
import app.tour.ui.GeneralTourAdapter.TourCounterType
import app.tour.ui.TourCollectionAdapter2.TourActionListener
import app.tour.ui.TourCollectionAdapter2.TourViewHolder
import app.util.toDownloadState
import eu.ixmero.kompass.model.DownloadState
import eu.ixmero.kompass.model.FetchingToursModel

/**
 * Rows for general tours get the first callback, and rows for user tours get the second.
 */
class TourCollectionAdapter(
    private val context: Context,
    private val generalTourAdapterItemCallback: GeneralTourAdapterItemCallback,
    private val userTourAdapterItemCallback: TourActionListener
) : ListAdapter<DataModel, RecyclerView.ViewHolder>(GeneralTourAdapter.DIFF_CALLBACK) {
    /**
     * The adapter's own list of rows, rebuilt by submitTours. The update methods search this list,
     * not currentList.
     */
    private var items = java.util.ArrayList<DataModel>()

    /**
     * Scans the rows in order and stops at the first one whose tour id matches; an unknown id
     * changes nothing.
     */
    fun updateDownloadState(downloadState: DownloadState, tourId: String) {
        val target = items.size
        for (i in 0 until target) {
            val model = items[i]
            if (model is ToursSectionModel) {
                val dataModel = model

                if (dataModel.tour.id == tourId) {
                    dataModel.downloadUiState = downloadState
                    // For example, DOWNLOADED sets the flag to true, and any other state sets it
                    // to false.
                    dataModel.tour.isTourDownloaded = downloadState == DownloadState.DOWNLOADED
                    notifyItemChanged(i)
                    break
                }
            } else if (model is UserToursModel) {
                val model = model

                if (model.tour.id == tourId) {
                    model.setDownloadUiState(downloadState)
                    model.tour.isTourDownloaded = downloadState == DownloadState.DOWNLOADED
                    notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Only general rows are searched, so a user row with the same id keeps its old liked value,
     * unlike in updateLikedTour.
     */
    fun updateLikedGeneralTour(liked: Boolean, tourId: String) {
        val target = items.size
        for (i in 0 until target) {
            val model = items[i]
            if (model is ToursSectionModel) {
                val dataModel = model

                if (dataModel.tour.id == tourId) {
                    dataModel.tour.liked = liked
                    notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Searches both general and user rows and updates the first one whose id matches.
     */
    fun updateLikedTour(liked: Boolean, tourId: String) {
        val target = items.size
        for (i in 0 until target) {
            val model = items[i]
            if (model is ToursSectionModel) {
                val dataModel = model

                if (dataModel.tour.id == tourId) {
                    dataModel.tour.liked = liked
                    notifyItemChanged(i)
                    break
                }
            } else if (model is UserToursModel) {
                val model = model
                if (model.tour.id == tourId) {
                    model.tour.liked = liked
                    notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Sorts data.tours in place, so the caller's list is reordered too. The size check skips
     * sorting for empty or single-tour lists.
     */
    fun submitTours(data: FetchingToursModel) {
        if (data.tours.size > 1) {
            data.tours.sortWith(TourSortComparator())
        }

        // A new list is made on each call, so earlier rows are replaced rather than added to.
        items = ArrayList<DataModel>()
        val toursFetched: MutableList<DataModel> = ArrayList<DataModel>()

        for (tour in data.tours) {
            // isUserTour decides the row kind, and the stored download flag becomes the row's
            // initial download state.
            if (tour.isUserTour()) toursFetched.add(UserToursModel(tour, tour.isTourDownloaded.toDownloadState()))
            else toursFetched.add(ToursSectionModel(tour, tour.isTourDownloaded.toDownloadState()))
        }

        toursFetched.also { items.addAll(it) }

        // The bottom section is always the last row, so an empty fetch still produces exactly one
        // row.
        items.add(
            BottomSectionModel()
        )

        // A separate list object is submitted, but it holds the same model objects, so changes
        // made in place through items reach the bound rows.
        super.submitList(items.toMutableList())
    }

    /**
     * The viewType comes from the model and must be -1, 1 or 3; any other value makes
     * onCreateViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int {
        val dataModel = currentList[position]
        return dataModel.viewType
    }

    /**
     * The bottom section holder falls through to the empty branch because it has nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ToursSectionViewHolder -> {
                // The model at a type-1 position must be a ToursSectionModel, or this cast throws.
                val model: DataModel = getItem(position)
                holder.bind(model as ToursSectionModel, position)
            }

            is TourViewHolder -> {
                val model: DataModel? = getItem(position)
                holder.bind(model as UserToursModel, position, false)
            }

            else -> {}
        }
    }

    /**
     * The three types map to three holders: -1 is the bottom section, 1 is a general tour card and
     * 3 is a user tour track card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            -1 -> {
                val binding = BottomSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TourBindingViewHolder(binding)
            }

            1 -> {
                val binding = ItemCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // Every general row uses NO_COUNTER and DOWNLOAD_MAP, with a true final flag.
                ToursSectionViewHolder(binding, context, generalTourAdapterItemCallback, TourCounterType.NO_COUNTER, DownloadTourType.DOWNLOAD_MAP, true)
            }

            3 -> {
                val binding = TrackCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TourViewHolder(binding, context, userTourAdapterItemCallback, true)
            }

            else -> throw IllegalArgumentException("Invalid type")
        }
    }

    /**
     * Only holds the inflated bottom section; nothing is bound per position.
     */
    class TourBindingViewHolder(private val binding: BottomSectionBinding) : RecyclerView.ViewHolder(binding.root)
}
