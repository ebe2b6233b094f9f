/*
 * Holds one location set at construction. getLocation returns that same Location object, so a
 * change made to it is seen by every subscriber.
 */
package app.events;

import android.location.Location;

/**
 * A location of the running live tracking; the recording map moves to it.
 */
public class LiveTrackingLocationEvent {

    private final Location location;

    public LiveTrackingLocationEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
