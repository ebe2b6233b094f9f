/*
 * A TextWatcher that re-runs the supplied check on the whole text after every edit and calls
 * TextFieldValidation.markValid on the layout and its field when the check passes.
 */
package app.util

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * While the user types, a field whose text passes the check is marked valid at once. It carries no
 * error message, so it never marks a field invalid: that is left to focus loss and submit.
 */
class FieldTextWatcher(
    private val isValid: (CharSequence) -> Boolean,
    private val editText: TextInputEditText,
    private val inputLayout: TextInputLayout
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Text that fails changes nothing here, so an error shown earlier stays until an edit
        // makes the text pass.
        if (s != null && isValid(s)) {
            TextFieldValidation.markValid(inputLayout, editText)
        }
    }
}
