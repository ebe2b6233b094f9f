/*
 * Three callbacks; onPurchaseCompleted takes an int code and an untyped list, so receivers must
 * cast the purchases themselves.
 */
package app.billing;

import java.util.List;

/**
 * Receives what the billing connection reports: the subscriptions offered, a finished purchase
 * flow and a store that can't be reached (no store account: log in to subscribe).
 */
public interface PurchaseListener {

    void onSkuDetailsLoaded(List<SkuItem> skuDetailsList);

    void onPurchaseCompleted(int code, List<?> purchaseList);

    void onLoginRequired();
}
