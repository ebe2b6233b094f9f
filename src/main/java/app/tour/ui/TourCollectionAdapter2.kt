/*
 * Lists tours as cards and keeps single rows in step with download, like and privacy changes.
 * submitTours wraps each tour with a download state derived from its downloaded flag and hands a
 * fresh list to ListAdapter. The diff matches rows by tour id and compares the tour objects for
 * content. The update methods find a row by id, change the item and its tour in place, and call
 * notifyItemChanged so the row is rebound; each touches at most the first matching row. Every row
 * is bound through TourViewHolder, which reports clicks to the TourActionListener given at
 * construction.
 */
package app.tour.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.TrackCardBinding
import app.ui.extensions.loadUrl
import app.ui.extensions.setBottomMarginDimen
import app.ui.extensions.setGone
import app.util.setHtmlText
import app.ui.extensions.setInvisible
import app.ui.extensions.setStartDrawable
import app.ui.extensions.setVisible
import app.util.AppUtils
import app.util.formatDistanceKm
import app.util.getActivityIconRes
import app.util.getActivityMarkerRes
import app.util.toDownloadState
import app.util.updateDownloadButton
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.DownloadState
import eu.ixmero.kompass.model.FetchingToursModel
import eu.ixmero.kompass.model.MainTourDetailsModel
import eu.ixmero.kompass.model.PrivacyTourChangedModel

class TourCollectionAdapter2 constructor(
    private val context: Context,
    private val callback: TourActionListener
) : ListAdapter<TourCollectionItem, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Sets both the wrapper's state and the tour's downloaded flag, so the like callback and later
     * submissions see the same value. Only DOWNLOADED counts as downloaded, and an id that is not
     * in the list changes nothing.
     */
    fun updateDownloadState(downloadState: DownloadState, tourId: String) {
        for ((i, tourCollectionItem) in currentList.withIndex()) {
            //download state was updated for this itemModel in the list
            if (tourCollectionItem.tour.id == tourId) {
                tourCollectionItem.downloadState = downloadState
                tourCollectionItem.tour.isTourDownloaded =
                    downloadState == DownloadState.DOWNLOADED
                notifyItemChanged(i)
                break
            }
        }
    }

    fun updateLiked(liked: Boolean, tourId: String) {
        for ((i, tourCollectionItem) in currentList.withIndex()) {
            // Liked state was updated for this itemModel in the list
            if (tourCollectionItem.tour.id == tourId) {
                tourCollectionItem.tour.liked = liked
                notifyItemChanged(i)
                break
            }
        }
    }

    fun updatePrivacy(privacyTourChangedModel: PrivacyTourChangedModel, tourId: String) {
        for ((i, tourCollectionItem) in currentList.withIndex()) {
            // Privacy state was updated for this itemModel in the list
            if (tourCollectionItem.tour.id == tourId) {
                // An empty status list leaves the tour and its version unchanged and ends the
                // whole search, because return leaves the method rather than just the loop.
                if (privacyTourChangedModel.privacyUpdatedTour.publishingStatus.isEmpty()) {
                    return
                }
                // Only the first status counts. "public" sets 1, which bindPrivacy shows with the
                // world icon; any other value sets 0, which shows the bag icon.
                if (privacyTourChangedModel.privacyUpdatedTour.publishingStatus[0] == "public") {
                    tourCollectionItem.tour.isTourPublic = 1
                } else {
                    tourCollectionItem.tour.isTourPublic = 0
                }
                tourCollectionItem.tour.version =
                    privacyTourChangedModel.privacyUpdatedTour.version
                notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * Receives row clicks. Each call carries the tour, or its fields, as bound to the row when its
     * listeners were last set.
     */
    interface TourActionListener {
        fun onTourOptionsRequested(tour: MainTourDetailsModel)
        fun onDownloadRequested(tour: MainTourDetailsModel)
        fun onTourDetailsClicked(tour: MainTourDetailsModel)
        fun onTourLikeToggled(liked: Boolean, id: String, downloaded: Boolean)
    }

    /**
     * Each call replaces the whole list, and the toList copy hands ListAdapter a list that this
     * method no longer mutates.
     */
    fun submitTours(data: FetchingToursModel) {
        val mutableList = mutableListOf<TourCollectionItem>()

        mutableList.addAll(data.tours.map {
            TourCollectionItem(it, it.isTourDownloaded.toDownloadState())
        })

        super.submitList(mutableList.toList())
    }

    class TourViewHolder(
        private val binding: TrackCardBinding,
        private val context: Context,
        private val callback: TourActionListener,
        private val showsLikeButton: Boolean
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Visibility is set after bindTour, so it overrides what updateLikeButton did. With
         * options shown, the like button is gone; otherwise the options stay invisible but keep
         * their space, and the like button shows.
         */
        fun bind(inputModel: TourCollectionItem, position: Int, showTourOptions: Boolean) {
            bindTour(inputModel.tour, inputModel.downloadState, position)
            bindClickListeners(inputModel.tour, inputModel.downloadState)
            if (showTourOptions) {
                binding.tourOptions.setVisible()
                binding.likeTourButton.setGone()
            } else {
                binding.tourOptions.setInvisible()
                binding.likeTourButton.setVisible()
            }
        }

        private fun bindTour(
            tourModel: MainTourDetailsModel,
            downloadState: DownloadState,
            position: Int
        ) {
            bindTourOptions(tourModel, downloadState)
            binding.title.setHtmlText(tourModel.title)
            binding.albumText.text = tourModel.getDuration(context)
            // A null distance is formatted as 0 instead of being left blank.
            binding.artistText.text =
                formatDistanceKm(tourModel.distance?.toFloat() ?: 0F, context)

            binding.downloadButton.setBottomMarginDimen(R.dimen.item_bottom_margin)
            binding.loadingProgressBar.setBottomMarginDimen(R.dimen.item_bottom_margin)

            binding.imageView.loadUrl(tourModel.imageUrl)
            binding.tourCreationDate.text = AppUtils.formatDateOnly(tourModel.creationDate)
            bindPrivacy(tourModel.isTourPublic)
            binding.nextButton.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    getActivityIconRes(tourModel.activityType)
                )
            )
            binding.nextButton
                .setBackgroundResource(getActivityMarkerRes(tourModel.activityType))
            // The button and the progress bar both follow the state set by submitTours or
            // updateDownloadState.
            updateDownloadButton(downloadState, binding.downloadButton, binding.loadingProgressBar)

            updateLikeButton(tourModel.liked)
        }

        /**
         * The listeners capture the tour and state from this bind. They stay current only because
         * each update calls notifyItemChanged, and rebinding replaces them.
         */
        private fun bindClickListeners(tour: MainTourDetailsModel, downloadState: DownloadState) {
            binding.likeTourButton.setOnClickListener {
                // Passes the liked value as it stands before the toggle, along with the id and the
                // downloaded flag.
                callback.onTourLikeToggled(tour.liked, tour.id, tour.isTourDownloaded)
            }
            binding.content.setOnClickListener {
                // A tap on the content asks for a download in every state except DOWNLOADED.
                if (downloadState != DownloadState.DOWNLOADED) {
                    callback.onDownloadRequested(tour)
                }
            }
            binding.container.setOnClickListener { callback.onTourDetailsClicked(tour) }
        }

        private fun updateLikeButton(liked: Boolean) {
            // The adapter always creates holders with showsLikeButton false, so this takes the
            // else branch: a red icon when liked, a white one otherwise.
            if (showsLikeButton && !liked) {
                hideLikeButton()
            } else {
                binding.likeTourButton.setImageResource(
                    if (liked) {
                        R.drawable.ic_toggle_like_red
                    } else {
                        R.drawable.ic_toggle_like_white
                    }
                )
            }
        }

        private fun bindTourOptions(tour: MainTourDetailsModel, downloadState: DownloadState) {
            binding.tourOptions.setOnClickListener { callback.onTourOptionsRequested(tour) }
        }

        private fun bindPrivacy(publicStatus: Int) {
            if (publicStatus == 1) {
                binding.tourCreationDate.setStartDrawable(R.drawable.ic_world)
            } else {
                binding.tourCreationDate.setStartDrawable(R.drawable.ic_bag)
            }
        }

        private fun hideLikeButton() {
            binding.likeTourButton.isClickable = false
            binding.likeTourButton.setImageDrawable(null)
            binding.loader.hide()
        }
    }

    /**
     * Every row uses one layout and one holder type, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = TrackCardBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return TourViewHolder(itemView, context, callback, false)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Options are always shown here, so bind hides the like button on every row.
        when (holder) {
            is TourViewHolder -> holder.bind(getItem(position), position, true)
        }
    }

    companion object {
        private val diffCallback: DiffUtil.ItemCallback<TourCollectionItem> =
            object : DiffUtil.ItemCallback<TourCollectionItem>() {
                override fun areItemsTheSame(
                    oldItem: TourCollectionItem,
                    newItem: TourCollectionItem
                ): Boolean {
                    // Identity is the tour id. A resubmitted list keeps rows for tours whose id is
                    // still present, and treats the rest as inserts or removals.
                    return oldItem.tour.id == newItem.tour.id
                }

                override fun areContentsTheSame(
                    oldItem: TourCollectionItem,
                    newItem: TourCollectionItem
                ): Boolean {
                    // Content compares only the tour objects, so the download state held beside
                    // the tour is not part of this check.
                    return oldItem.tour == newItem.tour
                }
            }
    }


}

// The views of item_track_card under the names this row gives them.
private val TrackCardBinding.tourOptions get() = menuButton
private val TrackCardBinding.likeTourButton get() = playButton
private val TrackCardBinding.title get() = titleText
private val TrackCardBinding.downloadButton get() = backButton
private val TrackCardBinding.loadingProgressBar get() = progress
private val TrackCardBinding.imageView get() = cover
private val TrackCardBinding.tourCreationDate get() = timeText
