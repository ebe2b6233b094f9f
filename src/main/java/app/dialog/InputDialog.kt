package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.binding.InputDialogBinding
import app.ui.extensions.setGone
import app.ui.extensions.setVisible

/**
 * A dialog with an optional title, message and text input, a confirm button and an optional
 * cancel button. A resource id of 0 leaves that part out. Screens subclass it inline and override
 * onConfirm; by default both buttons close the dialog.
 */
open class InputDialog @JvmOverloads constructor(
    context: Context?,
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    @StringRes confirmRes: Int,
    @StringRes cancelRes: Int,
    private val hasInput: Boolean,
    @ColorRes backgroundColorRes: Int = 0
) {
    val binding: InputDialogBinding
    private val dialog: AlertDialog

    init {
        val dialogContext = requireNotNull(context) { "InputDialog needs a context" }
        binding = InputDialogBinding.inflate(LayoutInflater.from(dialogContext), null, false)
        dialog = AlertDialog.Builder(dialogContext).setView(binding.root).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setOnDismissListener { onDismiss() }
        if (backgroundColorRes != 0) {
            binding.root.setBackgroundColor(ContextCompat.getColor(dialogContext, backgroundColorRes))
        }

        setText(binding.titleText, titleRes)
        if (messageRes != 0) {
            val message = TextView(dialogContext)
            message.setText(messageRes)
            binding.contentLayout.addView(message)
        }
        if (hasInput) binding.inputLayout.setVisible() else binding.inputLayout.setGone()
        setText(binding.confirmButton, confirmRes)
        setText(binding.cancelButton, cancelRes)
        binding.saveButton.setGone()

        binding.confirmButton.setOnClickListener { onConfirm(inputValue()) }
        binding.cancelButton.setOnClickListener { onCancel() }
        binding.closeButton.setOnClickListener { onCancel() }
    }

    private fun setText(view: TextView, @StringRes textRes: Int) {
        if (textRes == 0) {
            view.setGone()
        } else {
            view.setText(textRes)
            view.setVisible()
        }
    }

    private fun inputValue(): String = if (hasInput) binding.inputField.text?.toString() ?: "" else ""

    /**
     * Called with the typed text (empty without an input field) when the confirm button is
     * tapped.
     */
    open fun onConfirm(inputValue: String) {
        close()
    }

    open fun onCancel() {
        close()
    }

    /**
     * Called whenever the dialog goes away, by a button or otherwise.
     */
    open fun onDismiss() {
    }

    fun setInputHint(@StringRes hintRes: Int) {
        binding.inputLayout.hint = binding.root.context.getString(hintRes)
    }

    /**
     * Adds a view to the dialog's content at the given position.
     */
    fun addView(view: View, index: Int) {
        binding.contentLayout.addView(view, minOf(index, binding.contentLayout.childCount))
    }

    fun setCancelable(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
    }

    fun show() {
        dialog.show()
    }

    fun close() {
        dialog.dismiss()
    }

    fun dismiss() = close()

    val isShowing: Boolean
        get() = dialog.isShowing
}
