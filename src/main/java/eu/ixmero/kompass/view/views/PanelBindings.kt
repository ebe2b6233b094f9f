package eu.ixmero.kompass.view.views

import app.binding.TextGroupBinding
import app.binding.TimeRangeBinding

// The map panels name the rows of their shared bindings after what each row does.

/** The four tour styles of the planning style sheet, top to bottom. */
internal val TimeRangeBinding.hikingPlanningType get() = titleView
internal val TimeRangeBinding.bikingPlanningType get() = subtitleView
internal val TimeRangeBinding.mountainBikingPlanningType get() = valueView
internal val TimeRangeBinding.raceBikingPlanningType get() = footerView

/** The "more" sheet's download row, shown only where downloads are offered. */
internal val TextGroupBinding.myMapsButton get() = thirdText
