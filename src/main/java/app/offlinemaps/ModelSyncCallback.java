/*
 * Last step of loading the user's maps: when the store's fetch succeeds, it fills the collector's
 * wrapper with the ids from getOfflineMapIds and the collected downloaded and in-progress models,
 * then emits the wrapper; the Boolean result is not read.
 */
package app.offlinemaps;

import java.util.List;

import app.interactor.InteractorCallback;

class ModelSyncCallback extends InteractorCallback<Boolean> {

    final OfflineRegionsCollector collector;

    ModelSyncCallback(OfflineRegionsCollector collector) {
        this.collector = collector;
    }

    @Override
    public void onSuccess(final Boolean data) {
        syncOfflineModels(data);
    }

    public void syncOfflineModels(Boolean data) {
        final List mapIds = collector.repository.offlineMapStore.getOfflineMapIds(collector.userId);
        collector.mapsWrapper.setMapsNotInitialized(mapIds);
        collector.mapsWrapper.setOfflineModels(collector.downloadedModels);
        collector.mapsWrapper.setOfflineModelsInProgress(collector.inProgressModels);
        collector.emitter.onNext(collector.mapsWrapper);
    }


}
