/*
 * Tour data serialized with Gson, with geo_data and lang_data as the JSON keys of two fields.
 * fromTourDb copies a recorded TourDb into it: one language entry tagged with the device locale,
 * the creation type, and geometry built from the recorded points. It also copies the altitude,
 * distance and duration figures, tags and privacy, times converted to seconds, and the navigated
 * tour id when one is set. The remaining fields are filled only through their setters.
 */
package eu.ixmero.kompass.model;

import app.util.AppUtils;

import com.google.gson.annotations.SerializedName;

import eu.ixmero.kompass.model.db_models.TourDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Tour {

    private double alt;

    @SerializedName("activityType")
    private String activityType;

    private String category;
    private ContactJSON contact;
    private int difficulty;
    private long duration;

    @SerializedName("geo_data")
    private TourGeoData geoData;

    @SerializedName("lang_data")
    private List<LangDataJSON> langData;

    private float heightDown;
    private float heightUp;
    private int length;

    private String tags;
    private String type;
    private int underground;
    private int visibility;
    private Long startedAt;
    private Long finishedAt;

    private String navigatedTourId;

    /**
     * Returns null for a null input. The language tag is the default locale's language, "-" and
     * country, for example "de-AT"; a locale with no country gives "de-". The category is always
     * "Wandern", and the distance goes through an int cast, which drops any fraction.
     */
    public static Tour fromTourDb(TourDb tourdb){
        if (tourdb == null) return null;
        Tour tour = new Tour();
        LangDataJSON langData= new LangDataJSON();
        langData.setLang(Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        langData.setTitle(tourdb.getName());
        langData.setDescription(tourdb.getDescription());
        tour.addLangData(langData);
        tour.setType(tourdb.getCreationType());
        tour.setActivityType(tourdb.getActivityType());
        tour.setGeoData(TourGeoData.getGeoDataForTourRecording(tourdb.getPoints()));
        tour.setAlt(tourdb.getHighestAltitude());
        tour.setVisibility(tourdb.getPrivacy());
        tour.setLength((int)tourdb.getDistance());
        tour.setHeightUp(tourdb.getUpAltitude());
        tour.setHeightDown(tourdb.getDownAltitude());
        tour.setDuration(tourdb.getDuration());
        tour.setTags(tourdb.getTags());
        tour.setCategory("Wandern");
        tour.startedAt = AppUtils.millisToSeconds(tourdb.getStartTime());
        tour.finishedAt = AppUtils.millisToSeconds(tourdb.getEndTime());
        // A null or blank id is not copied, so navigatedTourId stays null rather than holding
        // whitespace.
        if (tourdb.getNavigatedTourId() != null && !tourdb.getNavigatedTourId().isBlank()) {
            tour.setNavigatedTourId(tourdb.getNavigatedTourId());
        }
        return tour;
    }


    /**
     * Creates the list on first use with room for two entries; later calls append, so entries keep
     * insertion order.
     */
    public void addLangData(LangDataJSON langDataJSON){
        if(langData == null){
            langData = new ArrayList<>(2);
        }
        langData.add(langDataJSON);
    }

    public String getActivityType() {
        return activityType;
    }

    public String getNavigatedTourId() {
        return navigatedTourId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContact(ContactJSON contact) {
        this.contact = contact;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setGeoData(TourGeoData geoData) {
        this.geoData = geoData;
    }

    public void setHeightDown(float heightDown) {
        this.heightDown = heightDown;
    }

    public void setHeightUp(float heightUp) {
        this.heightUp = heightUp;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setNavigatedTourId(String navigatedTourId) {
        this.navigatedTourId = navigatedTourId;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnderground(int underground) {
        this.underground = underground;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
