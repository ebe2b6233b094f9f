/*
 * Assigns the given UserProductsPresenter to the activity's userProductsPresenter field, replacing
 * any earlier value.
 */
package app.di.account;

import app.contract.UserProductsPresenter;

import eu.ixmero.kompass.view.activity.account.UserProductsActivity;

public abstract class UserProductsActivityInjector {

    public static void injectViewModel(UserProductsActivity instance, UserProductsPresenter viewModel) {
        instance.userProductsPresenter = viewModel;
    }

}
