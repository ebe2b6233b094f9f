/*
 * Collects a map area as the map screens know it and converts it into the upload body. The
 * constructor turns the product id text into an int, with null or non-numeric text becoming 0.
 * toMapServerObject later turns that 0 back into an absent value. The short constructor is for
 * areas with no outline, product or tour, so its body carries only the name and the id.
 */
package eu.ixmero.kompass.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A map area to store on the server, as the map screens collect it; toMapServerObject gives the
 * request body (the user goes into the request's path).
 */
public class AddMapBody {

    private final UserMapsResponse.MultiPolygon multiPolygon;
    private final String name;
    private final String serverId;
    private int productId;
    private String tourId;

    public AddMapBody(String userId, UserMapsResponse.MultiPolygon multiPolygon, String name, String serverId,
                      String productId, String tourId) {
        this.multiPolygon = multiPolygon;
        this.name = name;
        this.serverId = serverId;
        setProductId(parseProductId(productId));
        this.tourId = tourId;
    }

    public AddMapBody(String userId, String name, String serverId) {
        this(userId, null, name, serverId, null, null);
    }

    /**
     * Example: "42" gives 42, while "abc" or "4.2" throws NumberFormatException inside and gives
     * 0, and null gives 0.
     */
    private static int parseProductId(String productId) {
        try {
            return productId == null ? 0 : Integer.parseInt(productId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setTourId(String tourId) {
        this.tourId = tourId;
    }

    /**
     * The outline becomes one feature; a product id of 0 and an empty tour id are left out.
     */
    public GeneralSendMapToServerBody toMapServerObject() {
        GeoData geoData = null;
        // Without an outline, geo_data stays null rather than becoming an empty FeatureCollection.
        if (multiPolygon != null) {
            geoData = new GeoData();
            List<Feature> features = new ArrayList<>(1);
            features.add(new Feature(new Geometry(multiPolygon.getCoordinates())));
            geoData.setFeatures(features);
        }
        GeneralSendMapToServerBody body = new GeneralSendMapToServerBody(geoData, name);
        body.setId(serverId);
        body.setProductId(productId != 0 ? productId : null);
        // Both null and "" become null, so an empty tour id is never sent.
        body.setTourId(tourId == null || tourId.isEmpty() ? null : tourId);
        return body;
    }

    /**
     * A GeoJSON FeatureCollection.
     */
    public static class GeoData {
        /**
         * The fixed type fields name each level's GeoJSON type: FeatureCollection, Feature and
         * MultiPolygon.
         */
        private final String type = "FeatureCollection";
        private List<Feature> features;

        public void setFeatures(List<Feature> features) {
            this.features = features;
        }
    }

    public static class Feature {
        private final String type = "Feature";
        private final Geometry geometry;

        public Feature(Geometry geometry) {
            this.geometry = geometry;
        }
    }

    public static class Geometry {
        private final String type = "MultiPolygon";
        /**
         * The levels nest as polygons, then rings, then points, and each point is a Double array
         * as taken from multiPolygon.getCoordinates().
         */
        private final List<List<List<Double[]>>> coordinates;

        public Geometry(List<List<List<Double[]>>> coordinates) {
            this.coordinates = coordinates;
        }
    }
}
