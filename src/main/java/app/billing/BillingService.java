/*
 * Declares the connect/disconnect pair, two ways to start a purchase (with an Activity, or by SKU
 * alone), the listener that receives results, and the minimum monthly price; endConnection simply
 * forwards to disconnect.
 */
package app.billing;

import android.app.Activity;

/**
 * The app's side of the store's billing, as the payment screen and the purchase sync use it
 * (the screens name it BillingClientManager); BillingManager implements it.
 */
public interface BillingService {

    void connect();

    void launchPurchaseFlow(Activity activity, String sku);

    void setListener(PurchaseListener listener);

    void startPurchase(String sku);

    double getMinPricePerMonth();

    void disconnect();

    /**
     * Asks the store for the subscriptions bought before; the result is posted as a
     * PurchasesUpdatedEvent (the profile's restore).
     */
    void queryPurchases();

    default void endConnection() {
        disconnect();
    }
}
