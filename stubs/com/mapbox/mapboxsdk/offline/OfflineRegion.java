// Stand-in for the map SDK (no renderer): an offline region with its definition and metadata. Set active,
// it "downloads" the region's resources (one per tile of the definition plus the style) over a few
// main-looper steps, reporting each step's status to the observer, and stops when set inactive or deleted.
// No tile is fetched.
package com.mapbox.mapboxsdk.offline;

import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public class OfflineRegion {

    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    private static final int DOWNLOAD_STEPS = 4;

    private final OfflineManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long id;
    private final OfflineRegionDefinition definition;
    private byte[] metadata;
    private OfflineRegionObserver observer;
    private int state = STATE_INACTIVE;
    private long completedResourceCount;
    private final long requiredResourceCount;
    private boolean deleted;

    OfflineRegion(OfflineManager manager, long id, OfflineRegionDefinition definition, byte[] metadata) {
        this.manager = manager;
        this.id = id;
        this.definition = definition;
        this.metadata = metadata;
        // The SDK's required count also covers resources such as glyphs and sprite images, and it
        // calls mapboxTileCountLimitExceeded when a region has too many tiles; this stub counts
        // only tiles plus the style and never calls that method or onError.
        this.requiredResourceCount = tileCount(definition) + 1;
    }

    /** Tiles of the definition's box at each whole zoom level of its range (Web Mercator tiling). */
    private static long tileCount(OfflineRegionDefinition definition) {
        LatLngBounds bounds = definition.getBounds();
        long count = 0;
        for (int zoom = (int) Math.floor(definition.getMinZoom()); zoom <= Math.ceil(definition.getMaxZoom()); zoom++) {
            double tiles = Math.pow(2, zoom);
            long west = tileX(bounds.getLonWest(), tiles);
            long east = tileX(bounds.getLonEast(), tiles);
            long north = tileY(bounds.getLatNorth(), tiles);
            long south = tileY(bounds.getLatSouth(), tiles);
            count += (east - west + 1) * (south - north + 1);
        }
        return count;
    }

    private static long tileX(double longitude, double tiles) {
        return (long) Math.min(tiles - 1, Math.floor((longitude + 180.0) / 360.0 * tiles));
    }

    private static long tileY(double latitude, double tiles) {
        double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude)));
        double y = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * tiles;
        return (long) Math.max(0, Math.min(tiles - 1, Math.floor(y)));
    }

    public byte[] getMetadata() {
        return metadata;
    }

    public void setObserver(OfflineRegionObserver observer) {
        this.observer = observer;
    }

    public void setDownloadState(int state) {
        if (deleted || this.state == state) {
            return;
        }
        this.state = state;
        if (state == STATE_ACTIVE) {
            handler.post(downloadStep);
        } else {
            handler.removeCallbacks(downloadStep);
            report();
        }
    }

    private final Runnable downloadStep = new Runnable() {
        @Override
        public void run() {
            if (deleted || state != STATE_ACTIVE) {
                return;
            }
            long step = (requiredResourceCount + DOWNLOAD_STEPS - 1) / DOWNLOAD_STEPS;
            completedResourceCount = Math.min(requiredResourceCount, completedResourceCount + step);
            report();
            if (completedResourceCount < requiredResourceCount) {
                handler.post(this);
            }
        }
    };

    private OfflineRegionStatus status() {
        // The style is the first resource; the rest are tiles.
        return new OfflineRegionStatus(state, completedResourceCount, Math.max(0, completedResourceCount - 1),
                requiredResourceCount);
    }

    private void report() {
        if (observer != null) {
            observer.onStatusChanged(status());
        }
    }

    public void getStatus(final OfflineRegionStatusCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (deleted) {
                    callback.onError("This region has been deleted");
                } else {
                    callback.onStatus(status());
                }
            }
        });
    }

    public void delete(final OfflineRegionDeleteCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (deleted) {
                    callback.onError("This region has already been deleted");
                    return;
                }
                deleted = true;
                handler.removeCallbacks(downloadStep);
                observer = null;
                manager.remove(OfflineRegion.this);
                callback.onDelete();
            }
        });
    }

    public interface OfflineRegionObserver {
        void onStatusChanged(OfflineRegionStatus status);

        void onError(OfflineRegionError error);

        void mapboxTileCountLimitExceeded(long limit);
    }

    public interface OfflineRegionStatusCallback {
        void onStatus(OfflineRegionStatus status);

        void onError(String error);
    }

    public interface OfflineRegionDeleteCallback {
        void onDelete();

        void onError(String error);
    }
}
