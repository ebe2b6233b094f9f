/*
 * Gives the details screen its own names for BaseTourPresenter's tour actions. It adds loading,
 * the file download, the login state and the weather. Each default is a single forwarding call.
 * shareTour is overloaded: with a tour model and a bitmap it saves the tour, and with an id and a
 * title it starts the file download.
 */
package app.contract;

import android.graphics.Bitmap;

import app.tour.WeatherInfoPoint;

import eu.ixmero.kompass.model.TourDetailsModel;

/**
 * The tour details screen's presenter. The screen calls the actions by the names of the defaults
 * below, which hand on to BaseTourPresenter's.
 */
public interface TourDetailsPresenter extends TourActionsPresenter {
    void loadTour(String tourId);

    /**
     * Starts the download of the tour's file (needs the user's token when logged in).
     */
    void shareTour(String tourId, String title);

    boolean isUserLoggedIn();

    void loadWeatherInfo(WeatherInfoPoint weatherInfoPoint);

    /**
     * Saves the tour with its elevation graph and downloads its map.
     */
    default void shareTour(TourDetailsModel tour, boolean toLike, Bitmap graph) {
        onTourSelected(tour, toLike, graph);
    }

    /**
     * The same for a tour of an unlocked product, without the storage check.
     */
    default void shareUnlockedTour(TourDetailsModel tour, boolean toLike, Bitmap graph) {
        onTourSaveRequested(tour, toLike, graph);
    }

    /**
     * Both arguments are Strings, so this call resolves to the abstract shareTour(String, String),
     * not to the default above.
     */
    default void shareTourLink(String tourId, String title) {
        shareTour(tourId, title);
    }

    default void deleteDownload(String tourId) {
        deleteStoredTour(tourId);
    }

    default void deleteTour(String tourId) {
        onTourDeleted(tourId);
    }

    default void requestCenter(WeatherInfoPoint weatherInfoPoint) {
        loadWeatherInfo(weatherInfoPoint);
    }

    /**
     * update passes on as onTourLikeChanged's third flag.
     */
    default void onLikeToggled(boolean isLiked, String tourId, boolean update) {
        onTourLikeChanged(isLiked, tourId, update);
    }
}
