/*
 * Gathers, in one object, a user's offline regions sorted into groups: finished regions, regions
 * still downloading, the models of each of those groups, and the ids of maps whose download never
 * started. Every field is null until its setter runs. Each setter keeps the caller's list itself
 * rather than a copy, so later changes to that list show through the getter.
 */
package eu.ixmero.kompass.model;

import com.mapbox.mapboxsdk.offline.OfflineRegion;

import java.util.List;

/**
 * A user's offline maps as the map SDK holds them: the regions downloaded and still downloading,
 * their models, and the ids of stored maps whose download never started.
 */
public class OfflineMapsWrapper {

    private List<OfflineRegion> downloadedMaps;

    private List<OfflineRegion> mapsInProgress;

    /**
     * Raw list, like the two below: its elements are not typed here, so readers cast what they
     * take out.
     */
    private List offlineModels;

    private List offlineModelsInProgress;

    private List mapsNotInitialized;

    public List<OfflineRegion> getDownloadedMaps() {
        return downloadedMaps;
    }

    public void setDownloadedMaps(List<OfflineRegion> downloadedMaps) {
        this.downloadedMaps = downloadedMaps;
    }

    public List<OfflineRegion> getMapsInProgress() {
        return mapsInProgress;
    }

    public void setMapsInProgress(List<OfflineRegion> mapsInProgress) {
        this.mapsInProgress = mapsInProgress;
    }

    public List getOfflineModels() {
        return offlineModels;
    }

    public void setOfflineModels(List offlineModels) {
        this.offlineModels = offlineModels;
    }

    public List getOfflineModelsInProgress() {
        return offlineModelsInProgress;
    }

    public void setOfflineModelsInProgress(List offlineModelsInProgress) {
        this.offlineModelsInProgress = offlineModelsInProgress;
    }

    public List getMapsNotInitialized() {
        return mapsNotInitialized;
    }

    public void setMapsNotInitialized(List mapsNotInitialized) {
        this.mapsNotInitialized = mapsNotInitialized;
    }
}
