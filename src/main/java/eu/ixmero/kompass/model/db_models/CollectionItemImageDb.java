/*
 * Realm-stored pair of an image's name and URL, both nullable strings with plain accessors and no
 * primary key; Realm needs the empty constructor to build instances.
 */
package eu.ixmero.kompass.model.db_models;

import io.realm.RealmObject;

/**
 * An image of a tour: its name and address.
 */
public class CollectionItemImageDb extends RealmObject {

    private String name;

    private String url;

    public CollectionItemImageDb() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
