/*
 * Holds one followed user's last reported position together with their marker image. Only the
 * bitmap has a setter, because it is filled in after the image loads. Being transient, it is
 * skipped by Java and Gson serialization.
 */
package eu.ixmero.kompass.model;

import android.graphics.Bitmap;

/**
 * A live-tracked user's last position, with the image shown on their marker once loaded.
 */
public class LiveServiceModelPositionDetails {

    /**
     * This field is boxed, so it is null when the reply has no id.
     */
    private Integer generatedId;
    private String nickname;
    private String imageUrl;
    private GeoData geoData;
    private transient Bitmap bitmapImage;

    public Integer getGeneratedId() {
        return generatedId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public GeoData getGeoData() {
        return geoData;
    }

    public Bitmap getBitmapImage() {
        return bitmapImage;
    }

    public void setBitmapImage(Bitmap bitmapImage) {
        this.bitmapImage = bitmapImage;
    }
}
