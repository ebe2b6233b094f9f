/*
 * Holds the id of the started map, fixed at construction.
 */
package app.events;

/**
 * Posted sticky by the offline map downloader when the download of a map starts.
 */
public class MapDownloadStartedEvent {

    private final long mapId;

    public MapDownloadStartedEvent(long mapId) {
        this.mapId = mapId;
    }
}
