/*
 * Extension properties that give generated view-binding fields the names the map panels use. Each
 * getter returns the binding's own field on every read, so the properties hold no state, add no
 * lookup and stay in step with the binding. Several panels share one binding class, which is why
 * one field, such as card3, stands for a layer row here. Renaming an id in a layout changes the
 * generated field and breaks its alias at compile time, not at run time.
 */
package eu.ixmero.kompass.view.views

import app.binding.BottomActionBinding
import app.binding.ProfileItemBinding
import app.binding.ScrollDetailsBinding
import app.binding.SettingsFragmentBinding
import app.binding.TextGroupBinding
import app.binding.TimeRangeBinding
import app.binding.TourPlanningBinding

// The map panels name the rows of their shared bindings after what each row does.

/** The four tour styles of the planning style sheet, top to bottom. */
internal val TimeRangeBinding.hikingPlanningType get() = titleView
/**
 * The style rows map to the fields in turn: title, subtitle, value, then footer.
 */
internal val TimeRangeBinding.bikingPlanningType get() = subtitleView
internal val TimeRangeBinding.mountainBikingPlanningType get() = valueView
internal val TimeRangeBinding.raceBikingPlanningType get() = footerView

/** The "more" sheet's download row, shown only where downloads are offered. */
internal val TextGroupBinding.myMapsButton get() = thirdText

/** The planning sheet's slots: the start and end point, each empty or set. */
internal val ScrollDetailsBinding.firstPointActiveLayout get() = headerLayout
/**
 * Each slot is a pair of layouts, one for a chosen point and one for the empty state: header with
 * action for the start, body with footer for the end.
 */
internal val ScrollDetailsBinding.emptyFirstPointLayout get() = actionLayout
internal val ScrollDetailsBinding.addEndPointActiveLayout get() = bodyLayout
internal val ScrollDetailsBinding.addEndPointEmptyLayout get() = footerLayout

/** The planning panel's bottom row: cancel, save and the planning menu. */
internal val TourPlanningBinding.planningBottomLayout get() = includedBinding
/**
 * Cancel and save come from BottomActionBinding, a different class from the planning panel's own
 * binding.
 */
internal val BottomActionBinding.cancelTextView get() = textView
internal val BottomActionBinding.saveTourButton get() = actionButton

/** The location panel's rows. */
internal val ProfileItemBinding.locationImage get() = avatarImage
/**
 * All location aliases read one ProfileItemBinding, so the panel's rows, progress bars and buttons
 * come from a single inflated layout.
 */
internal val ProfileItemBinding.mainSearchResultLayout get() = cardLayout
internal val ProfileItemBinding.locationNameLayout get() = leftLayout
/**
 * Name and altitude each have their own bar, progressBar and loadingBar, so each can be shown on
 * its own.
 */
internal val ProfileItemBinding.locationNameProgressBar get() = progressBar
internal val ProfileItemBinding.altitudeTextView get() = detailText
internal val ProfileItemBinding.altitudeProgressBar get() = loadingBar
internal val ProfileItemBinding.findToursButton get() = titleText
internal val ProfileItemBinding.planningButton get() = nameText
internal val ProfileItemBinding.planningButtonsLayout get() = rightLayout
internal val ProfileItemBinding.planningStartAndFinishOptionsLayout get() = avatarLayout
/**
 * The three waypoint actions reuse the item's address, phone and price texts.
 */
internal val ProfileItemBinding.addToRouteButton get() = addressText
internal val ProfileItemBinding.startHereButton get() = phoneText
internal val ProfileItemBinding.finishHereButton get() = priceText
internal val ProfileItemBinding.deleteWaypointButton get() = iconImage

/** The layers sheet: ten map layers (row, name, selection mark), the overlays' switches. */
internal val SettingsFragmentBinding.basicMapLayerLayout get() = card1
/**
 * Card, label and icon share their number per layer: card3, label3 and icon3 all belong to the
 * OpenStreetMap layer, so adding an eleventh layer needs all three aliases.
 */
internal val SettingsFragmentBinding.winterMapLayerLayout get() = card2
internal val SettingsFragmentBinding.openStreetMapLayerLayout get() = card3
internal val SettingsFragmentBinding.hikingMapLayerLayout get() = card4
internal val SettingsFragmentBinding.satelliteMapLayerLayout get() = card5
internal val SettingsFragmentBinding.bikeMapLayerLayout get() = card6
internal val SettingsFragmentBinding.hkfBikeMapLayerLayout get() = card7
internal val SettingsFragmentBinding.swissMapLayerLayout get() = card8
internal val SettingsFragmentBinding.tfOutdoorsMapLayerLayout get() = card9
internal val SettingsFragmentBinding.tfCyclingMapLayerLayout get() = card10
internal val SettingsFragmentBinding.basicMapTextView get() = label1
internal val SettingsFragmentBinding.winterMapTextView get() = label2
internal val SettingsFragmentBinding.openStreetTextView get() = label3
internal val SettingsFragmentBinding.hikingTextView get() = label4
internal val SettingsFragmentBinding.satelliteTextView get() = label5
internal val SettingsFragmentBinding.bikingTextView get() = label6
internal val SettingsFragmentBinding.hkfBikingTextView get() = label7
internal val SettingsFragmentBinding.swissHikeTextView get() = label8
internal val SettingsFragmentBinding.tfOutdoorMapTextView get() = label9
internal val SettingsFragmentBinding.tfCyclingMapTextView get() = label10
internal val SettingsFragmentBinding.selectedBasicMapLayout get() = icon1
internal val SettingsFragmentBinding.selectedWinterMapLayout get() = icon2
internal val SettingsFragmentBinding.selectedOpenStreetMapLayout get() = icon3
internal val SettingsFragmentBinding.selectedHikingMapLayout get() = icon4
internal val SettingsFragmentBinding.selectedSatelliteMapLayout get() = icon5
internal val SettingsFragmentBinding.selectedBikingMapLayout get() = icon6
internal val SettingsFragmentBinding.hkfSelectedBikingMapLayout get() = icon7
internal val SettingsFragmentBinding.selectedSwissHikeMapLayout get() = icon8
internal val SettingsFragmentBinding.selectedTfOutdoorsMapLayout get() = icon9
internal val SettingsFragmentBinding.selectedTfCyclingMapLayout get() = icon10
/**
 * icon14 lies outside the run of layer marks, icon1 to icon10.
 */
internal val SettingsFragmentBinding.hikingImage get() = icon14
/**
 * Only the slope overlay has row, title and switch aliases; of the other switches, the bike maps
 * switch alone has a row, row2.
 */
internal val SettingsFragmentBinding.slopeLayout get() = row1
internal val SettingsFragmentBinding.slopeTextView get() = title1
internal val SettingsFragmentBinding.slopeSwitch get() = switch1
internal val SettingsFragmentBinding.livePositionSwitch get() = switch2
internal val SettingsFragmentBinding.userHikingMapsSwitch get() = switch3
internal val SettingsFragmentBinding.userBikeMapsSwitch get() = switch4
internal val SettingsFragmentBinding.bikeSwitchLayout get() = row2
