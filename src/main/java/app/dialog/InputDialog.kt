/*
 * Builds its view and an AlertDialog once in the constructor, then fills or hides each part from
 * the resource ids and hasInput. Button taps feed chains of open callbacks whose defaults end in
 * close. Any dismissal reaches onDismiss through the dismiss listener. Several later methods are
 * the same method under two names.
 */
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
    private var hasInput: Boolean,
    @ColorRes backgroundColorRes: Int = 0
) {
    val binding: InputDialogBinding
    private val dialog: AlertDialog
    /**
     * Declared before the init block so that its null initializer runs first. If it came after, it
     * would reset the view that setMessage creates during init, and a later setMessage would add a
     * second TextView.
     */
    private var messageView: TextView? = null

    init {
        // A null context fails here with IllegalArgumentException, before anything is inflated.
        val dialogContext = requireNotNull(context) { "InputDialog needs a context" }
        binding = InputDialogBinding.inflate(LayoutInflater.from(dialogContext), null, false)
        dialog = AlertDialog.Builder(dialogContext).setView(binding.root).create()
        // A transparent window background removes the platform's dialog frame, so only the
        // inflated layout's own background shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Set once on the AlertDialog, so onDismiss also runs after close(), a back press or an
        // outside tap.
        dialog.setOnDismissListener { onDismiss() }
        if (backgroundColorRes != 0) {
            binding.root.setBackgroundColor(ContextCompat.getColor(dialogContext, backgroundColorRes))
        }

        setText(binding.titleText, titleRes)
        if (messageRes != 0) {
            setMessage(dialogContext.getString(messageRes))
        }
        if (hasInput) binding.inputLayout.setVisible() else binding.inputLayout.setGone()
        setText(binding.confirmButton, confirmRes)
        setText(binding.cancelButton, cancelRes)
        // The save button in this layout is always hidden; only confirm, cancel and close act.
        binding.saveButton.setGone()

        // The input is read at tap time, so whatever was typed or set by setInputText before the
        // tap is what reaches onConfirm.
        binding.confirmButton.setOnClickListener { onConfirm(inputValue()) }
        binding.cancelButton.setOnClickListener { onCancel() }
        // The close and cancel buttons both end in onCancel, so overriding onCancel covers both.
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

    /**
     * Without an input field this is always the empty string, even if setInputText put text into
     * the hidden field.
     */
    private fun inputValue(): String = if (hasInput) binding.inputField.text?.toString() ?: "" else ""

    /**
     * Called with the typed text (empty without an input field) when the confirm button is
     * tapped. Screens override it under one of the names below; each hands on to the next, and the
     * last closes the dialog.
     */
    open fun onConfirm(inputValue: String) = onPositiveClick(inputValue)

    open fun onPositiveClick(inputValue: String) = onPositiveButtonClicked(inputValue)

    open fun onPositiveButtonClicked(inputValue: String) = onInputConfirmed(inputValue)

    open fun onInputConfirmed(inputValue: String) = onInputConfirm(inputValue)

    open fun onInputConfirm(inputValue: String) = onInputSubmitted(inputValue)

    open fun onInputSubmitted(inputValue: String) = onInputEntered(inputValue)

    open fun onInputEntered(inputValue: String) {
        close()
    }

    /**
     * The cancel chain is shorter: onCancel hands to onNegativeButtonClicked, whose default closes
     * the dialog.
     */
    open fun onCancel() = onNegativeButtonClicked()

    open fun onNegativeButtonClicked() {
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

    fun setTitle(title: String?) {
        // A null title clears the text but still shows the view, unlike a 0 resource in the
        // constructor, which hides it.
        binding.titleText.text = title
        binding.titleText.setVisible()
    }

    /**
     * Shows the message above the input, or replaces the one shown.
     */
    fun setMessage(message: String?) {
        val view = messageView ?: TextView(binding.root.context).also {
            binding.contentLayout.addView(it, 0)
            messageView = it
        }
        view.text = message
    }

    fun setInputEnabled() {
        // Setting hasInput as well makes inputValue read the field from now on.
        hasInput = true
        binding.inputLayout.setVisible()
        binding.inputField.isEnabled = true
    }

    fun setInputText(text: String?) {
        binding.inputField.setText(text)
        binding.inputField.setSelection(binding.inputField.length())
    }

    fun requestInputFocus() {
        binding.inputField.requestFocus()
    }

    /**
     * Adds a view to the dialog's content at the given position.
     */
    fun addView(view: View, index: Int) {
        // An index past the end is clamped to the child count, so addView(v, 10) on three children
        // appends at position 3. Index 0 places the view above the message.
        binding.contentLayout.addView(view, minOf(index, binding.contentLayout.childCount))
    }

    fun addContentView(view: View, index: Int) = addView(view, index)

    fun setCancelable(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
    }

    fun setDialogCancelable(cancelable: Boolean) = setCancelable(cancelable)

    fun show() {
        dialog.show()
    }

    fun showDialog() = show()

    fun close() {
        dialog.dismiss()
    }

    fun dismiss() = close()

    fun dismissDialog() = close()

    val isShowing: Boolean
        get() = dialog.isShowing
}
