/*
 * Gson fills every field from the GPX import reply. There are no setters or constructor arguments,
 * so the values are read-only to the app.
 */
package eu.ixmero.kompass.model;

import java.util.List;

/**
 * Reply of the GPX import: the track's points and figures.
 */
public class TourInfoGpxResponse {

    private String name;
    private long duration;
    private double distance;
    private int ascent;
    private double descent;
    private Line geoData;

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    public double getDistance() {
        return distance;
    }

    public int getAscent() {
        return ascent;
    }

    public double getDescent() {
        return descent;
    }

    public Line getGeoData() {
        return geoData;
    }

    /**
     * The track as GeoJSON coordinates: [longitude, latitude, altitude] per point.
     */
    public static class Line {

        /**
         * Raw inner lists. Gson reads untyped JSON numbers as Double, so each point's values come
         * out as Doubles for callers to cast.
         */
        private List<List> coordinates;

        public List<List> getCoordinates() {
            return coordinates;
        }
    }
}
