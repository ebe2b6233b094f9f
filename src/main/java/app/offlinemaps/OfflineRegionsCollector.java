/*
 * Turns the Mapbox offline region list into an OfflineMapsWrapper for the user's stored maps.
 * OfflineMapRepository creates it with the local map records and an Rx emitter and passes it to
 * listOfflineRegions. onList sorts the regions into downloaded and in progress, converts them to
 * models, builds a list of ids and starts repository.offlineMapStore.fetchOfflineMaps with it.
 * ModelSyncCallback then reads this object's package-visible fields and emits the wrapper on the
 * main thread. A failed listing ends the stream with ReadingOfflineRegionsException instead.
 */
package app.offlinemaps;

import app.util.AppUtils;

import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;

import eu.ixmero.kompass.exceptions.ReadingOfflineRegionsException;
import eu.ixmero.kompass.model.OfflineMapsWrapper;
import eu.ixmero.kompass.model.OfflineRegionModel;
import eu.ixmero.kompass.model.db_models.OfflineMapDb;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class OfflineRegionsCollector implements OfflineManager.ListOfflineRegionsCallback {

    final ObservableEmitter emitter;
    final OfflineMapRepository repository;
    final List offlineMaps;
    final String userId;
    /**
     * Created empty here and filled in two stages: the regions in onList, then the ids and models
     * in ModelSyncCallback.
     */
    OfflineMapsWrapper mapsWrapper;
    /**
     * Both model lists are set only in onList, and ModelSyncCallback reads them after that.
     */
    List inProgressModels;
    List downloadedModels;
    private List<OfflineRegion> downloadedRegions;
    private List<OfflineRegion> inProgressRegions;

    OfflineRegionsCollector(OfflineMapRepository repository, List offlineMaps, String userId, ObservableEmitter emitter) {
        this.repository = repository;
        this.offlineMaps = offlineMaps;
        this.userId = userId;
        this.emitter = emitter;
        downloadedRegions = new ArrayList<>();
        inProgressRegions = new ArrayList<>();
        mapsWrapper = new OfflineMapsWrapper();
    }

    @Override
    public void onError(String error) {
        emitter.onError(new ReadingOfflineRegionsException());
    }

    @Override
    public void onList(OfflineRegion[] offlineRegions) {
        // Sorts each region by the first stored map with its id into downloaded or in progress
        for (final OfflineRegion item : offlineRegions) {
            final OfflineRegionModel regionModel = OfflineRegionModel.getModel(item.getMetadata());
            if (regionModel == null) {
                continue;
            }
            for (final Object o : offlineMaps) {
                final OfflineMapDb offlineMap = (OfflineMapDb) o;
                // A region joins a list only when a local record has its id, and the break keeps
                // it from being added twice when ids repeat; a region with no local record is left
                // out of the wrapper.
                if (offlineMap.getId() != regionModel.getId()) {
                    continue;
                }
                if (offlineMap.isDownloaded()) {
                    downloadedRegions.add(item);
                } else {
                    inProgressRegions.add(item);
                }
                break;
            }
        }
        mapsWrapper.setDownloadedMaps(downloadedRegions);
        mapsWrapper.setMapsInProgress(inProgressRegions);

        // Sized for the regions found; regions whose metadata no longer parses are skipped again
        // below.
        downloadedModels = new ArrayList<>(downloadedRegions.size());
        inProgressModels = new ArrayList<>(inProgressRegions.size());

        // mapIds starts as every local map's id; below, each listed region's id is added if
        // missing and then removed when a local record carries it.
        List mapIds = new ArrayList<>();
        if (!AppUtils.isListEmpty(offlineMaps)) {
            for (Object offlineMap : offlineMaps) {
                final OfflineMapDb mapDb = (OfflineMapDb) offlineMap;
                mapIds.add(mapDb.getId());
            }
        }

        for (final OfflineRegion item : downloadedRegions) {
            final OfflineRegionModel regionModel = OfflineRegionModel.getModel(item.getMetadata());
            if (regionModel == null) {
                continue;
            }
            downloadedModels.add(regionModel);
            if (!AppUtils.isListEmpty(offlineMaps)) {
                if (!mapIds.contains(regionModel.getId())) {
                    mapIds.add(regionModel.getId());
                }
                for (Object offlineMap : offlineMaps) {
                    final OfflineMapDb mapDb = (OfflineMapDb) offlineMap;
                    if (mapDb.getId() == regionModel.getId()) {
                        mapIds.remove(regionModel.getId());
                    }
                }
            }
        }

        for (final OfflineRegion item : inProgressRegions) {
            final OfflineRegionModel regionModel = OfflineRegionModel.getModel(item.getMetadata());
            if (regionModel == null) {
                continue;
            }
            inProgressModels.add(regionModel);
            if (!AppUtils.isListEmpty(offlineMaps)) {
                if (!mapIds.contains(regionModel.getId())) {
                    mapIds.add(regionModel.getId());
                }
                for (Object offlineMap : offlineMaps) {
                    final OfflineMapDb mapDb = (OfflineMapDb) offlineMap;
                    if (mapDb.getId() == regionModel.getId()) {
                        mapIds.remove(regionModel.getId());
                    }
                }
            }
        }

        // The fetch runs on the io scheduler and its result is handled on the main thread, where
        // ModelSyncCallback completes the wrapper and emits it.
        repository.offlineMapStore.fetchOfflineMaps(mapIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSyncCallback(this));
    }
}
