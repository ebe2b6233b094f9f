/*
 * A Realm-stored track point that can also be passed between Android components as a Parcel.
 * writeToParcel writes six fields in a fixed order, and CREATOR reads them back in that same
 * order, so the two must change together. The copy that CREATOR builds is a fresh unmanaged
 * object, not a Realm row.
 */
package eu.ixmero.kompass.model.db_models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

/**
 * One point of a tour track: its position, altitude and, while recording, the provider of the fix,
 * the recording time and whether the recording paused or resumed there. Parcelable, as the tour
 * models that carry a track are.
 */
public class LocationDb extends RealmObject implements Parcelable {

    public static final Creator<LocationDb> CREATOR = new Creator<LocationDb>() {
        @Override
        public LocationDb createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readDouble yields latitude and
            // the second longitude. This matches the first two writes in writeToParcel.
            LocationDb location = new LocationDb(in.readDouble(), in.readDouble());
            location.altitude = in.readDouble();
            location.provider = in.readString();
            // readValue pairs with writeValue, which tags the value's type, so a null recording
            // time comes back as null instead of 0.
            location.recordingCurrentTime = (Integer) in.readValue(Integer.class.getClassLoader());
            location.resumedOrPausedState = in.readString();
            return location;
        }

        @Override
        public LocationDb[] newArray(int size) {
            return new LocationDb[size];
        }
    };

    private double latitude;

    private double longitude;

    private double altitude;

    private String provider;

    private Integer recordingCurrentTime;

    private String resumedOrPausedState;

    public LocationDb() {
    }

    public LocationDb(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public Integer getRecordingCurrentTime() {
        return recordingCurrentTime;
    }

    public void setRecordingCurrentTime(Integer recordingCurrentTime) {
        this.recordingCurrentTime = recordingCurrentTime;
    }

    public String getResumedOrPausedState() {
        return resumedOrPausedState;
    }

    public void setResumedOrPausedState(String resumedOrPausedState) {
        this.resumedOrPausedState = resumedOrPausedState;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeString(provider);
        // writeValue is used rather than writeInt because the field is a nullable Integer;
        // unboxing a null for writeInt would throw a NullPointerException.
        dest.writeValue(recordingCurrentTime);
        dest.writeString(resumedOrPausedState);
    }
}
