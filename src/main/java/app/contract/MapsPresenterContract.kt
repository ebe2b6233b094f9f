/*
 * Pairs the offline maps presenter's own operations with the names the list calls. Each default
 * body hands straight on to one abstract method, so an implementer writes only the abstract ones.
 * The defaults add no logic of their own: search(title) is exactly filterMaps(title), and start()
 * is exactly onRefresh().
 */
package app.contract

import app.base.BasePresenter2

/**
 * The offline maps list's presenter (OfflineMapsPresenter) as the list (UserMapsFragment) sees it;
 * the list's names hand on to the presenter's.
 */
interface MapsPresenterContract : BasePresenter2 {
    /** Loads the stored maps, then the user's map areas of the server. */
    fun onCreate()

    fun checkMapsForMigration()

    /** Checks connectivity and the free maps' count before a download starts. */
    fun onDownloadRequested(mapId: Long, type: String)

    /**
     * Kotlin picks a deleteMap overload by the number of arguments: two reach this abstract
     * removal, and one reaches the default further down, which downloads.
     */
    fun deleteMap(id: Long, removeFromList: Boolean)

    fun renameMap(mapId: Long, newName: String)

    /** The map's region download is handed to the view. */
    fun downloadMap(mapId: Long)

    fun filterMaps(title: String)

    /** The stored maps are synced with the server. */
    fun onRefresh()

    fun start() = onRefresh()

    fun loadMaps() = onCreate()

    fun search(title: String) = filterMaps(title)

    fun startMigration() = checkMapsForMigration()

    fun removeMap(id: Long, removeFromList: Boolean) = deleteMap(id, removeFromList)

    /** The confirmed download of a map: its region is downloaded. */
    fun deleteMap(mapId: Long) = downloadMap(mapId)

    /**
     * It has the same name as the one-argument downloadMap but takes another path: with a type it
     * goes through onDownloadRequested's connectivity and free-map checks.
     */
    fun downloadMap(mapId: Long, type: String) = onDownloadRequested(mapId, type)
}
