/*
 * The presenter fills the save screen in turn: the tour, the place at its end, the facility
 * badges, the chosen photos and their count, and the outcome of a save request.
 */
package app.contract;

import java.util.List;

import app.base.BaseView;

import eu.ixmero.kompass.model.Properties;
import eu.ixmero.kompass.model.TourPhoto;
import eu.ixmero.kompass.model.db_models.TagDb;
import eu.ixmero.kompass.model.db_models.TourDb;

/**
 * The save screen of a recorded or planned tour as its presenter sees it.
 */
public interface SaveTourView extends BaseView {

    void showTour(TourDb tour);

    /**
     * The place at the tour's end, for its default name.
     */
    void showTourDetails(Properties properties, TourDb tourDb);

    void showBadges(List<TagDb> badges);

    /**
     * The photos the user picked, copied for the upload.
     */
    void onPhotosSelected(List<TourPhoto> photos);

    void updatePhotoCount(int photoCount);

    /**
     * The answer to a save request: true lets the screen offer the upload now, false saves the
     * tour for an upload later.
     */
    void onSavePressed(boolean uploadNow);

    void showToast(int messageId);
}
