/*
 * Keeps the button row at position 0 and, after it, one row for each StartScreenTrail found in a
 * mixed list. The view type depends on the row's class, and each created tours holder gets its own
 * inner adapter.
 */
package app.trails

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.IconRowBinding
import app.binding.LoadingListBinding
import eu.ixmero.kompass.model.StartScreenTrail

/**
 * The start screen's trails: the trail type buttons (hiking, bike), then a row of tours for each
 * trail group near the user. Without trails only the buttons show.
 */
class TrailsAdapter(
    private val context: Context,
    private val trailsListener: TrailsListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    sealed class DataModel {
        object ActivityTypesModel : DataModel()
        data class TrailToursModel(val section: StartScreenTrail) : DataModel()
    }

    /**
     * Starts with the button row alone, so the buttons show before any data arrives.
     */
    private var rows: List<DataModel> = listOf(DataModel.ActivityTypesModel)

    fun setItems(items: List<*>) {
        // Rebuilds the list from scratch with the buttons always first; for example, [trailA, 7,
        // trailB] gives three rows: buttons, trailA, trailB.
        rows = listOf(DataModel.ActivityTypesModel) + items.filterIsInstance<StartScreenTrail>().map { DataModel.TrailToursModel(it) }
        notifyDataSetChanged()
    }

    fun refresh() = notifyDataSetChanged()

    override fun getItemCount(): Int = rows.size

    /**
     * Only position 0 holds ActivityTypesModel, because both setItems and the initial list put it
     * there alone; every other position maps to the tours type.
     */
    override fun getItemViewType(position: Int): Int = if (rows[position] is DataModel.ActivityTypesModel) TYPE_ACTIVITY_TYPES else TYPE_TRAIL_TOURS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ACTIVITY_TYPES) {
            ActivityTypeViewHolder(IconRowBinding.inflate(inflater, parent, false), trailsListener)
        } else {
            TrailToursChildViewHolder(LoadingListBinding.inflate(inflater, parent, false), context,
                TrailToursChildViewHolder.TrailToursChildAdapter(context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder class created for the view type, which guarantees that a tours
        // holder's row really is a TrailToursModel for the cast below.
        when (holder) {
            is ActivityTypeViewHolder -> holder.bindButtons()
            is TrailToursChildViewHolder -> holder.bindDataModel(rows[position] as DataModel.TrailToursModel)
        }
    }

    companion object {
        private const val TYPE_ACTIVITY_TYPES = 0
        private const val TYPE_TRAIL_TOURS = 1
    }
}
