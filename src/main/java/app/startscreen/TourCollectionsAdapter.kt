/*
 * Keeps only the StartScreenToursCollection entries of a mixed list, wraps each in a data model
 * and shows one row holder per group. Every created holder gets its own inner card adapter, and
 * all of them share the context, the image headers and the tap callback.
 */
package app.startscreen

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.LoadingListBinding
import com.bumptech.glide.load.model.LazyHeaders
import eu.ixmero.kompass.model.StartScreenTour
import eu.ixmero.kompass.model.StartScreenToursCollection

/**
 * The start screen's tour collections: a titled row of collection cards for each group; a tap on
 * a card goes to the callback.
 */
class TourCollectionsAdapter(
    private val context: Context,
    private val lazyHeaders: LazyHeaders,
    private val callback: StartScreenTourCollectionViewHolder.StartScreenTourClickCallback
) : RecyclerView.Adapter<StartScreenTourCollectionViewHolder>() {

    sealed class StartScreenDataModel {
        data class StartScreenTourDataModel(val collection: StartScreenToursCollection) : StartScreenDataModel()
    }

    private var rows: List<StartScreenDataModel.StartScreenTourDataModel> = emptyList()

    fun setItems(items: List<*>) {
        // Entries of any other type, nulls included, are dropped silently; for example,
        // [collectionA, "x", null, collectionB] gives two rows.
        rows = items.filterIsInstance<StartScreenToursCollection>().map { StartScreenDataModel.StartScreenTourDataModel(it) }
        // Redraws every row, since the new list is not diffed against the old one.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    /**
     * A fresh inner adapter is made for each created holder, so holders never share one and a
     * recycled holder keeps its own.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StartScreenTourCollectionViewHolder =
        StartScreenTourCollectionViewHolder(
            LoadingListBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            context,
            StartScreenTourCollectionViewHolder.StartScreenTourCollectionAdapter(context, lazyHeaders, callback),
            lazyHeaders
        )

    override fun onBindViewHolder(holder: StartScreenTourCollectionViewHolder, position: Int) = holder.bindData(rows[position])
}

/**
 * The collections of a group; none when the server sent none.
 */
val StartScreenToursCollection.startScreenTours: List<StartScreenTour>
    get() = tourCollection.orEmpty()
