/*
 * The tour screens' presenter contracts extend this and add their own names as defaults over it.
 * Both save calls take the same tour, like flag and elevation bitmap, and hasSubscription answers
 * synchronously.
 */
package app.contract;

import android.graphics.Bitmap;

import app.base.BasePresenter2;

import eu.ixmero.kompass.model.TourDetailsModel;

/**
 * What the tour screens ask of BaseTourPresenter (TourDetailsPresenter2): save a tour with its
 * elevation graph and download its map, like it, delete it from the profile or from the device.
 */
public interface TourActionsPresenter extends BasePresenter2 {
    void onTourSelected(TourDetailsModel tourDetailsModel, boolean toLike, Bitmap bitmap);

    void onTourSaveRequested(TourDetailsModel tourDetailsModel, boolean toLike, Bitmap bitmap);

    void onTourDetailsRequested(String tourId, boolean toLike);

    /**
     * The contracts above pass their third flag here under different names: update, syncRemote and
     * isPublic.
     */
    void onTourLikeChanged(boolean isLiked, String tourId, boolean update);

    void onTourLikeRequested(boolean isLiked, String tourId);

    void onTourDeleted(String tourId);

    void deleteStoredTour(String tourId);

    boolean hasSubscription();
}
