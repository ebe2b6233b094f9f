/*
 * Only afterTextChanged acts, once the edit is applied: it runs isValid on the whole text and, on
 * a pass, leaves the marking to CheckBoxValidation.markValid.
 */
package app.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.CheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * FieldTextWatcher with the field's check box: text that passes the check marks the field valid
 * and ticks the box; failing text is left alone until focus loss or submit.
 */
class CheckBoxTextWatcher(
    private val isValid: (CharSequence) -> Boolean,
    private val editText: TextInputEditText,
    private val isValidCheckBox: CheckBox,
    private val inputLayout: TextInputLayout
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Null text counts as failing, and a box ticked earlier stays ticked when the text later
        // fails.
        if (s != null && isValid(s)) {
            CheckBoxValidation.markValid(isValidCheckBox, inputLayout, editText)
        }
    }
}
