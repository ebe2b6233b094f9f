/*
 * A Realm-stored point of interest that also travels between Android components as a Parcel.
 * writeToParcel writes fourteen values in a fixed order, and CREATOR reads them back in the same
 * order into a new, unmanaged PoiDb, so adding or moving a field means changing both sides
 * together. The images are parcelled through PoiImagesDb's own writer and CREATOR.
 */
package eu.ixmero.kompass.model.db_models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A point of interest shown on the map, with its address, contact and images.
 */
public class PoiDb extends RealmObject implements Parcelable {

    private String title;

    private String description;

    private String shortdescription;

    private String street;

    private String plz;

    private String city;

    private String county;

    private String tel;

    private String email;

    private double lat;

    private double lon;

    private String category;

    private RealmList<PoiImagesDb> images;

    private boolean isHighlight;

    public PoiDb() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShortdescription() {
        return shortdescription;
    }

    public void setShortdescription(String shortdescription) {
        this.shortdescription = shortdescription;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPlz() {
        return plz;
    }

    public void setPlz(String plz) {
        this.plz = plz;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public RealmList<PoiImagesDb> getImages() {
        return images;
    }

    public void setImages(RealmList<PoiImagesDb> images) {
        this.images = images;
    }

    public boolean isHighlight() {
        return isHighlight;
    }

    public void setHighlight(boolean highlight) {
        this.isHighlight = highlight;
    }

    // The map's POI card shows the first image; the details screen receives the POI as a parcel.

    public String getFirstImageUrl() {
        // Returns null for both a null and an empty image list, so callers need only one null
        // check; the first image's own url may still be null. Example: images [a, b] gives a's
        // url.
        return images == null || images.isEmpty() ? null : images.get(0).getUrl();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is a contract with createFromParcel below; if the two sides differ, values
        // land in the wrong fields.
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(shortdescription);
        dest.writeString(street);
        dest.writeString(plz);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(tel);
        dest.writeString(email);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeString(category);
        // writeTypedList writes a count and then each image through PoiImagesDb.writeToParcel; a
        // null list is written as a count of -1.
        dest.writeTypedList(images);
        // The flag travels as the int 1 or 0, matching the == 1 test on the read side.
        dest.writeInt(isHighlight ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    public static final Creator<PoiDb> CREATOR = new Creator<PoiDb>() {
        @Override
        public PoiDb createFromParcel(Parcel in) {
            // The result is a plain object built from the parcel, not a row in Realm.
            PoiDb poi = new PoiDb();
            poi.title = in.readString();
            poi.description = in.readString();
            poi.shortdescription = in.readString();
            poi.street = in.readString();
            poi.plz = in.readString();
            poi.city = in.readString();
            poi.county = in.readString();
            poi.tel = in.readString();
            poi.email = in.readString();
            poi.lat = in.readDouble();
            poi.lon = in.readDouble();
            poi.category = in.readString();
            // readTypedList fills a list it is given, so a list must exist first. A count of -1,
            // written for a null list, leaves it empty rather than null.
            poi.images = new RealmList<>();
            in.readTypedList(poi.images, PoiImagesDb.CREATOR);
            poi.isHighlight = in.readInt() == 1;
            return poi;
        }

        @Override
        public PoiDb[] newArray(int size) {
            return new PoiDb[size];
        }
    };
}
