/*
 * Stores a LoginPresenter in the registration activity's loginPresenter field, using the same
 * presenter type as login.
 */
package app.di.account;

import app.presenter.LoginPresenter;

import eu.ixmero.kompass.view.activity.account.RegistrationActivity;

public abstract class RegistrationActivityInjector {

    public static void injectViewModel(RegistrationActivity instance, LoginPresenter viewModel) {
        instance.loginPresenter = viewModel;
    }

}
