/*
 * Holds the running figures of a tour recording in memory. fromTourDb rebuilds them from a stored
 * tour, the setters update them as fixes arrive, and clone gives a snapshot. The state of change
 * is a one-shot marker: it is set to "paused" or "resumed", tested through isStateOfChange and
 * isResumedState, then cleared with resetStateOfChange once written, so each change is reported
 * once.
 */
package eu.ixmero.kompass.model;

import android.location.Location;

import eu.ixmero.kompass.model.db_models.LocationDb;
import eu.ixmero.kompass.model.db_models.TourDb;

/**
 * The figures of the tour being recorded, kept in memory by the recorder and written to the
 * stored tour after each fix: times, distance, climb and descent, the last fix and whether the
 * recording was just paused or resumed ("paused" / "resumed", cleared once written).
 */
public class TourLiveData implements Cloneable {

    private long startTime;

    private long endTime;

    private long duration;

    private float distance;

    private float upAltitude;

    private float downAltitude;

    private boolean paused;

    private long resumedStartTime;

    private long lastTourLocationUpdate;

    private long secondsSinceEpoch;

    private String stateOfChange;

    private Location location;

    /**
     * Kept apart from location, although fromTourDb sets both to the same object.
     */
    private Location altitudeLocation;

    /**
     * The live figures of a stored tour, its last track point being the last fix.
     */
    public static TourLiveData fromTourDb(TourDb tourDb) {
        // Only the stored figures are restored. resumedStartTime, secondsSinceEpoch and the state
        // of change start at 0, 0 and null.
        TourLiveData liveData = new TourLiveData();
        liveData.setStartTime(tourDb.getStartTime());
        liveData.setEndTime(tourDb.getEndTime());
        liveData.setDuration(tourDb.getDuration());
        liveData.setDistance(tourDb.getDistance());
        liveData.setUpAltitude(tourDb.getUpAltitude());
        liveData.setDownAltitude(tourDb.getDownAltitude());
        liveData.setPaused(tourDb.isPaused());
        // The stored end time is used as the time of the last location update.
        liveData.setLastTourLocationUpdate(tourDb.getEndTime());
        // A tour without points leaves location and altitudeLocation null, so code that reads the
        // last fix must handle null.
        if (tourDb.getPoints() != null && !tourDb.getPoints().isEmpty()) {
            LocationDb lastPoint = tourDb.getPoints().get(tourDb.getPoints().size() - 1);
            // Only the provider, latitude, longitude and altitude of the last point are restored;
            // the Location's time, accuracy and speed stay unset.
            Location location = new Location(lastPoint.getProvider() == null ? "" : lastPoint.getProvider());
            location.setLatitude(lastPoint.getLatitude());
            location.setLongitude(lastPoint.getLongitude());
            location.setAltitude(lastPoint.getAltitude());
            liveData.setLocation(location);
            // Both fields hold one shared Location here, so a change made through either getter
            // shows in the other until one of them is replaced.
            liveData.setAltitudeLocation(location);
        }
        return liveData;
    }

    /**
     * Shallow copy: the numbers and the state string are copied, but both Location fields are
     * shared with the original, so mutating a shared Location changes both.
     */
    @Override
    public TourLiveData clone() {
        try {
            return (TourLiveData) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable because the class implements Cloneable. It is rethrown as an error so
            // that clone need not declare the exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Whether the recording was resumed since the last written fix.
     */
    public boolean isResumedState() {
        // A null or "paused" state gives false.
        return "resumed".equals(stateOfChange);
    }

    /**
     * True for any state that is set, "paused" or "resumed" alike.
     */
    public boolean isStateOfChange() {
        return stateOfChange != null;
    }

    /**
     * Call only after the change has been written, or the next fix reports the same pause or
     * resume again.
     */
    public void resetStateOfChange() {
        stateOfChange = null;
    }

    public String getStateOfChange() {
        return stateOfChange;
    }

    public void setStateOfChange(String stateOfChange) {
        this.stateOfChange = stateOfChange;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getUpAltitude() {
        return upAltitude;
    }

    public void setUpAltitude(float upAltitude) {
        this.upAltitude = upAltitude;
    }

    public float getDownAltitude() {
        return downAltitude;
    }

    public void setDownAltitude(float downAltitude) {
        this.downAltitude = downAltitude;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public long getResumedStartTime() {
        return resumedStartTime;
    }

    public void setResumedStartTime(long resumedStartTime) {
        this.resumedStartTime = resumedStartTime;
    }

    public long getLastTourLocationUpdate() {
        return lastTourLocationUpdate;
    }

    public void setLastTourLocationUpdate(long lastTourLocationUpdate) {
        this.lastTourLocationUpdate = lastTourLocationUpdate;
    }

    public long getSecondsSinceEpoch() {
        return secondsSinceEpoch;
    }

    public void setSecondsSinceEpoch(long secondsSinceEpoch) {
        this.secondsSinceEpoch = secondsSinceEpoch;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getAltitudeLocation() {
        return altitudeLocation;
    }

    public void setAltitudeLocation(Location altitudeLocation) {
        this.altitudeLocation = altitudeLocation;
    }
}
