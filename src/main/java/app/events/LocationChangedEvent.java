/*
 * Wraps one Location, set once in the constructor and returned by getLocation as the same object.
 */
package app.events;

import android.location.Location;

/**
 * Posted by the location service for each new device location; the map follows it.
 */
public class LocationChangedEvent {

    private final Location location;

    public LocationChangedEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
