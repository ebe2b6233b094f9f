package app.cards

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One intro slide: its picture and its title.
 */
internal class IconTextItem(@DrawableRes val iconRes: Int, @StringRes val titleRes: Int)
