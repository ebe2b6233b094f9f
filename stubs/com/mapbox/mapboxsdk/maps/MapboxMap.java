// Stand-in for the map SDK (no renderer): the map handed out by MapView.getMapAsync. It keeps the camera
// (moved at once by move/ease/animateCamera, clamped to the zoom limits; move listeners are called at once
// and idle listeners on the next main-looper turn), the style with its sources, layers and images, the
// polylines and polygons added, the UI settings, the location component and the listeners. Projections
// use the map view's size. queryRenderedFeatures returns the features of the queried layers' GeoJSON
// sources whose geometry has a point inside the screen box and that pass the layer's filter. Nothing is
// drawn and no gesture is detected, so the click and scale listeners are only kept.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.android.gestures.AndroidGesturesManager;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.GeometryCollection;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.CoordinateContainer;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MapboxMap {

    private static final double DEFAULT_MIN_ZOOM = 0;
    private static final double DEFAULT_MAX_ZOOM = 25.5;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final AndroidGesturesManager gesturesManager;
    private final LocationComponent locationComponent = new LocationComponent(this);

    private final List<OnCameraIdleListener> cameraIdleListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveListener> cameraMoveListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapClickListener> mapClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapLongClickListener> mapLongClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnScaleListener> scaleListeners = new CopyOnWriteArrayList<>();
    private final List<Style.OnStyleLoaded> awaitingStyle = new ArrayList<>();

    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private long nextAnnotationId;

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private double minZoom = DEFAULT_MIN_ZOOM;
    private double maxZoom = DEFAULT_MAX_ZOOM;
    private Style style;
    private boolean idlePosted;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.gesturesManager = new AndroidGesturesManager(mapView.getContext());
    }

    // Size of the map view; before layout the screen's size is used, as the map fills it by default.
    int getWidth() {
        int width = mapView.getWidth();
        return width > 0 ? width : mapView.getResources().getDisplayMetrics().widthPixels;
    }

    int getHeight() {
        int height = mapView.getHeight();
        return height > 0 ? height : mapView.getResources().getDisplayMetrics().heightPixels;
    }

    // Camera

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
    }

    /**
     * The duration is ignored and the camera jumps in one step with a single move call, where the
     * SDK animates over durationMs and calls the move listeners on every frame.
     */
    public void easeCamera(CameraUpdate update, int durationMs) {
        applyCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        applyCamera(update);
    }

    private void applyCamera(CameraUpdate update) {
        CameraPosition target = update.getCameraPosition(this);
        if (target != null) {
            double zoom = Math.max(minZoom, Math.min(maxZoom, target.zoom));
            cameraPosition = new CameraPosition(target.target, zoom, target.tilt, target.bearing);
            for (OnCameraMoveListener listener : cameraMoveListeners) {
                listener.onCameraMove();
            }
            postIdle();
        }
    }

    private void postIdle() {
        if (idlePosted) {
            return;
        }
        idlePosted = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                idlePosted = false;
                if (!mapView.isDestroyed()) {
                    for (OnCameraIdleListener listener : cameraIdleListeners) {
                        listener.onCameraIdle();
                    }
                }
            }
        });
    }

    /** The camera that shows the bounds inside the view less the padding (left, top, right, bottom). */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        double width = Math.max(1, getWidth() - padding[0] - padding[2]);
        double height = Math.max(1, getHeight() - padding[1] - padding[3]);
        double west = Projection.mercatorX(bounds.getLonWest());
        double east = Projection.mercatorX(bounds.getLonEast());
        double north = Projection.mercatorY(bounds.getLatNorth());
        double south = Projection.mercatorY(bounds.getLatSouth());
        double scale = Math.min(width / Math.max(east - west, 1e-12), height / Math.max(south - north, 1e-12));
        double zoom = Math.log(scale / Projection.TILE_SIZE) / Math.log(2);
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
        // The padding moves the box's centre to the centre of the free area.
        double worldSize = Projection.worldSize(zoom);
        double centerX = (west + east) / 2 - (padding[0] - padding[2]) / 2.0 / worldSize;
        double centerY = (north + south) / 2 - (padding[1] - padding[3]) / 2.0 / worldSize;
        LatLng target = new LatLng(Projection.latitudeOf(centerY), Projection.longitudeOf(centerX));
        return new CameraPosition(target, zoom, cameraPosition.tilt, cameraPosition.bearing);
    }

    public void setMinZoomPreference(double minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
    }

    public double getMaxZoomLevel() {
        return maxZoom;
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public AndroidGesturesManager getGesturesManager() {
        return gesturesManager;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    // Style

    /** The style once it has loaded, else null. */
    public Style getStyle() {
        return style != null && style.isFullyLoaded() ? style : null;
    }

    /** Calls back at once with a loaded style, else when the style being set has loaded. */
    public void getStyle(Style.OnStyleLoaded onStyleLoaded) {
        Style loaded = getStyle();
        if (loaded != null) {
            onStyleLoaded.onStyleLoaded(loaded);
        } else {
            awaitingStyle.add(onStyleLoaded);
        }
    }

    public void setStyle(String style) {
        setStyle(new Style.Builder().fromUri(style), null);
    }

    public void setStyle(String style, Style.OnStyleLoaded callback) {
        setStyle(new Style.Builder().fromUri(style), callback);
    }

    public void setStyle(Style.Builder builder) {
        setStyle(builder, null);
    }

    /**
     * Replaces the style (and with it all sources, layers and images). It loads on the next main-looper
     * turn; then the callbacks and, after them, the map view's style listeners are called (the map's own
     * listener, which calls the callbacks, comes before any that the app adds).
     */
    public void setStyle(Style.Builder builder, final Style.OnStyleLoaded callback) {
        if (style != null) {
            style.clear();
        }
        final Style newStyle = builder.build();
        style = newStyle;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (style != newStyle || mapView.isDestroyed()) {
                    return;
                }
                newStyle.onDidFinishLoadingStyle();
                if (callback != null) {
                    callback.onStyleLoaded(newStyle);
                }
                List<Style.OnStyleLoaded> waiting = new ArrayList<>(awaitingStyle);
                awaitingStyle.clear();
                for (Style.OnStyleLoaded onStyleLoaded : waiting) {
                    onStyleLoaded.onStyleLoaded(newStyle);
                }
                mapView.onDidFinishLoadingStyle();
            }
        });
    }

    // Annotations

    public Polyline addPolyline(PolylineOptions polylineOptions) {
        Polyline polyline = polylineOptions.getPolyline();
        polyline.setId(nextAnnotationId++);
        polylines.add(polyline);
        return polyline;
    }

    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public Polygon addPolygon(PolygonOptions polygonOptions) {
        Polygon polygon = polygonOptions.getPolygon();
        polygon.setId(nextAnnotationId++);
        polygons.add(polygon);
        return polygon;
    }

    public void removePolygon(Polygon polygon) {
        polygons.remove(polygon);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    // Features

    public List<Feature> queryRenderedFeatures(RectF coordinates, String... layerIds) {
        List<Feature> result = new ArrayList<>();
        Style loaded = getStyle();
        if (loaded == null) {
            return result;
        }
        List<String> wanted = layerIds == null || layerIds.length == 0 ? null : Arrays.asList(layerIds);
        List<Layer> layers = loaded.getLayers();
        // Topmost layer first, as the SDK reports them.
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            // Only symbol layers backed by a GeoJSON source are searched, whereas the SDK queries
            // every rendered layer, such as line, fill and circle layers, whatever their source
            // type.
            if (wanted != null && !wanted.contains(layer.getId()) || !(layer instanceof SymbolLayer)) {
                continue;
            }
            SymbolLayer symbolLayer = (SymbolLayer) layer;
            Source source = loaded.getSource(symbolLayer.getSourceId());
            if (!(source instanceof GeoJsonSource)) {
                continue;
            }
            Expression filter = symbolLayer.getFilter();
            for (Feature feature : ((GeoJsonSource) source).querySourceFeatures(filter)) {
                if (hasPointIn(feature.geometry(), coordinates)) {
                    result.add(feature);
                }
            }
        }
        return result;
    }

    /**
     * A line that crosses the box with no vertex inside it is missed here, whereas the SDK tests
     * the shape as drawn.
     */
    private boolean hasPointIn(Geometry geometry, RectF box) {
        if (geometry instanceof Point) {
            Point point = (Point) geometry;
            PointF screen = projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
            return screen.x >= box.left && screen.x <= box.right && screen.y >= box.top && screen.y <= box.bottom;
        }
        if (geometry instanceof GeometryCollection) {
            for (Geometry part : ((GeometryCollection) geometry).geometries()) {
                if (hasPointIn(part, box)) {
                    return true;
                }
            }
            return false;
        }
        if (geometry instanceof CoordinateContainer) {
            return hasPointIn(((CoordinateContainer<?>) geometry).coordinates(), box);
        }
        return false;
    }

    private boolean hasPointIn(Object coordinates, RectF box) {
        if (coordinates instanceof Point) {
            return hasPointIn((Geometry) coordinates, box);
        }
        if (coordinates instanceof List) {
            for (Object item : (List<?>) coordinates) {
                if (hasPointIn(item, box)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Listeners

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListeners.add(listener);
    }

    public void removeOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListeners.remove(listener);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListeners.add(listener);
    }

    public void removeOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListeners.remove(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.remove(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListeners.add(listener);
    }

    public void removeOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListeners.remove(listener);
    }

    public void addOnScaleListener(OnScaleListener listener) {
        scaleListeners.add(listener);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        boolean onMapLongClick(LatLng point);
    }

    public interface OnScaleListener {
        void onScaleBegin(StandardScaleGestureDetector detector);

        void onScale(StandardScaleGestureDetector detector);

        void onScaleEnd(StandardScaleGestureDetector detector);
    }
}
