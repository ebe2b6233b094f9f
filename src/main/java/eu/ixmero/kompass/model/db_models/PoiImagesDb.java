/*
 * A Realm-stored POI image (name and URL) that is also Parcelable, so PoiDb can parcel its image
 * list with writeTypedList and rebuild it with this CREATOR. writeToParcel and createFromParcel
 * both use the order name, then url.
 */
package eu.ixmero.kompass.model.db_models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

/**
 * An image of a point of interest.
 */
public class PoiImagesDb extends RealmObject implements Parcelable {

    private String name;

    public PoiImagesDb() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // The image's address (the POI details pager and the map's POI card show it) and the parcel
    // form that the POI details screen receives.

    private String url;

    /**
     * url has no setter here; createFromParcel writes the field directly.
     */
    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoiImagesDb> CREATOR = new Creator<PoiImagesDb>() {
        @Override
        public PoiImagesDb createFromParcel(Parcel in) {
            // Builds an unmanaged copy. The reads must stay in the same order as the writes above.
            PoiImagesDb image = new PoiImagesDb();
            image.name = in.readString();
            image.url = in.readString();
            return image;
        }

        @Override
        public PoiImagesDb[] newArray(int size) {
            return new PoiImagesDb[size];
        }
    };
}
