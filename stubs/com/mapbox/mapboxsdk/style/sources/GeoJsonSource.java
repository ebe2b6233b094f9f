// Stand-in for the map SDK (no renderer): a source holding GeoJSON data as the real com.mapbox.geojson
// types. querySourceFeatures evaluates a filter expression (get, has, !, all, ==, to-string, case, literal)
// on each feature's properties. Points are never clustered here, so no feature is a cluster and
// getClusterLeaves finds no leaves.
package com.mapbox.mapboxsdk.style.sources;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GeoJsonSource extends Source {

    private final GeoJsonOptions options;
    private FeatureCollection featureCollection = FeatureCollection.fromFeatures(new ArrayList<Feature>());

    public GeoJsonSource(String id, GeoJsonOptions options) {
        super(id);
        this.options = options;
    }

    public GeoJsonSource(String id, FeatureCollection features, GeoJsonOptions options) {
        this(id, options);
        setGeoJson(features);
    }

    public void setGeoJson(FeatureCollection features) {
        featureCollection = features != null ? features : FeatureCollection.fromFeatures(new ArrayList<Feature>());
    }

    public void setGeoJson(Feature feature) {
        featureCollection = FeatureCollection.fromFeatures(Collections.singletonList(feature));
    }

    /** The features matching the filter; all of them for a null filter. */
    public List<Feature> querySourceFeatures(Expression filter) {
        // Every feature in the collection is tested here, while the real source answers only from
        // the tiles it has loaded, so it can miss features outside them or repeat features that
        // cross tile edges.
        List<Feature> result = new ArrayList<>();
        List<Feature> features = featureCollection.features();
        if (features == null) {
            return result;
        }
        Object compiled = filter == null ? null : filter.toArray();
        for (Feature feature : features) {
            if (compiled == null || truthy(evaluate(compiled, feature))) {
                result.add(feature);
            }
        }
        return result;
    }

    public FeatureCollection getClusterLeaves(Feature cluster, long limit, long offset) {
        return FeatureCollection.fromFeatures(new ArrayList<Feature>());
    }

    private static Object evaluate(Object node, Feature feature) {
        if (!(node instanceof Object[])) {
            return node;
        }
        Object[] array = (Object[]) node;
        String operator = (String) array[0];
        switch (operator) {
            case "literal":
                return array[1];
            case "get": {
                String key = String.valueOf(evaluate(array[1], feature));
                return feature.hasProperty(key) ? toValue(feature.getProperty(key)) : null;
            }
            case "has":
                return feature.hasProperty(String.valueOf(evaluate(array[1], feature)));
            case "!":
                return !truthy(evaluate(array[1], feature));
            case "all":
                for (int i = 1; i < array.length; i++) {
                    if (!truthy(evaluate(array[i], feature))) {
                        return false;
                    }
                }
                return true;
            case "==":
                return same(evaluate(array[1], feature), evaluate(array[2], feature));
            case "to-string":
                return asString(evaluate(array[1], feature));
            case "case":
                for (int i = 1; i + 1 < array.length; i += 2) {
                    if (truthy(evaluate(array[i], feature))) {
                        return evaluate(array[i + 1], feature);
                    }
                }
                return evaluate(array[array.length - 1], feature);
            default:
                // Any operator not listed above throws here, while the real SDK evaluates the
                // whole expression language.
                throw new IllegalArgumentException("Unsupported expression: " + Arrays.deepToString(array));
        }
    }

    private static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                return primitive.getAsDouble();
            }
            return primitive.getAsString();
        }
        // An object or array property comes back as its JSON text, unlike the real get, which
        // yields the object or array itself.
        return element.toString();
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    private static String asString(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && !Double.isInfinite(number)) {
                return Long.toString((long) number);
            }
        }
        return String.valueOf(value);
    }

    private static boolean truthy(Object value) {
        return Boolean.TRUE.equals(value);
    }
}
