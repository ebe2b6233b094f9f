/*
 * Handles a delete request for one stored map. Given the Mapbox offline region list, it deletes
 * every region whose metadata parses to a model with mapId and reports through the Rx emitter. A
 * failed listing emits false. A finished listing emits true once the matching deletes have been
 * requested, before their own callbacks arrive.
 */
package app.offlinemaps;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;

import eu.ixmero.kompass.model.OfflineRegionModel;
import io.reactivex.ObservableEmitter;
import timber.log.Timber;

class DeleteRegionCallback implements OfflineManager.ListOfflineRegionsCallback {
    final ObservableEmitter emitter;
    final long mapId;

    DeleteRegionCallback(OfflineMapRepository repository, long mapId, ObservableEmitter emitter) {
        this.mapId = mapId;
        this.emitter = emitter;
    }

    @Override
    public void onError(String error) {
        emitter.onNext(false);
    }

    @Override
    public void onList(OfflineRegion[] offlineRegions) {
        // Regions with unreadable metadata or another id are skipped, and several regions with the
        // same id are all deleted.
        for (final OfflineRegion region : offlineRegions) {
            final OfflineRegionModel model = OfflineRegionModel.getModel(region.getMetadata());
            if (model == null) {
                continue;
            }
            if (model.getId() != mapId) {
                continue;
            }

            Timber.d("MAP NAME for delete: %s", model.getName());
            region.delete(new OfflineRegion.OfflineRegionDeleteCallback() {
                @Override
                public void onDelete() {
                    Timber.d("Deleted map: %s", model.getName());
                }

                @Override
                public void onError(String error) {
                    // A failed delete is only reported to Crashlytics and does not change the true
                    // that is emitted.
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(error));
                }
            });
        }
        emitter.onNext(true);
    }
}
