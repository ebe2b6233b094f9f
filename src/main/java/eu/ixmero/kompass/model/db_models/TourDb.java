/*
 * Keeps one tour as a Realm object: plain fields with getters and setters, which Realm replaces on
 * a managed copy so reads come from the database and writes need an open write transaction. The
 * track lives in points and the planned stops in wayPoints, both Realm lists of other model
 * objects. The four flags saved, completed, uploaded and paused hold the tour's progress and are
 * set independently; nothing here orders them. Only isFromPlanning and isImported compute
 * anything, both from the creationType string.
 */
package eu.ixmero.kompass.model.db_models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A tour of the user kept on the device: recorded ("tracked"), planned or imported, with its track,
 * waypoints, figures and its state from recording to upload.
 */
public class TourDb extends RealmObject {

    /**
     * Primary key: Realm refuses a second object with the same key on insert, and changing it on
     * an object already in the store throws, so set it before the tour is first written.
     */
    @PrimaryKey
    private String key;

    private String tourId;

    private String userId;

    private String name;

    private String description;

    /**
     * These figures are stored as given; nothing in this class derives them from points or keeps
     * duration in step with startTime and endTime, so whoever edits the track must update them
     * too.
     */
    private float distance;

    private long duration;

    private float upAltitude;

    private float downAltitude;

    private double highestAltitude;

    private long startTime;

    private long endTime;

    /**
     * On an object not yet in Realm this stays null until a list is set; on a managed tour Realm
     * hands back its live list, which may only be changed inside a write transaction.
     */
    private RealmList<LocationDb> points;

    private RealmList<WaypointDb> wayPoints;

    private String tags;

    private int privacy;

    private String activityType;

    private String routingType;

    private String creationType;

    /**
     * All four flags start false on a new object, since the constructor sets nothing; a tour
     * becomes saved, completed, uploaded or paused only through these setters.
     */
    private boolean saved;

    private boolean completed;

    private boolean uploaded;

    private boolean paused;

    private String navigatedTourId;

    private float rating;

    private boolean tourDownloaded;

    private int version;

    private long creationDate;

    private int isTourPublic;

    /**
     * Realm builds objects through this public no-argument constructor, so it must stay even
     * though it does nothing.
     */
    public TourDb() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getUpAltitude() {
        return upAltitude;
    }

    public void setUpAltitude(float upAltitude) {
        this.upAltitude = upAltitude;
    }

    public float getDownAltitude() {
        return downAltitude;
    }

    public void setDownAltitude(float downAltitude) {
        this.downAltitude = downAltitude;
    }

    public double getHighestAltitude() {
        return highestAltitude;
    }

    public void setHighestAltitude(double highestAltitude) {
        this.highestAltitude = highestAltitude;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public RealmList<LocationDb> getPoints() {
        return points;
    }

    public void setPoints(RealmList<LocationDb> points) {
        this.points = points;
    }

    public RealmList<WaypointDb> getWayPoints() {
        return wayPoints;
    }

    public void setWayPoints(RealmList<WaypointDb> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getRoutingType() {
        return routingType;
    }

    public void setRoutingType(String routingType) {
        this.routingType = routingType;
    }

    public String getCreationType() {
        return creationType;
    }

    public void setCreationType(String creationType) {
        this.creationType = creationType;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public String getNavigatedTourId() {
        return navigatedTourId;
    }

    public void setNavigatedTourId(String navigatedTourId) {
        this.navigatedTourId = navigatedTourId;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public boolean isTourDownloaded() {
        return tourDownloaded;
    }

    public void setTourDownloaded(boolean tourDownloaded) {
        this.tourDownloaded = tourDownloaded;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public int getIsTourPublic() {
        return isTourPublic;
    }

    public void setIsTourPublic(int tourPublic) {
        this.isTourPublic = tourPublic;
    }

    /** A tour the planner made: the planner records it as the creation type "planned". */
    public boolean isFromPlanning() {
        // The literal comes first so a null creationType gives false instead of throwing; the
        // match is exact and case-sensitive, so "Planned" gives false, and any other type leaves
        // both this and isImported false.
        return "planned".equals(creationType);
    }

    /** A tour from a GPX import: creation type "imported". */
    public boolean isImported() {
        // Null-safe the same way; since creationType holds one value, a tour is never both
        // imported and from planning.
        return "imported".equals(creationType);
    }
}
