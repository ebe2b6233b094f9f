/*
 * Realm-stored texts of a tour collection, held as four independent nullable strings with a getter
 * and setter each. No field is marked @PrimaryKey, so Realm cannot look a row up or update it by
 * id; each instance is its own row.
 */
package eu.ixmero.kompass.model.db_models;

import io.realm.RealmObject;

/**
 * A tour collection's texts: its description, the popup shown for it and its tracking parameter.
 */
public class CollectionDb extends RealmObject {

    private String description;

    private String popupTitle;

    private String popupDescription;

    private String trackingParam;

    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public CollectionDb() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    public String getPopupDescription() {
        return popupDescription;
    }

    public void setPopupDescription(String popupDescription) {
        this.popupDescription = popupDescription;
    }

    public String getTrackingParam() {
        return trackingParam;
    }

    public void setTrackingParam(String trackingParam) {
        this.trackingParam = trackingParam;
    }
}
