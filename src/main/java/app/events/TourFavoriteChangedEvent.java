/*
 * Carries the tour id and its liked state, both fixed at construction; true means the tour was
 * liked.
 */
package app.events;

/**
 * Posted when the user likes or unlikes a tour.
 */
public class TourFavoriteChangedEvent {

    private final boolean liked;

    private final String tourId;

    public TourFavoriteChangedEvent(boolean liked, String tourId) {
        this.liked = liked;
        this.tourId = tourId;
    }

    public boolean isLiked() {
        return liked;
    }

    public String getTourId() {
        return tourId;
    }
}
