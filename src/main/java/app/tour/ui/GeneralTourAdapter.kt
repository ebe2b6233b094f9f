/*
 * Feeds a RecyclerView with tour cards, optionally framed by a collection header row and a footer
 * row. The adapter keeps its own mutable `items` list, rebuilds or extends it in replaceTours and
 * addTours, and hands a copy to ListAdapter, which diffs it with DIFF_CALLBACK. Download and like
 * updates change the matching model in place and call notifyItemChanged, and each per-tour
 * download change recomputes the header's collection state. The view holders render each model and
 * forward clicks to GeneralTourAdapterItemCallback, and the header holder reads its title and
 * description from TourListConfig.
 */
package app.tour.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.BottomSectionBinding
import app.binding.ItemCardBinding
import app.binding.LoadingCardBinding
import app.tour.ui.GeneralTourAdapter.DataModel
import app.tour.ui.GeneralTourAdapter.DataModel.TopSectionModel
import app.tour.ui.GeneralTourAdapter.DataModel.ToursSectionModel
import app.ui.extensions.loadUrlWithPlaceholder
import app.ui.extensions.setBottomMarginDimen
import app.ui.extensions.setGone
import app.ui.extensions.setStartDrawable
import app.ui.extensions.setVisible
import app.util.bindReadMore
import app.util.setHtmlText
import app.util.formatDistanceKm
import app.util.getActivityIconRes
import app.util.getActivityMarkerRes
import app.util.getDifficultyBackground
import app.util.getDifficultyColor
import app.util.getDifficultyLabel
import app.util.normalizeDifficulty
import app.util.toDownloadState
import app.util.updateDownloadButton
import app.util.updateDownloadButtonAlt
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.DownloadState
import eu.ixmero.kompass.model.FetchingToursModel
import eu.ixmero.kompass.model.MainTourDetailsModel

/**
 * The flags are fixed at construction: showTopSection and showBottomSection decide whether
 * replaceTours adds header and footer rows, and the two enums pick how every tour card shows its
 * counter and download button.
 */
class GeneralTourAdapter(private val context: Context,
                         private val tourCollectionDetails: TourListConfig,
                         private val generalTourAdapterItemCallback: GeneralTourAdapterItemCallback,
                         private val showTopSection: Boolean,
                         private val showBottomSection: Boolean,
                         private val tourCounterType: TourCounterType,
                         private val downloadTourType: DownloadTourType)
    : ListAdapter<DataModel, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Each row kind carries its viewType, which getItemViewType and DIFF_CALLBACK read. The `var`
     * states are changed in place by the update methods rather than through a new submitted list.
     */
    sealed class DataModel(val viewType: Int) {
        data class ToursSectionModel(val tour: MainTourDetailsModel, var downloadUiState: DownloadState) : DataModel(TYPE_TOURS_SECTION)
        data class TopSectionModel(val numberOfTours: Int, var downloadCollectionUiState: DownloadState) : DataModel(TYPE_TOP_SECTION)
        class BottomSectionModel() : DataModel(TYPE_BOTTOM_SECTION)
    }

    /**
     * The list the adapter edits and copies on every submit. The update loops treat an index in it
     * as the adapter position passed to notifyItemChanged.
     */
    private var items: MutableList<DataModel> = ArrayList()

    /**
     * With a header enabled, the list starts as a single header with zero tours and
     * NOT_DOWNLOADED, so the header shows before any data arrives. Its bind skips the tour-count
     * row because numberOfTours is 0.
     */
    init {
        if (showTopSection) {
            items = ArrayList()
            items.add(TopSectionModel(0, DownloadState.NOT_DOWNLOADED))
            submitList(items.toList())
        }
    }

    /**
     * Implemented by the screen hosting the list. The holders only forward clicks here and never
     * change adapter state themselves.
     */
    interface GeneralTourAdapterItemCallback {
        fun onTourDetailsClicked(tour: MainTourDetailsModel)
        fun onTourLikeToggled(liked: Boolean, tourId: String, isDownloaded: Boolean)
        fun onTourDownloadRequested(tour: MainTourDetailsModel)
        fun onDownloadCollectionRequested()
    }

    /**
     * New tours go before the footer when there is one. For example, items [Top, T1, T2, Bottom]
     * give insertAt 3, so the result is [Top, T1, T2, new…, Bottom]. The header's numberOfTours
     * and collection state are not updated here.
     */
    fun addTours(data: FetchingToursModel) {
        val list = ArrayList<DataModel>()
        data.tours.forEach { tour -> list.add(ToursSectionModel(tour, tour.isTourDownloaded.toDownloadState())) }
        val insertAt = if (items.lastOrNull() is DataModel.BottomSectionModel) items.size - 1 else items.size
        items.addAll(insertAt, list)
        submitList(items.toList())
    }

    /**
     * Rebuilds through replaceTours, so the header and footer follow the constructor flags again.
     */
    fun resetTours() {
        replaceTours(FetchingToursModel.NULL_OBJECT)
    }

    fun hasTours(): Boolean {
        // Counts only tour rows, not top or bottom sections.
        return items.any { it is ToursSectionModel }
    }

    /**
     * Changes only the first header row found and does nothing when there is no header. The model
     * is changed in place, and notifyItemChanged makes the bound holder read the new state.
     */
    fun setDownloadCollectionState(downloadState: DownloadState) {
        for (i in 0 until items.size) {
            val item = items[i]
            if (item is TopSectionModel) {
                item.downloadCollectionUiState = downloadState
                notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * Matches the first tour with this id and keeps isTourDownloaded in step, true only for
     * DOWNLOADED. The collection state is recomputed afterwards even when no tour matched.
     */
    fun updateTourDownloadState(downloadState: DownloadState, tourId: String) {
        for (i in 0 until items.size) {
            val item = items[i]
            if (item is ToursSectionModel) {
                if (item.tour.id == tourId) {
                    item.downloadUiState = downloadState
                    item.tour.isTourDownloaded = downloadState == DownloadState.DOWNLOADED
                    notifyItemChanged(i)
                    break
                }
            }
        }
        updateDownloadCollectionState()
    }

    /**
     * Stores the new liked flag on the tour object itself. The rebind from notifyItemChanged picks
     * it up in bindLikeState.
     */
    fun updateTourLiked(liked: Boolean, tourId: String) {
        for (i in 0 until items.size) {
            val item = items[i]
            if (item is ToursSectionModel) {
                if (item.tour.id == tourId) {
                    item.tour.liked = liked
                    notifyItemChanged(i)
                    break
                }
            }
        }
    }

    fun replaceTours(data: FetchingToursModel) {
        items = ArrayList()

        var donwloaded = true
        val list = ArrayList<DataModel>()
        data.tours.forEach { tour ->
            if(!tour.isTourDownloaded){
                donwloaded = false
            }
            list.add(ToursSectionModel(tour, tour.isTourDownloaded.toDownloadState()))
        }
        if (showTopSection) {
            items.add(DataModel.TopSectionModel(data.numberOfTours, donwloaded.toDownloadState()))
        }
        items.addAll(list)
        if (showBottomSection) {
            items.add(DataModel.BottomSectionModel())
        }

        // Submits a copy so later edits to `items` do not change the list ListAdapter is diffing.
        // The row objects are still shared between both lists.
        submitList(items.toMutableList())
    }

    /**
     * Leaves the header untouched while any tour is IN_PROGRESS. Otherwise it reports true only
     * when every tour row has isTourDownloaded. For example, [DOWNLOADED, IN_PROGRESS] returns
     * early, and [DOWNLOADED, NOT_DOWNLOADED] sets the state from false.
     */
    private fun updateDownloadCollectionState() {
        var downloadedCount = true
        for (i in 0 until items.size) {
            val item = items[i]
            if (item is ToursSectionModel) {
                if(item.downloadUiState == DownloadState.IN_PROGRESS){
                    return
                }
                if (!item.tour.isTourDownloaded) {
                    downloadedCount = false
                }
            }
        }

        setDownloadCollectionState(downloadedCount.toDownloadState())
    }

    /**
     * Reads the submitted currentList, not `items`, so it matches what the RecyclerView is
     * displaying.
     */
    override fun getItemViewType(position: Int): Int {
        return currentList[position].viewType
    }

    /**
     * The header inflates with the adapter's stored context, while the other rows use the
     * parent's. Any view type other than the three constants throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_BOTTOM_SECTION -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = BottomSectionBinding.inflate(inflater, parent, false)
                BottomSectionViewHolder(binding)
            }
            TYPE_TOP_SECTION -> {
                val inflater = LayoutInflater.from(context)
                val binding = LoadingCardBinding.inflate(inflater, parent, false)
                TopSectionViewHolder(binding, context, tourCollectionDetails, generalTourAdapterItemCallback, showTopSection)
            }
            TYPE_TOURS_SECTION -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemCardBinding.inflate(inflater, parent, false)
                // Tour holders are always built with showLikeButton false, so bindLikeState always
                // shows either the active or the inactive like icon.
                ToursSectionViewHolder(binding, context, generalTourAdapterItemCallback, tourCounterType, downloadTourType, false)
            }
            else -> throw IllegalArgumentException("Invalid type")
        }
    }

    /**
     * Footer holders have nothing to bind. The casts rely on getItemViewType and getItem reading
     * the same position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopSectionViewHolder) {
            holder.bind(getItem(position) as TopSectionModel)
        } else if (holder is ToursSectionViewHolder) {
            holder.bind(getItem(position) as ToursSectionModel, position)
        }
    }

    class BottomSectionViewHolder(private val binding: BottomSectionBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * showDownloadButton receives the adapter's showTopSection flag, and collectionDetails
     * supplies the title and description text.
     */
    class TopSectionViewHolder(private val binding: LoadingCardBinding,
                               private val context: Context,
                               private val collectionDetails: TourListConfig?,
                               private val generalTourAdapterItemCallback: GeneralTourAdapterItemCallback,
                               private val showDownloadButton: Boolean
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The lambda holds the same model object that setDownloadCollectionState changes, so a
         * header that is already DOWNLOADED ignores taps.
         */
        private fun onDownloadCollectionClick(dataModel: TopSectionModel, holder: TopSectionViewHolder, view: View) {
            if (dataModel.downloadCollectionUiState != DownloadState.DOWNLOADED) {
                holder.generalTourAdapterItemCallback.onDownloadCollectionRequested()
            }
        }

        /**
         * Runs only when a description exists. The six-argument call inside resolves to the
         * imported bindReadMore helper, not to this method.
         */
        private fun bindReadMore() {
            val subtitle = collectionDetails?.description()
            if (subtitle != null) {
                binding.apply {
                    captionText.text = subtitle
                    bindReadMore(iconView, footerText, captionText, footerLayout, badgeView, context)
                }
            }
        }

        fun bind(dataModel: TopSectionModel) {
            bindReadMore()
            binding.titleText.text = collectionDetails?.title()

            binding.progressIndicator.setBottomMarginDimen(R.dimen.generic_ui_margin)

            // The tour-count row and its click listener are set up only when the header knows of
            // at least one tour.
            if (dataModel.numberOfTours > 0) {
                binding.valueText.setVisible()
                binding.rowLayout.setVisible()
                binding.rowLayout.setOnClickListener { view -> onDownloadCollectionClick(dataModel, this, view) }
            }

            // Shows the collection download button driven by the header's state plus the formatted
            // tour count. Otherwise the whole content block is hidden.
            if (showDownloadButton) {
                binding.backButton.setBottomMarginDimen(R.dimen.generic_ui_margin)
                updateDownloadButton(dataModel.downloadCollectionUiState, binding.backButton, binding.progressIndicator)
                binding.backButton.setVisible()
                binding.subtitleText.setVisible()
                binding.subtitleText.text = context.getString(R.string.tours_number, dataModel.numberOfTours)
            } else {
                binding.contentLayout.setGone()
            }
        }
    }

    class ToursSectionViewHolder(private val binding: ItemCardBinding,
                                 private val context: Context,
                                 private val generalTourAdapterItemCallback: GeneralTourAdapterItemCallback,
                                 private val toursCounterType: TourCounterType,
                                 private val downloadTourType: DownloadTourType,
                                 private val showLikeButton: Boolean,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are replaced on every bind, so they always hold the model and state from the
         * latest bind.
         */
        private fun setClickListeners(model: MainTourDetailsModel, state: DownloadState) {
            binding.contentLayout.setOnClickListener { view -> onDownloadClicked(state, this, model, view) }
            binding.menuButton.setOnClickListener { view -> onLikeClicked(this, model, view) }
            binding.bottomLayout.setOnClickListener { view -> onDetailsClicked(this, model, view) }
        }

        /**
         * Uses the state captured at bind time. A tour already DOWNLOADED sends no request.
         */
        private fun onDownloadClicked(state: DownloadState, holder: ToursSectionViewHolder, model: MainTourDetailsModel, view: View) {
            if (state != DownloadState.DOWNLOADED) {
                holder.generalTourAdapterItemCallback.onTourDownloadRequested(model)
            }
        }

        /**
         * Sends the current liked value, not the toggled one, so the receiver decides the new
         * value.
         */
        private fun onLikeClicked(holder: ToursSectionViewHolder, model: MainTourDetailsModel, view: View) {
            holder.generalTourAdapterItemCallback.onTourLikeToggled(model.liked, model.id, model.isTourDownloaded)
        }

        private fun onDetailsClicked(holder: ToursSectionViewHolder, model: MainTourDetailsModel, view: View) {
            holder.generalTourAdapterItemCallback.onTourDetailsClicked(model)
        }

        /**
         * Fills every view of the card from the model, then sets the three button bottom margins
         * to generic_ui_margin.
         */
        private fun bindTour(model: MainTourDetailsModel, state: DownloadState, position: Int) {
            bindOrderNumber(model.number, position)
            bindSubtitle(model.subtitle)
            binding.itemTitleView.setHtmlText(model.title)
            bindDuration(model)
            bindDistance(model.distance)
            binding.ratingView.text = getDifficultyLabel(context, normalizeDifficulty(model.difficulty))
            binding.ratingView.setTextColor(ContextCompat.getColor(context, getDifficultyColor(model.difficulty)))
            binding.ratingView.setStartDrawable(getDifficultyBackground(model.difficulty))
            binding.backButton.setBottomMarginDimen(R.dimen.generic_ui_margin)
            binding.progressIndicator.setBottomMarginDimen(R.dimen.generic_ui_margin)
            binding.menuButton.setBottomMarginDimen(R.dimen.generic_ui_margin)

            binding.avatarImage.loadUrlWithPlaceholder(model.imageUrl, R.drawable.bg_image_placeholder)

            bindActivityType(model.activityType)
            bindLikeState(model.liked)
            bindDownloadState(state)
        }

        /**
         * DOWNLOAD_MAP and DOWNLOAD_ZIP pick different helpers to draw the same button and
         * progress views.
         */
        private fun bindDownloadState(state: DownloadState) {
            when (downloadTourType) {
                DownloadTourType.DOWNLOAD_MAP -> updateDownloadButton(state, binding.backButton, binding.progressIndicator)
                DownloadTourType.DOWNLOAD_ZIP -> updateDownloadButtonAlt(state, binding.backButton, binding.progressIndicator)
            }
        }

        /**
         * Hides the button only when showLikeButton is true and the tour is not liked. In every
         * other case it shows ic_like for liked and ic_like_inactive for not liked.
         */
        private fun bindLikeState(liked: Boolean) {
            if(showLikeButton && !liked)
                hideLikeButton()
            else {
                val likeRes = when (liked) {
                    true -> R.drawable.ic_like
                    false -> R.drawable.ic_like_inactive
                }
                binding.menuButton.setImageResource(likeRes)
            }
        }

        /**
         * USE_LIST_POSITION shows the raw adapter position. With a header row, the first tour
         * shows "01". Without one, it shows "00". NO_COUNTER reaches the else branch and hides the
         * view.
         */
        private fun bindOrderNumber(number: String, adapterPosition: Int) {
            when (toursCounterType) {
                TourCounterType.USE_SERVER_COUNTER -> setOrderNumberText(number, true)
                TourCounterType.USE_LIST_POSITION -> setOrderNumberText(adapterPosition.toString(), false)
                else -> binding.statusView.setGone()
            }
        }

        private fun bindSubtitle(subtitle: String) {
            if (subtitle.isEmpty()) {
                binding.itemSubtitleView.setGone()
            } else {
                binding.itemSubtitleView.setVisible()
                binding.itemSubtitleView.text = subtitle
            }
        }

        /**
         * Pads only single-character values, so "7" becomes "07", while "12" and an empty string
         * are left as they are.
         */
        private fun setOrderNumberText(number: String, showHtml: Boolean) {
            binding.statusView.setVisible()
            var tmpVal = number
            if (tmpVal.length == 1) {
                tmpVal = tmpVal.padStart(2, '0')
            }
            if(showHtml){
                binding.statusView.setHtmlText(tmpVal)
            } else {
                binding.statusView.text = tmpVal
            }
        }

        /**
         * Hides the view for null or exactly 0.0. Otherwise the value is narrowed to Float for
         * formatDistanceKm.
         */
        private fun bindDistance(distanceInMeter: Double?) {
            if (distanceInMeter == null || distanceInMeter == 0.0) {
                binding.priceView.setGone()
            } else {
                binding.priceView.setVisible()
                binding.priceView.text = formatDistanceKm(distanceInMeter.toFloat(), this.context)
            }
        }

        /**
         * Null or blank durations hide the view. The displayed text comes from
         * getDurationWithoutHourUnit, not from the raw field.
         */
        private fun bindDuration(model: MainTourDetailsModel) {
            val duration = model.duration
            if (duration == null || duration.isBlank()) {
                binding.itemDateView.setGone()
            } else {
                binding.itemDateView.setVisible()
                binding.itemDateView.text = model.getDurationWithoutHourUnit(context)
            }
        }

        /**
         * The activity type picks both the icon and its marker background on the same button.
         */
        private fun bindActivityType(activityType: String) {
            binding.shareButton.setImageDrawable(ContextCompat.getDrawable(context, getActivityIconRes(activityType)))
            binding.shareButton.setBackgroundResource(getActivityMarkerRes(activityType))
        }

        /**
         * Clears the image and makes the button not clickable, and also hides loadingIndicator.
         */
        private fun hideLikeButton() {
            binding.menuButton.isClickable = false
            binding.menuButton.setImageDrawable(null)
            binding.loadingIndicator.hide()
        }

        /**
         * Draws the card first, then installs listeners bound to the same tour and download state.
         */
        fun bind(inputModel: ToursSectionModel, adapterPosition: Int) {
            bindTour(inputModel.tour, inputModel.downloadUiState, adapterPosition)
            setClickListeners(inputModel.tour, inputModel.downloadUiState)
        }

        companion object
    }

    /**
     * Chooses what bindOrderNumber shows: the server's number, the adapter position, or nothing.
     */
    enum class TourCounterType {
        USE_SERVER_COUNTER, USE_LIST_POSITION, NO_COUNTER
    }

    enum class DownloadTourType {
        DOWNLOAD_ZIP, DOWNLOAD_MAP
    }

    companion object {

        /**
         * These are the viewType values carried by DataModel and switched on in
         * onCreateViewHolder.
         */
        const val TYPE_TOURS_SECTION = 1
        const val TYPE_BOTTOM_SECTION = -1
        const val TYPE_TOP_SECTION = 0

        /**
         * Rows count as the same item whenever their viewType matches, so any two tour rows pair
         * up and differences show as content changes. Contents use equals: data-class equality for
         * tours and headers, identity for BottomSectionModel, so each new footer instance counts
         * as changed.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<DataModel> = object : DiffUtil.ItemCallback<DataModel>() {
            override fun areItemsTheSame(oldItem: DataModel, newItem: DataModel): Boolean {
                return oldItem.viewType == newItem.viewType
            }

            override fun areContentsTheSame(oldItem: DataModel, newItem: DataModel): Boolean {
                return oldItem == newItem
            }
        }

    }
}
