/*
 * Assigns the given EditProfilePresenter to the activity's editProfilePresenter field, replacing
 * any value it held.
 */
package app.di.account;

import app.contract.EditProfilePresenter;

import eu.ixmero.kompass.view.activity.account.EditProfileActivity;

public abstract class EditProfileActivityInjector {

    public static void injectViewModel(EditProfileActivity instance, EditProfilePresenter viewModel) {
        instance.editProfilePresenter = viewModel;
    }

}
