/*
 * Every call returns nothing, so whatever onStart and onResume load reaches the screen only
 * through its view.
 */
package app.contract;

import app.base.BasePresenter2;

/**
 * The product categories' presenter: onStart loads the shop's categories, onResume the user's
 * (or asks for a log-in).
 */
public interface ProductsCategoriesPresenter extends BasePresenter2 {
    void onStart();

    void onResume();

    void onDestroy();
}
