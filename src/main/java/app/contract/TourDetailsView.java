/*
 * The view that BaseTourPresenter drives for every tour screen: the like state, the save steps,
 * removal and the download state of each tour's map. Two defaults route to base view calls,
 * showNetworkError and onMapCount, which this interface does not declare.
 */
package app.contract;

import app.base.BaseView;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import eu.ixmero.kompass.model.DownloadState;
import eu.ixmero.kompass.model.MapCount;
import eu.ixmero.kompass.model.OfflineRegionModel;

/**
 * A tour screen as BaseTourPresenter (TourDetailsPresenter2) sees it. Each screen's own view
 * interface hands these on to the names its screen implements.
 */
public interface TourDetailsView extends BaseView {
    void updateLikeState(boolean isLiked, String tourId);

    void showTourSavedStep(int step);

    void onTourRemoved();

    void setDownloadState(DownloadState downloadState, String tourId);

    void resetDownloadState();

    /**
     * The tour's map area is ready to download; offline is true when it may start at once.
     */
    void startOfflineRegion(boolean offline, LatLngBounds bounds, OfflineRegionModel region, String tourId, boolean toLike);

    /**
     * The device is offline, so no map can be downloaded.
     */
    default void onOnline() {
        showNetworkError();
    }

    default void showMapCount(MapCount mapCount) {
        onMapCount(mapCount);
    }
}
