/*
 * Extends the tour-action presenter with what the search map needs: camera, location and place
 * search. The defaults translate the search screen's names into these members and into the
 * inherited like, login and subscription checks. The interface holds no state, so the order of
 * calls is left to the presenter.
 */
package app.contract;

import android.location.Location;

import com.mapbox.mapboxsdk.geometry.LatLng;

import eu.ixmero.kompass.model.FilterToursQueryModel;

/**
 * The tour search's presenter (TourMapPresenter, on BaseTourPresenter for likes and map
 * downloads). The search screen calls it by the names of the defaults, which hand on to the
 * presenter's.
 */
public interface FilterToursPresenter extends TourActionsPresenter {
    double getZoom();

    Location getCurrentLocation();

    LatLng getLastToursSearchMapPosition2();

    void moveCamera(LatLng position, double zoom);

    void loadTours(FilterToursQueryModel searchToursQueryModel);

    void subscribeToMapPosition();

    double getBearing();

    void onCurrentLocationRequested();

    void searchLocations(String term);

    /** The map's closest zoom. */
    default double zoomLevel() {
        return getZoom();
    }

    /** The map's widest zoom, also the zoom the search opens at. */
    default double tiltLevel() {
        // Returns getBearing's value as the widest zoom, so a change to getBearing changes where
        // the search opens.
        return getBearing();
    }

    default void updateCameraState(LatLng position, double zoom) {
        moveCamera(position, zoom);
    }

    default void fetchTours(FilterToursQueryModel searchToursQueryModel) {
        loadTours(searchToursQueryModel);
    }

    default Location getLastLocation() {
        return getCurrentLocation();
    }

    default LatLng getDefaultLocation() {
        // Not a fixed point: the position the tour search last used.
        return getLastToursSearchMapPosition2();
    }

    /**
     * Without a location the map returns to where the search was last.
     */
    default void onLocationUnavailable() {
        subscribeToMapPosition();
    }

    default void onLocateRequested() {
        onCurrentLocationRequested();
    }

    default boolean isSignedIn() {
        return isLoggedIn();
    }

    /** Tour maps are downloaded with a subscription. */
    default boolean hasDownloadAccess() {
        // Download access is exactly the inherited subscription check.
        return hasSubscription();
    }

    default void toggleLike(boolean isLiked, String tourId, boolean isOnline) {
        // Arguments pass in the same order: isLiked, then the tour id, then whether the tour is
        // online.
        onTourLikeChanged(isLiked, tourId, isOnline);
    }

    /**
     * Saves the tour and asks the screen to download its map area.
     */
    default void requestDownload(String tourId, boolean tourOnline) {
        onTourDetailsRequested(tourId, tourOnline);
    }
}
