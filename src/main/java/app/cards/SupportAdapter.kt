/*
 * Shows one contact support row whose controls depend on FeatureFlags. The init block puts a
 * single ContactItem in the list. Because ensurePlaceholder is private and called only there, the
 * list never changes afterwards. onCreateViewHolder inflates ContactSupportBinding for that type,
 * and onBindViewHolder calls bind on the holder.
 */
package app.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContactSupportBinding
import app.config.FeatureFlags
import app.util.AppConstants.HelpLinks
import app.util.IntentLauncher
import app.ui.extensions.setGone

/**
 * [RecyclerView.Adapter] showing the contact support item
 *
 */
internal class SupportAdapter :
        ListAdapter<SupportAdapter.SupportItem, RecyclerView.ViewHolder>(diffCallback) {
    private var items: MutableList<SupportItem> = mutableListOf()

    init {
        ensurePlaceholder()
    }

    private fun ensurePlaceholder() {
        if (items.isEmpty()) {
            items = mutableListOf()
            with(items) {
                add(SupportItem.ContactItem())
            }
            submitList(items.toList())
        }
    }

    override fun getItemViewType(position: Int): Int = getItem(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The only accepted view type is TYPE_CONTACT; anything else throws
            // IllegalArgumentException.
            ContactSupportHolder.TYPE_CONTACT -> {

                val binding = ContactSupportBinding.inflate(LayoutInflater.from(parent.context),
                        parent, false)
                ContactSupportHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContactSupportHolder)
            holder.bind()
    }

    internal sealed class SupportItem(val type: Int) {
        class ContactItem : SupportItem(ContactSupportHolder.TYPE_CONTACT)
    }

    class ContactSupportHolder(
            private val binding: ContactSupportBinding) :
            RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // With the flag on, the button opens the help link. With it off, the button and title
            // are both hidden and no listener is set.
            if (FeatureFlags.isEnabled()) {
                binding.contactSupportButton.setOnClickListener { onContactClick() }
            } else {
                binding.contactSupportButton.setGone()
                binding.contactTitle.setGone()
            }
        }

        private fun onContactClick() {
            // The button's own context launches the link, so the holder needs no context passed
            // in.
            IntentLauncher.openWebLink(binding.contactSupportButton.context, HelpLinks.getAccountUrl())
        }

        companion object {
            internal const val TYPE_CONTACT = 1
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<SupportItem>() {
            // Both checks always return true, so any two entries count as the same unchanged item
            // and a resubmitted list causes no rebind.
            override fun areItemsTheSame(oldItem: SupportItem, newItem: SupportItem): Boolean =
                    true

            override fun areContentsTheSame(oldItem: SupportItem, newItem: SupportItem): Boolean =
                    true
        }
    }
}
