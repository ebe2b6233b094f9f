package app.ui.notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardItemBinding2
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.SystemNotification

/**
 * The operators' notifications on the start screen, each with its title, message and a close
 * button. A notification closed stays away for as long as the screen lives, also when the list
 * comes again (from the cache, then from the server).
 */
class NotificationsAdapter(private val context: Context) :
    RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder>() {

    private val dismissedIds = HashSet<String?>()
    private var notifications: MutableList<SystemNotification> = ArrayList()

    fun setItems(items: List<*>) {
        notifications = items.filterIsInstance<SystemNotification>().filterNot { it.id in dismissedIds }.toMutableList()
        notifyDataSetChanged()
    }

    private fun dismiss(notification: SystemNotification) {
        dismissedIds.add(notification.id)
        val position = notifications.indexOf(notification)
        if (position >= 0) {
            notifications.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun getItemCount(): Int = notifications.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder =
        NotificationViewHolder(CardItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) = holder.bind(notifications[position])

    inner class NotificationViewHolder(private val binding: CardItemBinding2) : RecyclerView.ViewHolder(binding.root) {

        fun bind(notification: SystemNotification) {
            binding.nameText.text = notification.title
            binding.descriptionText.text = notification.message
            binding.arrowImage.setImageResource(R.drawable.ic_close_button)
            binding.arrowImage.contentDescription = context.getString(R.string.close)
            binding.arrowImage.setOnClickListener { dismiss(notification) }
        }
    }
}
