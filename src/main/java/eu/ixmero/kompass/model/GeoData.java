/*
 * Models a GeoJSON point Feature, built either from a device Location or read from geocoding
 * replies. Geometry keeps its coordinates longitude first, and its getters handle a missing or
 * short coordinate list.
 */
package eu.ixmero.kompass.model;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * A GeoJSON point feature: a position and, for geocoding results, the place's properties.
 */
public class GeoData {

    private String type = "Feature";
    private Geometry geometry;
    private Properties properties;

    /**
     * The position of a device location, as sent with live tracking and the start screen's trails.
     */
    public static GeoData getGeoDataWithLocation(Location location) {
        // Only geometry is set, so properties stays null for positions built this way.
        GeoData geoData = new GeoData();
        geoData.geometry = new Geometry(location.getLongitude(), location.getLatitude());
        return geoData;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public Properties getProperties() {
        return properties;
    }

    /**
     * A GeoJSON point; its coordinates are [longitude, latitude].
     */
    public static class Geometry {

        private String type = "Point";
        private List<Double> coordinates;

        /**
         * Leaves coordinates null, so the getters below return null instead of throwing.
         */
        public Geometry() {
        }

        public Geometry(double longitude, double latitude) {
            coordinates = new ArrayList<>(2);
            coordinates.add(longitude);
            coordinates.add(latitude);
        }

        public List<Double> getCoordinates() {
            return coordinates;
        }

        public Double getLatitude() {
            // Example: [16.0] gives a null latitude but a longitude of 16.0, while [16.0, 48.0]
            // gives 48.0 here.
            return coordinates == null || coordinates.size() < 2 ? null : coordinates.get(1);
        }

        public Double getLongitude() {
            return coordinates == null || coordinates.isEmpty() ? null : coordinates.get(0);
        }
    }
}
