package app.billing;

import app.events.PurchasesUpdatedEvent;

import app.repository.UserRepository;

import app.logging.Logger;

import app.util.AppUtils;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eu.ixmero.kompass.exceptions.PurchaseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.android.billingclient.api.BillingClientStateListener;
import org.greenrobot.eventbus.EventBus;

/**
 * Drives billing through a chain of callbacks: connect, then onBillingSetupFinished, then either acknowledgePurchase or
 * queryPurchases, onPurchasesQueried, querySubscriptions and onSkuDetailsResponse, which hands items to the listener.
 */
public class BillingManager implements BillingService, PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener {

    private BillingClient billingClient;
    /**
     * Stays null until onSkuDetailsResponse receives a non-empty list; getMinPricePerMonth and getSkuItems need it
     * set first.
     */
    private List skuDetailsList;
    private List purchaseHistory;
    private UserRepository session;
    private Context context;
    private PurchaseListener listener;
    /**
     * Counts reconnect attempts in onBillingServiceDisconnected; onBillingSetupFinished resets it to 0 on every outcome.
     */
    private int retryCount = 0;
    /**
     * Each entry here needs a case in getMonthsForSku, or getMinPricePerMonth returns -2.
     */
    private final String[] subscriptionSkus = {"kompasspro12", "kompasspro3", "kompasspro1"};
    /**
     * Set by startPurchase and cleared only after acknowledgement, so onBillingSetupFinished goes down one branch or
     * the other.
     */
    private String pendingSku = null;
    private int connectionState;

    public BillingManager(Context context, UserRepository session) {
        this.context = context;
        this.session = session;
    }

    @Override
    public void connect() {
        // A new client is built on every call, so startPurchase also replaces any client held
        // before.
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // start the connection after initializing the billing client
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    @Override
    public void launchPurchaseFlow(Activity activity, String sku) {
        // Does nothing when the sku has no loaded details, for example before onSkuDetailsResponse has run.
        SkuDetails skuDetails = findSkuDetails(sku);
        if (skuDetails != null) {
            BillingFlowParams.Builder purchaseParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .setObfuscatedAccountId(session.getCurrentUser().getId());
            billingClient.launchBillingFlow(activity, purchaseParams.build());
        }
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List skuDetails) {
        // A null or empty list keeps the earlier details and does not notify the listener.
        if (!AppUtils.isListEmpty(skuDetails)) {
            // Copied into a new list, so later changes to the caller's list are not seen here.
            skuDetailsList = new ArrayList<>();
            skuDetailsList.addAll(skuDetails);
            if (listener != null) {
                listener.onSkuDetailsLoaded(getSkuItems());
            }
        }
    }

    @Override
    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void startPurchase(String sku) {
        // Stored before connecting so that onBillingSetupFinished, after a successful setup, takes the acknowledge
        // branch.
        this.pendingSku = sku;
        connect();
    }

    private SkuDetails findSkuDetails(String sku) {
        if (skuDetailsList != null) {
            for (SkuDetails details : (List<SkuDetails>) skuDetailsList) {
                // Exact, case-sensitive match; null when nothing matches or nothing is loaded.
                if (details.getSku().equals(sku)) {
                    return details;
                }
            }
        }
        return null;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // Results are dropped when no listener is set, or when the list is null.
        if (purchases != null && listener != null) {
            listener.onPurchaseCompleted(billingResult.getResponseCode(), purchases);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        final int billingResponseCode = billingResult.getResponseCode();
        Logger.info("onBillingSetupFinished: " + billingResponseCode + " " + billingResult.getDebugMessage());
        // Code 0 marks the connection ready (state 1). Any other code marks it failed (-1),
        // records the failure and asks the listener for login.
        if (billingResponseCode == 0) {
            connectionState = 1;
            if (pendingSku != null) {
                acknowledgePurchase(pendingSku);
            } else {
                queryPurchases();
            }
        } else {
            connectionState = -1;
            Logger.debug("OTHER BILLING CODE %s", billingResponseCode);
            FirebaseCrashlytics.getInstance().recordException(new PurchaseException("On billing setup failed with code " +
                    billingResponseCode));
            if (listener != null) {
                listener.onLoginRequired();
            }
        }
        retryCount = 0;
    }

    @Override
    public double getMinPricePerMonth() {
        // Returns -2 as soon as any sku is unknown. With no details, -1 / 1,000,000 comes back.
        long minPrice = -1;
        for (SkuDetails details : (List<SkuDetails>) skuDetailsList) {
            int currentFormat = 0;
            if (!details.getFreeTrialPeriod().isEmpty() && isNotOwned(details)) {
                currentFormat = 0;
            } else {
                currentFormat = 1;
            }
            final int months = getMonthsForSku(details);
            if (months != -2) {
                long pricePerMonth;
                // Uses getIntroductoryPriceAmountMicros() only for an item that has a non-empty getFreeTrialPeriod(), has not been owned before,
                // and has a non-zero getIntroductoryPriceAmountMicros(); otherwise getPriceAmountMicros().
                if (details.getIntroductoryPriceAmountMicros() != 0 && currentFormat == 0) {
                    // Long division truncates: 47,880,000 over 12 months gives 3,990,000, returned
                    // as 3.99.
                    pricePerMonth = details.getIntroductoryPriceAmountMicros() / months;
                } else {
                    pricePerMonth = details.getPriceAmountMicros() / months;
                }

                if (minPrice == -1 || pricePerMonth < minPrice) {
                    minPrice = pricePerMonth;
                }
            } else {
                return -2;
            }
        }
        return minPrice / 1000000.0d;
    }

    @Override
    public void disconnect() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            Logger.debug("Connection ended");
        }
        // Cleared on every call, even with no client, so later callbacks reach no listener.
        listener = null;
    }

    private void acknowledgePurchase(String purchaseToken) {
        AcknowledgePurchaseResponseListener ackPurchaseResult = billingResult -> onPurchaseAcknowledged(billingResult);
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchaseResult);
    }

    private void onPurchaseAcknowledged(BillingResult billingResult) {
        Logger.debug("Purchase acknowledged ");
        // Cleared before disconnect, so the next setup queries purchases rather than acknowledging
        // again.
        pendingSku = null;
        disconnect();
    }

    @Override
    public void onBillingServiceDisconnected() {
        Logger.debug("onBillingServiceDisconnected");
        connectionState = -1;
        FirebaseCrashlytics.getInstance().recordException(new PurchaseException("On billing service disconnected"));
        // Reconnects at most twice (counts 1 and 2); the third disconnect in a row gives up until
        // onBillingSetupFinished resets the count.
        if (++retryCount < 3) {
            billingClient.startConnection(this);
        }
    }

    @Override
    public void queryPurchases() {
        // The profile's restore asks before any connection: the finished setup queries then.
        if (billingClient == null || !billingClient.isReady()) {
            connect();
            return;
        }
        billingClient.queryPurchaseHistoryAsync("subs", (billingResult, purchases) -> onPurchasesQueried(billingResult, purchases));
    }

    private void querySubscriptions() {
        final SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType("subs")
                .setSkusList(Arrays.asList(subscriptionSkus))
                .build();
        billingClient.querySkuDetailsAsync(params, this);
    }

    private void onPurchasesQueried(BillingResult billingResult, List purchases) {
        // The event is posted even for an empty or null list, but the stored history only changes
        // when the new list has entries.
        EventBus.getDefault().post(new PurchasesUpdatedEvent(purchases));
        if (!AppUtils.isListEmpty(purchases)) {
            purchaseHistory = purchases;
        }
        querySubscriptions();
    }

    private int getMonthsForSku(SkuDetails details) {
        final String sub = details.getSku();
        switch (sub) {
            case "kompasspro3":
                return 3;
            case "kompasspro12":
                return 12;
            case "kompasspro1":
                return 1;
            default: {
                // -2 means unknown sku and is checked for in getMinPricePerMonth.
                return -2;
            }
        }
    }

    public List getSkuItems() {
        final List skuItems = new ArrayList();
        for (final SkuDetails details : (List<SkuDetails>) skuDetailsList) {
            final SkuItem item = SkuItem.fromDetails(details);
            // Set the trial period only for subscriptions the user has not owned before
            if (isNotOwned(details)) {
                item.trialPeriod = details.getFreeTrialPeriod();
            }
            skuItems.add(item);
        }
        return skuItems;
    }

    public boolean isNotOwned(final SkuDetails details) {
        // no trial period
        if (details.getFreeTrialPeriod().isEmpty()) return false;
        // no purchase history
        if (AppUtils.isListEmpty(purchaseHistory)) return true;
        // check whether the user has bought it before
        for (PurchaseHistoryRecord purchase : (List<PurchaseHistoryRecord>) purchaseHistory) {
            // Only the first entry of each record's getSkus() is compared, so that list must not be
            // empty.
            if (purchase.getSkus().get(0).equals(details.getSku())) {
                return false;
            }
        }
        return true;
    }
}
