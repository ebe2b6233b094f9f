/*
 * Holds one tour record that Realm persists and Gson fills from JSON, using the SerializedName
 * keys where the JSON names differ from the field names. Fields marked @Ignore, such as geoObject
 * and the Images objects, live only on the in-memory instance and are never stored. The public
 * string constants repeat the persisted field names, and COLLECTION_ITEM_DB repeats the class
 * name, so code elsewhere can refer to fields without spelling them out. The difficulty code
 * stored as a string picks a map pin drawable and a colour. setPointsFromGeoObject can fill the
 * stored point list from the transient geo object. The two to...Model methods copy the record into
 * the plain MainTourDetailsModel and TourDetailsModel types.
 */
package eu.ixmero.kompass.model.db_models;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import app.util.AppUtils;
import app.util.MapHelper;
import app.util.TrackFormatKt;

import com.google.gson.annotations.SerializedName;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.ImageModel;
import eu.ixmero.kompass.model.MainTourDetailsModel;
import eu.ixmero.kompass.model.Routing;
import eu.ixmero.kompass.model.TourDetailsModel;

import io.realm.RealmDictionary;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectionItemDb extends RealmObject {

    /**
     * Both COLLECTION_ID and ID hold "id", the name of the primary key field.
     */
    public static final String COLLECTION_ID = "id";

    public static final String COLLECTION_ITEM_DB = "CollectionItemDb";

    public static final String ID = "id";

    public static final String USER_ID = "userId";

    public static final String TOUR_LIKED_BY_USER = "tourLikedByUser";

    public static final String TOUR_CATEGORY_ARRAY = "tourCategoryList";

    public static final String ACTIVITY_TYPE_ARRAY = "activityTypeList";

    public static final String TOUR_TYPE = "tourType";

    /**
     * The constant's name is singular, but its value names the productIds list field.
     */
    public static final String PRODUCT_ID = "productIds";

    /**
     * Names the tourOrderNumberDictionary field, despite the product-oriented constant name.
     */
    public static final String PRODUCT_ORDER_NUMBER = "tourOrderNumberDictionary";

    public static final String DESCRIPTIONS = "descriptions";

    public static final String WAYPOINTS_GRAPH_PHOTO_PATH = "waypointsGraphPhotoPath";

    public static final String KEY = "key";

    public static final String IS_TOUR_PUBLIC = "isTourPublic";

    public static final String LIKE_DATE = "likeDate";

    public static final String CREATION_DATE = "creationDate";

    public static final String VERSION = "version";

    public static final String IS_NAVIGATION_ACTIVE = "isNavigationActive";

    /**
     * Realm keeps at most one stored object per id, so two records with the same id share one
     * stored row.
     */
    @PrimaryKey
    private String id;
    private String title;

    private String userId;

    /**
     * The JSON key "liked" fills this field, but Realm queries use the field name held in
     * TOUR_LIKED_BY_USER.
     */
    @SerializedName("liked")
    private boolean tourLikedByUser;

    /**
     * This public field is read directly by both conversion methods, which copy it with the
     * ArrayList constructor, so it must be non-null before either is called.
     */
    public RealmList<String> activityTypeList;

    /**
     * toTourModel hands this list over as it is, without copying it.
     */
    public RealmList<String> tourCategoryList;

    private String subtitle;

    private float distance;

    private String duration;

    private String difficulty;

    private float heightUp;

    private float heightDown;

    private String character;

    private String edition;

    private String author;

    @SerializedName("author_image")
    private String authorImage;

    private String description;

    /**
     * setPoints swaps this for a fresh RealmList instead of editing it in place.
     */
    private RealmList<LocationDb> points;

    private String tourType;

    private String trackType;

    private String teaser;

    private String publishNumber;

    private String publishYear;

    private int release;

    private String start;

    private String end;

    private float height;

    private String type;

    private RealmList<String> productIds;

    /**
     * Maps a lookup id, the booksId passed to getTourOrderNumber, to this tour's order number as a
     * string.
     */
    private RealmDictionary<String> tourOrderNumberDictionary;

    private String targets;

    private RealmList<VariantsDb> variants;

    /**
     * Filled from the JSON key "tagKeys", and passed uncopied to TourDetailsModel.
     */
    @SerializedName("tagKeys")
    public RealmList<String> tagkeys;

    private RealmList<CollectionItemImageDb> images;

    /**
     * Not persisted, so a record read back from Realm has null here; setPointsFromGeoObject only
     * works while this is set on the in-memory instance.
     */
    @Ignore
    private Routing.Points geoObject;

    private int key;

    private RealmList<TourDetailsDescriptionDb> descriptions;

    /**
     * Transient: lost when the record is stored and read back.
     */
    @Ignore
    private String goVistaPublishNumber;

    private String waypointsGraphPhotoPath;

    /**
     * Both conversion methods wrap this in new Date(creationDate), so it is read as milliseconds
     * since the epoch; for example 0 becomes midnight UTC, 1 January 1970.
     */
    private long creationDate;

    /**
     * toTourModel turns this into a Date the same way; toMainTourDetailsModel ignores it.
     */
    private long likeDate;

    private String number;

    private int version;

    /**
     * The JSON object under "authorImageUrl" lands here but is not stored; only authorImage, from
     * "author_image", survives a round trip through Realm.
     */
    @SerializedName("authorImageUrl")
    @Ignore
    private Images authorImageUrls;

    /**
     * The JSON carries both "altitudeImage" as an object, kept only in memory, and
     * "altitude_image" as a string, stored in altitudeImage below.
     */
    @SerializedName("altitudeImage")
    @Ignore
    private Images altitudeImages;

    /**
     * As with altitude images, "mapImage" fills this transient object while "map_image" fills the
     * stored mapImage string.
     */
    @SerializedName("mapImage")
    @Ignore
    private Images mapImages;

    @SerializedName("altitude_image")
    private String altitudeImage;

    @SerializedName("map_image")
    private String mapImage;

    /**
     * The JSON key "public" arrives as an int and goes unchanged into both models.
     */
    @SerializedName("public")
    private int isTourPublic;

    private boolean isPremium;

    private boolean isMoreDays;

    private boolean isNavigationActive;

    /**
     * Transient, so it does not survive storage in Realm.
     */
    @Ignore
    private String newProductIdToAdd;

    /**
     * Realm needs a public no-argument constructor to build instances when it reads them.
     */
    public CollectionItemDb() {
    }

    // Falls back to the given drawable, or the default pin when none is given.
    @DrawableRes
    public int getAPinByDifficulty(@DrawableRes int defaultDrawable) {
        // Switching on a String calls hashCode, so a null difficulty throws NullPointerException;
        // the codes must match exactly, so "60" gives the blue pin but "60.0" falls to the
        // default.
        switch (getDifficulty()) {
            case "40":
                return R.drawable.black_mountain_pin;
            case "60":
                return R.drawable.blue_mountain_pin;
            case "80":
                return R.drawable.orange_mountain_pin;
            default:
                return defaultDrawable != 0 ? defaultDrawable : R.drawable.red_mountain_pin;
        }
    }

    @ColorRes
    public int getDifficultyColor(@ColorRes int defaultDifficultyColor) {
        // Uses the same three codes as the pin method; 0 means no fallback was given, because a
        // valid Android resource id is never 0.
        switch (getDifficulty()) {
            case "40":
                return R.color.black;
            case "60":
                return R.color.blue_pin_background;
            case "80":
                return android.R.color.holo_orange_dark;
            default:
                // For example, code "100" with fallback 0 gives android.R.color.black, while code
                // "40" gives the app's own R.color.black.
                return defaultDifficultyColor != 0 ? defaultDifficultyColor : android.R.color.black;
        }
    }

    @ColorRes
    public int getDifficultyColor() {
        // With 0 as the fallback, every unknown code, null excepted, resolves to
        // android.R.color.black.
        return getDifficultyColor(0);
    }

    public String getAltitudeImage() {
        return altitudeImage;
    }

    public Images getAltitudeImages() {
        return altitudeImages;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorImage() {
        return authorImage;
    }

    public Images getAuthorImageUrls() {
        return authorImageUrls;
    }

    public String getCharacter() {
        return character;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public String getDescription() {
        return description;
    }

    public List<TourDetailsDescriptionDb> getDescriptions() {
        // Returns the live RealmList typed as List, so changes made through it affect the stored
        // record.
        return descriptions;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public float getDistance() {
        return distance;
    }

    public String getDuration() {
        return duration;
    }

    public String getEdition() {
        return edition;
    }

    public String getEnd() {
        return end;
    }

    public Routing.Points getGeoObject() {
        return geoObject;
    }

    public String getGoVistaPublishNumber() {
        return goVistaPublishNumber;
    }

    public float getHeight() {
        return height;
    }

    public float getHeightDown() {
        return heightDown;
    }

    public float getHeightUp() {
        return heightUp;
    }

    public String getId() {
        return id;
    }

    public RealmList<CollectionItemImageDb> getImages() {
        return images;
    }

    public int getKey() {
        return key;
    }

    public long getLikeDate() {
        return likeDate;
    }

    public boolean isMoreDays() {
        return isMoreDays;
    }

    public String getMapImage() {
        return mapImage;
    }

    public Images getMapImages() {
        return mapImages;
    }

    public boolean isNavigationActive() {
        return isNavigationActive;
    }

    public String getNewProductIdToAdd() {
        return newProductIdToAdd;
    }

    public String getNumber() {
        return number;
    }

    public List<LocationDb> getPoints() {
        return points;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public RealmList<String> getProductIds() {
        return productIds;
    }

    public String getPublishNumber() {
        return publishNumber;
    }

    public String getPublishYear() {
        return publishYear;
    }

    public int getRelease() {
        return release;
    }

    public String getStart() {
        return start;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public RealmList<String> getTagkeys() {
        return tagkeys;
    }

    public String getTargets() {
        return targets;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTourLikedByUser() {
        return tourLikedByUser;
    }

    public String getTourOrderNumber(String booksId) {
        // Returns null when the dictionary has no entry for booksId; a null dictionary throws
        // NullPointerException.
        return tourOrderNumberDictionary.get(booksId);
    }

    public RealmDictionary<String> getTourOrderNumberDictionary() {
        return tourOrderNumberDictionary;
    }

    public String getTourType() {
        return tourType;
    }

    public String getTrackType() {
        return trackType;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public RealmList<VariantsDb> getVariants() {
        return variants;
    }

    public int getVersion() {
        return version;
    }

    public String getWaypointsGraphPhotoPath() {
        return waypointsGraphPhotoPath;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorImageUrls(Images authorImageUrls) {
        this.authorImageUrls = authorImageUrls;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setGeoObject(Routing.Points geoObject) {
        this.geoObject = geoObject;
    }

    public void setGoVistaPublishNumber(String goVistaPublishNumber) {
        this.goVistaPublishNumber = goVistaPublishNumber;
    }

    public void setHeightDown(float heightDown) {
        this.heightDown = heightDown;
    }

    public void setHeightUp(float heightUp) {
        this.heightUp = heightUp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(RealmList<CollectionItemImageDb> images) {
        this.images = images;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setLikeDate(long likeDate) {
        this.likeDate = likeDate;
    }

    public void setMoreDays(boolean moreDays) {
        isMoreDays = moreDays;
    }

    public void setNavigationActive(boolean navigationActive) {
        isNavigationActive = navigationActive;
    }

    public void setNewProductIdToAdd(String newProductIdToAdd) {
        this.newProductIdToAdd = newProductIdToAdd;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPoints(List<LocationDb> points) {
        // A new unmanaged list replaces any earlier points, and only the elements are kept, not
        // the caller's list; a null argument makes addAll throw.
        this.points = new RealmList<>();
        this.points.addAll(points);
    }

    // Builds the points from the geo object only when no points are stored yet.
    public void setPointsFromGeoObject() {
        if (AppUtils.isListEmpty(this.points) && getGeoObject() != null) {
            // MapHelper turns the geo object's coordinate arrays into LocationDb points, and
            // setPoints then stores them as a new list.
            setPoints(MapHelper.coordinateArraysToLocationDbs(getGeoObject().getCoordinates()));
        }
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public void setProductIds(RealmList<String> productIds) {
        this.productIds = productIds;
    }

    public void setPublishNumber(String publishNumber) {
        this.publishNumber = publishNumber;
    }

    public void setPublishYear(String publishYear) {
        this.publishYear = publishYear;
    }

    public void setRelease(int release) {
        this.release = release;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTargets(String targets) {
        this.targets = targets;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTourLikedByUser(boolean tourLikedByUser) {
        this.tourLikedByUser = tourLikedByUser;
    }

    public void setTourOrderNumberDictionary(RealmDictionary<String> tourOrderNumberDictionary) {
        this.tourOrderNumberDictionary = tourOrderNumberDictionary;
    }

    public void setTourType(String tourType) {
        this.tourType = tourType;
    }

    public void setTrackType(String trackType) {
        this.trackType = trackType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVariants(RealmList<VariantsDb> variants) {
        this.variants = variants;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWaypointsGraphPhotoPath(String waypointsGraphPhotoPath) {
        this.waypointsGraphPhotoPath = waypointsGraphPhotoPath;
    }

    public MainTourDetailsModel toMainTourDetailsModel() {
        // Copying the Realm lists into plain ArrayLists keeps the model's lists apart from later
        // changes to the stored lists; activityTypeList, points and images must all be non-null.
        ArrayList<String> activityTypes = new ArrayList<>(activityTypeList);
        ArrayList<LocationDb> pointList = new ArrayList<>(points);
        ArrayList<ImageModel> imageModels = new ArrayList<>();
        if (!images.isEmpty()) {
            for (CollectionItemImageDb imageDb : images) {
                // Each stored image becomes an ImageModel that keeps only its name and URL.
                imageModels.add(new ImageModel(imageDb.getName(), imageDb.getUrl()));
            }
        }
        // A null number becomes "" here, whereas toTourModel passes number through unchanged, null
        // included.
        String numberText = number != null ? number : "";
        // The difficulty string goes through TrackFormatKt.parseDifficulty, not the pin mapping,
        // and the fixed false is passed in the slot after the liked flag.
        return new MainTourDetailsModel(id, userId, subtitle, title, imageModels,
                activityTypes, heightDown, heightUp, (double) distance, duration,
                TrackFormatKt.parseDifficulty(difficulty), isTourLikedByUser(), false,
                geoObject, pointList, numberText, new Date(creationDate), version, isTourPublic);
    }
    public TourDetailsModel toTourModel() {
        ArrayList<String> activityTypes = new ArrayList<>(activityTypeList);
        // Unlike the main model, this one also needs variants, copied here, so variants must be
        // non-null as well.
        List<VariantsDb> variantList = new ArrayList<>(variants);
        ArrayList<LocationDb> pointList = new ArrayList<>(points);
        ArrayList<ImageModel> imageModels = new ArrayList<>();
        // With no isEmpty check, an empty images list simply gives an empty imageModels list.
        for (CollectionItemImageDb imageDb : images) {
            imageModels.add(new ImageModel(imageDb.getName(), imageDb.getUrl()));
        }

        // The fixed false here comes right after geoObject; likeDate is converted to a Date the
        // same way as creationDate.
        return new TourDetailsModel(id, activityTypes, title, subtitle, distance, duration,
                heightDown, heightUp, TrackFormatKt.parseDifficulty(difficulty), character, start, variantList,
                tagkeys, imageModels, author, authorImageUrls, description, tourType,
                trackType, tourCategoryList, isTourLikedByUser(), release, teaser,
                geoObject, false, pointList, publishNumber, edition, publishYear,
                userId, number, new Date(creationDate), version, isTourPublic, new Date(likeDate));
    }
}
