/*
 * A Realm entity with one row per location fix the recorder handles, holding that fix's figures as
 * whole numbers and the recorder's verdict on it. It has no primary key, so every report is a new
 * row and identical reports can exist side by side. A report made with the no-argument
 * constructor, which Realm needs, starts with zeros, false flags and a null reason until its
 * setters run.
 */
package eu.ixmero.kompass.model;

import io.realm.RealmObject;

/**
 * What the recorder made of one location fix while recording a tour (kept in Realm for the
 * recording report screen): its figures, whether it was used and why not.
 */
public class TourRecordReport extends RealmObject {

    /**
     * The figures below are ints, so any fraction is gone before they reach this object.
     */
    private int accuracy;

    private int altitude;

    private int altitudeChange;

    private int distance;

    private int speed;

    private int timeSinceLastUpdate;

    private String invalidReason;

    private boolean altitudeIgnored;

    private boolean shouldNotBeReceived;

    /**
     * Written through setValid and read through isValidLocation; the setter is not named after the
     * field.
     */
    private boolean validLocation;

    private boolean pausedTour;

    public TourRecordReport() {
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public int getAltitudeChange() {
        return altitudeChange;
    }

    public void setAltitudeChange(int altitudeChange) {
        this.altitudeChange = altitudeChange;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getTimeSinceLastUpdate() {
        return timeSinceLastUpdate;
    }

    public void setTimeSinceLastUpdate(int timeSinceLastUpdate) {
        this.timeSinceLastUpdate = timeSinceLastUpdate;
    }

    public String getInvalidReason() {
        return invalidReason;
    }

    public void setInvalidReason(String invalidReason) {
        this.invalidReason = invalidReason;
    }

    public boolean isAltitudeIgnored() {
        return altitudeIgnored;
    }

    public void setAltitudeIgnored(boolean altitudeIgnored) {
        this.altitudeIgnored = altitudeIgnored;
    }

    public boolean isShouldNotBeReceived() {
        return shouldNotBeReceived;
    }

    public void setShouldNotBeReceived(boolean shouldNotBeReceived) {
        this.shouldNotBeReceived = shouldNotBeReceived;
    }

    public boolean isValidLocation() {
        return validLocation;
    }

    public void setValid(boolean validLocation) {
        this.validLocation = validLocation;
    }

    public boolean isPausedTour() {
        return pausedTour;
    }

    public void setPausedTour(boolean pausedTour) {
        this.pausedTour = pausedTour;
    }
}
