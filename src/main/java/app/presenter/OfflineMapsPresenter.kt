/*
 * Loads offline maps from a local database into display items, then fetches the user's maps
 * remotely and, once that succeeds, reloads the database list and posts the result to the attached
 * MapsView. The raw database list is kept in offlineDbMaps and the display list in mapItems.
 * Download, rename and delete requests look maps up by id in offlineDbMaps and return early while
 * it is still null, that is, before the first database load has delivered. Rename and delete then
 * rebuild mapItems and post it again. Download checks connectivity and pro status, and for non-pro
 * users asks a counter interactor whether the map limit is reached before starting.
 */
package app.presenter

import app.base.BasePresenter
import app.base.BaseView
import app.contract.MapsPresenterContract
import app.maps.adapter.DisplayableMap
import app.interactor.InteractorCallback
import app.interactor.OfflineMapsObserver
import app.repository.MapRepository
import app.repository.UserRepository
import app.remote.ErrorMessageResolver
import app.usecase.GetOfflineMapsInteractor
import app.usecase.GetUserMapsInteractor
import app.util.AppUtils
import app.util.AppUtils.formatDate
import app.util.DeviceUtils
import app.contract.MapsView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mapbox.mapboxsdk.offline.OfflineRegion
import eu.ixmero.kompass.model.GeneralProductMapResponse
import eu.ixmero.kompass.model.MapCount
import eu.ixmero.kompass.model.OfflineRegionModel
import eu.ixmero.kompass.model.UserMapsData
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import javax.inject.Inject
import offlinemap.DeleteMapFromMapBoxInteractor
import offlinemap.GetOfflineMapsDbInteractor
import offlinemap.GetRedownloadedMapsCount
import offlinemap.GetUserOfflineMaps
import offlinemap.OfflineRegionMapsUseCase
import offlinemap.SendNewMapNameToServerInteractor

class OfflineMapsPresenter : BasePresenter<MapsView>(), MapsPresenterContract {
    @Inject
    lateinit var mapRepository: MapRepository

    @Inject
    lateinit var getOfflineMapsDbInteractor: GetOfflineMapsDbInteractor

    @Inject
    lateinit var offlineMapsNotMigratedInteractor: GetUserOfflineMaps

    @Inject
    lateinit var getMapsForMigrationInteractor: OfflineRegionMapsUseCase

    @Inject
    lateinit var getOfflineMapsInteractor: GetOfflineMapsInteractor

    @Inject
    lateinit var getUserMapsInteractor: GetUserMapsInteractor

    @Inject
    lateinit var deleteMapFromMapBoxInteractor: DeleteMapFromMapBoxInteractor

    @Inject
    lateinit var sendNewMapNameToServerInteractor: SendNewMapNameToServerInteractor

    @Inject
    lateinit var getRedownloadedMapsCount: GetRedownloadedMapsCount

    @Inject
    lateinit var networkErrorHandler: ErrorMessageResolver

    /** The connectivity and the pro status the downloads are checked against. */
    private val appManager: UserRepository
        get() = userRepository

    /**
     * Full, unfiltered list last shown; filterMaps reads it, while rename, delete and database
     * loads replace it.
     */
    private var mapItems: MutableList<DisplayableMap> = ArrayList()
    /**
     * Stays null until the first database emission, so id lookups in the request methods do
     * nothing before then.
     */
    private var offlineDbMaps: List<OfflineMapDb>? = null

    /**
     * Starts the load chain: database maps first, then user maps, then the database maps again.
     */
    override fun onCreate() {
        loadOfflineMaps()
    }

    private fun refreshUserMapsView() {
        postToView { view -> refreshUserMapsOnView(view) }
    }

    /**
     * Clears the view's user maps first, because loadUserMaps repopulates the list from scratch
     * through loadOfflineDbMaps and updateMapItems.
     */
    private fun refreshUserMapsOnView(view: MapsView) {
        view.clearUserMaps()
        loadUserMaps()
    }

    /**
     * Empty database: clear and reload user maps, which ends in a fresh database read. Non-empty:
     * show the local maps at once, then fetch user maps, so the list is shown twice, before and
     * after the remote fetch.
     */
    private fun loadOfflineMaps() {
        getOfflineMapsDbInteractor.execute(object : OfflineMapsObserver<List<OfflineMapDb>>() {
            override fun onNext(offlineDbMaps: List<OfflineMapDb>) {
                super.onNext(offlineDbMaps)

                // If there are no offline DB maps, refresh the user maps UI; otherwise, apply offline maps first, then load the user maps
                if (offlineDbMaps.isEmpty()) {
                    refreshUserMapsView()
                } else {
                    updateMapItems(offlineDbMaps)
                    loadUserMaps()
                }
            }
        }, null)
    }

    private fun showEmptyMaps(view: MapsView) {
        view.showEmptyState()
    }

    private fun showDownloadRegion(
        offlineDb: OfflineMapDb,
        offlineRegion: OfflineRegionModel,
        view: MapsView
    ) {
        view.downloadRegion(offlineDb.latLngBoundsForDownload, offlineRegion)
    }

    /**
     * Reloads the database without triggering another user-map fetch, which keeps the loadUserMaps
     * success path from looping back into itself.
     */
    private fun loadOfflineDbMaps() {
        getOfflineMapsDbInteractor.execute(object : OfflineMapsObserver<List<OfflineMapDb>>() {

            override fun onNext(offlineDbMaps: List<OfflineMapDb>) {
                super.onNext(offlineDbMaps)

                updateMapItems(offlineDbMaps)
            }
        }, null)
    }

    /**
     * Stores the raw list before branching, so id lookups work even when it is empty. An empty
     * list shows the empty state but leaves mapItems as it was.
     */
    private fun updateMapItems(offLineMaps: List<OfflineMapDb>) {
        offlineDbMaps = offLineMaps
        if (offLineMaps.isEmpty()) {
            postToView { showEmptyMaps(it) }
        } else {
            // A null description, type, overlay or image URL becomes an empty string; mapArea is
            // shown through toString and createdAt through formatDate.
            val offlineMaps = offLineMaps.map { item ->
                DisplayableMap(
                    item.description ?: "",
                    item.type ?: "",
                    item.overlay ?: "",
                    item.id,
                    item.name,
                    item.mapArea.toString(),
                    item.mapMemory,
                    formatDate(item.createdAt),
                    item.staticMapImageUrl ?: "",
                    item.isDownloaded,
                    item.isMapBoxDownloadInitiated
                )
            }
            mapItems = offlineMaps.toMutableList()
            postToView { it.showMaps(mapItems) }
        }
    }

    private fun showMapsNotFound(view: MapsView) {
        view.showMapsNotFound()
    }

    private fun showConnectionRequired(view: MapsView) {
        view.showConnectionError()
    }

    private fun startMapDownload(map: OfflineMapDb, view: MapsView) {
        view.startDownload(true, map.id)
    }

    private fun showMapCountForFreeUsers(view: MapsView, mapId: Long, mapsCounter: MapCount) {
        view.updateMapsCounter(mapId)
        view.showMapCount(mapsCounter)
    }

    private fun showAllMaps(mapItems: ArrayList<DisplayableMap>, view: MapsView) {
        view.showMaps(mapItems)
    }

    private fun showFilteredMaps(items: List<DisplayableMap>, view: MapsView) {
        view.showMaps(items)
    }

    private fun startDownloadForFreeUsers(map: OfflineMapDb, view: MapsView) {
        view.startDownload(true, map.id)
    }

    /**
     * An empty result is reported through the repository rather than the view; otherwise the
     * regions, keyed by string, go to the view.
     */
    override fun checkMapsForMigration() {
        mapRepository.setLoading(true)
        getMapsForMigrationInteractor.execute(object : OfflineMapsObserver<HashMap<String, OfflineRegion>>() {

            override fun onNext(offlineMapsNotMigrated: HashMap<String, OfflineRegion>) {
                super.onNext(offlineMapsNotMigrated)

                if (offlineMapsNotMigrated.isEmpty()) {
                    mapRepository.showNoMaps()
                } else {
                    postToView { it.showOfflineMaps(offlineMapsNotMigrated) }
                }
            }
        }, null)
    }

    /**
     * Returns silently before the first database load. An unknown id or empty mapBounds shows "not
     * found". Connectivity is checked before pro status, so an offline pro user still gets the
     * connection error.
     */
    override fun onDownloadRequested(mapId: Long, type: String) {
        val maps = offlineDbMaps ?: return
        val map = maps.firstOrNull { it.id == mapId }
        if (map != null && !AppUtils.isListEmpty(map.mapBounds)) {
            if (!appManager.isOnline()) {
                postToView { showConnectionRequired(it) }
                return
            }

            if (appManager.isPremium()) {
                postToView { startMapDownload(map, it) }
            } else {
                // Non-pro path, for example: if DeviceUtils reports the counter as reached, the
                // view updates that map's counter and shows the count; otherwise the download
                // starts. The count is queried per map type.
                getRedownloadedMapsCount.execute(object : InteractorCallback<MapCount>() {
                    override fun onSuccess(mapsCounter: MapCount) {
                        super.onSuccess(mapsCounter)
                        if (DeviceUtils.isMapCountReached(mapsCounter)) {
                            postToView { showMapCountForFreeUsers(it, mapId, mapsCounter) }
                        } else
                            postToView { startDownloadForFreeUsers(map, it) }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        postToView { it.showErrorMessage(networkErrorHandler.getErrorMessage(e)) }
                    }

                },
                    GetRedownloadedMapsCount.params(type))
            }
        } else {
            postToView { showMapsNotFound(it) }
        }
    }

    /**
     * The repository update runs only for a known id, but MapBox deletion is requested for any id
     * once offlineDbMaps is loaded. The display list is pruned later, in DeleteMapCallback.
     */
    override fun deleteMap(id: Long, removeFromList: Boolean) {
        val maps = offlineDbMaps ?: return

        val map = maps.firstOrNull { it.id == id }
        map?.let { mapRepository.updateDownloadState(map, removeFromList) }
        deleteMapFromMapBoxInteractor.execute(
            DeleteMapCallback(removeFromList, this, id),
            DeleteMapFromMapBoxInteractor.params(id)
        )
    }

    /**
     * Shows the prompt only when unmigrated regions exist, the repository has no offline maps and
     * migration is not marked done. It calls the captured view directly, not through postToView.
     */
    fun attachViewAndCheckMigration(view: MapsView?) {
        super.attachView(view)
        offlineMapsNotMigratedInteractor.execute(object : OfflineMapsObserver<List<OfflineRegion>>() {
            override fun onNext(offlineMapsNotMigrated: List<OfflineRegion>) {
                super.onNext(offlineMapsNotMigrated)

                if (offlineMapsNotMigrated.isNotEmpty() && !mapRepository.hasOfflineMaps() && !mapRepository.isMigrationDone()) {
                    view?.showMigrationPrompt()
                }
            }
        }, null)
    }

    override fun attachView(view: BaseView?) {
        // The cast throws ClassCastException for a non-null view that is not a MapsView.
        attachViewAndCheckMigration(view as MapsView?)
    }

    /**
     * The response body is not used; success only triggers a database reload, which does the
     * actual display.
     */
    fun loadUserMaps() {
        getUserMapsInteractor.execute(object : InteractorCallback<UserMapsData>() {

            override fun onSuccess(userMapsResponse: UserMapsData) {
                super.onSuccess(userMapsResponse)

                loadOfflineDbMaps()
            }

            override fun onError(e: Throwable) {
                super.onError(e)

                // Loading is hidden on every error, but the error itself is shown only when it is
                // not a network error.
                postToView {
                    it.hideLoading()
                    if (!DeviceUtils.isNetworkError(e)) {
                        it.showError(e)
                    }
                }
            }
        }, null)
    }

    override fun renameMap(mapId: Long, newName: String) {
        val mapsFromDb = offlineDbMaps ?: return
        // An unknown id or an unloaded list ends the call without feedback.
        val item = mapsFromDb.firstOrNull { mapId == it.id } ?: return

        // When the unique name equals the current name, no request is sent.
        val mapNameToSave = AppUtils.uniqueOfflineMapName(mapsFromDb, item, newName)
        if (mapNameToSave == item.name)
            return

        // The database item is renamed before the server call, so the params built from item carry
        // the new name, and the change stays even if the call fails.
        item.name = mapNameToSave

        sendNewMapNameToServerInteractor.execute(object : OfflineMapsObserver<GeneralProductMapResponse>() {
            override fun onNext(response: GeneralProductMapResponse) {
                super.onNext(response)

                // Only the display entry matching mapId is renamed in place; the others are copied
                // unchanged.
                val extractedMaps = ArrayList<DisplayableMap>()
                mapItems.forEach { map ->
                    if (map.id == mapId) {
                        map.name = newName

                        extractedMaps.add(map)
                    } else {
                        extractedMaps.add(map)
                    }
                }

                // distinct drops entries that compare equal before the list is posted.
                mapItems = extractedMaps.distinct().toMutableList()
                postToView { it.showMaps(mapItems) }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                postToView { it.showErrorMessage(networkErrorHandler.getErrorMessage(e)) }
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }, SendNewMapNameToServerInteractor.params(item))
    }

    override fun downloadMap(mapId: Long) {
        val mapsFromDb = offlineDbMaps ?: return
        // Throws NoSuchElementException when no map has this id
        val item = mapsFromDb.first { it.id == mapId }
        // Nothing happens when the download bounds are empty. Otherwise the item is flagged as
        // initiated before the view is asked to start the region download.
        if (!AppUtils.isListEmpty(item.latLngBoundsForDownload)) {
            item.isMapBoxDownloadInitiated = true
            val offlineRegion = OfflineRegionModel(
                item.id,
                item.name, "Mapsuite"
            )
            postToView { showDownloadRegion(item, offlineRegion, it) }
        }
    }

    /**
     * Case-insensitive prefix match on the name: "al" keeps "Alps" but not "Valley". Results go
     * into a new list, so mapItems stays the unfiltered source.
     */
    override fun filterMaps(title: String) {
        if (title.isNotEmpty()) {
            val result = ArrayList<DisplayableMap>()
            mapItems.forEach {
                if (it.name.startsWith(
                        title, true
                    )
                ) result.add(it)
            }

            val filteredMaps = result.toMutableList()
            postToView { showFilteredMaps(filteredMaps, it) }

        } else {
            // Copies mapItems, so the view gets a separate list rather than the presenter's own.
            val allMaps = ArrayList<DisplayableMap>()
            allMaps.addAll(mapItems)
            postToView { showAllMaps(allMaps, it) }
        }
    }

    override fun onRefresh() {
        mapRepository.refreshMaps()
    }

    /**
     * Disposes the database, offline and user-map interactors when the presenter is destroyed.
     */
    override fun onDestroy() {
        getOfflineMapsDbInteractor.dispose()
        getOfflineMapsInteractor.dispose()
        getUserMapsInteractor.dispose()
        getUserMapsInteractor.dispose()
    }

    /**
     * Carries the request's id and removeFromList flag into the asynchronous deletion result.
     */
    private inner class DeleteMapCallback(
        private val removeFromList: Boolean,
        private val presenter: OfflineMapsPresenter,
        private val mapId: Long
    ) : OfflineMapsObserver<Boolean>() {

        /**
         * The Boolean result is not inspected; any emission prunes the list when removeFromList is
         * set. When the flag is false, the list and the view are left untouched.
         */
        override fun onNext(result: Boolean) {
            super.onNext(result)

            if (removeFromList) {
                val extractedMaps = ArrayList<DisplayableMap>()
                mapItems.forEach { if (it.id != mapId) extractedMaps.add(it) }
                mapItems = extractedMaps.distinct().toMutableList()
                postToView {
                    it.showMaps(
                        presenter.mapItems
                    )
                }
            }
        }

        /**
         * Failures are only recorded in Crashlytics; the view is not told, and mapItems keeps the
         * map.
         */
        override fun onError(e: Throwable) {
            super.onError(e)

            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
