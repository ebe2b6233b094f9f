/*
 * Extends the shared tour view with the collection screen's own hooks, then points the shared ones
 * at them, so BaseTourPresenter can drive this screen through TourDetailsView's names. Three
 * shared hooks have empty bodies, so the presenter's calls to them change nothing here. showTours
 * makes two calls in a fixed order: the tours first, then the end of loading.
 */
package app.contract;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import eu.ixmero.kompass.model.DownloadState;
import eu.ixmero.kompass.model.FetchingToursModel;
import eu.ixmero.kompass.model.OfflineRegionModel;

/**
 * A tour collection's screen (GeneralTourActivity) as its presenter (TourPresenter, on
 * BaseTourPresenter) sees it. The base presenter's names hand on to the screen's.
 */
public interface TourCollectionView extends TourDetailsView {

    void onToursFetched(FetchingToursModel tours);

    void onTourCollectionLoaded();

    void onTourLikeUpdated(boolean isLiked, String tourId);

    void onTourDownloadStateChanged(DownloadState downloadState, String tourId);

    void onOfflineRegionRequested(boolean confirmed, LatLngBounds bounds, OfflineRegionModel region, String tourId, boolean confirmOnMobile);

    default void showTours(FetchingToursModel tours) {
        onToursFetched(tours);
        // Runs after onToursFetched, so the screen already holds the tours when loading is marked
        // as finished.
        onTourCollectionLoaded();
    }

    @Override
    default void updateLikeState(boolean isLiked, String tourId) {
        onTourLikeUpdated(isLiked, tourId);
    }

    @Override
    default void setDownloadState(DownloadState downloadState, String tourId) {
        onTourDownloadStateChanged(downloadState, tourId);
    }

    @Override
    default void startOfflineRegion(boolean offline, LatLngBounds bounds, OfflineRegionModel region, String tourId, boolean toLike) {
        // The arguments pass on in order: offline lands in confirmed, and toLike lands in
        // confirmOnMobile.
        onOfflineRegionRequested(offline, bounds, region, tourId, toLike);
    }

    /**
     * The collection's screen shows no save steps and deletes no tour; its rows show each tour's
     * download state as it changes.
     */
    @Override
    default void showTourSavedStep(int step) {
    }

    @Override
    default void onTourRemoved() {
    }

    @Override
    default void resetDownloadState() {
    }
}
