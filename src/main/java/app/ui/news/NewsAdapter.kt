/*
 * Shows news cards on the start screen. setItems keeps only the StartScreenNews elements of the
 * list it is given and redraws every card. Each holder reads the adapter's context and
 * lazyHeaders, so it must stay an inner class.
 */
package app.ui.news

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardItemBinding2
import app.ui.extensions.loadImage
import app.ui.extensions.setGone
import app.util.IntentLauncher
import com.bumptech.glide.load.model.LazyHeaders
import eu.ixmero.kompass.model.StartScreenNews

/**
 * The start screen's news: a card each (image, title, subtitle); a tap opens the news' page.
 */
class NewsAdapter(
    private val context: Context,
    private val lazyHeaders: LazyHeaders
) : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {

    private var news: List<StartScreenNews> = emptyList()

    fun setItems(items: List<*>) {
        // Other element types and nulls are dropped. For example, three news items and one other
        // item give three cards.
        news = items.filterIsInstance<StartScreenNews>()
        // The whole list is replaced, so every row is redrawn rather than diffed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = news.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder =
        NewsViewHolder(CardItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) = holder.bind(news[position])

    inner class NewsViewHolder(private val binding: CardItemBinding2) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: StartScreenNews) {
            binding.avatarImage.loadImage(item.imageUrl, lazyHeaders)
            binding.nameText.text = item.title
            binding.descriptionText.text = item.subtitle
            // NotificationsAdapter uses this card's arrow as a close button; news cards hide it.
            binding.arrowImage.setGone()
            // The listener is set again on every bind, so a recycled card opens the URL of the
            // item it now shows.
            binding.root.setOnClickListener { IntentLauncher.navigator.openUrl(context, item.url) }
        }
    }
}
