/*
 * Assigns the given LoginPresenter to the login activity's loginPresenter field, replacing any
 * earlier value.
 */
package app.di.account;

import app.presenter.LoginPresenter;

import eu.ixmero.kompass.view.activity.account.LoginActivity;

public abstract class LoginActivityInjector {

    public static void injectViewModel(LoginActivity instance, LoginPresenter viewModel) {
        instance.loginPresenter = viewModel;
    }

}
