/*
 * Holds the model of one server map area and its outline, and Gson fills both from the map area
 * replies. UserMap has getters only, so its values are read-only to the app, while MultiPolygon
 * also has setters so an outline can be built in code. Each field takes the JSON key of its own
 * name, except geoData, which @SerializedName maps from geo_data.
 */
package eu.ixmero.kompass.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The map areas a user keeps on the server (see UserMapsData) and their geometry.
 */
public class UserMapsResponse {

    /**
     * One map area: id is the server's id, numberId the local one. geoData holds its outline.
     */
    public static class UserMap {
        private String id;
        /**
         * A primitive long, so it reads 0 when the reply does not carry it, where id would be null
         * instead.
         */
        private long numberId;
        private String productId;
        private String tourId;
        private String name;
        private String type;
        private String overlay;
        private String coverUrl;
        private long area;
        private float memory;
        private long createdAt;
        private String description;
        private String staticMapImageUrl;
        private String mapLayer;
        private String mapStyleType;
        @SerializedName("geo_data")
        private MultiPolygon geoData;

        public String getId() {
            return id;
        }

        public long getNumberId() {
            return numberId;
        }

        public String getProductId() {
            return productId;
        }

        public String getTourId() {
            return tourId;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getOverlay() {
            return overlay;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public long getArea() {
            return area;
        }

        public float getMemory() {
            return memory;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public String getDescription() {
            return description;
        }

        public String getStaticMapImageUrl() {
            return staticMapImageUrl;
        }

        public String getMapLayer() {
            return mapLayer;
        }

        public String getMapStyleType() {
            return mapStyleType;
        }

        public MultiPolygon getGeoData() {
            return geoData;
        }
    }

    /**
     * GeoJSON MultiPolygon: polygons of rings of [lon, lat] points.
     */
    public static class MultiPolygon {
        private String type;
        /**
         * Four levels: polygons, then rings, then points, each point a Double array of longitude
         * and latitude. Example: a square area is one polygon holding one ring of five points, the
         * first point repeated last to close the ring.
         */
        private List<List<List<Double[]>>> coordinates;

        /**
         * type has a setter but no getter here; Gson still writes it when the object is
         * serialized.
         */
        public void setType(String type) {
            this.type = type;
        }

        public List<List<List<Double[]>>> getCoordinates() {
            return coordinates;
        }

        public void setCoordinates(List<List<List<Double[]>>> coordinates) {
            this.coordinates = coordinates;
        }
    }
}
