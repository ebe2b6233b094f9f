/*
 * Shows a dialog with two account actions. Each button opens a login-related screen through the
 * shared IntentLauncher navigator and then dismisses, while the badge image is made visible and
 * acts as a close control. It takes no arguments: onCreateView inflates the binding and
 * onViewCreated wires it.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.ActionPanelBinding2
import app.ui.extensions.setVisible
import app.util.IntentLauncher

class PurchaseOptionsDialog : DialogFragment() {

    lateinit var binding: ActionPanelBinding2

    companion object {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ActionPanelBinding2.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            setVisible(badgeImage)

            badgeImage.setOnClickListener { dismiss() }

            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // The screen is opened from the dialog's context before dismissing, because
            // requireContext needs the fragment still attached.
            secondaryButton.setOnClickListener {
                IntentLauncher.navigator.openLoginRequired(requireContext())
                dismiss()
            }

            primaryButton.setOnClickListener {
                IntentLauncher.navigator.openRegistrationLoginRequired(requireContext())
                dismiss()
            }
        }
    }
}
