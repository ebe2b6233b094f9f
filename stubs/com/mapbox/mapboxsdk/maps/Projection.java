// Stand-in for the map SDK (no renderer): converts between LatLng and screen pixels of the map view with
// the Web Mercator projection (512 px world tile at zoom 0, camera target at the view centre). Tilt and
// bearing are not applied: the map is always seen from straight above, north up.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

public class Projection {

    static final double TILE_SIZE = 512.0;
    private static final double MAX_LATITUDE = 85.051128779806;

    private final MapboxMap mapboxMap;

    Projection(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    /** x of a longitude as a fraction of the world width, 0 at 180 W. */
    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** y of a latitude as a fraction of the world height, 0 at the north edge. */
    static double mercatorY(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitudeOf(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitudeOf(double y) {
        double n = Math.PI - 2.0 * Math.PI * y;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    static double worldSize(double zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    public PointF toScreenLocation(LatLng location) {
        CameraPositionHolder camera = CameraPositionHolder.of(mapboxMap);
        double worldSize = worldSize(camera.zoom);
        double x = (mercatorX(location.getLongitude()) - camera.x) * worldSize + mapboxMap.getWidth() / 2.0;
        double y = (mercatorY(location.getLatitude()) - camera.y) * worldSize + mapboxMap.getHeight() / 2.0;
        return new PointF((float) x, (float) y);
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPositionHolder camera = CameraPositionHolder.of(mapboxMap);
        double worldSize = worldSize(camera.zoom);
        double x = camera.x + (point.x - mapboxMap.getWidth() / 2.0) / worldSize;
        double y = camera.y + (point.y - mapboxMap.getHeight() / 2.0) / worldSize;
        return new LatLng(latitudeOf(Math.max(0, Math.min(1, y))), longitudeOf(x));
    }

    public VisibleRegion getVisibleRegion() {
        float width = mapboxMap.getWidth();
        float height = mapboxMap.getHeight();
        LatLng farLeft = fromScreenLocation(new PointF(0, 0));
        LatLng farRight = fromScreenLocation(new PointF(width, 0));
        LatLng nearLeft = fromScreenLocation(new PointF(0, height));
        LatLng nearRight = fromScreenLocation(new PointF(width, height));
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(farLeft).include(farRight).include(nearLeft).include(nearRight)
                .build();
        return new VisibleRegion(farLeft, farRight, nearLeft, nearRight, bounds);
    }

    /** The camera target in world fractions and the zoom. */
    private static final class CameraPositionHolder {
        final double x;
        final double y;
        final double zoom;

        private CameraPositionHolder(double x, double y, double zoom) {
            this.x = x;
            this.y = y;
            this.zoom = zoom;
        }

        static CameraPositionHolder of(MapboxMap map) {
            com.mapbox.mapboxsdk.camera.CameraPosition position = map.getCameraPosition();
            LatLng target = position.target != null ? position.target : new LatLng();
            return new CameraPositionHolder(mercatorX(target.getLongitude()), mercatorY(target.getLatitude()),
                    Math.max(0, position.zoom));
        }
    }
}
