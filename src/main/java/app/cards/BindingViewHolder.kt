package app.cards

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.binding.EmptyItemBinding

/**
 * Binds a generic list row with the view.
 */
class BindingViewHolder(
    private val binding: EmptyItemBinding,
    private val context: Context
) :
    RecyclerView.ViewHolder(binding.root)
