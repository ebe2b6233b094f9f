/*
 * Shows a plain alert with a title, the scan instructions and an OK button.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import eu.ixmero.kompass.R

/**
 * How to scan the code of a map or guide.
 */
class ScanInstructionsDialog : DialogFragment() {

    /**
     * Built in onCreateDialog so the fragment manager recreates it after a configuration change.
     * The null listener means OK only closes it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.scan_instruction_title)
            .setMessage(R.string.scan_instructions_message)
            .setPositiveButton(R.string.dialog_button_ok, null)
            .create()
}
