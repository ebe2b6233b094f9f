/*
 * The id is an int, matching notification ids, unlike the long map ids of the other download
 * events.
 */
package app.events;

/**
 * Names a map download task by its notification id; the map downloading service marks that task
 * inactive.
 */
public class MapDownloadEvent {

    private final int mapId;

    public MapDownloadEvent(int mapId) {
        this.mapId = mapId;
    }

    public int getMapId() {
        return mapId;
    }
}
