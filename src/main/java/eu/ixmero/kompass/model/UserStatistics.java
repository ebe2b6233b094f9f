/*
 * Realm-stored totals of a user's tours over one period; Realm needs the public no-argument
 * constructor to create instances. Only the period bounds have setters, so code using this class
 * can move the period but can only read the three totals as stored.
 */
package eu.ixmero.kompass.model;

import io.realm.RealmObject;

/**
 * Reply of GET statistic, kept on the user's record: the period (epoch ms; 0 = open) and the
 * time in motion (ms), distance (m) and ascent (m) of the user's tours in it.
 */
public class UserStatistics extends RealmObject {

    private long fromTime;
    private long toTime;
    private long timeInMotion;
    private double length;
    private float heightUp;

    public UserStatistics() {
    }

    public long getFromTime() {
        return fromTime;
    }

    public void setFromTime(long fromTime) {
        this.fromTime = fromTime;
    }

    public long getToTime() {
        return toTime;
    }

    public void setToTime(long toTime) {
        this.toTime = toTime;
    }

    public long getTimeInMotion() {
        return timeInMotion;
    }

    public double getLength() {
        return length;
    }

    public float getHeightUp() {
        return heightUp;
    }
}
