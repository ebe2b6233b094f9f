package app.dialog

/**
 * Stores all map style settings in a single object.
 */
data class MapStyleSettings(
    val mapLayerType: String,
    val isSlopeChecked: Boolean,
    val isLivePosition: Boolean,
    val areUserHikingMapsDisplayed: Boolean,
    val areUserBikeMapsDisplayed: Boolean,
) {
    /** The map's style, as the map's menus read it. */
    fun getStyleName(): String = mapLayerType
}
