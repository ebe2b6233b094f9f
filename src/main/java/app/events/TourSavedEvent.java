/*
 * Carries the saved tour's key, set once in the constructor.
 */
package app.events;

/**
 * Posted when a planned or imported tour was saved, with the tour's key.
 */
public class TourSavedEvent {

    private final String key;

    public TourSavedEvent(String key) {
        this.key = key;
    }
}
