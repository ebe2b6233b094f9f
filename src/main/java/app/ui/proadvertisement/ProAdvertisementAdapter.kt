/*
 * Shows either no row or one row. The visible field sets getItemCount to 0 or 1, and setVisible
 * reports the change to RecyclerView as an insertion or removal at position 0.
 */
package app.ui.proadvertisement

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProAdBinding
import app.ui.extensions.setVisible
import app.util.IntentLauncher
import eu.ixmero.kompass.R

/**
 * The start screen's "go pro" row: there only while visible; its button opens the subscription.
 */
class ProAdvertisementAdapter(private val context: Context) :
    RecyclerView.Adapter<ProAdvertisementAdapter.ProAdViewHolder>() {

    private var visible = false

    fun setVisible(visible: Boolean) {
        // A call that repeats the current value does nothing. Reporting the insertion twice while
        // the count stays 1 would put RecyclerView out of step with the adapter.
        if (this.visible != visible) {
            this.visible = visible
            if (visible) notifyItemInserted(0) else notifyItemRemoved(0)
        }
    }

    override fun getItemCount(): Int = if (visible) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProAdViewHolder =
        ProAdViewHolder(ProAdBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.pro_ad, parent, false)))

    override fun onBindViewHolder(holder: ProAdViewHolder, position: Int) = holder.bind()

    inner class ProAdViewHolder(private val binding: ProAdBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            binding.upgradeButton.setVisible()
            // The subscription screen opens with the adapter's context.
            binding.upgradeButton.setOnClickListener { IntentLauncher.navigator.openUpgrade(context) }
        }
    }
}
