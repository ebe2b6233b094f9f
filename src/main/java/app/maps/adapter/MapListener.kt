/*
 * Implementers supply only the four abstract actions. The three row events are defaults that
 * forward to them, so overriding a row event cuts out that forwarding.
 */
package app.maps.adapter

/**
 * What the offline maps list (UserMapsFragment) does for a row of its adapter
 * (maps.UserOfflineMapsAdapter); the adapter's names hand on to the list's.
 */
interface MapListener {
    /**
     * The default onMapSelectionChanged passes isDownloaded before isDownloading, the reverse of
     * its own parameter order, and always the type "user".
     */
    fun onMapActionSelected(mapId: Long, mapName: String, isDownloaded: Boolean, isDownloading: Boolean, type: String)

    fun showMapOptions(map: DisplayableMap)

    fun showDeleteConfirmDialog(map: DisplayableMap)

    fun onMapOpened(map: DisplayableMap)

    /** The row's switch: the map's flags choose download, delete or cancel; the rows are the user's maps. */
    fun onMapSelectionChanged(mapId: Long, mapName: String, isLoading: Boolean, isChecked: Boolean, isDownloaded: Boolean) =
        onMapActionSelected(mapId, mapName, isDownloaded, isLoading, "user")

    /** The row's icon opens the map's options (rename, delete). */
    fun onDownloadRequested(map: DisplayableMap) = showMapOptions(map)

    /** The row itself shows the map on the main screen. */
    fun onDeleteRequested(map: DisplayableMap) = onMapOpened(map)
}
