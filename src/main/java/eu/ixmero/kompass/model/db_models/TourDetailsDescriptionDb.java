/*
 * Stores a title and its text as a Realm object that Realm creates through the public empty
 * constructor; it has no primary key, so the store can hold identical sections side by side.
 */
package eu.ixmero.kompass.model.db_models;

import io.realm.RealmObject;

/**
 * One titled section of a tour's description.
 */
public class TourDetailsDescriptionDb extends RealmObject {

    private String title;

    private String description;

    public TourDetailsDescriptionDb() {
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
}
