// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (see BillingClient): told whether an
// acknowledgement was taken.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
