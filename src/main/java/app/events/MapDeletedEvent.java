/*
 * Wraps the deleted map's database record. getRegion, offlineRegion and getProduct all return that
 * record, and getMapId reads its id.
 */
package app.events;

import eu.ixmero.kompass.model.db_models.OfflineMapDb;

/**
 * Posted sticky by the offline map downloader once a map's regions are deleted, with the map.
 */
public class MapDeletedEvent {

    private final OfflineMapDb region;

    public MapDeletedEvent(OfflineMapDb region) {
        this.region = region;
    }

    public OfflineMapDb getRegion() {
        return region;
    }

    public OfflineMapDb offlineRegion() {
        return region;
    }

    public OfflineMapDb getProduct() {
        return region;
    }

    public long getMapId() {
        // Reads the id through region, so the event must be built with a non-null map.
        return region.getId();
    }
}
