/*
 * Declares the callbacks a presenter uses to update an unlocked product's screen. The default
 * methods send both the presenter-side names and the calls inherited from TourDetailsView on to
 * the abstract callbacks here. An implementation therefore writes only those abstract ones, and
 * every other call reaches them through the defaults.
 */
package app.contract;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.List;

import eu.ixmero.kompass.model.DownloadState;
import eu.ixmero.kompass.model.MainTourDetailsModel;
import eu.ixmero.kompass.model.OfflineRegionModel;

/**
 * An unlocked product's screen as its presenter (ProductToursPresenter, on BaseTourPresenter)
 * sees it (the presenter names it ProductToursView). The presenters' names hand on to the
 * screen's.
 */
public interface UnlockedProductDetailsView extends TourDetailsView {
    void onToursLoaded(List<MainTourDetailsModel> data);

    void onUnlockedChanged(boolean isUnlocked);

    void setTourFavorite(boolean isFavorite, String tourId);

    void updateTourState(DownloadState isDownloaded, String tourId);

    void onOfflineRegionRequested(boolean isDownloaded, LatLngBounds latLngBounds, OfflineRegionModel offlineRegionModel, String id, boolean isWifi);

    /**
     * A tour's GPX file may be downloaded: with the user's token when logged in (random).
     */
    void onDownloadReady(String tourId, String tourName, String token, boolean random);

    void onError(Throwable throwable);

    default void showTours(List<MainTourDetailsModel> tours) {
        onToursLoaded(tours);
    }

    default void showUnlockedState(boolean isUnlocked) {
        onUnlockedChanged(isUnlocked);
    }

    /**
     * The share URL reaches onDownloadReady as its token argument and isLoggedIn arrives as
     * random, so an implementation reads share data under those parameter names.
     */
    default void showShareDialog(String tourId, String tourTitle, String shareUrl, boolean isLoggedIn) {
        onDownloadReady(tourId, tourTitle, shareUrl, isLoggedIn);
    }

    @Override
    default void updateLikeState(boolean isLiked, String tourId) {
        setTourFavorite(isLiked, tourId);
    }

    @Override
    default void setDownloadState(DownloadState downloadState, String tourId) {
        // Both forwards keep the argument order, and updateTourState receives the same
        // DownloadState value under the name isDownloaded.
        updateTourState(downloadState, tourId);
    }

    @Override
    default void startOfflineRegion(boolean offline, LatLngBounds bounds, OfflineRegionModel region, String tourId, boolean toLike) {
        // Only the parameter names change on the way: offline arrives as isDownloaded, region as
        // offlineRegionModel, tourId as id and toLike as isWifi.
        onOfflineRegionRequested(offline, bounds, region, tourId, toLike);
    }

    /**
     * The product's screen shows no save steps and deletes no tour; its rows show each tour's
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
