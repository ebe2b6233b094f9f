/*
 * Two abstract callbacks, each given the map's id and name, plus sheet-side names that forward to
 * them.
 */
package app.dialog

/**
 * The host of a map's options sheet (UserMapOptionsBottomSheet); the sheet's names hand on to the
 * host's.
 */
interface MapDialogListener {
    fun onRenameRequested(mapId: Long, mapName: String)

    fun onMapDeleteRequested(mapId: Long, mapName: String)

    /**
     * Saving from the sheet is a rename: saveMap goes to onRenameRequested.
     */
    fun saveMap(mapId: Long, mapName: String) = onRenameRequested(mapId, mapName)

    fun deleteMap(mapId: Long, mapName: String) = onMapDeleteRequested(mapId, mapName)
}

typealias UserMapOptionsBottomSheetInterface = MapDialogListener
