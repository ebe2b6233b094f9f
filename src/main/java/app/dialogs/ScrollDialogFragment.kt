/*
 * Shows a scrolling panel in a dialog stretched to fill the screen, with an image that closes it.
 * No host callback is involved, and closing simply dismisses.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.ScrollPanelBinding

class ScrollDialogFragment : DialogFragment() {

    companion object {}

    lateinit var binding: ScrollPanelBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScrollPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.image.setOnClickListener(::onCloseClicked)
        // Stretches the dialog window to match its parent in both directions; the window exists
        // only once the dialog has been created, hence the safe calls.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun onCloseClicked(view : View) {
        dismiss()
    }

}
