/*
 * Turns a region's metadata bytes into this model and back with Gson as UTF-8 JSON, and carries
 * the model between components as a Parcelable. id, name and source are fixed by the constructor;
 * display name, tour id and product id are set later and may stay null. Both the JSON and the
 * parcel carry all six fields, so a model survives either round trip.
 */
package eu.ixmero.kompass.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;

/**
 * What the app stores as the metadata of a map SDK offline region (as JSON): the id of the
 * offline map it belongs to, its name, where the download came from, and the tour or product of
 * the map. Also passed between components as a Parcelable.
 */
public class OfflineRegionModel implements Parcelable {

    public static final Creator<OfflineRegionModel> CREATOR = new Creator<OfflineRegionModel>() {
        @Override
        public OfflineRegionModel createFromParcel(Parcel in) {
            // Reads in exactly the order writeToParcel writes: id, name and source through the
            // constructor, then display name, tour id and product id. The two orders must change
            // together, or fields get swapped.
            OfflineRegionModel model = new OfflineRegionModel(in.readLong(), in.readString(), in.readString());
            model.displayName = in.readString();
            model.tourId = in.readString();
            model.productId = in.readString();
            return model;
        }

        @Override
        public OfflineRegionModel[] newArray(int size) {
            return new OfflineRegionModel[size];
        }
    };

    private final long id;

    private final String name;

    private final String source;

    private String displayName;

    private String tourId;

    private String productId;

    public OfflineRegionModel(long id, String name, String source) {
        this.id = id;
        this.name = name;
        this.source = source;
    }

    /**
     * The model stored as a region's metadata, or null when the metadata is not one.
     */
    public static OfflineRegionModel getModel(byte[] metadata) {
        if (metadata == null) {
            return null;
        }
        try {
            // Malformed text gives null, but valid JSON of another shape still parses, leaving the
            // fields it lacks at 0 or null.
            return new Gson().fromJson(new String(metadata, StandardCharsets.UTF_8), OfflineRegionModel.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * The model as a region's metadata.
     */
    public static byte[] getBytes(OfflineRegionModel model) {
        // Under Gson's default settings null fields are left out of the JSON, and getModel reads
        // them back as null.
        return new Gson().toJson(model).getBytes(StandardCharsets.UTF_8);
    }

    public long getId() {
        return id;
    }

    /**
     * The name shown for the map: the display name when one was given, else the name.
     */
    public String getName() {
        // Only null falls back, so an empty display name still wins over the name.
        return displayName != null ? displayName : name;
    }

    public String getSource() {
        return source;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTourId() {
        return tourId;
    }

    public void setTourId(String tourId) {
        this.tourId = tourId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(source);
        dest.writeString(displayName);
        dest.writeString(tourId);
        dest.writeString(productId);
    }
}
