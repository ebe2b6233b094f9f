/*
 * Holds the record of one tour photo waiting for upload as a Realm object. fromTourPhoto copies
 * the MIME type from a TourPhoto and links the record to its tour and user, and the uploaded flag
 * then marks it done. The photo's bytes stay in the file at photoPath, not in Realm.
 */
package eu.ixmero.kompass.model.db_models;

import eu.ixmero.kompass.model.TourPhoto;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.File;

/**
 * A photo taken for a tour, kept until it is uploaded: the local copy, its name and type, and the
 * tour (by local key and, once uploaded, server id) and user it belongs to.
 */
public class TourPhotoDb extends RealmObject {

    /**
     * Numbered by the store when the photos are saved.
     */
    @PrimaryKey
    private int id;

    private String tourKey;

    private String tourId;

    private String userId;

    private boolean uploaded;

    private String photoPath;

    private String photoName;

    private String mimeType;

    public TourPhotoDb() {
    }

    /**
     * The photo of a tour as stored for upload; the name is the file name of the saved copy.
     */
    public static TourPhotoDb fromTourPhoto(TourPhoto photo, String tourId, String tourKey, String userId,
                                            String savedImagePath) {
        // The factory leaves id at 0 and uploaded false; since id is the primary key, each record
        // needs its own id before it is stored, or inserting a second one with 0 fails.
        TourPhotoDb photoDb = new TourPhotoDb();
        photoDb.setTourId(tourId);
        photoDb.setTourKey(tourKey);
        photoDb.setUserId(userId);
        // photo must not be null; only its MIME type is read.
        photoDb.setMimeType(photo.getMimeType());
        photoDb.setPhotoPath(savedImagePath);
        // The name is the last segment of the path, so "/files/tours/img_1.jpg" gives "img_1.jpg";
        // a null path leaves both path and name null.
        photoDb.setPhotoName(savedImagePath == null ? null : new File(savedImagePath).getName());
        return photoDb;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTourKey() {
        return tourKey;
    }

    public void setTourKey(String tourKey) {
        this.tourKey = tourKey;
    }

    public String getTourId() {
        return tourId;
    }

    public void setTourId(String tourId) {
        this.tourId = tourId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
