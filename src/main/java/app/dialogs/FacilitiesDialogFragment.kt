/*
 * Shows a full-screen dialog that lists the tags and an optional description passed in through
 * newInstance. Both values are read lazily from the arguments bundle on first use in
 * onViewCreated. The list goes to a vertical TagAdapter, and the description either fills the
 * title view or hides it. The close icon dismisses the dialog.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.NestedListBinding
import app.cards.TagAdapter
import app.ui.extensions.setGone
import eu.ixmero.kompass.model.db_models.TagDbParcelableList

class FacilitiesDialogFragment: DialogFragment() {

  lateinit var binding: NestedListBinding

  /**
   * This is null when the fragment has no arguments or the key is missing, and the adapter then
   * receives a null list.
   */
  private val tags by lazy {
    arguments?.getParcelable<TagDbParcelableList>(Tour_Keys_List_Key)
  }

  private val description by lazy {
    arguments?.getString(Tour_Description_Key)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = NestedListBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.imageView.setOnClickListener(::onCloseClicked)

    // The window exists only once the dialog has been created, hence the safe calls. Both sides
    // are set to MATCH_PARENT so the dialog fills the screen.
    dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)

    val layoutManager = LinearLayoutManager(requireContext())
    binding.listView.layoutManager = layoutManager

    val adapter = TagAdapter()
    adapter.setItems(tags?.list)
    binding.listView.adapter = adapter

    bindDescription()
  }

  private fun bindDescription() {

    // Null and "" both hide the title view, so an empty description leaves no blank header.
    if(description.isNullOrEmpty()) {
      binding.titleView.setGone()
    }
    else {
      binding.titleView.text = description
    }
  }

  private fun onCloseClicked(view: View) {
    dismiss()
  }

  companion object {

    private const val Tour_Keys_List_Key = "Tour.Keys.List.Key"
    private const val Tour_Description_Key = "Tour.Description.Key"

    /**
     * The keys below must match those read by the lazy properties, or both values come back null.
     */
    fun newInstance(tags: TagDbParcelableList, description: String): FacilitiesDialogFragment {

      return FacilitiesDialogFragment().apply {
        arguments = Bundle().apply {
          putParcelable(Tour_Keys_List_Key, tags)
          putString(Tour_Description_Key, description)
        }
      }
    }
  }
}
