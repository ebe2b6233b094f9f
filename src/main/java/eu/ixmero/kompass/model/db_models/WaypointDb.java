/*
 * Stores one waypoint as a Realm object: a name, a position and a flag for the device's current
 * location, with isWayPointValid telling set positions from empty slots.
 */
package eu.ixmero.kompass.model.db_models;

import io.realm.RealmObject;

/**
 * A start, via or end point of a planned tour. A new waypoint is an empty slot at 0, 0 until a
 * position is set.
 */
public class WaypointDb extends RealmObject {

    private String name;

    private double latitude;

    private double longitude;

    private boolean currentLocation;

    public WaypointDb() {
    }

    /**
     * A waypoint with a position; an empty slot (both coordinates 0) is not valid.
     */
    public boolean isWayPointValid() {
        // Either coordinate being non-zero is enough: 0, 5 is valid and 0, 0 is not, so a real
        // point exactly at 0, 0 also counts as unset.
        return latitude != 0 || longitude != 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(boolean currentLocation) {
        this.currentLocation = currentLocation;
    }
}
