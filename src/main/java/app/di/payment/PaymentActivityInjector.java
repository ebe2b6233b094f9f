/*
 * injectNavigator stores the BillingService in the payment activity's billingClientManager field.
 * injectViewModel stores the presenter in paymentActivityPresenter.
 */
package app.di.payment;

import app.contract.BillingPresenterContract;

import app.billing.BillingService;

import eu.ixmero.kompass.view.activity.payment.PaymentActivity;

public abstract class PaymentActivityInjector {

    public static void injectNavigator(PaymentActivity instance, BillingService billingClientManager) { instance.billingClientManager = billingClientManager; }

    public static void injectViewModel(PaymentActivity instance, BillingPresenterContract paymentActivityPresenter) {
        instance.paymentActivityPresenter = paymentActivityPresenter;
    }

}
