/*
 * Validates text fields and mirrors each result in a companion CheckBox, which is shown and
 * checked when the input passes and shown but unchecked when it fails. Callers use the attach
 * functions once per field to wire live checks, which run on focus loss and through
 * CheckBoxTextWatcher while the user types. At submit time they call the is…Valid functions, which
 * return a Boolean and force the visual state either way. The field's own styling goes through
 * TextFieldValidation.markValid and showError, so both classes depend on those functions. Error
 * texts are read from string resources on each call.
 */
package app.util

import android.content.Context
import android.widget.CheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.ui.extensions.setVisible
import eu.ixmero.kompass.R

abstract class CheckBoxValidation {
    companion object CheckBoxValidator {
        // Validates when the field loses focus and while the user types.
        private fun bindValidation(
            isValidCheckBox: CheckBox,
            editText: TextInputEditText,
            inputLayout: TextInputLayout,
            errorMessage: String,
            isValid: (CharSequence) -> Boolean
        ) {
            // On blur, only a non-empty value that fails is flagged. An empty field or a valid one
            // leaves the checkbox and border as they were, so a blank required field shows no
            // error until submit.
            editText.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    val input = editText.text.toString()
                    if (input.isNotEmpty() && !isValid(input)) {
                        markInvalid(isValidCheckBox, inputLayout, errorMessage, editText)
                    }
                }
            }
            // Each call adds another watcher, so attaching twice to one field stacks two watchers.
            // The watcher gets the predicate, the field, the checkbox and the layout, but no error
            // message.
            editText.addTextChangedListener(
                CheckBoxTextWatcher(
                    isValid, editText, isValidCheckBox, inputLayout
                )
            )
        }


        private fun validateOnSubmit(
            isValidCheckBox: CheckBox,
            editText: TextInputEditText,
            inputLayout: TextInputLayout,
            errorMessage: String,
            isValid: (CharSequence) -> Boolean
        ): Boolean {
            // The text is not trimmed here, so a value of only spaces passes the non-empty
            // predicate. An empty string fails before the predicate is ever called.
            val input = editText.text.toString()
            return if (input.isEmpty() || !isValid(input)) {
                markInvalid(isValidCheckBox, inputLayout, errorMessage, editText)
                false
            } else {
                markValid(isValidCheckBox, inputLayout, editText)
                true
            }
        }

        fun markValid(
            isValidCheckBox: CheckBox,
            textInputLayout: TextInputLayout,
            editText: TextInputEditText
        ) {
            TextFieldValidation.markValid(textInputLayout, editText)
            isValidCheckBox.setVisible()
            // The checked state is the visible flag for the field: checked means the last check on
            // it passed.
            isValidCheckBox.isChecked = true
        }

        fun markInvalid(
            isValidCheckBox: CheckBox,
            textInputLayout: TextInputLayout,
            errorMessage: String,
            editText: TextInputEditText
        ) {
            TextFieldValidation.showError(textInputLayout, errorMessage, editText)
            isValidCheckBox.setVisible()
            // Visible but unchecked marks the last check on this field as failed.
            isValidCheckBox.isChecked = false
        }


        fun attachRequiredCheck(
            context: Context,
            isValidCheckBox: CheckBox,
            editText: TextInputEditText,
            textInputLayout: TextInputLayout
        ) {
            val errorMessage = context.getString(R.string.required_error)
            bindValidation(
                isValidCheckBox,
                editText,
                textInputLayout,
                errorMessage
            ) { input -> TextFieldValidation.isNotEmpty(input) }
        }

        fun attachEmailCheck(
            context: Context,
            isValidCheckBox: CheckBox,
            editText: TextInputEditText,
            textInputLayout: TextInputLayout
        ) {
            val errorMessage = context.getString(R.string.email_error)
            bindValidation(
                isValidCheckBox,
                editText,
                textInputLayout,
                errorMessage
            ) { input -> TextFieldValidation.isValidEmail(input) }
        }

        fun attachNameCheck(
            context: Context,
            isValidCheckBox: CheckBox,
            editText: TextInputEditText,
            textInputLayout: TextInputLayout
        ) {
            // This uses the same predicate as attachRequiredCheck; only the error message shown on
            // failure differs.
            val errorMessage = context.getString(R.string.name_error)
            bindValidation(
                isValidCheckBox,
                editText,
                textInputLayout,
                errorMessage
            ) { input -> TextFieldValidation.isNotEmpty(input) }
        }

        fun isRequiredValid(
            context: Context,
            isValidCheckBox: CheckBox,
            editText: TextInputEditText,
            textInputLayout: TextInputLayout
        ): Boolean {
            val errorMessage = context.getString(R.string.required_error)
            // For example, "" fails, shows the required-field error and returns false, while "Ann"
            // checks the box and returns true.
            return validateOnSubmit(
                isValidCheckBox,
                editText,
                textInputLayout,
                errorMessage
            ) { input -> TextFieldValidation.isNotEmpty(input) }
        }

        fun isEmailValid(
            context: Context,
            isValidCheckBox: CheckBox,
            editText: TextInputEditText,
            textInputLayout: TextInputLayout
        ): Boolean {
            val errorMessage = context.getString(R.string.email_error)
            return validateOnSubmit(
                isValidCheckBox,
                editText,
                textInputLayout,
                errorMessage
            ) { input -> TextFieldValidation.isValidEmail(input) }
        }

        fun isNameValid(
            context: Context,
            isValidCheckBox: CheckBox,
            editText: TextInputEditText,
            textInputLayout: TextInputLayout
        ): Boolean {
            val errorMessage = context.getString(R.string.name_error)
            // This is the same test as isRequiredValid, reported with the name error text instead.
            return validateOnSubmit(
                isValidCheckBox,
                editText,
                textInputLayout,
                errorMessage
            ) { input -> TextFieldValidation.isNotEmpty(input) }
        }
    }
}
