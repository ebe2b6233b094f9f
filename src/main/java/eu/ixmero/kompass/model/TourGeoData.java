/*
 * Built only through its factory, since the constructor is private, and read by serialization. The
 * type is fixed and the coordinates come from the recorded points.
 */
package eu.ixmero.kompass.model;

import eu.ixmero.kompass.model.db_models.LocationDb;

import java.util.ArrayList;
import java.util.List;

/**
 * A recorded tour's track as a GeoJSON LineString of [longitude, latitude, altitude] points.
 */
public class TourGeoData {

    private final String type = "LineString";
    private final List<double[]> coordinates;

    private TourGeoData(List<double[]> coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * The track of the recorded points, in order; none gives an empty line.
     */
    public static TourGeoData getGeoDataForTourRecording(List<LocationDb> points) {
        List<double[]> coordinates = new ArrayList<>();
        if (points != null) {
            for (LocationDb point : points) {
                // Example: a point at latitude 47, longitude 11 and altitude 500 becomes [11, 47,
                // 500]. A null or empty list gives no coordinates.
                coordinates.add(new double[]{point.getLongitude(), point.getLatitude(), point.getAltitude()});
            }
        }
        return new TourGeoData(coordinates);
    }
}
