/*
 * Adds a collection's loading to the shared tour actions. Every call on the list takes the same
 * raw list of tour ids, and the defaults forward one to one with no checks.
 */
package app.contract;

import java.util.ArrayList;

/**
 * What a tour collection's screen (GeneralTourActivity) asks of its presenter: the collection's
 * tours, and through BaseTourPresenter the likes and the map downloads. The screen's names hand on
 * to the presenter's.
 */
public interface TourCollectionPresenter extends TourActionsPresenter {

    /**
     * The tours again, without the loading indicator.
     */
    void fetchTourCollection(ArrayList tourIds);

    void fetchTours(ArrayList tourIds);

    /**
     * Every tour's map: each tour is saved and its map downloaded.
     */
    void downloadTours(ArrayList tourIds);

    boolean isConnected();

    /**
     * Loading and refreshing take the same ids but reach different methods, fetchTours and
     * fetchTourCollection.
     */
    default void loadTours(ArrayList tourIds) {
        fetchTours(tourIds);
    }

    default void refreshTours(ArrayList tourIds) {
        fetchTourCollection(tourIds);
    }

    default void updateTourLike(boolean isLiked, String tourId, boolean syncRemote) {
        onTourLikeChanged(isLiked, tourId, syncRemote);
    }

    /**
     * One tour's map; on mobile data the download asks first when confirmOnMobile is set.
     */
    default void downloadMap(String tourId, boolean confirmOnMobile) {
        // The id and the flag reach onTourDetailsRequested unchanged, and the flag lands in its
        // toLike parameter.
        onTourDetailsRequested(tourId, confirmOnMobile);
    }
}
