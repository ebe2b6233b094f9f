/*
 * Plain holder for the build's white-label settings, read and written only through its getters and
 * setters, with no logic or checks of its own. The map's start position is a nested Coordinate,
 * and the zoom values are stored exactly as given.
 */
package eu.ixmero.kompass.model;

/**
 * The white-label configuration of the build: the API key the clients send, where and how far the
 * map opens and may zoom, and the id of the local (not signed-in) user.
 */
public class WhiteConfigFile {

    private String apiKey;

    private Coordinate defaultCoordinate;

    /**
     * The setters do not check that minZoom ≤ defaultZoom ≤ maxZoom; any ordering of the three
     * values is stored as given.
     */
    private double defaultZoom;

    private double minZoom;

    private double maxZoom;

    private String localUserId;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public Coordinate getDefaultCoordinate() {
        return defaultCoordinate;
    }

    public void setDefaultCoordinate(Coordinate defaultCoordinate) {
        this.defaultCoordinate = defaultCoordinate;
    }

    public double getDefaultZoom() {
        return defaultZoom;
    }

    public void setDefaultZoom(double defaultZoom) {
        this.defaultZoom = defaultZoom;
    }

    public double getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(double minZoom) {
        this.minZoom = minZoom;
    }

    public double getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(double maxZoom) {
        this.maxZoom = maxZoom;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    /**
     * A position in degrees.
     */
    public static class Coordinate {

        private double latitude;

        private double longitude;

        /**
         * The empty constructor leaves both degrees at 0.0. Coordinate has no setters, so the
         * two-argument constructor is the only shown way to give it a position.
         */
        public Coordinate() {
        }

        public Coordinate(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
