/*
 * Shows a dialog built from a static layout whose only behaviour is that tapping the icon
 * dismisses it. Its window is set to full width with a height that fits the content.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.fragment.app.DialogFragment
import app.binding.ImageItemBinding3

class InfoBottomSheet: DialogFragment() {

    lateinit var binding: ImageItemBinding3

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ImageItemBinding3.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.icon.setOnClickListener(this::onCloseClicked)

        // WRAP_CONTENT keeps the height to what the layout needs, while MATCH_PARENT stretches the
        // width across the screen.
        dialog?.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    companion object
}
