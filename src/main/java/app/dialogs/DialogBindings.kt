/*
 * Gives the generic fields of shared binding classes names that fit each sheet. Every property
 * only reads the underlying field, so both names reach the same widget, and being internal they
 * are visible only inside this module.
 */
package app.dialogs

import app.binding.CardBinding
import app.binding.InfoRowBinding
import app.binding.InfoRowBinding4
import app.binding.ItemTextBinding
import app.binding.SummaryBinding

// The planning and navigation sheets name the rows of their shared bindings after what each does.

/** Start/end point sheet: its last row removes the point. */
internal val SummaryBinding.removePointOption get() = titleView

/** Planning "more" sheet: its first row reverses the route. */
internal val InfoRowBinding.reverseRouteButton get() = subtitleView

/** Routing options sheet: the titles of the family, all-ways and smooth options. */
internal val CardBinding.familyTitle get() = statusLabel
/**
 * The all-ways title lives in chipLabel and the smooth title in detailLabel.
 */
internal val CardBinding.expertTitle get() = chipLabel
internal val CardBinding.smoothTitle get() = detailLabel

/** Navigation "more" sheet: tour details and stop navigation. */
internal val ItemTextBinding.tourDetailsButton get() = subtitleView
internal val ItemTextBinding.stopNavigationButton get() = typeView

/** Route start sheet: the two options and cancel. */
internal val InfoRowBinding4.firstLabel get() = titleText
internal val InfoRowBinding4.secondLabel get() = subtitleText
internal val InfoRowBinding4.countText get() = valueText
