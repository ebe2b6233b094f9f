/*
 * Turns the shared tour callbacks into the details screen's names, and every default forwards with
 * at most one conversion. showDailyWeather copies the typed weather list into a new
 * ArrayList<Object> to match showWeatherInformation. resetDownloadState becomes
 * onDownloadChanged(false), and onTourRemoved closes the screen.
 */
package app.contract;

import android.graphics.Bitmap;
import android.net.Uri;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import eu.ixmero.kompass.model.DailyWeatherInformation;
import eu.ixmero.kompass.model.DownloadState;
import eu.ixmero.kompass.model.OfflineRegionModel;
import eu.ixmero.kompass.model.TourDetailsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The tour details screen (TourDetailsActivity). Its presenters call it by the names below the
 * screen's own; each of those hands on to the screen's name.
 */
public interface TourDetailsView2 extends TourDetailsView {
    void showTour(TourDetailsModel tour, boolean canDelete);

    void showWeatherInformation(ArrayList<Object> dailyWeather);

    void finishScreen();

    void showElevationBitmap(Bitmap bitmap);

    void showElevationImage(Uri uri);

    void onDownloadChanged(boolean isOffline);

    void onRegionSelected(boolean offline, LatLngBounds bounds, OfflineRegionModel region, String tourId, boolean showName);

    /**
     * The only value in this view that goes back to its presenters; every other call here returns
     * nothing.
     */
    String getToolbarTitle();

    void startGpxDownload(String tourId, String tourName, String token, boolean needAuth);

    void onDownloadStateUpdated(DownloadState downloadState, String tourId);

    void onLikeChanged(boolean liked, String tourId);

    default void showTourDetails(TourDetailsModel tour, boolean canDelete) {
        showTour(tour, canDelete);
    }

    default void showDailyWeather(List<DailyWeatherInformation> days) {
        // The copy keeps the days' order, and an empty list gives an empty copy. A null list would
        // throw in the ArrayList copy constructor.
        showWeatherInformation(new ArrayList<>(days));
    }

    default void showWaypointsImage(Bitmap bitmap) {
        showElevationBitmap(bitmap);
    }

    default void setWaypointsGraph(Uri uri) {
        showElevationImage(uri);
    }

    /**
     * The tour's file download: needAuth is the online flag, the token goes along when set.
     */
    default void shareTourLink(String tourId, String title, String token, boolean isOnline) {
        startGpxDownload(tourId, title, token, isOnline);
    }

    /**
     * Whether the tour's map is stored on the device.
     */
    default void setTourLiked(boolean downloaded) {
        onDownloadChanged(downloaded);
    }

    @Override
    default void updateLikeState(boolean isLiked, String tourId) {
        onLikeChanged(isLiked, tourId);
    }

    @Override
    default void setDownloadState(DownloadState downloadState, String tourId) {
        onDownloadStateUpdated(downloadState, tourId);
    }

    @Override
    default void resetDownloadState() {
        // A reset is the same hook as a false download flag, so after a reset the screen shows the
        // map as not stored.
        onDownloadChanged(false);
    }

    @Override
    default void startOfflineRegion(boolean offline, LatLngBounds bounds, OfflineRegionModel region, String tourId, boolean toLike) {
        // On the screen's side, showName receives the toLike flag.
        onRegionSelected(offline, bounds, region, tourId, toLike);
    }

    @Override
    default void onTourRemoved() {
        finishScreen();
    }

    /**
     * The details screen shows no save steps; the like and download states answer separately.
     */
    @Override
    default void showTourSavedStep(int step) {
    }
}
