/*
 * Shows DisplayableGpxFile entries as a single-choice radio list in a RecyclerView. Callers assign
 * items, and the adapter keeps the one chosen row index in selectedPosition. Clicking a row stores
 * that row's position and redraws every row, so only the chosen row's radio button stays checked.
 */
package app.di.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.GpxItemBinding

class GpxFileAdapter : RecyclerView.Adapter<GpxFileAdapter.ItemViewHolder>() {
    var items: List<DisplayableGpxFile> = emptyList()
    /**
     * Index of the chosen row; -1 matches no position, so no button is checked until a row is
     * clicked.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(GpxItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    inner class ItemViewHolder(private val binding: GpxItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(gridItem: DisplayableGpxFile, position: Int) {

            // Binding sets the radio state from selectedPosition instead of from the item, so
            // recycled views always reflect the current choice.
            binding.radioButton.setChecked(position == selectedPosition)
            binding.radioButton.text = gridItem.fileName
            binding.root.setOnClickListener { view ->
                binding.radioButton.setChecked(true)
                // The full redraw unchecks the row chosen before; the check skips that redraw when
                // the already chosen row is clicked again.
                if (selectedPosition != position) {
                    selectedPosition = position
                    notifyDataSetChanged()
                }
            }
        }

    }
}
