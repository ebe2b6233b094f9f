/*
 * Keeps the list reference it was given, not a copy. Readers must check for null before iterating.
 */
package app.events;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

/**
 * Posted by the billing manager with the store's purchase history (null or empty when there is
 * none).
 */
public class PurchasesUpdatedEvent {

    private final List<PurchaseHistoryRecord> purchases;

    public PurchasesUpdatedEvent(List<PurchaseHistoryRecord> purchases) {
        this.purchases = purchases;
    }

    public List<PurchaseHistoryRecord> getPurchases() {
        return purchases;
    }
}
