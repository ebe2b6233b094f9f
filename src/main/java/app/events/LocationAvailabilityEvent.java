/*
 * Holds a single flag set at construction, which isAvailable returns unchanged; false means no
 * locations.
 */
package app.events;

/**
 * Whether locations are available; the recording map shows a location error when they are not.
 */
public class LocationAvailabilityEvent {

    private final boolean available;

    public LocationAvailabilityEvent(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
