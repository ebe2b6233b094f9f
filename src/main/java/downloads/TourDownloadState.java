package downloads;

/**
 * Whether the offline map of one saved tour is downloaded.
 */
public class TourDownloadState {

    private final boolean downloaded;

    private final String tourId;

    public TourDownloadState(boolean downloaded, String tourId) {
        this.downloaded = downloaded;
        this.tourId = tourId;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public String getTourId() {
        return tourId;
    }
}
