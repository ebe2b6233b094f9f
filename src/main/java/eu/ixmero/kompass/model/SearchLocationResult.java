/*
 * Gson fills the feature list from the geocoder's search reply, while of builds a result in code
 * from places already at hand and keeps that list itself, not a copy. A LocationResult starts with
 * an empty geometry and empty properties, so one built in code can be read before anything is set.
 */
package eu.ixmero.kompass.model;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

/**
 * Reply of the geocoder's search: the places found, as GeoJSON features.
 */
public class SearchLocationResult {

    private List<LocationResult> features;

    public List<LocationResult> getFeatures() {
        return features;
    }

    /** A result made of these places (the map's search makes one of typed coordinates). */
    public static SearchLocationResult of(List<LocationResult> features) {
        SearchLocationResult result = new SearchLocationResult();
        result.features = features;
        return result;
    }

    /**
     * A place found: where it is and what it is.
     */
    public static class LocationResult {

        private GeoData.Geometry geometry = new GeoData.Geometry();
        private Properties properties = new Properties();

        public GeoData.Geometry getGeometry() {
            return geometry;
        }

        public void setGeometry(GeoData.Geometry geometry) {
            this.geometry = geometry;
        }

        public Properties getProperties() {
            return properties;
        }

        // The location panel fills its place from a tapped point and the details found for it.

        public void setProperties(Properties properties) {
            this.properties = properties;
        }

        public void setCoordinates(LatLng coordinates) {
            // Passed longitude first, then latitude, the GeoJSON order and the reverse of
            // LatLng's. This replaces the geometry object instead of changing the old one.
            this.geometry = new GeoData.Geometry(coordinates.getLongitude(), coordinates.getLatitude());
        }
    }
}
