/*
 * The save screen drives its presenter with the tour's key first. It then edits the start time,
 * photos and tags, and ends with a save or a delete. onSaveRequested carries the view that should
 * get the answer through its onSavePressed.
 */
package app.contract;

import android.net.Uri;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

import app.base.BasePresenter2;

import eu.ixmero.kompass.model.TourPhoto;
import eu.ixmero.kompass.model.db_models.TagDb;
import eu.ixmero.kompass.model.db_models.TourDb;

/**
 * What the save screen (SaveTourActivity) asks of its presenter: the tour, its default name, the
 * facilities, the photos, and saving or discarding it.
 */
public interface SearchCoordinatesNavigation extends BasePresenter2 {

    void loadTour(String tourKey);

    /**
     * Loads the facilities the tour can be tagged with.
     */
    void start();

    /**
     * Looks up the place at the tour's end for its default name.
     */
    void showRouteOnMap(LatLng end, TourDb tour);

    void setStartTime(long startTime);

    /**
     * Takes content uris; the view gets the copies back through onPhotosSelected.
     */
    void addImages(List<Uri> uris);

    /**
     * Keyed by the saved copy's path, not by the uri the user picked.
     */
    void removePhoto(String savedImagePath);

    void onSaveRequested(SaveTourView view);

    void updateTourTimes(TourDb tour, long duration, long endTime);

    /**
     * Stores the tour with its photos, rating and selected tags; uploadLater false starts the
     * upload at once.
     */
    void saveTourData(boolean uploadLater, TourDb tour, List<TourPhoto> photos, float rating, List<TagDb> tags);

    void deleteTour(String tourKey);
}
