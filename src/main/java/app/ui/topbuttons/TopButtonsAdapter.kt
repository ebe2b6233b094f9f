/*
 * Feeds a single top-button row to a RecyclerView through ListAdapter diffing: the list always
 * holds exactly one TopSectionModel, created with the ad hidden in init and replaced by
 * setAdVisible. Each change is submitted through CollectionUtils.copyList, and the diff callback
 * treats the row as the same item while its ad flag decides whether it is rebound. View type 0 is
 * the only one created, as a TopButtonsViewHolder bound from the model.
 */
package app.ui.topbuttons

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.InfoBinding
import app.util.CollectionUtils

class TopButtonsAdapter(
        private val context: Context,
        private val startScreenTopButtonsCallback: SearchListener)
    : ListAdapter<TopButtonsAdapter.SectionModel, RecyclerView.ViewHolder>(TopButtonsAdapter.DIFF_CALLBACK) {

    private lateinit var mainList: ArrayList<SectionModel>

    init {

        val items = ArrayList<SectionModel>()
        items.add(SectionModel.TopSectionModel(false))
        setItems(items)
    }

    private fun setItems(items: ArrayList<SectionModel>) {

        this.mainList = ArrayList()
        this.mainList.addAll(items)

        // ListAdapter skips a submission that is the same instance as its current list, so
        // mainList itself is not handed over, and later edits to it reach the adapter only through
        // a new submitList call.
        super.submitList(CollectionUtils.copyList(this.mainList))
    }

    fun setAdVisible(isVisible: Boolean) {

        // Replaces index 0 rather than changing it in place; since areItemsTheSame matches on
        // viewType, switching isAdVisible from false to true updates the existing row instead of
        // inserting a new one.
        this.mainList[0] = SectionModel.TopSectionModel(isVisible)
        super.submitList(CollectionUtils.copyList(mainList))
    }

    override fun getItemViewType(position: Int): Int {
        return currentList[position].viewType
    }

    abstract class SectionModel private constructor(
            internal val viewType: Int
    ) {
        data class TopSectionModel(val isAdVisible: Boolean) : SectionModel(0)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is TopButtonsViewHolder) {
            holder.bind(getItem(position) as SectionModel.TopSectionModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val binding = InfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return TopButtonsViewHolder(binding, this.context, this.startScreenTopButtonsCallback)
            }

            else -> throw IllegalArgumentException("Invalid type")
        }
    }

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SectionModel>() {
            override fun areItemsTheSame(oldItem: SectionModel, newItem: SectionModel): Boolean {
                return oldItem.viewType == newItem.viewType
            }

            override fun areContentsTheSame(oldItem: SectionModel, newItem: SectionModel): Boolean {
                // NOTE: if you use equals, your object must properly override Object#equals()
                // Incorrectly returning false here will result in too many animations.
                return oldItem == newItem
            }
        }
    }
}
