// Stand-in for the map SDK (no renderer): how the user's location would look (drawables, colours, pulse)
// and how tracking reacts to gestures. The values are kept by name; nothing is drawn.
package com.mapbox.mapboxsdk.location;

import android.content.Context;
import android.view.animation.Interpolator;

import java.util.LinkedHashMap;
import java.util.Map;

public class LocationComponentOptions {

    private final Map<String, Object> values;

    LocationComponentOptions(Map<String, Object> values) {
        this.values = new LinkedHashMap<>(values);
    }

    public static Builder builder(Context context) {
        // The context is ignored and the builder starts empty, whereas the SDK's builder starts
        // from the default location-component style read through the context.
        return new Builder();
    }

    public static final class Builder {

        private final Map<String, Object> values = new LinkedHashMap<>();

        Builder() {
        }

        private Builder set(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder accuracyAlpha(float accuracyAlpha) {
            return set("accuracyAlpha", accuracyAlpha);
        }

        public Builder accuracyColor(int accuracyColor) {
            return set("accuracyColor", accuracyColor);
        }

        public Builder backgroundDrawable(int backgroundDrawable) {
            return set("backgroundDrawable", backgroundDrawable);
        }

        public Builder backgroundTintColor(Integer backgroundTintColor) {
            return set("backgroundTintColor", backgroundTintColor);
        }

        public Builder bearingDrawable(int bearingDrawable) {
            return set("bearingDrawable", bearingDrawable);
        }

        public Builder foregroundDrawable(int foregroundDrawable) {
            return set("foregroundDrawable", foregroundDrawable);
        }

        public Builder enableStaleState(boolean enabled) {
            return set("enableStaleState", enabled);
        }

        public Builder pulseEnabled(Boolean pulseEnabled) {
            return set("pulseEnabled", pulseEnabled);
        }

        public Builder pulseFadeEnabled(Boolean pulseFadeEnabled) {
            return set("pulseFadeEnabled", pulseFadeEnabled);
        }

        public Builder pulseColor(int pulseColor) {
            return set("pulseColor", pulseColor);
        }

        public Builder pulseAlpha(float pulseAlpha) {
            return set("pulseAlpha", pulseAlpha);
        }

        public Builder pulseSingleDuration(float pulseSingleDuration) {
            return set("pulseSingleDuration", pulseSingleDuration);
        }

        public Builder pulseMaxRadius(float pulseMaxRadius) {
            return set("pulseMaxRadius", pulseMaxRadius);
        }

        public Builder pulseInterpolator(Interpolator pulseInterpolator) {
            return set("pulseInterpolator", pulseInterpolator);
        }

        public Builder trackingGesturesManagement(boolean trackingGesturesManagement) {
            return set("trackingGesturesManagement", trackingGesturesManagement);
        }

        public LocationComponentOptions build() {
            return new LocationComponentOptions(values);
        }
    }
}
