/*
 * A mutable holder that the poster fills through setters before posting. getMapId and mapId read
 * the same field, and getFilePath returns tourId.
 */
package app.events;

/**
 * Posted sticky by the offline map downloader when a map is downloaded, with the map's id and the
 * product or tour the map belongs to.
 */
public class DownloadFinishedEvent {

    /**
     * Fields start at 0 and null, so readers get only what the poster set.
     */
    private long mapId;

    private String productId;

    private String tourId;

    public long getMapId() {
        return mapId;
    }

    public long mapId() {
        return mapId;
    }

    public void setMapId(long mapId) {
        this.mapId = mapId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTourId() {
        return tourId;
    }

    public void setTourId(String tourId) {
        this.tourId = tourId;
    }

    /** The tour details screen reads the downloaded tour map's id under this name. */
    public String getFilePath() {
        return tourId;
    }
}
