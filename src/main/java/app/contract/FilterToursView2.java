/*
 * Joins the tour-details callbacks with Mapbox's camera-move listener for the search screen. The
 * defaults translate the presenter's names onto the screen's callbacks. Several tour-details hooks
 * are left empty, so saving or removing a tour changes nothing in the search list.
 */
package app.contract;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import eu.ixmero.kompass.model.FetchingToursModel;
import eu.ixmero.kompass.model.OfflineRegionModel;
import eu.ixmero.kompass.model.SearchLocationResult;

/**
 * The tour search (FilterToursResultFragment): the map with the result sheet and the place search.
 * Its presenter calls it by the names of the defaults, which hand on to the screen's.
 */
public interface FilterToursView2 extends TourDetailsView, MapboxMap.OnCameraMoveListener {
    void showTours(FetchingToursModel data, int offset);

    void setTourLiked(boolean liked, String tourId);

    void showSettingsButton();

    void showSearchLoading();

    void showRefreshing();

    void showSearchResults(SearchLocationResult results, String query);

    void moveToLocation(LatLng location, String locationName);

    void onSearchStarted();

    void onSearchFinished();

    void onSearchCleared();

    /** Puts the camera where the presenter says, e.g. where the search was last. */
    void onCameraMove(CameraPosition position);

    void onDownloadRequested(boolean wifiOnly, LatLngBounds bounds, OfflineRegionModel region, String tourId, boolean isOnline);

    /**
     * The search waits for the camera to rest (onCameraIdle); a move itself does nothing.
     */
    @Override
    default void onCameraMove() {
    }

    default void setCameraPosition(CameraPosition position) {
        onCameraMove(position);
    }

    default void showToursLoading() {
        showRefreshing();
    }

    default void hideToursLoading() {
        // Showing goes through showRefreshing but hiding through the general hideLoading, so a
        // change to either must keep the pair working together.
        hideLoading();
    }

    default void handleError(Throwable error) {
        showError(error);
    }

    default void showLocationResults(SearchLocationResult results, String term) {
        showSearchResults(results, term);
    }

    default void showNoLocationResults() {
        // No results clears the search instead of showing an empty list.
        onSearchCleared();
    }

    default void showLocationLoading() {
        showSearchLoading();
    }

    default void hideLocationLoading() {
        // Ending the place search's loading brings back the settings button.
        showSettingsButton();
    }

    default void showCurrentLocation(LatLng position, String name) {
        moveToLocation(position, name);
    }

    @Override
    default void updateLikeState(boolean isLiked, String tourId) {
        setTourLiked(isLiked, tourId);
    }

    @Override
    default void startOfflineRegion(boolean offline, LatLngBounds bounds, OfflineRegionModel region, String tourId, boolean toLike) {
        // Parameter names change on the way: offline arrives as wifiOnly and toLike as isOnline,
        // passed by position in the same order.
        onDownloadRequested(offline, bounds, region, tourId, toLike);
    }

    /** Nothing of the list changes before the map download starts. */
    @Override
    default void resetDownloadState() {
    }

    @Override
    default void showTourSavedStep(int step) {
    }

    @Override
    default void onTourRemoved() {
    }
}
