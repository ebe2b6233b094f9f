package maps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.products.ProductAdapter.PlaceholderViewHolder
import app.binding.CounterHeaderBinding
import app.binding.SwitchItemBinding
import eu.ixmero.kompass.R
import app.events.DownloadProgressEvent
import app.ui.extensions.loadUrlWithDefault
import app.ui.extensions.hide
import app.ui.extensions.setGone
import app.ui.extensions.show
import app.ui.extensions.setVisible
import app.util.FileSizeUtils.toGigabytes
import app.util.CollectionUtils.copyList as toImmutableList
import app.maps.adapter.DisplayableMap
import app.maps.adapter.MapListener
import com.bumptech.glide.Glide

/**
 * A list adapter class for displaying maps within a [RecyclerView].
 *
 * The adapter supports 3 different view types:
 *
 * - Placeholder: A view shown when there are no maps.
 * - Map: An item representing a single displayable map.
 * - Counter: A counter item indicating the total number of maps displayed in the list.
 */

class UserOfflineMapsAdapter(
    private val context: Context,
    private val mapListener: MapListener
) : ListAdapter<UserOfflineMapsAdapter.InnerMapDto, RecyclerView.ViewHolder>(
    DIFF_CALLBACK
) {

    /**
     * These view types are stored in InnerMapDto.type. MAP_PLACEHOLDER is also returned for
     * positions past the end of currentList.
     */
    companion object {
        /* View types of the list items */
        private const val MAP_PLACEHOLDER = 1
        private const val MAP = 2
        private const val MAP_COUNTER = 3

        /**
         * DiffUtil callback for comparing [InnerMapDto] objects to determine
         * whether items have changed and need to be updated in the UI.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<InnerMapDto> =
            object : DiffUtil.ItemCallback<InnerMapDto>() {
                /**
                 * Checks if two items stand for the same entry: maps by their id, other items by their type.
                 */
                override fun areItemsTheSame(oldItem: InnerMapDto, newItem: InnerMapDto): Boolean {
                    // Placeholder and counter items carry a fresh DisplayableMap, so they are
                    // matched by type alone. This relies on each list holding at most one of each.
                    return if (oldItem.type == MAP && newItem.type == MAP) {
                        oldItem.map.getId() == newItem.map.getId()
                    } else {
                        oldItem.type == newItem.type
                    }
                }

                /**
                 * Checks if the contents of two [InnerMapDto] objects are the same.
                 * Counter headers are compared by their count.
                 */
                override fun areContentsTheSame(
                    oldItem: InnerMapDto,
                    newItem: InnerMapDto
                ): Boolean {
                    return if (oldItem.type == MAP_COUNTER && newItem.type == MAP_COUNTER) {
                        (oldItem as InnerMapDto.CounterHeader).count == (newItem as InnerMapDto.CounterHeader).count
                    } else {
                        oldItem.map.equals(newItem)
                    }
                }
            }
    }

    /**
     * Applies a download progress event to the map with the matching id:
     * sets its progress, marks it as downloaded and no longer loading, and refreshes the list.
     *
     * @param event The [DownloadProgressEvent] that contains information about the map data.
     */
    fun onMapEvent(event: DownloadProgressEvent) {
        // The map is mutated in place and no new list is submitted, so the adapter must be
        // notified explicitly. Only the first item with a matching id is updated.
        for (i in currentList.indices) {

            if (currentList[i].map.getId() == event.id) {

                currentList[i].map.setProgress(event.progress)
                currentList[i].map.setLoading(false)
                currentList[i].map.setDownloaded(true)

                notifyDataSetChanged()

                break
            }
        }
    }

    /**
     * Clears both flags, leaving the map neither loading nor downloaded.
     */
    fun resetMapFlags(id: Long) {
        updateMapFlags(id, isLoading = false, isDownloaded = false)
    }

    /**
     * Submits a list of maps to the adapter. If the list of maps is empty, a placeholder is used.
     * Otherwise, the list of maps is transformed into a list of [InnerMapDto] objects,
     * including the count header. The new list is then committed to the adapter.
     *
     * @param maps The list of [DisplayableMap] objects to be displayed.
     */
    fun submitMaps(maps: List<DisplayableMap>){
        // The resulting layout is either a single placeholder, or a counter followed by the maps
        // in their given order. For 3 maps that is 4 items: the counter at 0 and the maps at 1 to
        // 3.
        val displayMaps: List<InnerMapDto> = ArrayList()

        /* show placeholder when there are no maps */
        if (maps.isEmpty()) {
            (displayMaps as ArrayList<InnerMapDto>).add(InnerMapDto.PlaceholderItem())
        } else { // maps.isNotEmpty()
            (displayMaps as ArrayList<InnerMapDto>).add(InnerMapDto.CounterHeader(MAP_COUNTER, maps.size))

            for(map: DisplayableMap in maps){
                displayMaps.add(InnerMapDto(MAP, map))
            }
        }

        // currentList shows the new items only after ListAdapter has applied the diff.
        submitList(toImmutableList(displayMaps))
    }

    /**
     * Updates the loading and download status of a map with the specified item id.
     * The method finds the corresponding map in the list, updates its flags for loading and download status,
     * and notifies the adapter about the change to refresh the UI.
     *
     * @param itemId The ID of the map whose flags are being updated.
     * @param isLoading The new loading state to set for the map.
     * @param isDownloaded The new downloaded state to set for the map.
     */
    private fun updateMapFlags(itemId: Long, isLoading: Boolean, isDownloaded: Boolean) {
        // The index into currentList is also the adapter position, because the counter header is
        // part of the list. That makes it valid for notifyItemChanged.
        for (i in currentList.indices) {
            if (currentList[i].map.getId() == itemId) {
                currentList[i].map.setLoading(isLoading)
                currentList[i].map.setDownloaded(isDownloaded)

                notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * Marks a map as in the loading state by updating its loading flag.
     * This method calls [updateMapFlags] to update the specific map's status.
     *
     * @param itemId The ID of the map to set as loading.
     */
    fun markLoading(itemId: Long) {
        // markLoading clears the downloaded flag and markDownloaded clears the loading flag, so
        // these helpers never set both at once.
        updateMapFlags(itemId, isLoading = true, isDownloaded = false)
    }

    /**
     * Marks a map as downloaded by updating its downloaded flag.
     * This method calls [updateMapFlags] to update the specific map's status.
     *
     * @param itemId The ID of the map to set as downloaded.
     */
    fun markDownloaded(itemId: Long) {
        updateMapFlags(itemId, isLoading = false, isDownloaded = true)
    }

    override fun getItemViewType(position: Int): Int =
        if (position < currentList.size) {
            currentList[position].type
        } else MAP_PLACEHOLDER

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder has no data to bind.
        if (holder is PlaceholderViewHolder) {
            return
        } else if (holder is MapViewHolder) {
            val map: DisplayableMap = getItem(position).map

            holder.bind(context, map, mapListener)
        } else if (holder is CounterViewHolder) {
            val item: InnerMapDto.CounterHeader = getItem(position) as InnerMapDto.CounterHeader

            // The view type is passed through because CounterViewHolder.bind ignores anything
            // other than MAP_COUNTER.
            holder.bind(getItemViewType(position), item.count)
        }
    }

    /**
     * Any view type that is not placeholder or counter falls through to a map row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            MAP_PLACEHOLDER -> PlaceholderViewHolder.create(parent)
            MAP_COUNTER -> {
                val counterBinding = CounterHeaderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                CounterViewHolder(counterBinding)
            }

            else /* MAP */ -> {
                val itemBinding = SwitchItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                // The "user" type selects the Glide branch in MapViewHolder.bind and hides
                // roundedCornersImage.
                MapViewHolder("user", itemBinding)
            }
        }
    }

    /**
     * Base class for items in the maps list adapter with [RecyclerView] widget.
     *
     * @property type The type of the item, which is used to differentiate between different item types.
     * @property map The map associated with this item.
     */
    open class InnerMapDto(
        val type: Int,
        displayableMap: DisplayableMap
    ) {
        /**
         * Every item, including placeholders and counters, has a non-null map. Code that reads
         * map.getId() on every entry of currentList depends on that.
         */
        val map: DisplayableMap = displayableMap

        /**
         * Placeholder item for the maps adapter when there are no maps available.
         * This item is a special case of [InnerMapDto] with the placeholder type and an empty map.
         */
        class PlaceholderItem : InnerMapDto(MAP_PLACEHOLDER, DisplayableMap())

        /**
         * Represents a counter header for the maps list with a specific type and count.
         * This is used to display how many maps are in the list, shown as a header item.
         *
         * @property headerType The type of the counter, used to differentiate it from other map items.
         * @property count The count of maps displayed in this header.
         */
        class CounterHeader(
            private val headerType: Int,
            val count: Int
        ) : InnerMapDto(headerType, DisplayableMap()) {

            /**
             * Equality and the hash depend only on headerType and count, never on the contained
             * map.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is CounterHeader) return false
                if (headerType != other.headerType) return false
                return count == other.count
            }

            override fun hashCode(): Int {
                var result = headerType
                // For example, type 3 with count 5 gives 31 * 3 + 5 = 98.
                result = 31 * result + count
                return result
            }

            override fun toString(): String {
                return "CounterHeader(type=$headerType, counter=$count)"
            }
        }
    }

    /**
     * ViewHolder for displaying a counter of the number of maps displayed (counter header).
     * Displays a message with the number of maps available.
     *
     * @param binding The [CounterHeaderBinding] used to bind the view to the data.
     */
    class CounterViewHolder(private val binding: CounterHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Binds the data for the counter (e.g., map count) to the view.
         * Updates the UI only for the MAP_COUNTER type.
         *
         * @param type The type of item associated with this counter.
         * @param count The count of maps to display in the counter.
         */
        fun bind(type: Int, count: Int) {
            // A count of exactly 1 uses the singular string and any other value uses the plural
            // one. submitMaps only creates a counter for a non-empty list, so the count is at
            // least 1.
            if (type == MAP_COUNTER) {
                val text: String = if (count == 1) {
                    binding.root.context.getString(R.string.user_map__format__component__maps__count_drop_s, count)
                } else /* count > 1 */ {
                    binding.root.context.getString(R.string.user_map__format__component__maps__count_s, count)
                }

                binding.countText.text = text
            }
        }
    }

    /**
     * ViewHolder for displaying map details, including images, titles, and download progress.
     * Also handles user interactions like switching maps and initiating downloads.
     *
     * @param binding The [SwitchItemBinding] used to bind the view to the data.
     */
    class MapViewHolder(
        private val productsType: String,
        private val binding: SwitchItemBinding
    ): RecyclerView.ViewHolder(binding.root) {

        /**
         * Binds the map data to the view, including setting the images, titles, and descriptions.
         * Handles download progress and user interaction with the map.
         *
         * @param context The context used for UI operations.
         * @param map The map to be displayed.
         * @param listener The listener for handling map events like downloads and selection changes.
         */
        fun bind(context: Context, map: DisplayableMap, listener: MapListener) {
            // Set up the images depending on the products type
            when (productsType) {
                "product" -> {
                    setVisible(binding.roundedCornersImage)
                    loadUrlWithDefault(
                        binding.mapImageView,
                        map.getImageUrl(),
                    )
                }
                "tour", "user" -> {
                    setGone(binding.roundedCornersImage)

                    Glide.with(binding.mapImageView)
                        .load(map.getImageUrl())
                        .centerCrop()
                        .placeholder(R.drawable.ic_kompass)
                        .into(binding.mapImageView)
                }
            }

            // Set map title and description
            binding.subtitleText.text = map.getName()
            binding.countText.text =
                map.getDescription()

            binding.percentText.text = String.format(
                context.getString(R.string.user_map__component__download_progress_d_percent),
                map.getCount()
            )

            // Display map size
            binding.dateText.text = formatSize(map.getSizeMb())

            /* Handle user's switch selection */
            fun handleCheckedChange(buttonView: CompoundButton, isChecked: Boolean) {
                // isShown is true only when the switch and all its ancestors are visible and
                // attached. The callback reports the map's stored flags, not the isChecked
                // argument.
                if (binding.enableSwitch.isShown) {
                    listener.onMapSelectionChanged(
                        map.getId(), map.getName(), map.isLoading(), map.isChecked(), map.isDownloaded()
                    )
                }
            }

            /* Handle download button click */
            fun handleDownloadClick(v: View) {
                listener.onDownloadRequested(map)
            }

            /* Handle recycle bin click */
            fun handleRecycleBinClick(v: View) {
                listener.onDeleteRequested(map)
            }

            // Set initial UI state based on map properties
            applyCheckedState(map.isChecked())

            binding.enableSwitch.setOnCheckedChangeListener(::handleCheckedChange)

            // The progress bar appears only for a map that is loading and not checked. A checked
            // map shows the selected state even while it is loading.
            if (!map.isChecked() && map.isLoading()) {
                // Show progress state for downloading map
                showProgressState()

                binding.progressBar.isIndeterminate = false
                // toInt drops the fraction, so a progress of 42.9 is shown as 42.
                binding.progressBar.progress = map.getProgress().toInt()
            } else {
                applyCheckedState(map.isChecked())
            }

            // Attach click listeners
            binding.iconImage.setOnClickListener(::handleDownloadClick)
            // A card click requests deletion, while an icon click requests a download.
            binding.cardView.setOnClickListener(::handleRecycleBinClick)
        }

        /**
         * Formats the map size into a string, displaying it in megabytes (MB) or gigabytes (GB).
         *
         * @param size The map size in megabytes.
         * @return A formatted string representing the map size.
         */
        private fun formatSize(size: Float): CharSequence {
            // Exactly 1024 MB still shows in MB, as "1024.0MB". String.format uses the default
            // locale, so the decimal separator may be a comma.
            return if (size > 1024) {
                String.format("%.1fGB", toGigabytes(size))
            } else {
                String.format("%.1fMB", size)
            }
        }

        /**
         * Shows the UI state based on whether the map is checked or not.
         *
         * @param isChecked Whether the map is selected (checked).
         */
        private fun applyCheckedState(isChecked: Boolean) {
            if (isChecked) {
                showCheckedState()
            } else {
                showUncheckedState()
            }
        }

        /**
         * Updates UI to reflect a selected map state.
         */
        private fun showSelectedState() {
            binding.enableSwitch.isSelected = true
            binding.nameText.text = binding.nameText.context.getString(R.string.user_map__label__selected)
            binding.progressBar.show()
        }

        /**
         * Updates UI to reflect an unselected (idle) map state.
         */
        private fun showIdleState() {
            binding.enableSwitch.isSelected = false
            // The idle state leaves the switch unchecked and marked unselected.
            binding.enableSwitch.isChecked = false
            binding.nameText.text = binding.nameText.context.getString(R.string.user_map__format__label__text_components)
            binding.progressBar.hide()
        }

        /**
         * Updates UI to indicate that the map is currently being downloaded.
         * Uses the idle state visuals.
         */
        private fun showProgressState() {
            // The progress state reuses the idle visuals, so a downloading map shows its switch as
            // unchecked.
            showIdleState()
        }

        /**
         * Updates UI to show that the map is currently being checked/selected.
         */
        private fun showCheckedState() {
            showSelectedState()
            binding.enableSwitch.isChecked = true
        }

        /**
         * Updates UI to show that the map is currently unchecked/unselected.
         */
        private fun showUncheckedState() {
            // The unchecked state uses the idle visuals with the switch unchecked.
            showIdleState()
            binding.enableSwitch.isChecked = false
        }
    }
}

// The views of the map row under the names this adapter gives them.
private val SwitchItemBinding.roundedCornersImage get() = badgeImage
private val SwitchItemBinding.mapImageView get() = avatarImage
