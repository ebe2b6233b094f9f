/*
 * The presenter drives every visible state here, up to closing the screen.
 */
package app.contract;

import app.base.BaseView;

/**
 * The subscription screen as its presenter sees it (the screen names it PaymentView): the log-in
 * state, the plan chosen instead of the one before, the plan to buy and a failed purchase's
 * message.
 */
public interface BillingView extends BaseView {
    void showLoggedIn();

    void showNotLoggedIn();

    void showLoginUnknown();

    void showErrorMessage(int messageId);

    void showPreviousProduct(String productId);

    /**
     * showProduct and showProductTitle both take a store product id, not a display name.
     */
    void showProduct(String productId);

    void showProductTitle(String productId);

    void closeScreen();
}
