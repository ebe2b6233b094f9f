/*
 * A Realm entity for one product category, keyed by id, so Realm keeps at most one row per id; its
 * fields are plain values read and written through getters and setters.
 */
package eu.ixmero.kompass.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A product category as cached in Realm.
 */
public class ProductCategoriesDb extends RealmObject {

    @PrimaryKey
    private String id;

    private String imageUrl;

    private String name;

    private String description;

    private String mapStyle;

    /**
     * Integer rather than int, so a missing count can be stored as null.
     */
    private Integer productCount;

    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public ProductCategoriesDb() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public String getMapStyle() {
        return mapStyle;
    }

    public void setMapStyle(String mapStyle) {
        this.mapStyle = mapStyle;
    }

    public Integer getProductCount() {
        return productCount;
    }

    public void setProductCount(Integer productCount) {
        this.productCount = productCount;
    }
}
