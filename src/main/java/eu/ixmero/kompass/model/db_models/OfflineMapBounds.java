/*
 * Realm-stored bounding box of part of an offline map, kept as four independent degree values with
 * plain accessors. No check ties the edges together: a north edge below the south one, or an east
 * edge west of the west one, is stored as given. OfflineMapDb holds a list of these.
 */
package eu.ixmero.kompass.model.db_models;

import io.realm.RealmObject;

/**
 * One rectangle of an offline map area, by its edges in degrees.
 */
public class OfflineMapBounds extends RealmObject {

    private double eastLon;

    private double westLon;

    private double northLat;

    private double southLat;

    public OfflineMapBounds() {
    }

    public double getEastLon() {
        return eastLon;
    }

    public void setEastLon(double eastLon) {
        this.eastLon = eastLon;
    }

    public double getWestLon() {
        return westLon;
    }

    public void setWestLon(double westLon) {
        this.westLon = westLon;
    }

    public double getNorthLat() {
        return northLat;
    }

    public void setNorthLat(double northLat) {
        this.northLat = northLat;
    }

    public double getSouthLat() {
        return southLat;
    }

    public void setSouthLat(double southLat) {
        this.southLat = southLat;
    }
}
