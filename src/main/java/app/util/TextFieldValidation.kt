/*
 * Validates Material text fields and styles them by the result. A failed check sets the layout's
 * error text and gives the edit text an orange border. A passed check clears the error, makes the
 * edit text white and moves a green border onto the layout. Fields are wired once with the attach
 * functions, which check on focus loss and through FieldTextWatcher while typing. They are checked
 * again at submit with the is…Valid functions, which return the result. The predicates and the two
 * styling functions are public and are also called by CheckBoxValidation.
 */
package app.util

import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import eu.ixmero.kompass.R

abstract class TextFieldValidation {
    companion object Validator {

        // Validates when the field loses focus and while the user types.
        private fun bindValidation(
            editText: TextInputEditText,
            inputLayout: TextInputLayout,
            errorMessage: String,
            isValid: (CharSequence) -> Boolean
        ) {
            // This blur handler only raises an error for non-empty text that fails the check and
            // never clears one.
            editText.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    val input = editText.text.toString()
                    if (input.isNotEmpty() && !isValid(input)) {
                        showError(inputLayout, errorMessage, editText)
                    }
                }
            }
            editText.addTextChangedListener(
                FieldTextWatcher(
                    isValid,
                    editText,
                    inputLayout
                )
            )
        }


        private fun validateOnSubmit(
            editText: TextInputEditText,
            inputLayout: TextInputLayout,
            errorMessage: String,
            isValid: (CharSequence) -> Boolean
        ): Boolean {
            // The text is trimmed before testing, so "   " becomes empty and fails, and the
            // predicate only sees text without outer spaces.
            val input = editText.text.toString().trim()
            return if (input.isEmpty() || !isValid(input)) {
                showError(inputLayout, errorMessage, editText)
                false
            } else {
                markValid(inputLayout, editText)
                true
            }
        }

        fun markValid(textInputLayout: TextInputLayout, editText: TextInputEditText) {
            // Turning the error display off removes the error text. The edit text then gets a
            // plain white background and the border moves to the layout, which is the reverse of
            // showError.
            textInputLayout.isErrorEnabled = false
            textInputLayout.error = null
            editText.setBackgroundColor(
                ContextCompat.getColor(
                    editText.context,
                    R.color.white
                )
            )
            textInputLayout.background =
                ContextCompat.getDrawable(
                    textInputLayout.context,
                    R.drawable.border_green
                )
        }

        fun fieldsMatch(newField: CharSequence, confirmedField: CharSequence): Boolean {
            // The == operator calls equals, so two Strings match only when their characters are
            // identical, case included.
            return newField == confirmedField
        }

        fun isValidEmail(email: CharSequence?): Boolean {
            val trimmed = email?.trim() ?: return false
            return !TextUtils.isEmpty(trimmed) &&
                    Patterns.EMAIL_ADDRESS.matcher(trimmed).matches()
        }

        fun isNotEmpty(field: CharSequence): Boolean {
            return field.isNotEmpty()
        }

        fun hasMinLength(field: CharSequence?): Boolean {
            // The Int length is compared with a Float value. A 5-character field fails, a
            // 6-character field passes, and null fails.
            return field != null && field.length >= 6f
        }

        fun attachRequiredCheck(
            context: Context,
            editText: TextInputEditText,
            textInputLayout: TextInputLayout
        ) {
            val errorMessage = context.getString(R.string.required_error)
            bindValidation(
                editText,
                textInputLayout,
                errorMessage
            ) { input -> isNotEmpty(input) }
        }


        fun attachEmailCheck(
            context: Context,
            editText: TextInputEditText,
            textInputLayout: TextInputLayout
        ) {
            val errorMessage = context.getString(R.string.email_error)
            bindValidation(
                editText,
                textInputLayout,
                errorMessage
            ) { input -> isValidEmail(input) }
        }

        fun showError(
            textInputLayout: TextInputLayout,
            errorMessage: String,
            editText: TextInputEditText
        ) {
            // Setting a non-null error also turns the error display back on after markValid has
            // switched it off.
            textInputLayout.error = errorMessage
            editText.background =
                ContextCompat.getDrawable(editText.context, R.drawable.border_orange)
            textInputLayout.setBackgroundColor(
                ContextCompat.getColor(
                    editText.context,
                    R.color.white
                )
            )
        }

        fun isRequiredValid(
            context: Context,
            editText: TextInputEditText,
            textInputLayout: TextInputLayout
        ): Boolean {
            // The message is looked up before validating because validateOnSubmit needs it in case
            // the field fails.
            val errorMessage = context.getString(R.string.required_error)
            return validateOnSubmit(
                editText,
                textInputLayout,
                errorMessage
            ) { input -> isNotEmpty(input) }
        }

        fun isEmailValid(
            context: Context,
            editText: TextInputEditText,
            textInputLayout: TextInputLayout
        ): Boolean {
            val errorMessage = context.getString(R.string.email_error)
            return validateOnSubmit(
                editText,
                textInputLayout,
                errorMessage
            ) { input -> isValidEmail(input) }
        }

    }
}
