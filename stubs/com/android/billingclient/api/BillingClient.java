// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing 4.x API), which can't be
// had or reach a store here. It connects at once and answers UNPAID: no purchase exists, the history is
// empty, and a purchase flow ends USER_CANCELED. Only a test's own call to BillingClient.Stub.setPurchases
// makes purchases exist; then the history lists them and a flow for one of their SKUs ends OK with it.
// SKU details are listed for exactly the ids asked for, with plain values derived from each id.
// Callbacks arrive on the main thread, as with the real library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BillingClient {

    /**
     * Only five of the library's response codes are defined here. Others it defines, such as
     * ITEM_ALREADY_OWNED and BILLING_UNAVAILABLE, are missing.
     */
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener listener);

    public abstract void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing here, and build() does not require it. In the 4.x library, build()
         * throws unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new Stub(listener);
        }
    }

    /**
     * The client that {@link Builder#build()} returns. Its static {@link #setPurchases} is for tests only:
     * nothing else may make a purchase exist.
     */
    public static final class Stub extends BillingClient {

        private static final List<Purchase> purchases = new ArrayList<>();
        private static final Pattern TRAILING_NUMBER = Pattern.compile("(\\d+)$");

        private final PurchasesUpdatedListener purchasesListener;
        private final Handler main = new Handler(Looper.getMainLooper());
        private boolean ready;

        private Stub(PurchasesUpdatedListener purchasesListener) {
            this.purchasesListener = purchasesListener;
        }

        /** Test only: the purchases the store holds from now on (none by default). */
        public static void setPurchases(Purchase... owned) {
            synchronized (purchases) {
                purchases.clear();
                Collections.addAll(purchases, owned);
            }
        }

        private static List<Purchase> purchases() {
            synchronized (purchases) {
                return new ArrayList<>(purchases);
            }
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // The stub is ready at once and always reports OK, where the library first binds to
            // the Play service and can fail. onBillingServiceDisconnected is never called by this
            // stub.
            ready = true;
            main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params,
                AcknowledgePurchaseResponseListener listener) {
            BillingResult answer = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
            if (!ready) {
                answer = result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
            } else {
                for (Purchase purchase : purchases()) {
                    if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                        answer = result(BillingResponseCode.OK, "");
                    }
                }
            }
            BillingResult delivered = answer;
            main.post(() -> listener.onAcknowledgePurchaseResponse(delivered));
        }

        @Override
        public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
            if (!ready) {
                main.post(() -> listener.onPurchaseHistoryResponse(
                        result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null));
                return;
            }
            // skuType is ignored, so every purchase the test set is listed. The library lists only
            // purchases of the type asked for.
            List<PurchaseHistoryRecord> records = new ArrayList<>();
            for (Purchase purchase : purchases()) {
                try {
                    records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            main.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), records));
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            if (!ready) {
                main.post(() -> listener.onSkuDetailsResponse(
                        result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null));
                return;
            }
            // Details are invented for every id asked for, where the library answers only for
            // products that exist in the store.
            List<SkuDetails> details = new ArrayList<>();
            for (String sku : params.skus) {
                details.add(detailsFor(sku, params.skuType));
            }
            main.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // Unlike the library, no purchase screen is shown, and neither the activity nor the
            // account id is used.
            if (!ready) {
                return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
            }
            if (params.skuDetails == null) {
                return result(BillingResponseCode.DEVELOPER_ERROR, "No SkuDetails set");
            }
            String sku = params.skuDetails.getSku();
            for (Purchase purchase : purchases()) {
                if (purchase.getSkus().contains(sku)) {
                    List<Purchase> bought = Collections.singletonList(purchase);
                    main.post(() -> purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), bought));
                    return result(BillingResponseCode.OK, "");
                }
            }
            // Nobody pays here: the flow ends as if the user backed out of the store's sheet.
            main.post(() -> purchasesListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "User canceled"), null));
            return result(BillingResponseCode.OK, "");
        }

        /** One unit of the currency per month, the months read from the digits the id ends with (else 1). */
        private static SkuDetails detailsFor(String sku, String skuType) {
            Matcher matcher = TRAILING_NUMBER.matcher(sku);
            int months = matcher.find() ? Math.max(1, Integer.parseInt(matcher.group(1))) : 1;
            long micros = months * 1_000_000L;
            try {
                JSONObject json = new JSONObject()
                        .put("productId", sku)
                        .put("type", skuType)
                        .put("title", sku)
                        .put("description", sku)
                        .put("price", String.format(Locale.ROOT, "%d.00 EUR", months))
                        .put("price_amount_micros", micros)
                        .put("price_currency_code", "EUR")
                        .put("subscriptionPeriod", "P" + months + "M")
                        .put("freeTrialPeriod", "");
                return new SkuDetails(json.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private static BillingResult result(int code, String message) {
            return new BillingResult(code, message);
        }
    }
}
