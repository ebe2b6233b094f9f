/*
 * Builds the home screen list and maps each entry to its own layout and view holder. The init
 * block assembles the entries once and hands them to ListAdapter. getItemViewType returns each
 * entry's type, onCreateViewHolder inflates the matching binding, and onBindViewHolder wires click
 * handling. Every holder except BindingViewHolder receives the shared SwipeNextCallback, so taps
 * in the list are reported through that one object.
 */
package app.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.BadgeItemBinding
import app.binding.EmptyItemBinding
import app.binding.IncludeBinding
import app.binding.ImageItemBinding
import app.binding.SwipeOptionFiveBinding
import app.binding.SwipeOptionSixBinding
import app.binding.ThumbnailItemBinding
import app.config.FeatureFlags

internal class HomeAdapter(private val context: Context,
                           private val swipeNextCallback: SwipeNextCallback) :
        ListAdapter<HomeAdapter.HomeItem, RecyclerView.ViewHolder>(diffCallback) {

    init {
        // The flag is read only here, so toggling it after construction does not change the list.
        // With the flag on there are seven entries, and positions 0 to 6 equal types 0 to 6. With
        // it off, only the first three remain.
        val items = mutableListOf<HomeItem>()
                .apply {
                    add(HomeItem.IntroItem())
                    add(HomeItem.TitleItem())
                    add(HomeItem.ButtonItem())
                    if (FeatureFlags.isEnabled()) {
                        add(HomeItem.ImageItem())
                        add(HomeItem.SpacerItem())
                        add(HomeItem.FooterItem())
                        add(HomeItem.ActionItem())
                    }
                }
        submitList(items)
    }

    /**
     * The view type is the integer carried by the entry, and onCreateViewHolder must have a branch
     * for it.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each type pairs one binding with one holder. A type without a branch throws
        // IllegalArgumentException, so adding a HomeItem subclass needs a new branch here.
        return when (viewType) {
            SWIPE_NEXT_BUTTON_LAYOUT -> {
                val binding = IncludeBinding.inflate(LayoutInflater.from(context), parent, false)
                SwipeNextButtonViewHolder(binding, context, swipeNextCallback)
            }
            SWIPE_NEXT_LAYOUT -> {
                val binding = ImageItemBinding.inflate(LayoutInflater.from(context), parent,
                        false)
                SwipeNextViewHolder(binding, context, swipeNextCallback)
            }
            SWIPE_OPTION_THREE_LAYOUT -> {
                val binding = ThumbnailItemBinding.inflate(LayoutInflater.from(context), parent,
                        false)
                SwipeOptionThreeViewHolder(binding, context, swipeNextCallback)
            }
            HomeItem.BADGE_LAYOUT -> {
                val binding = BadgeItemBinding.inflate(LayoutInflater.from(context), parent, false)
                SwipeNextHolder(binding, context, swipeNextCallback)
            }
            HomeItem.SPACER_LAYOUT -> {
                val binding = SwipeOptionFiveBinding.inflate(LayoutInflater.from(context), parent,
                        false)
                SwipeOptionFiveViewHolder(binding, context, swipeNextCallback)
            }
            HomeItem.FOOTER_LAYOUT -> {
                val binding = SwipeOptionSixBinding.inflate(LayoutInflater.from(context), parent,
                        false)
                SwipeOptionSixViewHolder(binding, context, swipeNextCallback)
            }
            HomeItem.ACTION_LAYOUT -> {
                val binding = EmptyItemBinding.inflate(LayoutInflater.from(context), parent,
                        false)
                // This holder gets no callback, and onBindViewHolder has no branch for it, so it
                // stays as inflated.
                BindingViewHolder(binding, context)
            }
            else -> throw IllegalArgumentException("Invalid type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding ignores position and depends only on the holder class, since each type appears
        // at most once in the list.
        when (holder) {
            is SwipeNextButtonViewHolder -> holder.bindSwipeNextButton()
            is SwipeNextViewHolder -> holder.bindClickListener()
            is SwipeOptionThreeViewHolder -> holder.bindClickListener()
            is SwipeNextHolder -> holder.bind()
            is SwipeOptionFiveViewHolder -> holder.bindClickListener()
            is SwipeOptionSixViewHolder -> holder.bindClickListener()
        }
    }

    /**
     * Each subclass only fixes a view type. The classes hold no data and do not override equals.
     */
    internal sealed class HomeItem(val type: Int) {
        class IntroItem : HomeItem(SWIPE_NEXT_BUTTON_LAYOUT)
        class TitleItem : HomeItem(SWIPE_NEXT_LAYOUT)
        class ButtonItem : HomeItem(SWIPE_OPTION_THREE_LAYOUT)
        class ImageItem : HomeItem(BADGE_LAYOUT)
        class SpacerItem : HomeItem(SPACER_LAYOUT)
        class FooterItem : HomeItem(FOOTER_LAYOUT)
        class ActionItem : HomeItem(ACTION_LAYOUT)

        /**
         * Types 3 to 6 are visible outside the adapter, while 0 to 2 stay private in the outer
         * companion. All seven values must stay distinct for the type mapping to work.
         */
        companion object {
            internal const val ACTION_LAYOUT = 6
            internal const val BADGE_LAYOUT = 3
            internal const val FOOTER_LAYOUT = 5
            internal const val SPACER_LAYOUT = 4
        }
    }

    companion object {
        private const val SWIPE_NEXT_BUTTON_LAYOUT = 0
        private const val SWIPE_NEXT_LAYOUT = 1
        private const val SWIPE_OPTION_THREE_LAYOUT = 2
        private val diffCallback = object : DiffUtil.ItemCallback<HomeItem>() {
            // With no equals override this is reference identity, so separately created entries
            // never count as the same item.
            override fun areItemsTheSame(oldItem: HomeItem, newItem: HomeItem): Boolean =
                    oldItem == newItem

            // Contents are judged only by view type.
            override fun areContentsTheSame(oldItem: HomeItem, newItem: HomeItem): Boolean =
                    oldItem.type == newItem.type
        }
    }
}
