/*
 * A mutable holder filled by setters. getId returns the value given to setMapId, and progress
 * stays 0 until setProgress is called.
 */
package app.events;

/**
 * Posted sticky by the offline map downloader with the download percentage of a map.
 */
public class DownloadProgressEvent {

    private long mapId;

    private double progress;

    public long getId() {
        return mapId;
    }

    public void setMapId(long mapId) {
        this.mapId = mapId;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }
}
