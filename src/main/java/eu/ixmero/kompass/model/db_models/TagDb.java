/*
 * Realm-stored tour tag with plain accessors and no primary key, plus a selection flag that Realm
 * does not store. That flag reads false on any tag fetched from Realm or newly built.
 * TagDbParcelableList parcels the flag along with the stored fields.
 */
package eu.ixmero.kompass.model.db_models;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

/**
 * A tour tag (facility or property) from the server, with the icon the app shows for it.
 */
public class TagDb extends RealmObject {

    private String key;

    /**
     * iconId is a plain int with no check; a tag never given one reads 0.
     */
    private int iconId;

    private String data;

    private String description;

    /** Whether the user picked the tag (a filter or a tag of the saved tour); not stored. */
    @Ignore
    private boolean selected;

    public TagDb() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
