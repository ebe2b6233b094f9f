/*
 * Built only through fromDetails, which copies three values from SkuDetails; every field is
 * public, and only trialPeriod can change, starting empty because fromDetails never sets it.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;

/**
 * A subscription offered by the store, as the payment screen shows it: its id, the formatted
 * price, the price in micros and, for a subscription the user never had, its trial period.
 */
public class SkuItem {

    public final String productId;
    public final String price;
    public final long priceAmount;
    public String trialPeriod = "";

    private SkuItem(String productId, String price, long priceAmount) {
        this.productId = productId;
        this.price = price;
        this.priceAmount = priceAmount;
    }

    public static SkuItem fromDetails(SkuDetails details) {
        // Micros are the price times one million, so a price of 4.99 arrives as 4990000.
        return new SkuItem(details.getSku(), details.getPrice(), details.getPriceAmountMicros());
    }

    public String getId() {
        return productId;
    }
}
