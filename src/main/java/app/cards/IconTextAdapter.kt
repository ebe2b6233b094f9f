/*
 * Shows a fixed set of four icon and title rows, inflated from icon_text_layout. FeatureFlags
 * picks between two icon sets when the adapter is built. The flag is checked again on every bind
 * to decide whether the title is rewritten.
 */
package app.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.config.FeatureFlags
import app.util.AppUtils.colorFirstWord

internal class IconTextAdapter(private val context: Context) : RecyclerView.Adapter<IconTextAdapter.IconTextHolder>() {
    /**
     * Both branches share the same titles and order and differ only in drawables. The choice is
     * made once per adapter instance.
     */
    private val items: Array<IconTextItem> = if (FeatureFlags.isEnabled()) {
        arrayOf(
                IconTextItem(R.drawable.health_freedom_icon,
                        R.string.stop_auditing),
                IconTextItem(R.drawable.backup_icon, R.string.protect_data),
                IconTextItem(R.drawable.circle_slash_icon, R.string.stop_spam),
                IconTextItem(R.drawable.vpn_icon, R.string.privacy_freedom))
    } else {
        arrayOf(
                IconTextItem(R.drawable.health_freedom_icon_mv1,
                        R.string.stop_auditing),
                IconTextItem(R.drawable.backup_icon_mv1, R.string.protect_data),
                IconTextItem(R.drawable.circle_slash_icon_mv1,
                        R.string.stop_spam),
                IconTextItem(R.drawable.vpn_icon_mv1, R.string.privacy_freedom))
    }

    internal class IconTextHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView
        val title: TextView

        init {
            // requireViewById throws if the layout lacks either id, so a layout change fails when
            // the holder is created.
            icon = view.requireViewById(R.id.icon)
            title = view.requireViewById(R.id.title)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): IconTextHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.icon_text_layout, parent,
                false)
        return IconTextHolder(view)
    }

    override fun onBindViewHolder(holder: IconTextHolder,
                                  position: Int) {
        // With the flag on, the title string goes through colorFirstWord and is set as spannable
        // text. With it off, the title keeps whatever the layout supplies and only the icon is
        // set.
        if (FeatureFlags.isEnabled()) {
            val titleText = context.resources.getText(items[position].titleRes) as String
            holder.title.setText(colorFirstWord(titleText, context), TextView.BufferType.SPANNABLE)
        }
        holder.icon.setImageResource(items[position].iconRes)
    }

    override fun getItemCount(): Int = items.size
}
