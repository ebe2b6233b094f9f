/*
 * Stores the four values of one pending purchase as a Realm object with plain accessors. With no
 * primary key, nothing stops the same purchase from being stored twice; rows are told apart only
 * by their field values.
 */
package eu.ixmero.kompass.model.db_models;

import io.realm.RealmObject;

/**
 * A purchase that still has to reach the server: kept in Realm until it is sent, and sent as the
 * request body itself.
 */
public class UnsendPurchase extends RealmObject {

    private String userId;

    private String productId;

    private String purchaseToken;

    private String applicationID;

    /**
     * Realm creates rows through this empty constructor, so every field starts null.
     */
    public UnsendPurchase() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }
}
