/*
 * Keeps the state of the tour filter screen and turns it into a server search. Setters change the
 * filters one at a time. toSearchQuery or toSearchQueryWithRadius then writes the map corners and
 * the center as JSON with Gson and joins the keys of the selected tags. The object is parcelled
 * field by field between screens. equals and hashCode look only at selected tags, so two models
 * with the same selected tags but different unselected ones count as equal.
 */
package eu.ixmero.kompass.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import eu.ixmero.kompass.model.db_models.TagDb;
import eu.ixmero.kompass.model.db_models.TagDbParcelableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The tour filters the user chose: difficulty, activity types, ranges of distance (m), duration
 * (s) and ascent (m) where -1 means no bound, the tags with their selection, the ordering, the
 * map area and the page. It becomes a SearchToursQuery for the server.
 */
public class FilterToursQueryModel implements Parcelable {

    private String difficulty = "";

    private String activityType = "";

    private int distanceMin = -1;

    private int distanceMax = -1;

    private int durationMin = -1;

    private int durationMax = -1;

    private int ascentMin = -1;

    private int ascentMax = -1;

    private String ordering = "";

    /**
     * Holds every shown tag, selected or not; only the selected ones reach the query, equals and
     * hashCode.
     */
    private List<TagDb> tagKeys = new ArrayList<>();

    /**
     * The visible map's corners stay null until set, and in that case null is passed for them in
     * the query.
     */
    private CoordinatesModel northEastPoint;

    private CoordinatesModel southWestPoint;

    /**
     * Pages start at 1; the page size of 10 is set in the private toSearchQuery.
     */
    private int page = 1;

    public FilterToursQueryModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any new field must go in
     * the same place in both methods.
     */
    protected FilterToursQueryModel(Parcel parcel) {
        difficulty = parcel.readString();
        activityType = parcel.readString();
        distanceMin = parcel.readInt();
        distanceMax = parcel.readInt();
        durationMin = parcel.readInt();
        durationMax = parcel.readInt();
        ascentMin = parcel.readInt();
        ascentMax = parcel.readInt();
        ordering = parcel.readString();
        // The tags travel wrapped in a TagDbParcelableList, matching the writeParcelable call in
        // writeToParcel.
        tagKeys = parcel.<TagDbParcelableList>readParcelable(TagDbParcelableList.class.getClassLoader()).getList();
        northEastPoint = readPoint(parcel);
        southWestPoint = readPoint(parcel);
        page = parcel.readInt();
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public int getDistanceMin() {
        return distanceMin;
    }

    public void setDistanceMin(int distanceMin) {
        this.distanceMin = distanceMin;
    }

    public int getDistanceMax() {
        return distanceMax;
    }

    public void setDistanceMax(int distanceMax) {
        this.distanceMax = distanceMax;
    }

    public int getDurationMin() {
        return durationMin;
    }

    public void setDurationMin(int durationMin) {
        this.durationMin = durationMin;
    }

    public int getDurationMax() {
        return durationMax;
    }

    public void setDurationMax(int durationMax) {
        this.durationMax = durationMax;
    }

    public int getAscentMin() {
        return ascentMin;
    }

    public void setAscentMin(int ascentMin) {
        this.ascentMin = ascentMin;
    }

    public int getAscentMax() {
        return ascentMax;
    }

    public void setAscentMax(int ascentMax) {
        this.ascentMax = ascentMax;
    }

    public String getOrdering() {
        return ordering;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }

    public List<TagDb> getTagKeys() {
        return tagKeys;
    }

    public void setTagKeys(List<TagDb> tagKeys) {
        this.tagKeys = tagKeys;
    }

    public void setNorthEastPoint(CoordinatesModel northEastPoint) {
        this.northEastPoint = northEastPoint;
    }

    public void setSouthWestPoint(CoordinatesModel southWestPoint) {
        this.southWestPoint = southWestPoint;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * The search for these filters; the center (null when unknown) is sent as the user's position,
     * which the "nearby" ordering uses.
     */
    public SearchToursQuery toSearchQuery(Location center) {
        // Passes a radius of -1 and no area JSON to the shared builder below.
        return toSearchQuery(center, -1, null);
    }

    /**
     * The search for these filters, limited to the radius (m) around the center.
     */
    public SearchToursQuery toSearchQueryWithRadius(Location center, float radius) {
        // The float radius is truncated, so 1500.9 m becomes 1500. The center's JSON is sent both
        // as the position and as the area argument.
        return toSearchQuery(center, (int) radius, toJson(center));
    }

    /**
     * Pages of 10 tours: the result list asks for page n + 1 when it holds n * 10 tours.
     */
    private SearchToursQuery toSearchQuery(Location center, int radius, String geoJson) {
        // The corners and the center go out as JSON text such as {"lon":10.5,"lat":47.25}.
        // SearchToursQuery takes the bounds as duration, then ascent, then distance, which differs
        // from the field order, so keep this argument order.
        Gson gson = new Gson();
        return new SearchToursQuery(
                southWestPoint == null ? null : gson.toJson(southWestPoint),
                northEastPoint == null ? null : gson.toJson(northEastPoint),
                durationMin, durationMax, ascentMin, ascentMax, distanceMin, distanceMax,
                difficulty, selectedTagKeys(), toJson(center), ordering, activityType, radius,
                geoJson, page, 10);
    }

    /** The keys of the selected tags joined with commas, for example "a,b"; null when none is. */
    private String selectedTagKeys() {
        StringBuilder keys = new StringBuilder();
        for (TagDb tag : tagKeys) {
            if (tag.isSelected()) {
                // The comma is added only once a key is already present; tags a (selected), b (not
                // selected) and c (selected) give "a,c".
                keys.append(keys.length() == 0 ? "" : ",").append(tag.getKey());
            }
        }
        // When no tag is selected, null is sent rather than "", and equals then compares null with
        // null.
        return keys.length() == 0 ? null : keys.toString();
    }

    private static String toJson(Location location) {
        // A null location gives null, so a search without a known position sends no position.
        return location == null ? null
                : new Gson().toJson(new CoordinatesModel(location.getLongitude(), location.getLatitude()));
    }

    private static CoordinatesModel readPoint(Parcel parcel) {
        // Java evaluates arguments left to right, so the first double read is the longitude, the
        // same order in which writePoint writes it.
        return parcel.readByte() == 0 ? null : new CoordinatesModel(parcel.readDouble(), parcel.readDouble());
    }

    private static void writePoint(Parcel parcel, CoordinatesModel point) {
        // A flag byte, 0 for null and 1 otherwise, lets readPoint tell an absent corner from one
        // at 0/0.
        parcel.writeByte((byte) (point == null ? 0 : 1));
        if (point != null) {
            parcel.writeDouble(point.getLon());
            parcel.writeDouble(point.getLat());
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(difficulty);
        parcel.writeString(activityType);
        parcel.writeInt(distanceMin);
        parcel.writeInt(distanceMax);
        parcel.writeInt(durationMin);
        parcel.writeInt(durationMax);
        parcel.writeInt(ascentMin);
        parcel.writeInt(ascentMax);
        parcel.writeString(ordering);
        parcel.writeParcelable(new TagDbParcelableList(tagKeys), flags);
        writePoint(parcel, northEastPoint);
        writePoint(parcel, southWestPoint);
        parcel.writeInt(page);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterToursQueryModel> CREATOR = new Creator<FilterToursQueryModel>() {
        @Override
        public FilterToursQueryModel createFromParcel(Parcel parcel) {
            return new FilterToursQueryModel(parcel);
        }

        @Override
        public FilterToursQueryModel[] newArray(int size) {
            return new FilterToursQueryModel[size];
        }
    };

    /** Equal when every filter, the selected tags, the map area and the page are equal. */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FilterToursQueryModel)) return false;
        FilterToursQueryModel that = (FilterToursQueryModel) other;
        // The corners compare by value because CoordinatesModel is a data class.
        return distanceMin == that.distanceMin && distanceMax == that.distanceMax
                && durationMin == that.durationMin && durationMax == that.durationMax
                && ascentMin == that.ascentMin && ascentMax == that.ascentMax && page == that.page
                && Objects.equals(difficulty, that.difficulty)
                && Objects.equals(activityType, that.activityType)
                && Objects.equals(ordering, that.ordering)
                && Objects.equals(selectedTagKeys(), that.selectedTagKeys())
                && Objects.equals(northEastPoint, that.northEastPoint)
                && Objects.equals(southWestPoint, that.southWestPoint);
    }

    @Override
    public int hashCode() {
        // Hashes the same values that equals compares, including the joined selected keys. Equal
        // models therefore share a hash and behave consistently as map or set keys.
        return Objects.hash(difficulty, activityType, distanceMin, distanceMax, durationMin,
                durationMax, ascentMin, ascentMax, ordering, selectedTagKeys(), northEastPoint,
                southWestPoint, page);
    }
}
