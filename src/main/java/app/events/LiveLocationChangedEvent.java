/*
 * Adds no state; getLocation returns the location handed to the constructor.
 */
package app.events;

import android.location.Location;

/**
 * Posted by the live location service for each new location; it is a LiveTrackingLocationEvent,
 * which the recording map subscribes to.
 */
public class LiveLocationChangedEvent extends LiveTrackingLocationEvent {

    public LiveLocationChangedEvent(Location location) {
        super(location);
    }
}
