/*
 * Pairs a picked photo's Uri and MIME type, both fixed at construction, with the path of the app's
 * saved copy, which is the only field that changes.
 */
package eu.ixmero.kompass.model;

import android.net.Uri;

/**
 * A photo picked for a tour: where the picker found it, its MIME type and the path of the copy the
 * app saved for the upload (empty until the copy is made).
 */
public class TourPhoto {

    private final Uri uri;

    private final String mimeType;

    /**
     * Starts as an empty string, not null, so a missing copy reads as empty.
     */
    private String savedImagePath = "";

    public TourPhoto(Uri uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }

    public Uri getUri() {
        return uri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getSavedImagePath() {
        return savedImagePath;
    }

    public void setSavedImagePath(String savedImagePath) {
        this.savedImagePath = savedImagePath;
    }
}
