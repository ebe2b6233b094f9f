package app.ui.extensions

import android.content.res.ColorStateList
import android.widget.CheckBox
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import eu.ixmero.kompass.R

// The difficulty filter's check boxes: a checked box takes its difficulty's colour (box and label),
// an unchecked one the plain text colour again. The tour filter checks easy with styleCheckBoxNormal,
// medium with styleCheckBoxDisabled and difficult with styleCheckBoxChecked.

fun CheckBox.styleCheckBoxNormal() = styleCheckBox(R.color.difficulty_easy)

fun CheckBox.styleCheckBoxDisabled() = styleCheckBox(R.color.difficulty_medium)

fun CheckBox.styleCheckBoxChecked() = styleCheckBox(R.color.difficulty_hard)

fun CheckBox.resetCheckBoxStyle() = styleCheckBox(R.color.colorOnSurfaceVariant)

private fun CheckBox.styleCheckBox(@ColorRes color: Int) {
    val colorValue = ContextCompat.getColor(context, color)
    CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(colorValue))
    setTextColor(colorValue)
}
