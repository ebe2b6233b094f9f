// Stand-in for the map SDK (no renderer): the user's location on the map. It is activated once with a
// loaded style, takes locations pushed in with forceLocationUpdate (the stand-in has no location engine of
// its own) and, in a tracking camera mode, moves the map camera to each new location. Camera mode changes
// are reported to the tracking listeners. Nothing is drawn.
package com.mapbox.mapboxsdk.location;

import android.location.Location;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationComponent {

    private final MapboxMap mapboxMap;
    private final List<OnCameraTrackingChangedListener> trackingListeners = new CopyOnWriteArrayList<>();
    private final List<OnLocationClickListener> clickListeners = new CopyOnWriteArrayList<>();
    private LocationComponentOptions options;
    private LocationEngine locationEngine;
    private boolean activated;
    private boolean enabled;
    private int cameraMode = CameraMode.NONE;
    private int renderMode = RenderMode.NORMAL;
    private Location lastLocation;

    public LocationComponent(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    public void activateLocationComponent(LocationComponentActivationOptions activationOptions) {
        options = activationOptions.locationComponentOptions;
        // When the default engine is asked for, no engine is kept, so locations arrive only
        // through forceLocationUpdate; the SDK instead creates its own engine and follows its
        // updates.
        locationEngine = activationOptions.useDefaultLocationEngine ? null : activationOptions.locationEngine;
        activated = true;
    }

    public void setLocationComponentEnabled(boolean isEnabled) {
        checkActivated();
        enabled = isEnabled;
    }

    public void setRenderMode(int renderMode) {
        checkActivated();
        this.renderMode = renderMode;
    }

    public void setCameraMode(int cameraMode) {
        setCameraMode(cameraMode, null);
    }

    public void setCameraMode(int cameraMode, OnLocationCameraTransitionListener transitionListener) {
        checkActivated();
        boolean changed = this.cameraMode != cameraMode;
        this.cameraMode = cameraMode;
        if (isTracking() && lastLocation != null) {
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLocation)));
        }
        if (changed) {
            for (OnCameraTrackingChangedListener listener : trackingListeners) {
                listener.onCameraTrackingChanged(cameraMode);
            }
        }
        if (transitionListener != null) {
            transitionListener.onLocationCameraTransitionFinished(cameraMode);
        }
    }

    public int getCameraMode() {
        checkActivated();
        return cameraMode;
    }

    /** Takes a new location; in a tracking camera mode the camera moves to it. */
    public void forceLocationUpdate(Location location) {
        checkActivated();
        if (location == null) {
            return;
        }
        lastLocation = location;
        if (enabled && isTracking()) {
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location)));
        }
    }

    public Location getLastKnownLocation() {
        checkActivated();
        return lastLocation;
    }

    public void setLocationEngine(LocationEngine locationEngine) {
        checkActivated();
        this.locationEngine = locationEngine;
    }

    public void addOnCameraTrackingChangedListener(OnCameraTrackingChangedListener listener) {
        trackingListeners.add(listener);
    }

    public void addOnLocationClickListener(OnLocationClickListener listener) {
        // These listeners are only kept and never called, since no tap is detected; the SDK calls
        // them when the location puck is tapped.
        clickListeners.add(listener);
    }

    private boolean isTracking() {
        return cameraMode == CameraMode.TRACKING || cameraMode == CameraMode.TRACKING_COMPASS
                || cameraMode == CameraMode.TRACKING_GPS || cameraMode == CameraMode.TRACKING_GPS_NORTH;
    }

    private void checkActivated() {
        if (!activated) {
            throw new LocationComponentNotInitializedException();
        }
    }
}
