/*
 * Reacts to connectivity checks. checkConnectivity stores and broadcasts the network state only
 * when it differs from the last stored value. On Wi-Fi it also runs the pending work: starting an
 * upload when tours or tour photos are pending, and starting the offline map migration. The
 * migration is guarded by the repository's started and finished flags. It marks itself started
 * before reading the user's offline maps, finishes at once when there are none, and otherwise
 * hands regions that have download bounds to IntentLauncher.
 */
package app.service;

import app.storage.AppPreferences;
import app.storage.Preferences;

import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.IntentLauncher;

import app.repository.MapRepository;
import app.repository.UserRepository;

import app.events.InternetStatusEvent;

import org.greenrobot.eventbus.EventBus;

import app.logging.Logger;

import android.content.Context;

import eu.ixmero.kompass.model.OfflineRegionModel;
import eu.ixmero.kompass.model.db_models.OfflineMapDb;
import eu.ixmero.kompass.model.db_models.UserDb;

import java.util.HashMap;
import java.util.List;

 public class ConnectivityService {


    UserRepository repository;
    MapRepository offlineMapStore;
    Preferences prefs;

    public ConnectivityService(UserRepository repository, MapRepository offlineMapStore, AppPreferences prefs) {
        this.repository = repository;
        this.offlineMapStore = offlineMapStore;
        this.prefs = prefs;
    }

    private void runPendingTasks(Context context) {
        uploadToursOnWifi(context);
        startMapMigration(context);
    }

    private void saveAndBroadcastInternetStatus(boolean isNetworkAvailable) {
        // For example, stored true and new true posts nothing. Stored true and new false stores
        // false and posts InternetStatusEvent(false).
        if (prefs.getLastConnectivityStatus() != isNetworkAvailable) {
            Logger.info("ConnectivityService: saveAndBroadcastInternetStatus");
            prefs.setLastConnectivityStatus(isNetworkAvailable);
            EventBus.getDefault()
                    .post(new InternetStatusEvent(isNetworkAvailable));
        }
    }

    private void downloadOfflineMaps(List<OfflineMapDb> offlineMaps, Context context) {
        HashMap downloadRegions = new HashMap<>();

        for (OfflineMapDb offlineMapDb : offlineMaps) {
            // Maps with empty download bounds are skipped. If every map is skipped, no download
            // starts and the migration stays marked as started without being finished.
            if (!app.util.AppUtils.isListEmpty(offlineMapDb.getLatLngBoundsForDownload())) {
                OfflineRegionModel offlineRegion = new OfflineRegionModel(
                        offlineMapDb.getId(),
                        offlineMapDb.getName(),
                        "Trailmap"
                );
                downloadRegions.put(offlineRegion, offlineMapDb.getLatLngBoundsForDownload());
            }
        }

        if (!downloadRegions.isEmpty()) {
            IntentLauncher.startMapMigration(downloadRegions, context);
        }
    }


    public void startMapMigration(Context context) {
        UserDb user = repository.getUser();
        // Without a user, there are no offline maps to look up, and the flags are left untouched.
        if (user == null) {
            return;
        }

        //Make sure offline map download is not already started
        if (!offlineMapStore.isMapMigrationStarted() &&
                !offlineMapStore.isMapMigrationFinished()) {
            // The started flag is set before the maps are read, so a repeated call does not start
            // a second migration.
            offlineMapStore.setMapMigrationStarted(true);

            List<OfflineMapDb> offlineMaps = offlineMapStore.getOfflineMaps(user.getId());
            if (offlineMaps.isEmpty()) {
                offlineMapStore.finishMapMigration();
            } else {
                Logger.info("ConnectivityService: startMapMigration");
                downloadOfflineMaps(offlineMaps, context);
            }

        }
    }

    void checkConnectivity(Context context) {
        saveAndBroadcastInternetStatus(DeviceUtils.isNetworkAvailable(context));
        if (DeviceUtils.isWifiConnected(context)) {
            // Pending work runs only on Wi-Fi. Other connections update just the stored status.
            runPendingTasks(context);
        }
    }

    public void uploadToursOnWifi(Context context) {
        // The upload starts only for a logged-in user who has pending tours or pending tour
        // photos.
        if (repository != null
                && repository.isLoggedIn()) {
            boolean hasToursOrPois = !AppUtils.isListEmpty(repository.getPendingTours())
                    || repository.hasPendingTourPhotos();
            if (hasToursOrPois) {
                Logger.info("ConnectivityService: upload tours on Wifi");
                IntentLauncher.startNewEvlaRix(context);
            }
        }
    }

}
