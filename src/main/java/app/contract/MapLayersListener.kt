/*
 * The map implements the abstract members; the sheet's names are defaults that forward to them,
 * and three of the switches report back with a Boolean.
 */
package app.contract

import app.dialog.MapStyleSettings

/**
 * The map behind the layers sheet (MapLayersBottomSheet): its style and overlays. The sheet calls
 * the overlays by their own names (setSlopeLayerEnabled, setLivePositionEnabled,
 * setUserHikingMapsDisplayed, setUserBikeMapsDisplayed, getMapStyleSettings), which hand on to the
 * map's.
 */
interface MapLayersListener {
    fun selectedMapStyle(): MapStyleSettings

    fun setSlopeVisible(visible: Boolean): Boolean

    fun setLiveServicesVisible(showingTours: Boolean)

    fun toggleOverlay(enabled: Boolean): Boolean

    fun applySearchFilter(filterDomains: Boolean): Boolean

    fun onLoginRequired()

    fun isSlopeLayerAvailable(): Boolean

    fun onLockedLayerClicked()

    /** A free layer, applied at once. */
    fun setMapLayer(layer: String)

    /** A pro layer: applied (true) or refused with the pro gate (false). */
    fun canSelectMapLayer(layer: String): Boolean

    fun onMapLayerSelected()

    /**
     * The return type admits null, but this default never returns it, since selectedMapStyle is
     * non-null; an override may.
     */
    fun getMapStyleSettings(): MapStyleSettings? = selectedMapStyle()

    fun setSlopeLayerEnabled(enabled: Boolean): Boolean = setSlopeVisible(enabled)

    /**
     * The live-position switch arrives in setLiveServicesVisible's showingTours parameter.
     */
    fun setLivePositionEnabled(enabled: Boolean) = setLiveServicesVisible(enabled)

    fun setUserHikingMapsDisplayed(displayed: Boolean): Boolean = toggleOverlay(displayed)

    /**
     * Bike maps go through applySearchFilter, so the result is that method's Boolean.
     */
    fun setUserBikeMapsDisplayed(displayed: Boolean): Boolean = applySearchFilter(displayed)
}
