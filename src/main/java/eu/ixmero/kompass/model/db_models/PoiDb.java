package eu.ixmero.kompass.model.db_models;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A point of interest shown on the map, with its address, contact and images.
 */
public class PoiDb extends RealmObject {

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
}
