package eu.ixmero.kompass.model.db_models;

import io.realm.RealmObject;

/**
 * An image of a point of interest.
 */
public class PoiImagesDb extends RealmObject {

    private String name;

    public PoiImagesDb() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
