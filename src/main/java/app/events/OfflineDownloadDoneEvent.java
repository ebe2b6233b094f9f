package app.events;

/**
 * Posted by the offline map downloader when the regions of a download are created, or when the
 * download stops at the tile limit or on an error; the map reloads its routes.
 */
public class OfflineDownloadDoneEvent {
}
