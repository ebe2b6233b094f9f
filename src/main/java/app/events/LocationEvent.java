/*
 * Wraps one recorded Location, set once in the constructor and returned unchanged by getLocation.
 */
package app.events;

import android.location.Location;

/**
 * Posted by the tour recorder for each location it records; the recording map draws it.
 */
public class LocationEvent {

    private final Location location;

    public LocationEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
