/*
 * Wraps the locally stored purchases that still have to be sent. The list is fixed at construction
 * and handed out as the caller's own list, not a copy.
 */
package eu.ixmero.kompass.model;

import eu.ixmero.kompass.model.db_models.UnsendPurchase;

import java.util.List;

/**
 * The purchases of a user that are stored locally and still have to reach the server.
 */
public class UnsentPurchases {

    private final List<UnsendPurchase> unsentPurchasesList;

    public UnsentPurchases(List<UnsendPurchase> unsentPurchasesList) {
        this.unsentPurchasesList = unsentPurchasesList;
    }

    public List<UnsendPurchase> getUnsentPurchasesList() {
        return unsentPurchasesList;
    }
}
