/*
 * Static helpers for a Mapbox-based Android map: they convert between LatLng, Location, stored
 * LocationDb and OfflineMapBounds records and raw coordinate lists, build and intersect bounds,
 * draw polylines and assemble Style.Builder instances. Styles come from a fixed remote config
 * prefix plus a style name, or, for the bike and hike types, from a JSON file in app-private
 * storage read by readInternalFile. Raw coordinate arrays and lists here put longitude first,
 * while LatLng and Location take latitude first. The class has no fields, so calls need no order.
 */
package app.util;

import android.content.Context;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.db_models.LocationDb;
import eu.ixmero.kompass.model.db_models.OfflineMapBounds;

import app.config.FeatureFlags;

import io.realm.RealmList;

import app.logging.Logger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class MapHelper {


    /**
     * The provider is an empty string and altitude is not set, so it keeps its default; a null
     * input gives null.
     */
    public static Location latLngToLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        Location track = new Location("");
        track.setLatitude(latLng.getLatitude());
        track.setLongitude(latLng.getLongitude());
        return track;
    }


    /**
     * Unlike latLngToLocation, this keeps the stored provider and altitude.
     */
    public static Location dbToLocation(LocationDb locationDb) {
        if (locationDb == null) {
            return null;
        }
        Location loc = new Location(locationDb.getProvider());
        loc.setLatitude(locationDb.getLatitude());
        loc.setLongitude(locationDb.getLongitude());
        loc.setAltitude(locationDb.getAltitude());
        return loc;
    }


    /**
     * Unlike the draw methods, color and strokeColor are passed to the options as given, with no
     * resource lookup.
     */
    public static com.mapbox.mapboxsdk.annotations.PolygonOptions buildPolylineOptions(List<LatLng> points, int color, int strokeColor) {
        com.mapbox.mapboxsdk.annotations.PolygonOptions lineOptions = new com.mapbox.mapboxsdk.annotations.PolygonOptions();
        for (LatLng point : points) {
            lineOptions.add(point);
        }
        lineOptions.fillColor(color);
        lineOptions.strokeColor(strokeColor);
        return lineOptions;
    }

    /**
     * Builds nested coordinate lists: the result always has exactly one element, a list holding
     * one closed ring per bound, even when the input is empty. Each ring is five [lon, lat] Double
     * pairs, NE, NW, SW, SE and NE again, so the first corner is repeated to close it.
     */
    public static List boundsToPolygonPoints(List<OfflineMapBounds> bounds) {
        List eastNorth;
        List all = new ArrayList();
        List northEast = new ArrayList();
        for (OfflineMapBounds bound : bounds) {
            eastNorth = new ArrayList();
            Double[] southEast = {bound.getEastLon(), bound.getSouthLat()};
            Double[] southWest = {bound.getWestLon(), bound.getSouthLat()};
            Double[] upperEast = {bound.getEastLon(), bound.getNorthLat()};
            Double[] upperWest = {bound.getWestLon(), bound.getNorthLat()};
            eastNorth.add(upperEast);
            eastNorth.add(upperWest);
            eastNorth.add(southWest);
            eastNorth.add(southEast);
            eastNorth.add(upperEast);
            northEast.add(eastNorth);
        }
        all.add(northEast);
        return all;
    }


    /**
     * Returns the overlap of two boxes, or null if they only touch or are disjoint, since both
     * checks use strict >. The local names do not match their contents: north and south hold the
     * larger west and the smaller east longitude, and east and west hold the larger south and the
     * smaller north latitude. Example: lon -10..10 lat 40..50 with lon 0..20 lat 45..60 gives
     * north=0, south=10, east=45, west=50, so the result spans lat 45..50 and lon 0..10.
     */
    public static LatLngBounds intersectBounds(LatLngBounds boundOne, LatLngBounds boundTwo) {

        double north = Math.max(boundOne.getLonWest(), boundTwo.getLonWest());
        double south = Math.min(boundOne.getLonEast(), boundTwo.getLonEast());

        if (south > north) {
            double east = Math.max(boundOne.getLatSouth(), boundTwo.getLatSouth());
            double west = Math.min(boundOne.getLatNorth(), boundTwo.getLatNorth());

            if (west > east) {
                // LatLngBounds.from takes latNorth, lonEast, latSouth, lonWest, so the odd names
                // end up in the right slots.
                return LatLngBounds.from(west, south, east, north);
            }
        }
        return null;
    }

    /**
     * All four comparisons are strict, so an inner box that shares any edge with the outer one is
     * not counted as contained.
     */
    public static boolean boundsContains(LatLngBounds outer, LatLngBounds inner) {
        return inner.getLatNorth() < outer.getLatNorth()
                && inner.getLatSouth() > outer.getLatSouth()
                && inner.getLonEast() < outer.getLonEast()
                && inner.getLonWest() > outer.getLonWest();
    }

    /**
     * The default flavor accepts only the first list; other flavors also accept the second.
     * hkf_classic is in both, so it is available either way.
     */
    public static boolean isStyleAvailable(String name) {
        List<String> styles = Arrays.asList("hkf_osm", "hkf_topo", "hkf_classic", "hkf_winter", "hkf_satellite", "hkf_bike_classic");
        List<String> tfStyles = Arrays.asList("hkf_classic", "tf_cycling", "tf_outdoors");

        return FeatureFlags.isDefaultFlavor() ? styles.contains(name) : styles.contains(name) || tfStyles.contains(name);
    }

    /**
     * Returns null when the file does not exist in app-private storage or reading fails. Each line
     * is prefixed with a newline, so non-empty content starts with "\n" and has no trailing one;
     * the JSON parser used by the caller ignores that whitespace.
     */
    private static String readInternalFile(final Context context, final String path) {
        InputStream inputStream = null;
        try {
            inputStream = context.openFileInput(path);
        } catch (FileNotFoundException notInternal) {
            notInternal.printStackTrace();
        }
        try {
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                StringBuilder stringBuilder = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append("\n").append(line);
                }
                inputStream.close();
                return stringBuilder.toString();
            }
        } catch (IOException ex) {
            Logger.logException(ex);
        }
        return null;
    }

    /**
     * The name is appended directly to the base prefix with no encoding, so it must already be
     * URL-safe.
     */
    private static com.mapbox.mapboxsdk.maps.Style.Builder buildStyleBuilder(String tileName) {
        return new com.mapbox.mapboxsdk.maps.Style.Builder().fromUri("https://tiles.example/mapbox/config/" + tileName);
    }

    private static com.mapbox.mapboxsdk.maps.Style.Builder buildStyleForType(Context context, String tileName) {
        String style = null;
        com.mapbox.mapboxsdk.maps.Style.Builder styleBuilder = null;
        // Only "bike" and "hike" have a locally stored style file. A stored file takes precedence,
        // and the remote style is used only when the file is missing or unreadable. Any other type
        // is loaded as the remote style of that name.
        if (tileName.equals("bike")) {
            style = readInternalFile(context, "user_bike_maps_img.json");
            if (style == null) {
                styleBuilder = buildStyleBuilder("hkf_bike_classic");
            }
        } else if (tileName.equals("hike")) {
            style = readInternalFile(context, "user_hike_maps_img.json");
            if (style == null) {
                styleBuilder = buildStyleBuilder("hkf_classic");
            }
        } else {
            styleBuilder = buildStyleBuilder(tileName);
        }

        // styleBuilder is still null only when a local bike or hike file was read, so style is
        // non-null here.
        if (styleBuilder == null) {
            styleBuilder = new com.mapbox.mapboxsdk.maps.Style.Builder().fromJson(style);
        }
        return styleBuilder;
    }

    public static com.mapbox.mapboxsdk.maps.Style.Builder osmStyle() {
        return buildStyleBuilder("hkf_osm");
    }

    /**
     * Draws with the error colour and the standard line width from resources; a null map or
     * context gives null and adds nothing.
     */
    public static Polyline drawPolyline(com.mapbox.mapboxsdk.maps.MapboxMap map, List<LatLng> coordinates, Context context) {
        if (map == null || context == null) {
            return null;
        }

        return map.addPolyline(new com.mapbox.mapboxsdk.annotations.PolylineOptions()
                .addAll(coordinates)
                .color(ContextCompat.getColor(context, R.color.error))
                .width(context.getResources().getDimensionPixelOffset(R.dimen.line_width)));

    }

    public static Polyline drawHighlightPolyline(com.mapbox.mapboxsdk.maps.MapboxMap map, List<LatLng> points, Context context) {
        if (map == null || context == null) {
            return null;
        }

        return map.addPolyline(new com.mapbox.mapboxsdk.annotations.PolylineOptions()
                .addAll(points)
                .color(ContextCompat.getColor(context, R.color.locked))
                .width(context.getResources().getDimensionPixelOffset(R.dimen.hightlight_line_width)));

    }

    /**
     * color is a colour resource ID resolved through ContextCompat, not an ARGB value as in
     * buildPolylineOptions.
     */
    public static Polyline drawPolylineWithColor(com.mapbox.mapboxsdk.maps.MapboxMap map, List<LatLng> points, Context context, int color) {
        if (map == null || context == null) {
            return null;
        }

        return map.addPolyline(new com.mapbox.mapboxsdk.annotations.PolylineOptions()
                .addAll(points)
                .color(ContextCompat.getColor(context, color))
                .width(context.getResources().getDimensionPixelOffset(R.dimen.hightlight_line_width)));

    }

    /**
     * width is a dimension resource ID converted to whole pixels, not a pixel count.
     */
    public static Polyline drawPolylineWithColorAndWidth(com.mapbox.mapboxsdk.maps.MapboxMap map, List<LatLng> points, Context context, int color, int width) {
        if (map == null || context == null) {
            return null;
        }

        return map.addPolyline(new com.mapbox.mapboxsdk.annotations.PolylineOptions()
                .addAll(points)
                .color(ContextCompat.getColor(context, color))
                .width(context.getResources().getDimensionPixelOffset(width)));

    }

    /**
     * Latitude must lie in -90..90 inclusive; longitude is only rejected when infinite, so a
     * finite value such as 540 passes.
     */
    public static boolean isValidLatLng(double latitude, double longitude) {
      return !(latitude < -90 || latitude > 90 || longitude < -Double.MAX_VALUE || longitude > Double.MAX_VALUE);
    }

    /**
     * Multiplies two great-circle distances in kilometres: start to mid, and end back to start,
     * not mid to end. Location.distanceTo returns float metres, so for 2000 m and 3000 m the
     * result is 2.0 * 3.0 = 6.0.
     */
    public static double distanceProduct(LatLng start, LatLng mid, LatLng end) {
        Location locStart = new Location("");
        locStart.setLatitude(start.getLatitude());
        locStart.setLongitude(start.getLongitude());

        Location locMid = new Location("");
        locMid.setLatitude(mid.getLatitude());
        locMid.setLongitude(mid.getLongitude());

        Location locEnd = new Location("");
        locEnd.setLatitude(end.getLatitude());
        locEnd.setLongitude(end.getLongitude());

        return ((double) (locStart.distanceTo(locMid) / 1000)) * ((float) (locEnd.distanceTo(locStart) / 1000));
    }

    public static com.mapbox.mapboxsdk.maps.Style.Builder classicStyle() {
        return buildStyleBuilder("hkf_classic");
    }

    public static CameraPosition buildCameraPosition(LatLng target, double zoom) {
        return new CameraPosition.Builder().target(target).zoom(zoom).build();
    }

    /**
     * Applies the same padding in pixels to all four sides.
     */
    public static com.mapbox.mapboxsdk.camera.CameraUpdate boundsCameraUpdate(LatLngBounds bounds, int padding) {
        return com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngBounds(bounds, padding, padding, padding, padding);
    }

    /**
     * Feeding all four corners to the builder gives the box spanned by the stored north, south,
     * east and west edges; null input gives null.
     */
    public static LatLngBounds toLatLngBounds(OfflineMapBounds bounds) {
        if (bounds == null) {
            return null;
        }
        LatLng northEast = new LatLng(bounds.getNorthLat(), bounds.getEastLon());
        LatLng southWest = new LatLng(bounds.getSouthLat(), bounds.getWestLon());
        LatLng southEast = new LatLng(bounds.getSouthLat(), bounds.getEastLon());
        LatLng northWest = new LatLng(bounds.getNorthLat(), bounds.getWestLon());
        return new LatLngBounds.Builder().include(northEast).include(southWest).include(southEast).include(northWest).build();
    }

    public static LatLngBounds boundsOfTwoPoints(LatLng p1, LatLng p2) {
        return new LatLngBounds.Builder().include(p1).include(p2).build();
    }

    /**
     * Gives null rather than an empty list when AppUtils.isListEmpty reports the input empty;
     * otherwise one LatLngBounds per element, in input order.
     */
    public static List toLatLngBoundsList(RealmList<OfflineMapBounds> realmBounds) {
        if (AppUtils.isListEmpty(realmBounds)) {
            return null;
        }
        List latLngBounds = new ArrayList(realmBounds.size());
        for (OfflineMapBounds mapBounds : realmBounds) {
            latLngBounds.add(toLatLngBounds(mapBounds));
        }
        return latLngBounds;
    }

    /**
     * For example toLatLng(13.4, 52.5) gives latitude 52.5 and longitude 13.4.
     */
    public static LatLng toLatLng(double lon, double lat) {
        // arguments in reversed order!!
        return new LatLng(lat, lon);
    }

    public static Location toLocation(double lat, double lon) {
        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    /**
     * Copies the four edges directly; a null bounds would throw here because there is no null
     * check.
     */
    public static OfflineMapBounds toOfflineMapBounds(LatLngBounds bounds) {
        OfflineMapBounds mapBounds = new OfflineMapBounds();
        mapBounds.setEastLon(bounds.getLonEast());
        mapBounds.setWestLon(bounds.getLonWest());
        mapBounds.setSouthLat(bounds.getLatSouth());
        mapBounds.setNorthLat(bounds.getLatNorth());
        return mapBounds;
    }


    /*
     * The TileRegion to download
     */
    public static OfflineTilePyramidRegionDefinition createOfflineRegionDefinition(String styleURL, LatLngBounds tileRegionBounds, double minDisplayZoom, double maxDisplayZoom, Context context) {
        // Outside the default flavor the styleURL argument is ignored and replaced by the
        // mapbox_style string resource formatted with the config prefix.
        if (!FeatureFlags.isDefaultFlavor()) {
            styleURL = context.getString(R.string.mapbox_style, "https://tiles.example/mapbox/config/");
        }
        Logger.logMessage("createOfflineRegionDefinition with style:%s", styleURL);
        // The screen density is passed as the pixel ratio, so tiles are fetched at the resolution
        // of this device.
        return new OfflineTilePyramidRegionDefinition(styleURL, tileRegionBounds, minDisplayZoom, maxDisplayZoom, context.getResources().getDisplayMetrics().density);
    }

    /**
     * The argument is appended to the fixed config prefix, so it acts as a style name rather than
     * a complete URL.
     */
    public static com.mapbox.mapboxsdk.maps.Style.Builder styleFromUrl(String URL) {
        return buildStyleBuilder(URL);
    }

    public static com.mapbox.mapboxsdk.maps.Style.Builder bikeStyle(Context context) {
        return buildStyleForType(context, "bike");
    }

    public static com.mapbox.mapboxsdk.maps.Style.Builder hikeStyle(Context context) {
        return buildStyleForType(context, "hike");
    }

    /**
     * Only "bike" and "hike" look for a local style file; any other type is loaded remotely by
     * that name.
     */
    public static com.mapbox.mapboxsdk.maps.Style.Builder styleForName(Context context, String type) {
        return buildStyleForType(context, type);
    }

    public static LatLng locationToLatLng(Location location) {
        if (location == null) {
            return null;
        }
        // Altitude is carried over here, unlike in locationDbsToLatLngs.
        return new LatLng(location.getLatitude(), location.getLongitude(), location.getAltitude());
    }

    /**
     * Altitude and provider are dropped; a null list gives an empty mutable list rather than null.
     */
    public static List<LatLng> locationDbsToLatLngs(List<LocationDb> location) {
        if (location == null) {
            return new ArrayList();
        }
        List latLng = new ArrayList(location.size());
        for (LocationDb loc : location) {
            latLng.add(new LatLng(loc.getLatitude(), loc.getLongitude()));
        }
        return latLng;
    }

    /**
     * Each element must be a double[] in [lon, lat] order; any other element type throws
     * ClassCastException at the cast.
     */
    public static List<LatLng> coordinatesToLatLngs(List coordinates) {
        if (coordinates == null) {
            return new ArrayList();
        }
        List latLng = new ArrayList(coordinates.size());
        for (Object o : coordinates) {
            double[] c = (double[]) o;
            LatLng l = new LatLng();
            l.setLatitude(c[1]);
            l.setLongitude(c[0]);
            latLng.add(l);
        }
        return latLng;
    }

    /**
     * Each inner list is [lon, lat] with an optional altitude third, and every value must be a
     * boxed Double; an Integer entry would throw ClassCastException.
     */
    public static List listsToLocationDbs(List<List> points) {
        if (points == null) {
            return new ArrayList();
        }
        List locations = new ArrayList(points.size());
        for (List point : points) {
            LocationDb location = new LocationDb();
            location.setLongitude((Double) point.get(0));
            location.setLatitude((Double) point.get(1));
            if (point.size() > 2) {
                location.setAltitude((Double) point.get(2));
            }
            locations.add(location);
        }
        return locations;
    }

    /**
     * Arrays are read as [lon, lat]; no altitude is set even if an array has a third value.
     */
    public static List<LocationDb> coordinateArraysToLocationDbs(List<double[]> points) {
        if (points == null) {
            return new ArrayList();
        }
        List locations = new ArrayList(points.size());
        for (double[] point : points) {
            LocationDb location = new LocationDb();
            location.setLatitude(point[1]);
            location.setLongitude(point[0]);
            locations.add(location);
        }
        return locations;
    }

    /**
     * Builds a RealmList of LocationDb from each point's latitude and longitude only; altitude is
     * not stored, and null input gives an empty RealmList.
     */
    public static RealmList<LocationDb> latLngsToRealmLocationDbs(List<LatLng> points) {
        if (points == null) {
            return new RealmList<>();
        }
        RealmList<LocationDb> locations = new RealmList<>();
        for (LatLng point : points) {
            locations.add(new LocationDb(point.getLatitude(), point.getLongitude()));
        }
        return locations;
    }


}
