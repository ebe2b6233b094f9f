/*
 * Lets the subscription screen ask for prices and start purchases while the presenter owns the
 * plan selection and the store's results.
 */
package app.contract;

import com.android.billingclient.api.Purchase;

import java.util.List;

import app.base.BasePresenter2;

/**
 * The subscription screen's presenter (the screen names it PaymentPresenter): the monthly price
 * of each plan, the plan chosen (behind the licence check), the log-in state that opens the plans,
 * the terms page and the purchases the store reports.
 */
public interface BillingPresenterContract extends BasePresenter2 {
    /**
     * The three price methods take the store's price in micros, millionths of the currency unit as
     * Play Billing reports it, and return a boxed monthly amount.
     */
    Double monthlyPrice(long priceMicros);

    Double quarterlyMonthlyPrice(long priceMicros);

    Double yearlyMonthlyPrice(long priceMicros);

    void refreshSelection();

    String getProductName();

    void subscribeLoginState();

    void purchaseKompassPro();

    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);

    void purchase(String productId);
}
